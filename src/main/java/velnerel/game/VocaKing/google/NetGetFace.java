package velnerel.game.VocaKing.google;

/**
 * Keeps one connection to the game server and asks it for one user's picture at a time:
 * doNetwork() connects, getPicture() sends the request, and fState goes to 3 (or -1) with
 * strResult holding the base64 picture, "NoImage" or nothing.
 */
public class NetGetFace extends NetRanking {
	String strResult = "";

	@Override
	public void doNetwork() {
		if (_commThread == null) {
			super.doNetwork();
			return;
		}
		strResult = "";
		try {
			getURL();
		} catch (Exception e) {
			fState = -1;
		}
	}

	@Override
	public void run() {
		try {
			connect();
			while (bConnect) {
				if (dis.available() > 0) _Read();
				else Thread.sleep(20);
			}
		} catch (Exception e) {
			fState = -1;
		}
		disconnect();
	}

	@Override
	public void AckReqURL(int nLen, boolean bEncrypted) {
		try {
			strResult = _parse(nLen, bEncrypted);
			fState = 3;
		} catch (Exception e) {
			fState = -1;
		}
	}
}
