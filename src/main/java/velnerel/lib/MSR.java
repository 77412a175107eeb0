package velnerel.lib;

/**
 * Image sets: each set is an assets folder of the set's name holding one PNG per index (0.png,
 * 1.png, ...).
 */
public class MSR {
	String strSet = null;

	public void openChunkFile(String name) {
		strSet = name;
	}

	public void closeChunkFile() {
		strSet = null;
	}

	public int getSize() {
		try {
			return GameView.mContext.getAssets().list(strSet).length;
		} catch (Exception e) {
			return 0;
		}
	}

	public Image loadChunkImage(int i) {
		try {
			byte[] data = RMS.readAll(GameView.mContext.getAssets().open(strSet + "/" + i + ".png"));
			return Image.createImage(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}
}
