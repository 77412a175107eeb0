package velnerel.game.VocaKing.google;

import java.io.FileOutputStream;

import velnerel.lib.GameView;
import velnerel.lib.RMS;

/**
 * Fetches the update content the game server has and this device lacks, on one connection:
 * rank-mode questions (files n0.txt, n1.txt...), the EULA text (EULA.txt) and crossword sets
 * (records (category+1)*100000+n). What it already has is kept in its record QCount.txt: the
 * number of question files, whether the EULA is there, and the sets of each of the 4 categories.
 */
public class NetDownload extends NetRanking {
	MainApp theApp;
	boolean bHasUpdateContent = false;
	int nTotalDownload = 0;
	int nCurrentDownload = 0;
	int[] nHave = new int[6];

	public NetDownload(MainApp app) {
		theApp = app;
	}

	@Override
	public void doNetwork() {
		fState = 1;
		super.doNetwork();
	}

	@Override
	public void run() {
		try {
			connect();
			loadCount();
			String[] items = new String(fetch("GetUpdate.asp?type=2&q=" + nHave[0] + "&e=" + nHave[1]
					+ "&s=" + nHave[2] + "," + nHave[3] + "," + nHave[4] + "," + nHave[5]), "UTF-8").trim().split("\n");
			if (items[0].length() == 0) items = new String[0];
			nTotalDownload = items.length;
			bHasUpdateContent = nTotalDownload > 0;
			for (String item : items) {
				save(item, fetch("GetFile.asp?type=2&id=" + item));
				nCurrentDownload++;
			}
			fState = 3;
		} catch (Exception e) {
			fState = -1;
		}
		disconnect();
	}

	/** Sends one request and returns its answer's payload. */
	byte[] fetch(String link) throws Exception {
		strLink = strServer + link;
		getURL();
		int cmd;
		do {
			read(_rcvHeader, 0, 1);
			cmd = _rcvHeader[0];
		} while (cmd == 0x7E);
		read(_rcvHeader, 1, 3);
		byte[] data = new byte[getShort(_rcvHeader, 2) & 0xffff];
		read(data);
		if (cmd == 6) CtrlBoard.DecryptBuffer(data, 0, data.length);
		return data;
	}

	/** Items are "q<n>" (question file n), "eula" and "s<category>.<n>" (crossword set n). */
	void save(String item, byte[] data) throws Exception {
		if (item.startsWith("s")) {
			int c = Integer.parseInt(item.substring(1, item.indexOf('.')));
			int n = Integer.parseInt(item.substring(item.indexOf('.') + 1));
			theApp.writeBoard("" + ((c + 1) * 100000 + n), data);
			nHave[2 + c] = Math.max(nHave[2 + c], n);
		} else {
			String name = item.equals("eula") ? "EULA.txt" : "n" + item.substring(1) + ".txt";
			FileOutputStream os = GameView.mContext.openFileOutput(name, 0);
			os.write(data);
			os.close();
			if (item.equals("eula")) nHave[1] = 1;
			else nHave[0] = Math.max(nHave[0], Integer.parseInt(item.substring(1)) + 1);
		}
		RMS rms = new RMS();
		if (rms.open("QCount.txt", true)) {
			for (int n : nHave) rms.writeInt(n);
			rms.close();
		}
	}

	void loadCount() {
		RMS rms = new RMS();
		if (rms.open("QCount.txt", false)) {
			for (int i = 0; i < nHave.length; i++) nHave[i] = rms.readInt();
			rms.close();
		}
	}
}
