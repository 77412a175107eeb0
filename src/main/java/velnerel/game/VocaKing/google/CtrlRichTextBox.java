/*
 * Shows one scene of a TextFile as scrolling rich text, reading '&' tokens inline that set colors,
 * spacing, alignment, indents, boxes, images and menu buttons. setNewText or setScene positions
 * the file at the scene, counts its lines (optionally re-wrapping them), sizes the Scrolling
 * helper and creates one hidden CtrlButton per menu token. Each draw then re-reads the scene from
 * _FilePos, lays out every line, and places and shows those buttons. Touch handlers feed the
 * scroll helper first and then the buttons, and a released button becomes nSelect. Static helpers
 * expand %-placeholders, escape angle brackets and parse token arguments.
 */
package velnerel.game.VocaKing.google;

import java.util.Calendar;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.Image;
import velnerel.lib.TextFile;

public class CtrlRichTextBox extends CtrlScene {
	
    /**
     * Sixteen RGB colors picked by index 0 to 15 through the &F and &B tokens; a larger index
     * restores the color that painting began with instead.
     */
    static final int[] registeredColor = {
		 	0x000000
		,0x00007F
		,0x007F00
		,0x7F0000
		,0xFF8000
		,0x007F7F
		,0x7F007F
		,0x3F3F3F
		,0xA0A0A0
		,0x0000FF
		,0x2ABA60
		,0xFF0000
		,0xFFFF00
		,0x00A0F3
		,0xFF00FF
		,0xFFFFFF	
	};

	public boolean bMenuRotate = true;
	boolean bPageScroll = true;
	public boolean bViewGuideArrow = false;
	
	TextFile txt;
	int 	_FilePos;
	int 	nTotalLine;
	
	int 	nScene;
	int 	nLastScrollPos;
	
	
	public int nCurrentKey =0;
	/**
	 * Twenty slots, so enableMenu accepts indexes 0 to 19 only.
	 */
	public boolean[] bMenuEnabled = new boolean[20];
	int rowMenu[] = new int[20];
	/**
	 * Row pitch in pixels for layout, scrolling and page size; _create raises it to at least 20.
	 */
	int	LINE_HEIGHT = 13;
	boolean bRedraw = false;
	Scrolling scroll = new Scrolling();
	public int  nSelect=0;
	/**
	 * Whole rows that fit in h, e.g. h 130 with LINE_HEIGHT 20 gives 6; the first constructor
	 * never sets bounds, so it stays 0 there.
	 */
	int 	nLinePerPage;
	int nLastSelect=0;
	boolean bNextReturn;
	int		nHighLight;
	boolean bAutoLineFeed;
	long	grabbedTime = 0;
	int		VY=0;
	
