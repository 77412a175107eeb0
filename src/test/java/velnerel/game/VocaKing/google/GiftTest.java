/*
 * Sends gift codes from screen 96 and checks the reply: WELCOME credits 30 stones once (100 to
 * 130) with dialog 900, a second WELCOME gives dialog 901 and no stones, and an unknown code gives
 * dialog 902.
 */
package velnerel.game.VocaKing.google;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GiftTest extends GameTest {
	void sendCode(String code, int nAnswerScene) {
		host.tap(720, 565);
		untilScreen(96);
		host.type(code);
		host.tap(660, 362);
		answer(nAnswerScene, 0);
		untilScreen(6);
	}

	@Test
	public void aGiftCodeCreditsOnceThenAnswersAlready() throws Exception {
		setDevice("gift-a");
		toMenu();
		sendCode("WELCOME", 900);
		assertEquals(130, stones());
		sendCode("WELCOME", 901);
		assertEquals(130, stones());
		sendCode("NOSUCHCODE", 902);
	}
}
