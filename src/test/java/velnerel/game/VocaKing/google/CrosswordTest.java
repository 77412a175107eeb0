/*
 * Drives the crossword boards as a player would. openSet and openSetList reach the category list
 * in state 35 and open a set on screen 32, chooseClue selects a clue through its tab and list row,
 * and closeBoard returns to the list. The tests check that crossing letters agree, that solved
 * clues persist across reopening, that a downloaded set can be removed after a long press, and
 * what hints cost in manastones. They also follow a finished set into the storage box and my note,
 * and check the initials helper.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import velnerel.host.Host;

public class CrosswordTest extends GameTest {
	CtrlBoard board() {
		return common().board;
	}

	/** Opens set i of the first category tab: 101.cpz to 110.cpz, then the downloaded 100001. */
	void openSet(int i) throws Exception {
		// From the main menu openSetList first taps the button that MenuTest maps to screen 35;
		// from the list itself it only waits, so openSet also works right after closeBoard.
		openSetList();
		tap(common().category.getCurList().child.get(i));
		untilScreen(32);
	}

	void openSetList() {
		if (common().nGameState == 6) host.tap(720, 430);
		until(() -> common().nGameState == 35 && common().category != null && common().category.bLoaded && common().nScene == 1);
		host.pump(200);
	}

	/** Touches the tab and the row of a clue, as the player chooses it. */
	void chooseClue(QElement qe) {
		CtrlQTab tab = board().tab;
		// Tab 0 holds the across clues and tab 1 the down clues; the tap lands 100 or 300 pixels
		// into the tab bar.
		int want = qe.bVertical ? 1 : 0;
		if (tab.nSelected != want) host.tap(tab.x + (want == 1 ? 300 : 100), tab.y + 30);
		CtrlScrollList list = tab.getChild(want);
		// The search for the row whose pos matches the clue assumes the clue is in that list.
		int k = 0;
		while (list.list.get(k).pos != qe.nPos) k++;
		// The first row's top is the list top plus its margin, less the scroll offset; for a later
		// row, getPositionY of row k - 1 is taken as that top, and the tap lands 15 pixels below
		// it and 40 pixels in.
		int top = k == 0 ? list.y + list.nMargin - list.scroll.scrollY : list.getPositionY(k - 1);
		host.tap(list.x + 40, top + 15);
		host.pump(300);
		// Identity, not equality, is checked, so the board must hold this very QElement as curQ.
		assertTrue(board().curQ == qe);
	}

	void closeBoard() {
		host.tap(870, 30);
		until(() -> common().nGameState == 35 && common().category != null && common().category.bLoaded && common().nScene == 1);
	}

	@Test
	public void aChosenSetIsLaidOutWithAgreeingCrossings() throws Exception {
		toMenu();
		openSet(0);
		assertEquals(7, board().qaArray.size());
		int nCrossings = 0;
		// Every across clue is paired with every down clue, and each pair of letter positions is
		// compared; where board().square gives the same square for both, the letters must match.
		// Because only across-down pairs are tried, each crossing is counted once.
		for (QElement across : board().qaArray)
			for (QElement down : board().qaArray)
				if (!across.bVertical && down.bVertical)
					for (int i = 0; i < across.a.length(); i++)
						for (int j = 0; j < down.a.length(); j++)
							if (board().square(across, i) == board().square(down, j)) {
								assertEquals(across.a.charAt(i), down.a.charAt(j));
								nCrossings++;
							}
		assertTrue(nCrossings > 0);
	}

	@Test
	public void aRightAnswerIsKeptAndAWrongOneIsNot() throws Exception {
		toMenu();
		openSet(0);
		QElement qe = board().qaArray.get(0);
		chooseClue(qe);
		// WRONG is typed first so that a wrong entry is seen to leave bSolved false.
		host.type("WRONG");
		assertFalse(qe.bSolved);
		// The right answer is typed in lower case and still accepted.
		host.type(qe.a.toLowerCase());
		assertTrue(qe.bSolved);
		closeBoard();
		// Progress is visible on the list without reopening: the first set's button reports one
		// solved clue.
		assertEquals(1, ((CtrlQButton)common().category.getCurList().child.get(0)).qData.nSolvedQ);
		openSet(0);
		// Reopening the set loads its saved state, so clue 0 stays solved and clue 1 does not.
		assertTrue(board().qaArray.get(0).bSolved);
		assertFalse(board().qaArray.get(1).bSolved);
	}

	@Test
	public void aLongPressMarksDownloadedSetsForRemoval() throws Exception {
		toMenu();
		openSetList();
		CtrlButtonList list = common().category.getCurList();
		// The eleventh button, index 10, is the downloaded set after the ten bundled ones.
		CtrlQButton downloaded = (CtrlQButton)list.child.get(10);
		assertEquals("100001", downloaded.getFileName());
		// A 1200 ms hold on the button is the long press that turns the list into removal mode.
		host.hold(downloaded.x + 30, downloaded.y + 60, 1200);
		assertTrue(list.bRemovable);
		// A tap near the button's top right corner, 20 pixels in from each edge, is confirmed by
		// button 0 of dialog 96.
		host.tap(downloaded.x + downloaded.w - 20, downloaded.y + 20);
		answer(96, 0);
		// The wait needs a new list object, because removal rebuilds the list, which then holds
		// only the ten bundled sets.
		until(() -> common().nGameState == 35 && common().category.bLoaded && common().nScene == 1 && common().category.getCurList() != list);
		assertEquals(10, common().category.getCurList().child.size());
	}

	@Test
	public void solvingAClueCostsFiveManastonesAndTheInitialsOneOnce() throws Exception {
		toMenu();
		openSet(10);
		QElement qe = board().curQ;
		// The first hint is confirmed through dialog 2000 and solves the current clue, taking a
		// new install's 100 stones to 95.
		host.tap(145, 578);
		answer(2000, 1);
		until(() -> qe.bSolved);
		assertEquals(95, stones());
		// The initials hint is taken twice through dialog 2001, but only the first costs a stone:
		// 95 becomes 94.
		for (int i = 0; i < 2; i++) {
			host.tap(375, 578);
			answer(2001, 1);
			until(() -> board().qData.bShowChosung && common().nScene == 1);
			host.pump(300);
		}
		assertEquals(94, stones());
	}

	@Test
	public void aSolvedSetMovesToTheStorageBoxAndItsWordsToMyNote() throws Exception {
		toMenu();
		// my note is already full
		for (int i = 0; i < 14; i++) {
			// Fourteen entries fill the note; the purchase below raises nMyNoteSize to 21 and
			// costs 5 stones, 100 to 95.
			QElement qe = new QElement();
			qe.q = "clue" + i;
			qe.a = "word" + i;
			app().mySavedNote.add(qe);
		}
		openSet(0);
		for (QElement qe : board().qaArray) {
			chooseClue(qe);
			host.type(qe.a);
		}
		// Every clue is answered through chooseClue, and the board is complete before the 1100 ms
		// pause and dialog 2003 lead to screen 33.
		assertTrue(board().isComplete());
		host.pump(1100);
		host.tap(300, 300);
		answer(2003, 1);
		untilScreen(33);
		// Screen 33 is opened twice with the same two taps: dialog answers 20, 21 and 24 buy room,
		// and answers 20 and 22 then add the word to my note.
		host.tap(900, 160);
		host.tap(767, 558);
		answer(20, 1);
		answer(21, 1);
		answer(24, 0);
		assertEquals(21, app().nMyNoteSize);
		assertEquals(95, stones());
		untilScreen(33);
		host.tap(900, 160);
		host.tap(767, 558);
		answer(20, 1);
		answer(22, 0);
		untilScreen(34);
		assertEquals(15, app().mySavedNote.size());
		// Adding grows the note from 14 to 15 entries, with the first clue's answer at the end.
		assertEquals(board().qaArray.get(0).a, app().mySavedNote.get(14).a);
		// deleting the checked word of my note
		host.tap(900, 160);
		// Deleting the checked entry takes the note back to 14; word1 now at index 0 shows the
		// removed entry was word0.
		host.tap(767, 558);
		answer(30, 1);
		answer(32, 0);
		assertEquals(14, app().mySavedNote.size());
		assertEquals("word1", app().mySavedNote.get(0).a);

		// the game started anew: played again from the storage box, the set starts over
		host.pause();
		// A new Host after pause starts the game afresh on the records saved so far.
		host = Host.launch(null);
		untilScreen(6);
		openSetList();
		// The tap leads from the set list to the storage box on screen 37.
		host.tap(912, 484);
		untilScreen(37);
		CtrlButtonList list = (CtrlButtonList)common().storageBox.child.get(0);
		CtrlQButton done = (CtrlQButton)list.child.get(0);
		assertEquals("101.cpz", done.getFileName());
		// a long press there chooses the set and shows no remove marks
		host.hold(done.x + 30, done.y + 60, 1200);
		// The long press in the storage box is answered by dialog 90 and opens the set rather than
		// marking it for removal.
		answer(90, 0);
		untilScreen(32);
		// The set from the storage box is the same 101.cpz, but it opens with its seven clues
		// unsolved.
		assertEquals("101.cpz", board().strGameFileName);
		assertFalse(board().qaArray.get(0).bSolved);
		assertEquals(7, board().qData.nTotalQ);
	}

	@Test
	public void initialsAreHangulConsonantsOrTheLetterItself() {
		// Hangul syllables give a compatibility jamo consonant, checked from U+AC00 to U+D7A3, the
		// first and last syllables; a character outside that range, such as A, comes back as a
		// one-character string of itself.
		assertEquals("\u314e", CtrlBoard.chosung('\ud559'));
		assertEquals("\u3131", CtrlBoard.chosung('\uac00'));
		assertEquals("\u314e", CtrlBoard.chosung('\ud7a3'));
		assertEquals("A", CtrlBoard.chosung('A'));
	}
}
