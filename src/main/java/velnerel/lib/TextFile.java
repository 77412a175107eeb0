/*
 * Loads euc-kr text from assets or streams into a StringBuffer and walks it with a shared cursor,
 * nFilePos, for scripted scenes. Text is normalised to LF line ends with a final newline; each
 * scene starts at '<' followed by its number and '+'-separated arguments. readScene finds a scene,
 * parses its arguments into arg and moves to the next line, after which readNextLine,
 * readWholeSceneText or doAutoLineFeed consume text up to the next '<'. Scans stop at nTotalChar,
 * so edits must keep it equal to the text length.
 */
package velnerel.lib;

import android.util.Log;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Random;

public class TextFile {
	public static final int TEXT_DLG = 0, TEXT_Q = 1;
	public static String strType[] = {"txtDlg/", "txtQ/"};
	boolean bQuickSearch = true;
	public StringBuffer strText;
	public int nTotalChar, nFilePos;
	
	public TextFile(){
		strText = null;
	}

	public void create(){
		strText = new StringBuffer();
		nTotalChar = nFilePos = 0;
	}
	public boolean read(String strFileName){
		boolean ok = true;
		try{
			byte buffer[];
			InputStream is = GameView.mContext.getAssets().open(strFileName);
			int nLen = is.available();
			buffer = new byte[nLen];
			is.read(buffer);
			is.close();
			strText = new StringBuffer(new String(buffer,0,nLen,"euc-kr"));
			Dos2Unix();
		}catch(Exception e){ Log.d("TextFile", "Ooops .. Error openning file "+strFileName); 
			return false;
		}
		getTextInfo();
		nFilePos = 0;
		return ok;
	}
	public boolean read(InputStream is){
		boolean ok = true;
		try{
			byte buffer[];
			int nLen = is.available();
			buffer = new byte[nLen];
			is.read(buffer);
			is.close();
			strText = new StringBuffer(new String(buffer,0,nLen,"euc-kr"));
			Dos2Unix();
		}catch(Exception e){ 
			return false;
		}
		getTextInfo();
		nFilePos = 0;
		return ok;
	}
	/**
	 * Deletes the '\r' of each CRLF; after the delete the '\n' sits at nPos, so nPos++ resumes the
	 * search after it: "a\r\nb" becomes "a\nb".
	 */
	public void Dos2Unix(){ //do not check ret, nPos=nowCRpos
		int nPos=0;
		while(true){
			nPos=strText.indexOf("\r\n",nPos);
			if(nPos<0) break;
			strText.deleteCharAt(nPos++);
		}
	}
	/**
	 * For TEXT_Q and file 3 this tries "<language>/txtQ/3.txt", then falls back to the "en"
	 * folder.
	 */
	public boolean read(int nType, int nFile) {
		String longFN = strType[nType];
		String str = GameView.getLanguage()+"/" + longFN;
		str += Integer.toString(nFile);
		str += ".txt";
		boolean ok = read(str);
		if(!ok)//현재 언어 폴더에 없으면 en 폴더에서 읽는다.
		{
			longFN = "en/" + longFN + Integer.toString(nFile) + ".txt";			
			return read(longFN);
		}
		else 
			return true;
	}
	
