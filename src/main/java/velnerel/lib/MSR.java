package velnerel.lib;

import java.io.InputStream;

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
			InputStream is = GameView.mContext.getAssets().open(strSet + "/" + i + ".png");
			byte[] data = new byte[is.available()];
			int n = 0;
			while (n < data.length) {
				int r = is.read(data, n, data.length - n);
				if (r < 0) break;
				n += r;
			}
			is.close();
			return Image.createImage(data, 0, n);
		} catch (Exception e) {
			return null;
		}
	}
}
