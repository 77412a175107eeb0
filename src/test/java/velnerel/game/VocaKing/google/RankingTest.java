/*
 * Tests names against the ranking server. A name with a comma is kept with a full-width comma and
 * shows at the player's own rank. A rename costs a clover, and a name already taken is refused on
 * another device with dialog 84. A name the server blocks sets bAbuser, and pressing the puzzle
 * button then gives dialog 3001.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import velnerel.lib.GameView;
import velnerel.lib.RMS;

public class RankingTest extends GameTest {
	@Test
	public void aRegisteredNameGetsTheDailyBonusAndBothRankLists() throws Exception {
		setDevice("ranking-a");
		toMenu();
		// the server keeps a comma in a name full-width, so the ranking row stays whole
		registerName("Kim,Lee");
		takeDailyBonus();
		// 105 is a new install's 100 stones plus a daily bonus of 5.
		assertEquals(105, stones());
		until(() -> CtrlMainMenu.rankList[1] != null && CtrlMainMenu.rankList[1].nCount > 0 && !common().bRefreshRank);
		assertTrue(CtrlMainMenu.rankList[0].nCount > 0);
		// nMyRank counts from 1, so it indexes the rows after subtracting 1.
		assertEquals("Kim\uff0cLee", ((_friend)CtrlMainMenu.rankList[0].child.get(common().nMyRank - 1)).strName);
	}

	@Test
	public void aTakenNameIsRefusedAndARenameCostsAClover() throws Exception {
		setDevice("ranking-b");
		toMenu();
		registerName("Carol");
		takeDailyBonus();
		host.tap(120, 40);
		// A name already set leads to dialog 1050, whose button 1 opens the rename.
		answer(1050, 1);
		host.pump(300);
		host.type("Carol2");
		answer(89, 0);
		assertEquals(2, def.getProtectData(app().nCloverCount));
		assertEquals("Carol2", CtrlMainMenu.strUserID);

		// another device asks for the same name
		setDevice("ranking-c");
		untilScreen(6);
		RMS.delete("newCPZ__");
		CtrlMainMenu.strUserID = null;
		host.tap(120, 40);
		host.pump(300);
		host.type("Carol2");
		until(() -> app().nGameState == 1 && app().nQScene == 84);
		// strRData[0] holds the message of dialog 84, compared with the string resource.
		assertEquals(GameView.mContext.getString(R.string.strAlreayID), app().strRData[0]);
	}

	@Test
	public void aBlockedUserSeesTheNoticeAndCanOnlyQuit() throws Exception {
		setDevice("ranking-d");
		toMenu();
		registerName("cheater");
		until(() -> common().bAbuser);
		untilScreen(6);
		host.tap(720, 430);
		until(() -> app().nGameState == 1 && app().nQScene == 3001);
	}
}
