package velnerel.game.VocaKing.google;

import velnerel.lib.GameView;
import velnerel.lib.Network;

/**
 * Sends a gift code to the game server; strReturnValue gets its answer: a count of manastones,
 * "already" or "nothing".
 */
public class NetGift extends NetRanking {
	String strReturnValue = "";

	public void setCode(String code) {
		strLink = strServer + "Gift.asp?type=2&code=" + def.HexEncode(code) + "&uuid=" + Network.UUID(GameView.mContext);
	}

	@Override
	public void AckReqURL(int nLen, boolean bEncrypted) {
		try {
			strReturnValue = _parse(nLen, bEncrypted);
		} catch (Exception e) {
			fState = -1;
		}
	}
}
