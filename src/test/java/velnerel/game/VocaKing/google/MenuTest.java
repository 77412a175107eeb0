package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest extends GameTest {
	@Test
	public void eachNewMenuButtonOpensItsScreenAndComesBack() throws Exception {
		toMenu();
		// puzzle, invite, note / gift, stones, games
		int[][] buttons = { { 720, 430, 35 }, { 835, 430, 41 }, { 945, 430, 34 }, { 720, 565, 96 }, { 835, 565, 46 }, { 945, 565, 38 } };
		for (int[] b : buttons) {
			host.tap(b[0], b[1]);
			untilScreen(b[2]);
			Ctrl ctrl = common().focusedCtrl;
			Ctrl close = null;
			for (Ctrl c : ctrl.child)
				if (c instanceof CtrlButton && c.notification != null && (c.notification.btnID == 999 || c.notification.btnID == 0 || c.notification.btnID == 10))
					close = c;
			tap(close);
			untilScreen(6);
			assertEquals(6, common().nGameState);
		}
	}
}
