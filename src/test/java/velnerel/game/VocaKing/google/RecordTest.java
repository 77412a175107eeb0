/*
 * Works on MainApp's records without launching the game. setUp gives GameView a context, sets
 * def.PROTECTION_DATA and a new RMS store, then builds MainApp. Each test saves and loads back,
 * often through a second MainApp. The tests check the defaults when nothing is stored, that a null
 * friend is not saved over a known one, that names are cut to fixed lengths, the byte size of my
 * note, and that board records keep a level apart from the body.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velnerel.lib.GameView;
import velnerel.lib.RMS;

/** The record store through MainApp's own saves and loads. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	MainApp app;

	@Before
	public void setUp() {
		GameView.mContext = RuntimeEnvironment.getApplication();
		def.PROTECTION_DATA = 1033;
		Ctrl.theRMS = new RMS();
		app = new MainApp();
	}

	@Test
	public void aMissingRecordGivesDefaultsThatSaveAndLoadBack() {
		// With no record, both loads report false.
		assertFalse(app.loadUserID());
		assertNull(CtrlMainMenu.strUserID);
		assertFalse(app.LoadConfiguration());
		assertEquals(100, def.getProtectData(app.nVelnerelCount));
		// Adding protectData(7) to the protected value reads back as 100 + 7 = 107.
		app.nVelnerelCount += def.protectData(7);
		app.setCFG(1, false);
		app.SaveConfiguration();
		// A second MainApp reads only what the first one saved, so the check covers the record
		// rather than fields in memory.
		MainApp other = new MainApp();
		assertTrue(other.LoadConfiguration());
		assertEquals(107, def.getProtectData(other.nVelnerelCount));
		assertFalse(other.getCFG(1));
		// Config 0 keeps its default of true while config 1 comes back false as saved.
		assertTrue(other.getCFG(0));
	}

	@Test
	public void aNullFriendKeepsTheFriendAlreadyKnown() {
		CrossPuzzle.strFriendUUID = null;
		// A save made while the friend is null, when loaded, leaves the value already in memory in
		// place.
		app.SaveConfiguration();
		CrossPuzzle.strFriendUUID = "known";
		app.LoadConfiguration();
		assertEquals("known", CrossPuzzle.strFriendUUID);
	}

	@Test
	public void namesAreFixedFieldsCutToTheirLength() {
		CtrlMainMenu.strUserID = "\ud64d\uae38\ub3d9";
		// A name of 80 characters comes back as 64, while the three-syllable Hangul name fits
		// whole.
		CtrlMainMenu.strLastUserID = "x".repeat(80);
		app.saveUserID();
		CtrlMainMenu.strUserID = null;
		assertTrue(app.loadUserID());
		assertEquals("\ud64d\uae38\ub3d9", CtrlMainMenu.strUserID);
		assertEquals("x".repeat(64), CtrlMainMenu.strLastUserID);
	}

	@Test
	public void myNoteIsSizedAsItsHeaderCountAndEntries() {
		QElement qe = new QElement();
		qe.q = "\uc0ac\uacfc";
		qe.a = "apple";
		app.mySavedNote.add(qe);
		app.saveMyNote();
		RMS rms = new RMS();
		assertTrue(rms.open("myNoteData", false));
		// The expected size is 8 leading bytes, then for each string a 4-byte length and its
		// getBytes() bytes: with the two syllables taking 6 bytes in UTF-8, 8 + 4 + 6 + 4 + 5 =
		// 27.
		assertEquals(8 + 4 + "\uc0ac\uacfc".getBytes().length + 4 + 5, rms.iobuffer.length);
		app.mySavedNote.clear();
		app.loadMyNote();
		assertEquals("\uc0ac\uacfc", app.mySavedNote.get(0).q);
		assertEquals("apple", app.mySavedNote.get(0).a);
	}

	@Test
	public void aBoardRecordKeepsItsLevelApartFromItsBody() throws Exception {
		// The first four bytes, 3,0,0,0, read back as level 3, a little-endian int, and readBoard
		// returns only the bytes after them.
		app.writeBoard("100001", new byte[] { 3, 0, 0, 0, 10, 20, 30 });
		assertEquals(3, app.readBoardLevel("100001"));
		assertArrayEquals(new byte[] { 10, 20, 30 }, app.readBoard("100001"));
		// A record never written gives a level of -1 and a null body.
		assertEquals(-1, app.readBoardLevel("100002"));
		assertNull(app.readBoard("100002"));
		RMS.delete("100001");
		assertFalse(RMS.isExist("100001"));
	}
}
