/*
 * Stage button that draws, from its QData, the question number, a progress bar, one level icon per
 * level, a lock mark and a blinking new mark. checkCurrentState loads that QData from the store
 * record named "__" plus the question name. On first sight it instead builds the data by counting
 * lines in the decrypted question file and saves it. unLock rewrites the record with the lock
 * cleared.
 */
package velnerel.game.VocaKing.google;

import java.io.InputStream;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.Image;
import velnerel.lib.RMS;

class CtrlQButton extends CtrlButton {
	private String 	fn;
	QData			qData = new QData();
	int             nCategory;

	CtrlQButton(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	CtrlQButton(int x, int y, Image mainImg, int category) {
		super(x, y, mainImg);
		nCategory = category;
	}
	
	public void setFileName(String str)
	{
		fn = str;
	}
	
	public String getFileName()
	{
		return fn;
	}
	
	public void draw(Graphics g){
		_draw(g, x, y);
	}
	
	void _draw(Graphics g, int x, int y)
	{
		super._draw(g, x, y);

		theMisc.drawNumber(g, png.prepareImages(2, 1),
		x + w / 2 - 2,
				y + 17, 23, 30, qData.nQNum, def.AT_HT);

		if(qData.nSolvedQ > 0)
		{
			g.reserveClip();
			// The bar width is nSolvedQ*71/nTotalQ, so 3 of 12 solved gives 17 pixels.
			g.clipRect(x + 11, y + 65, (qData.nSolvedQ * 71 / qData.nTotalQ), 13);
			png.drawGeneralImage(g, 5, nCategory + 21, x + 11, y + 65);
			g.recoverClip();
		}
		
		g.reserveClip();
		g.clipRect(x, y - 20, w, h + 20);
		if(qData.nLevel > 0)
		{
			// Icons sit 25 pixels apart, centred: level 3 spans 75 pixels starting 37 left of the
			// button centre.
			int nW = qData.nLevel * 25;
			for(int i=0;i<qData.nLevel;i++){
				png.drawGeneralImage(g, 8, 1,
						i * 25 + (x + (w>>1)-(nW>>1)), y - 5);
			}	
		}

		if(qData.bLock)
		{
			png.drawGeneralImage(g, 5, 25, x + 48, y + 48, def.AT_HVC);
		}		
		
		// The new mark shows during the first half of each second, which makes it blink.
		if(qData.bNew && System.currentTimeMillis() % 1000l < 500l)
		{
			png.drawGeneralImage(g, 8, 0, x, y + 2, def.AT_LV);
		}
		g.recoverClip();
	}
	
	/**
	 * Returns false only when no state record exists and initBoardState fails; in that case both
	 * the state record and the question record are deleted.
	 */
	boolean checkCurrentState(String qName, int nQNum)
	{
		boolean result = false;

		String fn = "__" + qName;
		if(RMS.isExist(fn)){
			RMS rs = new RMS();
			if(rs.open(fn, false)){
				theApp.readStateData(rs, qData);
				rs.close();
			}
		}
		else {
			if(!initBoardState(qName, qData)){
				RMS.delete(fn);	RMS.delete(qName);
				return result;
			}
			
			qData.nQNum = nQNum;
			qData.bNew = true;
			qData.bShowChosung = false;
			qData.nSolvedQ = 0;
			
			RMS rs = new RMS();
			if(rs.open(fn, true)){
				theApp.writeStateData(rs, qData);
				rs.close();
			}
		}
		result = true;
		return result;
	}
	
	void unLock()
	{
		// Uses the fn field set by setFileName, so that must be called first.
		String fn = "__" + this.fn;
		qData.bLock = false;
		RMS rs = new RMS();
		if(rs.open(fn, true)){
			theApp.writeStateData(rs, qData);
			rs.close();
		}
	}
	
	/**
	 * Reads the question asset: its first 4 bytes hold the level and the rest is data. If the
	 * asset read throws, buf stays null and the level and data come from theApp instead. The line
	 * count and level are stored into qData.
	 */
	boolean initBoardState(String strQName, QData qdata)
	{
		boolean result = false;
		int i, nLen, nCnt, n;
		byte[] buf = null, cnt;
		int nLv = 0;
		try{
			InputStream is = GameView.mContext.getAssets().open(strQName);
			nLen = is.available();
			buf = new byte[nLen - 4];

			cnt = new byte[4];
			for(i=0;i<4;i++) cnt[i] = (byte)is.read();
			nLv = CtrlBoard.readInt(cnt);
			is.read(buf);
			is.close();
		}catch(Exception e){	}
		
		if(buf == null){
			try {	
				nLv = theApp.readBoardLevel(strQName);
				buf = theApp.readBoard(strQName);
			} catch (Exception e) {	return result;}
		}
		
		// The static key on CtrlBoard is set just before buf is decrypted in place.
		CtrlBoard.encryptKey = "velnerel(d9d9)";
		CtrlBoard.DecryptBuffer(buf, 0, buf.length);
			
		String str;
		nCnt = 0;

		// count the lines of the decrypted question data
		try{
			// Counts newline characters, so text after the last newline is not counted: "a\nb\nc"
			// gives 2.
			str = new String(buf, 0, buf.length, "euc-kr");
			while(true){
				n = str.indexOf((char)0xA);
				if(n == -1)	break;
				nCnt++;
				str = str.substring(n + 1);
			}
		}catch(Exception e){
		}
		qData.nTotalQ = nCnt;
		qData.nLevel = nLv;

		result = true;

		return result;
	}

}