	public CtrlRichTextBox(boolean bAutoLineFeed){
		_create();
		this.bAutoLineFeed = bAutoLineFeed;
	}
	public CtrlRichTextBox(int x, int y, int w, int h, boolean bAutoLineFeed) {
		_create();
		this.bAutoLineFeed = bAutoLineFeed;
		setBounds(x,y,w,h);
		nLinePerPage = h /LINE_HEIGHT;
	}
	public CtrlRichTextBox(TextFile txt, int nScene, int x, int y, int w, int h, boolean bAutoLineFeed) {
		_create();
		this.bAutoLineFeed = bAutoLineFeed;
		setBounds(x,y,w,h);
		setNewText(txt, nScene);
	}
	public void _create() {
		LINE_HEIGHT = Math.max(20, GameView.FNT_HEIGHT+3);

		VY = 0;
	}
	public void addCloseButton() {}
	@Override
    public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		nLinePerPage = h /LINE_HEIGHT;
	}
	public int getTotalHeight() {
		return nTotalLine * LINE_HEIGHT;
	}
	/**
	 * Grows the box to fit every line plus 8 pixels, e.g. 12 lines of 20 give h 248, so the whole
	 * text fits in view.
	 */
	public void AutoExpandHeight() {
		h = nTotalLine * LINE_HEIGHT + 8;
		nLinePerPage = h /LINE_HEIGHT;	
		scroll.setBounds(x, y, w, h, getTotalHeight());
	}

	public void setNewText(TextFile txt, int nScene) {
		this.txt = txt;
		setScene(nScene, true);
	}

	/**
	 * bReSeek false skips readScene and uses the current read position, which the argument form of
	 * setNewText relies on after rewriting the scene text.
	 */
	public void setScene(int nScene, boolean bReSeek) {
		this.nScene = nScene;
		if(bReSeek)
			txt.readScene(nScene);
		_FilePos = txt.nFilePos;
		
		// 스크롤바 위치/크기 조절
		//--------------------------------------------------------------
		nTotalLine = txt.countLine(txt.nFilePos);
		if(bAutoLineFeed) {
			// The first pass measures the wrapped line count; when it exceeds a page, the second
			// pass wraps 10 pixels narrower and its result becomes the line total.
			int n = txt.doAutoLineFeed(w,  LINE_HEIGHT, nLinePerPage, false, true);
			nTotalLine = txt.doAutoLineFeed(w - (nLinePerPage<n?10:0),  LINE_HEIGHT, 0, true, true);
			}
		// Puts the read position back at the scene start, where countMenu and _paint begin
		// reading.
		txt.nFilePos = _FilePos;
		scroll.setBounds(x, y, w, h, getTotalHeight());

		VY = 0;
		nSelect = 0;
		countMenu();
		bRedraw = true;
	}
	/**
	 * Replaces the scene's text in the file with a copy whose %-placeholders are filled from argc
	 * and args, then lays it out without re-reading the scene.
	 */
	public void setNewText(TextFile txt, int nScene, long[] argc, String[] args) {
		this.txt = txt;
		txt.readScene(nScene);
		int fromPos = txt.nFilePos;
		_FilePos = fromPos;
		
		String strScript = txt.readWholeSceneText();
		int endPos = txt.nFilePos;
		
		strScript = makeString(strScript, argc, args);
		txt.replace(strScript, fromPos, endPos);
		txt.nFilePos = fromPos;
		
		setScene(nScene, false);
	}
	
	/**
	 * Turns '<' into "&,&" and '>' into "&.&", which _paint draws back as the plain characters; a
	 * raw '<' would otherwise end the menu scan in countMenu.
	 */
	public static String makeSafeString(String strLine) {
		int nLen = strLine.length();
		String strRtn = "";
		for (int i = 0; i < nLen; i++) {
			char c = strLine.charAt(i);
			switch(c){
				default:
					strRtn+=c;
					break;
				case '<':
					strRtn+="&,&";		//&lt;
					break;
				case '>':
					strRtn+="&.&";		//&gt;
					break;
			}
		}
		return strRtn;
	}
	/**
	 * Expands %d<n>% to argc[n] and %s<n>% to args[n], leaving nothing when the index or array is
	 * missing; %T inserts a morning/afternoon word and a zero-padded 12-hour time. Any other
	 * character after '%' keeps the '%' and goes on with that character.
	 */
	public static String makeString(String strLine, long[] argc, String[] args) {
		int nLen = strLine.length();
		String strRtn = "";
		for (int i = 0; i < nLen; i++) {
			char c = strLine.charAt(i);
			switch(c){
				default:
					strRtn+=c;
					break;
				case '%':
					switch(strLine.charAt(i+1)){
						default:
							strRtn+='%';
							continue;
						case '%':
							strRtn+='%';
							break;
						case 'd':{
							int j = pickNumber(strLine, i+2);
							if (argc!=null && argc.length>j)
								strRtn+= argc[j];
						}break;
						case 's':{
							int j = pickNumber(strLine, i+2);
							if (args!=null && args.length>j && args[j] != null)
								strRtn+=args[j];
						}break;
						// Uses Unicode Hangul syllable arithmetic: (c - 0xAC00) % 28 is the
						// final-consonant index of the last output character. "%Exy%" appends x
						// when that syllable has a final consonant, otherwise y.
						case 'E':{
							int tc = (strRtn.charAt(strRtn.length()-1)-0xAC00)%28;
							if(tc > 0)
								strRtn +=  strLine.charAt(i+2);
							else{
								c =	strLine.charAt(i+3);
								if (c != '%')
									strRtn += c;
							}
						}break;
						case 'T':{
							Calendar cal = Calendar.getInstance();
							strRtn+=(cal.get(Calendar.AM_PM) == 0? "오전" : "오후" )+" ";
							int d = cal.get(Calendar.HOUR);
							strRtn += d<10? "0" : ""	; strRtn += d+":";
							d = cal.get(Calendar.MINUTE);
							strRtn += d<10? "0" : ""	; strRtn += d;
						}break;
					}
					// Jumps to the '%' that closes the token, which the loop's i++ then skips. So
					// "%d0%" is consumed whole and "%%" yields one '%'. Without that closing '%' a
					// %d, %s, %E or %T token takes the rest of the text.
					i = strLine.indexOf('%', i+1);
					if (i < 0) i = nLen;
					break;
			}
		}
		return strRtn;
	}
	/**
	 * Reads an optional leading '-' and then decimal digits from nPos, stopping at the first other
	 * character or at the end. "12&" gives 12, "-3&" gives -3, and a non-digit at nPos gives 0.
	 */
	public static int pickNumber(String strText, int nPos) {
		int nNumber = 0;
		int plus=1;
		while(true) {
			try{
				char c = strText.charAt(nPos++);
				if (nNumber ==0 && c=='-') {
					plus = -1;
				}
				else if(c <'0' || c > '9')
					break;
				else {
					nNumber *= 10; nNumber += c - '0';
				}
			}catch(IndexOutOfBoundsException e) {break;}
		}
		return nNumber*plus;
	}
	/**
	 * Parses base-16 text from nPos up to the next '&', so "FF8000&" gives 0xFF8000. With no '&'
	 * the substring call throws, which is caught and leaves 0.
	 */
	public static int pickHexNumber(String strText, int nPos) {
		int nEPos = strText.indexOf('&', nPos);
		int i=0;
		try{
			i = Integer.parseInt(strText.substring(nPos,nEPos) , 16);
		}catch(IndexOutOfBoundsException e) {}

		return i;
	}
	/**
	 * Returns the trimmed text from pos up to the first '&' or newline, or to the end of the
	 * string.
	 */
	public static String pickString(String sz, int pos) {
		char ch;
		int s = pos;
		int e = sz.length();

		do{
			ch = sz.charAt(pos);
			if(	ch=='&' 
			|| ch=='\n'
			|| ++pos >= e){
				break;
			}
		}while(true);
		return sz.substring(s,pos).trim(); 
	}
	private int countMenu()	{
		int n = countMenu(txt.nTotalChar);
		// countMenu returns the index of the last menu token, or -1 for none. So this creates
		// exactly one hidden button per token, with CTRL_ID equal to its order, and _paint looks
		// buttons up by that order. The buttons of an earlier scene are dropped first.
		removeAllChild();
		for(int i=0;i<=n;i++) {
			CtrlButton btn = new CtrlButton(x,y,0,0);
			btn.CTRL_ID = i;
			btn.bVisible = false;
			addChild(btn);
		}
		return n;
	}

	/**
	 * Scans from the scene start to nEndPos, counting &m, &M, &a, &A and &P tokens. After each
	 * token it jumps to the token's closing '&', so argument text is never taken as a new token.
	 * The scan stops at a raw '<'.
	 */
	private int countMenu(int nEndPos)	{
		int nMenu=-1;
		int nRow=0;
		for(int i=_FilePos;i<nEndPos;i++) {
			char ch = txt.strText.charAt(i);
			switch(ch) {
				case '\n':
					nRow ++;
					break;
				case '<':   
					i = nEndPos;	// exit for loop
					break;
				case '&':
					ch = txt.strText.charAt(i+1);
					// An '&' followed by a newline is a closing '&' and starts no token.
					if(ch=='\n')	// the closing '&' of a menu title at the line end
						break;
					if(	ch=='m' || ch=='M' 
					|| ch=='a' || ch=='A'
					|| ch=='P'
					)
						nMenu++;
					i = txt.strText.indexOf("&", i+1);
					if(i<0)
						return nMenu;
					break;				
			}
		}
		return nMenu;
	}
	public void enableMenu(int nIndex, boolean bEnable)	{
		bMenuEnabled[nIndex] = bEnable;
	}
	/**
	 * Pixel width of str up to its first '&', '<' or newline; used for a menu title.
	 */
	float _getPixelWidth(String str) {
		char ch=' ';
		int i=0;
		for(i=0;i<str.length();i++) {
			ch = str.charAt(i);
			if(ch=='&' || ch=='<' || ch=='\n')
				break;
		}
		return GameView.mGameCanvas.getStringPixelLength(str.substring(0,i));
	}

	public static float getLinePixelWidth(										String str,int pos, boolean bEscaped) {
		return getLinePixelWidth(GameView.mGameCanvas,	str,pos,str.length(),bEscaped);
	}
	/**
	 * Adds glyph widths from pos1 until a newline, an &t token or pos2. Each '&' toggles escaped
	 * mode, and text inside a token is not measured. _paint passes a position just past the token
	 * letter with bEscaped true, so the token's own argument is skipped until its closing '&'. &s
	 * adds its number as extra pixels.
	 */
	public static float getLinePixelWidth(Graphics g,	String str,int pos1,int pos2, boolean bEscaped) {
		int i;
		char ch=' ';
		float dx=0;

		for(i=pos1;i<pos2;i++) {
			ch = str.charAt(i);
			if(ch=='&') {
				if (bEscaped == false) {
					bEscaped = true;
				}
				else
					bEscaped = false;
				if (bEscaped) 
				switch(str.charAt(i+1)) {
					default:						
						continue;
					case 't':   /*tab*/
						return dx;
					case '|':	/*vertical*/
						dx += 2;
						continue;
					case '&':						
						dx += g.getCharPixelLength('&');
						continue;
					case ',':						
						dx += g.getCharPixelLength('<');
						continue;
					case '.': {
						dx += g.getCharPixelLength('>');
					}continue;
					case 's': {
						int nC = pickNumber(str,i+2);
						dx += nC;
					}continue;
				}
			}
			else if(bEscaped==false){
				if(ch=='\n')
					return dx;	

				dx += g.getCharPixelLength(ch);
			}
		}//for
		return dx;
	}// getLinePixelWidth()

	/**
	 * Rounded bar inset 2 pixels on each side and 1 pixel top and bottom, yellow when selected and
	 * grey otherwise.
	 */
	public static void drawiBar(Graphics g, int x, int y, int w, int h, boolean bSelect) {
        g._fillRoundRect(x + 2, y + 1, w - 4, h - 2, 8, bSelect? 0xffff00 : 0xb6b6b6);
	}

	/**
	 * A lighter renderer that handles only &&, F, B, f and b tokens. It returns the total drawn
	 * width, so callers can place text after it.
	 */
	public static float drawColorString(Graphics g, String strLine, float x, float y) {
		int s=0, e=0;
		int nNext=0;
		int nLastFGColor = g.getFontFgColor();
		int nLastBGColor = g.getFontBgColor();
		int nC;
		float dx = 0;
		while (true) {
			s = strLine.indexOf('&', s);
			if (s != -1) {
				if(s>0)
					dx += g.drawString(strLine.substring(e, s), x+dx, y + 10, 134);

				switch (strLine.charAt(s+1)) {
				case '&':
					dx += g.drawString("&", x+dx, y+10, def.AT_LV);
					break;

				case 'F': 
					nC = pickNumber(strLine,s+2);
					if(nC>15)
						g.setFontFgColor(nLastFGColor);
					else g.setFontFgColor(registeredColor[nC]);
					break;
				case 'B':
					nC = pickNumber(strLine,s+2);
					if(nC>15)
						g.setFontBgColor(nLastBGColor);
					else if(nC<0)
						g.setFontBgColor(nC);
					else g.setFontBgColor(registeredColor[nC]);
					break;
					
				case 'f': {
					nC = pickHexNumber(strLine,s+2);
					g.setFontFgColor(nC);
				} break;
				case 'b': {
					nC = pickHexNumber(strLine,s+2);
					g.setFontBgColor(nC);
				} break;
				}

				nNext = strLine.indexOf('&', s+1);
				if (nNext == -1)
					nNext = s;
				s = nNext+1;
				e = s;
			}
			else break;
		}//while()

		if(e==0)
			dx += g.drawString(strLine, x+dx, y+10, 134);
		else
			dx += g.drawString(strLine.substring(e), x+dx, y+10, 134);

		return dx;
	}
	public boolean isConfirmed() {
		return false;
	}

	@Override
	public void draw(Graphics g) {
		// Holding scroll.sync keeps the scroll position from changing between the locomotion step,
		// the paint and the scroll bar draw.
		synchronized(scroll.sync) {
			scroll.doLocomotion();
			_paint(g, y - scroll.scrollY);
			scroll.drawScrollBar(g);
		}
	}
	public void _draw(Graphics g, int x, int y) {
		draw(g);
	}

	/**
	 * y is the top of the first text line, already shifted up by the scroll offset. Lines above
	 * the box are still parsed, so menu buttons and indent state stay correct.
	 */
	public void _paint(Graphics g, int y)
	{
		int  nMenuType=0;
		// 배경 그리기
		//--------------------------------------------------------------
		g.reserveClip();
		int nLastFGColor = g.getFontFgColor();
		int nLastBGColor = g.getFontBgColor();
		// A negative background color skips the fill.
		if (nLastBGColor >=0) {
			g.setColor(nLastBGColor);
			g.fillRect(x, this.y, w, h);
		}
		int nViewWidth = w;
		g.setClip(x,this.y,nViewWidth,h);
		txt.nFilePos = _FilePos;
		int s, e;
		int nMenu = 0;
		int dh;
		float dx;
		int xIndent=0;
		int yIndent = 0;
		int _fc = 0;
		
		// 한줄씩 그려주기
		//--------------------------------------------------------------
		dh = LINE_HEIGHT/2;
		// Stops at the bottom edge of the box or when readNextLine returns null at the end of the
		// scene.
		for(; y < this.y+h; y += LINE_HEIGHT) {
			s=0; e=0; dx=0;
			String strLine = txt.readNextLine();
			if (strLine == null)
				break;
			
			// 들여쓰기.
			//--------------------------------------------------------------
			if (yIndent <= LINE_HEIGHT) {xIndent = yIndent = 0;}
			else
				yIndent -= LINE_HEIGHT;

			nHighLight = 0;
			// Escape 처리
			//--------------------------------------------------------------
			while (true) {
				s = strLine.indexOf('&', s);
				if (s != -1) {
					// Text is drawn only for lines no more than one row above the box; tokens are
					// still processed.
					if(s>0 && e<s)
					if(y > this.y-LINE_HEIGHT)
						dx += g.drawString(strLine.substring(e, s), x+dx+xIndent, y + dh, def.AT_LV);

					switch (strLine.charAt(s+1)) {
						case '.':{
							dx += g.drawString(">", x+dx+xIndent, y + dh, def.AT_LV);
						}break;
						case ',':{
							dx += g.drawString("<", x+dx+xIndent, y + dh, def.AT_LV);
						}break;
						case '&':
							dx += g.drawString("&", x+dx+xIndent, y + dh, def.AT_LV);
							break;

						case '|':
							g.setColor(g.getFontFgColor());
							g.drawLine(x+(int)dx+xIndent,y,x+(int)dx+xIndent	, y+LINE_HEIGHT-1);
							dx+=2;
							break;

						case '-':
							g.drawGradientVLine( x+(int)dx+xIndent, y+LINE_HEIGHT/2, nViewWidth - ((int)dx+xIndent), 0, 00, 0xffffff, 1);
							break;

						case 'C': {
							float fC = getLinePixelWidth(strLine,s+2, true);
							// Centers the rest of the line: dx becomes half of the view width left
							// over after its measured width.
							dx = (nViewWidth - fC) / 2;
						}break;
						case 'e': {
							float fC = getLinePixelWidth(strLine,s+2, true) + pickNumber(strLine,s+2);
							dx = nViewWidth - fC;
						}break;
						case 'c': {
							// Centers the rest of the line within nC font widths, or within the
							// remaining width when nC is 0.
							int nC = pickNumber(strLine,s+2) * g.HANFONT_WIDTH;
							if(nC == 0)
								nC = nViewWidth - (int)dx;
							dx += (nC - getLinePixelWidth(strLine,s+2, true)) / 2;
						}break;
						case 's': {
							int nC = pickNumber(strLine,s+2);
							if(nC == 0)
								dx = nViewWidth - 1;
							else 
								dx += nC;
						}break;

						case 't': {
							int nC = pickNumber(strLine,s+2);
							dx = nC * g.HANFONT_WIDTH;
						}break;
						// The cases fall through from M to m, so every menu kind runs the same
						// button code.
						case 'M':
							nMenuType ++;
						case 'a':
							nMenuType ++;
						case 'A':
							nMenuType ++;
						case 'm': {
							// Buttons were created by countMenu in token order, so the nMenu-th
							// token finds the button whose CTRL_ID is nMenu. In "&m1&Start&" the
							// key is 1 and the title is the text between the second and third '&'.
							CtrlButton btn = (CtrlButton)getChildByID(nMenu);
							int nKey = pickNumber(strLine,s+2);
							btn.nDefaultKey = nKey;
							
							s = strLine.indexOf('&', s+1) + 1;
							e = strLine.indexOf('&', s);
							if (e < 0) {
								e = strLine.length();
							}

							btn.strTitle = strLine.substring(s,e);
							
							// The button sits 4 pixels left of the text position and a quarter row
							// higher, and is 1.5 rows tall: 30 pixels with rows of 20.
							int bx = (int)dx +xIndent - 4;
							int by = y-(int)(LINE_HEIGHT*0.25f);
							btn.x = x+bx;
							btn.y = by;
							btn.bVisible = true;
							
							btn.btnClr = 0xff;
							if (btn.bHighlight)
								g.setAlpha(128);
						
							_fc = g.getFontFgColor();
							nHighLight = 1;
							// The selected menu's title is drawn red and the others white; the
							// color saved in _fc is restored at the end of the line through
							// nHighLight.
							g.setFontFgColor( nMenu == nSelect ? 0xBF1C1C : 0xFFFFFF );
						
							btn.w = (int) (_getPixelWidth(btn.strTitle) + 16);
							btn.h = (int)(LINE_HEIGHT*1.5f);
							drawiBar(g, btn.x, btn.y, btn.w, btn.h, nMenu == nSelect);

							g.drawString(btn.strTitle
								,btn.x+btn.w/2
								,btn.y+btn.h/2
								,def.AT_HVC
							);
							dx += btn.w;

							s=e;
							// Without this, the next pass would read the character after the
							// line's final '&', which does not exist.
							if(e == strLine.length() - 1)	// the title's closing '&' ends the line
								s = e = strLine.length();
							nMenuType = 0;
							g.setAlpha(255);
							
							nMenu++;
						} continue;
						case 'G': {
							int nC = pickNumber(strLine,s+2);
							// The argument is split as nC/100 and nC%100, so 305 gives 3 and 5.
							// Images are drawn only while some part of them is below the top of
							// the box.
							Image tmpImg =png.prepareImages(nC /100,nC % 100);
							if(y > this.y-tmpImg.getHeight())
								g.drawImage(tmpImg, x+(int)dx+xIndent, y, def.AT_LT);
						} break;
						case 'g': {
							int nC = pickNumber(strLine,s+2);
							Image tmpImg =png.prepareImages(10,nC %100);
							if(y > this.y-tmpImg.getHeight())
								g.drawImage(tmpImg, x+(int)dx+xIndent, y, def.AT_LT);
						} break;
						// Sets a pixel indent for the rest of the line and restarts dx from the
						// left edge.
						case 'h': {
							xIndent = pickNumber(strLine,s+2);
							dx = 0;
						} break;
						case 'L': {
							int nC = pickNumber(strLine,s+2);
							g.setColor(g.getFontBgColor());
							g.fillRect(x+(int)dx+xIndent,y,(nC>0? nC : nViewWidth ), LINE_HEIGHT);
						} break;
						case '_': {
							int nC = pickNumber(strLine,s+2);
							g.setColor(g.getFontFgColor());
							g.drawLine(x+(int)dx+xIndent, y+LINE_HEIGHT, x+(int)dx+xIndent + (nC>0? nC : nViewWidth ), y+LINE_HEIGHT);
						} break;
						case 'v': {
							yIndent = pickNumber(strLine,s+2);
							
						} break;
						// With no indent set it draws a 4-pixel-wide bar yIndent tall; otherwise
						// it draws a box xIndent wide and shifts the text 4 pixels further right.
						case 'V': {
							yIndent = pickNumber(strLine,s+2);
							if (xIndent == 0) {
								g.drawGradientVLine( x+(int)dx, y, 4, yIndent, 0x000000, 0xffffff, 1);
							}
							else {
								g.drawPopupBox(x+(int)dx,	y,	xIndent,	yIndent);
								xIndent+=4;						
							}
						} break;

						case 'l': {
							g.drawGradientVLine( x+20, y+LINE_HEIGHT/2, w - 40, 0, 0x000000, 0xffffff);
						} break;

						case 'F': {
							int nC = pickNumber(strLine,s+2);
							// Indices 0 to 15 pick from registeredColor; anything above 15 restores
							// the color the paint began with.
							if(nC>15)
								g.setFontFgColor(nLastFGColor);
							else
								g.setFontFgColor(registeredColor[nC]);
						} break;
						case 'B': {
							int nC = pickNumber(strLine,s+2);
							if(nC>15)
								g.setFontBgColor(nLastBGColor);
							else if(nC<0)
								g.setFontBgColor(nC);
							else g.setFontBgColor(registeredColor[nC]);
						} break;

						case 'f': {
							int nC = pickHexNumber(strLine,s+2);
							g.setFontFgColor(nC);
						} break;
						case 'b': {
							int nC = pickHexNumber(strLine,s+2);
							g.setFontBgColor(nC);
						} break;

						case 'H': {
							int nC = pickNumber(strLine,s+2);
							int i;
							if (nC<=0) {
								i = x + (int)dx+xIndent;
								nC = nViewWidth - (int)dx -xIndent;
								g.drawGradientHLine( i, y, nC, 3,0,0xffffff, 1);
							}
							else
								g.drawGradientHLine( x + (int)dx+xIndent, y, nC, 3,0,0xffffff, 1);
						} break;

						// A value below 10 is a height in rows across the remaining width. From 10
						// up, nC/10 is the width and nC%10 the rows, so 1203 gives width 120 and 3
						// rows.
						case 'Q': {
							int nC = Math.max(1,pickNumber(strLine,s+2));
							if(nC <10)
								g.drawPopupBox(x+(int)dx+xIndent,y,nViewWidth-(int)dx -xIndent - 4,LINE_HEIGHT*nC-1);
							else 
								g.drawPopupBox(x+(int)dx+xIndent,y,nC /10,					LINE_HEIGHT*(nC %10)-1);
						} break;

						case 'o': {
							int nC = Math.max(1,pickNumber(strLine,s+2));
							g.setColor(g.getFontBgColor());
							if(nC <10)
								g.fillRoundRect(x+(int)dx+xIndent,y,nViewWidth-xIndent-(int)dx,LINE_HEIGHT*nC-1);
							else 
								g.fillRoundRect(x+(int)dx+xIndent,y,nC /10,					LINE_HEIGHT*(nC %10)-1);
						} break;
					}

					// Moves past the token's closing '&' so its argument is not drawn; e marks
					// where plain text resumes.
					int nNext = strLine.indexOf('&', s+1);
					if (nNext == -1)
						nNext = s;
					s = nNext+1;
					e = s;
				}
				else break;
			}//while()

			if(e==0)
				g.drawString(strLine, x+dx+xIndent, y + dh, def.AT_LV);
			else
				g.drawString(strLine.substring(e), x+dx+xIndent, y + dh, def.AT_LV);

			if (nHighLight > 0)
				g.setFontFgColor(_fc);
		}//for
		g.recoverClip();
		// Restores the font colors and clip the paint began with, so tokens do not leak into other
		// controls.
		g.setFontColor(nLastFGColor, nLastBGColor);
		scroll.drawScrollBar(g);

	}//_paint()
	
	/**
	 * Only a press inside the box reaches the buttons. The first button that accepts it is
	 * remembered in nPressed along with the time, and false is always returned.
	 */
	@Override
    public boolean onPressed(int px, int py){
		synchronized(scroll.sync) {
			// 스크롤바 관련 설정
			//--------------------------------------------------------------
			scroll.onPressed(px,py);
			nPressed = -1;
			int i;
			for(i=0;i<child.size();i++) {
				if(inRect(px, py) && child.get(i).onPressed(px, py)) {
					grabbedTime = System.currentTimeMillis();
					nPressed = i;
					break;
				}
			}
			return false;	
		}
	}// onPressed()
	@Override
    public boolean onDragged(int px, int py) {
		scroll.onDragged(px,py);
		return false;
	}
	/**
	 * A release counts as a choice only when the scroll helper reports no movement for this
	 * gesture. The button's CTRL_ID, its menu order, then becomes nSelect, after the listener is
	 * notified. The cast holds because countMenu adds only buttons.
	 */
	@Override
    public boolean onReleased(int px, int py) {
		synchronized(scroll.sync) {
			// 스크롤바 관련 설정
			//--------------------------------------------------------------
			scroll.onReleased(px,py);
					
			int i;
			for(i=0;i<child.size();i++) {
				CtrlButton btn = (CtrlButton)child.get(i);
				if(btn.onReleased(px, py) && scroll.isMoved(py) == false)
				{
					if (notification!=null)
					notification.ctrlNotified();
					nSelect = btn.CTRL_ID;
					break;
				}
			}
			nPressed = -1;
		
			return false;
		}
	}
}