	public boolean read(DataInputStream is, int nToRead){
		return read(is,nToRead, "euc-kr");
	}
	public boolean read(DataInputStream is, int nToRead, String encoding){ //인자는 읽어와야 할 바이트 수
		int nRead, pos;
		nRead = pos = 0;
		byte []buffer = new byte[nToRead];
		// A stream read may return fewer bytes than asked, so the loop continues until nToRead
		// bytes arrive or the stream ends; only the pos bytes read are decoded, and the result is
		// always true.
		while(nToRead > 0){
			try{
			nRead = is.read(buffer, pos, nToRead);
			}catch(Exception e){ nRead = -1; }
			if(nRead < 0) break; //end of stream or read error
			pos += nRead;
			nToRead -= nRead;
		}
		try{	strText = new StringBuffer(new String(buffer,0,pos,encoding));	}catch(Exception e){}
		nFilePos = 0;
		getTextInfo();
		return true;
	}
	/**
	 * Replaces the whole text with the trimmed decoded bytes; unlike the other loaders it adds no
	 * final newline, and an empty array leaves the text unchanged.
	 */
	public void setText(byte[] data){//overwrite
		if(data.length <= 0)
			return;
		if(strText == null)
			create();
		else
			nTotalChar = nFilePos = 0;
		strText.setLength(0);
		try {
			String strAdd = new String(data, 0, data.length, "euc-kr");
			strAdd = strAdd.trim();
			strText.insert(nFilePos, strAdd);
		} catch (UnsupportedEncodingException e) {	e.printStackTrace();	}
		nTotalChar = strText.length();
	}
	public void setText(String strAdd, boolean bAdd){ //텍스트 내용 붙여주기, 옵션으로 기존내용 갱신
		if(!bAdd){
			nTotalChar = nFilePos = 0;
			strText.setLength(0);
		}
		strText.insert(nFilePos, strAdd);
		nTotalChar = strText.length();
		getTextInfo();
	}
	public void refresh(){
		nFilePos = 0;
	}
	public void getTextInfo(){
		nTotalChar = strText.length();
		// Adds a final '\n' if missing so every line, the last included, ends in a newline; empty
		// text stays empty.
		if(nTotalChar > 0 && strText.lastIndexOf("\n") != nTotalChar-1) {
			strText.append('\n');
			nTotalChar++; 
		}
	}
	/**
	 * Holds up to 30 scene arguments, and findScene also uses it as scratch for candidate
	 * positions.
	 */
	private long[] arg = new long[30];
	public int getIntArg(int nIndex){ return (int)arg[nIndex]; }
	public long getLongArg(int nIndex){ return arg[nIndex]; }
	/**
	 * Skips non-digits, and a '-' anywhere before the stop makes the value negative; it stops at
	 * '+', '\n', '>' or '&' and leaves nFilePos on that character, e.g. "12+3" from 0 gives 12
	 * with nFilePos 2.
	 */
	public long getLong(int nPos){	// parsing integer
		long nValue = 0;
		char c;
		boolean bNegative = false;
		for(int i=nPos; i<nTotalChar; i++) {
			c = strText.charAt(i);
			if(c == '+' || c == '\n' || c == '>' || c == '&'){	nFilePos = i; break; }
			if(c == '-')	bNegative = true;
			if(c<'0' || c>'9') continue;
			nValue *= 10;
			nValue += (c-(int)'0');
		}
		if(bNegative)	nValue = -nValue;
		return nValue;
	}
	public int getParam(int nPos){
		int nValue = 0;
		char c;
		for(int i=nPos; i<nTotalChar; i++) {
			c = strText.charAt(i);
			if(c<'0' || c>'9')
				break;
			nValue *= 10;
			nValue += (c-(int)'0');
		}
		return nValue;
	}
	boolean moveTo(char cKey){
		boolean found = false;
		char c;
		int i=nFilePos;
		for(; i<nTotalChar; i++){
			c = strText.charAt(i);
			// At the line end the cursor stays before the '\n', so later calls stop on the same
			// line.
			if(c == '\n'){ nFilePos = i-1; break; }
			if(c == cKey){ nFilePos = i+1; found = true; break; }
		}
		if(i==nTotalChar)
			nFilePos = i;
		return found;
	}
	/**
	 * Returns the index of the '<' opening scene nScene, -1 if none matches, and 0 for a negative
	 * number or empty text.
	 */
	public int findScene(int nScene){
		if(nScene < 0 || strText.length() == 0)
			return 0;
		Calendar date = Calendar.getInstance();
		Random rnd = new Random();
		rnd.setSeed(date.getTime().getTime());
		
		int pos = 0, nMaxRand = 0;
		while(true){
			pos = strText.indexOf("<",pos);
			if(pos < 0) break;
			pos++;
			// In quick mode the first match wins; otherwise matches are collected and one is
			// picked at random with a time seed.
			if(getLong(pos) == nScene){
				if(bQuickSearch) //시나리오번호 아주 정확하다 가정한다. 랜덤 아닌 대략적 선택.
					return pos-1;
				arg[nMaxRand++] = pos-1;
			}
		}
		if(nMaxRand > 0)
			return (int)arg[Math.abs(rnd.nextInt() % nMaxRand)];
		return -1;
	}
	private void locate(int nLine){ //현재 위치에서 nLine 줄 뒤로 이동
		int i = nFilePos, j = 0;
		while((i=strText.indexOf("\n",i)) >= 0){
			j++; i++;
			if(nLine <= j)  { nFilePos = i;	return; }
		}
	}
	public int countLine(int posFrom){ //[\n]만 끝줄 인식하지 않고, [<][새시나리오]가 등장할때도 중단.
		int nLine = 0;
		char c;
		for(int i=posFrom; i<nTotalChar; i++){
			c = strText.charAt(i);
			if(c == '\n') nLine++;
			if(c == '<') break;
		}
		return nLine;
	}
	public void removeLine(int nLine){
		int pos = 0;
		while(true){
			pos = strText.indexOf("\n",pos);
			if(pos < 0) break;
			pos++;
			// The count is decremented before the test, so nLine 0 or 1 both remove the first
			// line; if the text has fewer lines nothing is removed.
			if(--nLine <= 0){
				strText.delete(0, pos);
				nTotalChar = strText.length();
				break;
			}
		}
	}
	public boolean readScene(int nScene){
		boolean ok = true;
		int i, nCount = 0;
		long nParam;
		if(nScene < 0){
			nFilePos = 0;
			return ok;
		}
		nFilePos = findScene(nScene);
		if(nFilePos == -1){
			nFilePos = 0;
			ok = false;
		}
		else{
			for(i=0; i<arg.length; i++) arg[i] = 0;
			// For "<5+10+20>" the cursor lands after each '+', getLong reads 10 then 20 into
			// arg[0] and arg[1] and stops on '+' or '>', and moveTo fails at the line end;
			// locate(1) then moves past the header to the scene body.
			while(moveTo('+')){
				nParam = getLong(nFilePos);
				arg[nCount++] = nParam;
			}
			locate(1);
		}
		return ok;
	}
	public boolean insertLineFeed(int nPos){
		strText.insert(nPos, '\n');
		nTotalChar++;
		return true;
	}
	/**
	 * Measures characters with the game font from the cursor to the next '<' and counts wrapped
	 * lines, inserting '\n' where a line exceeds nLimitWidth when bInsertLF is set; nMaxRow 0
	 * means no row limit.
	 */
	public int doAutoLineFeed(int nLimitWidth, int nLineHeight, int nMaxRow, boolean bInsertLF, boolean bAmperEscape){
		float dx = 0f;
		int nLine = 0, i;
		Graphics g = GameView.mGameCanvas;
		char c;
		boolean bEscaped = false;
		int xIndent=0,yIndent=0;
		//do auto linefeed from here continuously, up to the next scene
		for(i = nFilePos; i < nTotalChar && (nMaxRow==0 || nLine <= nMaxRow); i++){
			c = strText.charAt(i);
			if(c == '<')
				break;
			if(c == '\n'){
				dx= 0;
				nLine++;
				yIndent -= nLineHeight;
				if(yIndent <=0) xIndent = 0;
				continue;
			}
			if(bAmperEscape){
				if(c =='&'){
					if(!bEscaped) bEscaped = true;
					else		  bEscaped = false;
					// A '&' opens an escape whose next character is a code: s adds pixels, h sets
					// the x indent, t jumps to a column, v sets the height of an indented block, V
					// also indents by 4, and n ends the block with line feeds; characters inside
					// the escape and '%' take no width.
					if(bEscaped){
						switch(strText.charAt(i+1)){
						case '&':
						case ',':
						case '.': dx+=g.getCharPixelLength(strText.charAt(i+1)); break;
						case 's': dx+=getParam(i+2); break;
						case 'V': xIndent += 4;
						case 'v': yIndent = getParam(i+2); break;
						case 'h': xIndent = getParam(i+2); dx = 0; break;
						case 't': dx = (float)getParam(i+2)*g.HANFONT_WIDTH; break;
						case 'n':
							if(yIndent <= 0)	break;
							while(yIndent > 0){
								if(bInsertLF)	insertLineFeed(i++);
								yIndent -= nLineHeight;
								nLine++;
							}
							i+=2;
							dx = 0;
							xIndent=yIndent=0; bEscaped=false;
							break;
						}
					}
					continue;//tryNextChar
				}
				if(c == '%' || bEscaped)
					continue;
			}
			dx+=g.getCharPixelLength(c);
		//try new line
			if((xIndent+dx) > nLimitWidth){
				if(bInsertLF)	insertLineFeed(i);
				else{
					dx = 0;
					nLine++;
					yIndent -= nLineHeight;
					if(yIndent <=0) xIndent = 0;
				}
				// i-- revisits the position: after an insert it meets the new '\n' and resets the
				// line; otherwise it re-measures the character on the fresh line.
				i--;
			}
		}
		return nLine;
	}
	/**
	 * Returns text from the cursor to the next '<' or the end, null if there is none, and leaves
	 * the cursor on that '<'.
	 */
	public String readWholeSceneText(){
		int i=nFilePos;
		String strRtn = null;
		i=strText.indexOf("<",i);
		if(i<0) i=strText.length();
		if(nFilePos < i)
			strRtn = strText.substring(nFilePos, i);
		nFilePos=i;
		return strRtn;
	}
	public void replace(String txtScene, int fromPos, int endPos){
		strText.replace(fromPos, endPos, txtScene);
		getTextInfo();
	}
	/**
	 * Returns the current line without its '\n' and advances past it; null at a '<', at the end,
	 * or when a '<' comes before the next newline.
	 */
	public String readNextLine(){
		String s = null;
		int s1 = nFilePos;
		if(nFilePos < nTotalChar && strText.charAt(s1) != '<'){
			int nNewScenePos = strText.indexOf("<", nFilePos);
			int nLFPos = strText.indexOf("\n", nFilePos);
			if(nLFPos >= 0){
				if(nNewScenePos >= 0 && nNewScenePos < nLFPos) //새시나리오나옴(더이상 동일 시나리오 텍스트 없음): 더이상 나머지 텍스트를 단독 텍스트로 읽을필요 없음
					return null;
				nFilePos = nLFPos+1;
				s = strText.substring(s1, nLFPos);
			}
             else{ //더이상 새줄없음: 끝까지 읽음
            	 nFilePos = nTotalChar;
            	 s = strText.substring(s1);
             }
		}
		return s;
	}
	@Override
	public String toString(){ return strText.toString(); }
}
