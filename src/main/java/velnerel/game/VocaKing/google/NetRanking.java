/*
 * Sends one ranking-server request per worker thread and leaves the answer in shared fields. Each
 * request method sets strLink and nProcess, then doNetwork starts run, which connects, writes the
 * framed request in getURL and polls every 20 ms until _Read receives a reply with the current
 * key. AckReqURL handles that reply by nProcess: rank lists go through parse into the static
 * rankList and bonus counters, and other replies are checked for fixed answer words. Callers watch
 * fState and errorMsg, which the worker writes.
 */
package velnerel.game.VocaKing.google;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.net.SocketException;

import velnerel.lib.GameView;
import velnerel.lib.Image;
import velnerel.lib.Network;

public class NetRanking extends Network implements Runnable
{
	/**
	 * Static and shared by every instance: row 0 is filled for getRank type 0 and row 1 for type
	 * 1, and parse overwrites the 24 entries in place.
	 */
	public static _Rank[][] rankList;
	public static int nPresent = 0;
	public static int nDailyBonus = 0;
	
	public	int nReadRank;
	long    tNoop;
    public	Thread  _commThread ;

	byte[]			_rcvHeader; // Network용 수신 Header Buffer
	String			strName;
	String			strLink;
	final String	strServer	= "playboy/vocaking/";
	final int		nGameType	= 2;
	public	String  errorMsg;
	int				nLastCommand;
	int				nProcess;
	int				nRankType;
	int				nRankCount;
	
	/**
	 * Set by the worker: 2 once the request is sent, 3 after a reply is handled without error, and
	 * -1 when a step fails.
	 */
	public	int		fState;


	public NetRanking(){
		nReadRank = 0;
		nRankCount = 0;
		_commThread = null;
		_rcvHeader	= new byte[4];


		OnStart();
		isWiFiEnabled();
		if (rankList == null){
			rankList = new _Rank[2][24];
			for (int j = 0; j < 2; j++) {
				for (int i = 0; i < 24; i++) {
					rankList[j][i] = new _Rank();
				}
			}
		}
		this.initComm("ranking.example", def.COMM_TYPE + 0x4439);

		str12Code = "iMS3_" + def.TargetMarket;
	}

	/**
	 * nType 0 sends the user's ID, uuid, score and level to GetRank, while nType 1 asks GetTopRank
	 * without user data; nType also picks the rankList row that parse fills.
	 */
	public void getRank( String strUserID, String strUUID, int nScore, int nLevel, int nType )  {
		nRankType = nType;
		switch(nType)  {
			case 0 :
				strLink = strServer + "GetRank.asp?" +
						"type=" + "2" + "&" + 
						"userID=" + def.HexEncode(strUserID) + "&" +
						"uuid=" + strUUID + "&" +
						"s=" + nScore + "&" +	
						"lv=" + nLevel;
				break;
			case 1 :
				strLink = strServer + "GetTopRank.asp?" +	        			 
						"type=" + "2";
				break;
		}
		nRankCount = 0;
		nProcess   = 0;
		doNetwork();
	}
    /**
     * Registration and rename share handler 1: the reply SUCCESS passes, while NoUser, ALREADY or
     * any other text sets errorMsg and fState -1.
     */
    public void regUserID(String strUserID, String strUUID, String F_UUID)  {
    	strLink = strServer+"RegUserID.asp?" +
    						"type=" + "2" + "&" +
    						"userID=" + def.HexEncode(strUserID) + "&" +			
    						"uuid=" + strUUID + "&" +
    						"f_uuid=" +F_UUID;		
    	nProcess   = 1;
    	doNetwork();
    }	  
    public void updateUserID(String strNewID, String strOldID)  {
    	strLink = strServer+"UpdateUserID.asp?" + 
    						"type=" + "2" + "&" +
    						"userID=" + def.HexEncode(strNewID) + "&" +
    						"lastID=" + def.HexEncode(strOldID);
    	nProcess   = 1;
    	doNetwork();
    }
    
    public void getPicture(String strUserID){
    	strLink = strServer+"GetPicture.asp?" +		                
    						"type=" + "2" + "&" +
    						"userID=" + def.HexEncode(strUserID);
    	nProcess   = 3;
    	doNetwork();
    }

	public void savePicture( String strUserID, Image imgUser) {
		strLink = strServer + "SavePicture.asp?" +	                
								"type=" + "2" + "&" + 
								"userID=" + def.HexEncode(strUserID) + "&" +
								"img=" + imgUser.getBase64( 50);
		nProcess   = 2;
		doNetwork();
	}

	/**
	 * Frame layout: byte 0 is the command 0x86, byte 1 the fresh key that _Read compares against,
	 * bytes 2 to 13 the code, bytes 14 and 15 the URL length in euc-kr bytes, then the URL; a
	 * 40-byte URL gives a 56-byte frame. Only the code and the URL are encrypted.
	 */
	public void getURL() throws Exception {
		byte []korBuffer = this.strLink.trim().getBytes("euc-kr");
		int    nLenURL   = korBuffer.length;

		byte []buffer = new byte[16 + nLenURL];
			buffer[0] = (byte)0x86;
			buffer[1] = ++cKey;
			makeString(buffer,  2, 12, this.str12Code);
			makeShort (buffer, 14, nLenURL);
		
		System.arraycopy(korBuffer, 0, buffer, 16, nLenURL);
		CtrlBoard.encryptKey = "ENCRYPT_KEY_PLACEHOLDER";
		CtrlBoard.EncryptBuffer(buffer,  2, 12);
		CtrlBoard.EncryptBuffer(buffer, 16, nLenURL);
		
		this.fState = 2;
		dos.write(buffer);
		dos.flush();
	}
	
	//////////////////////////////////////////////////////////////////
	public	String _parse(int nLen, boolean bEncrypted) throws Exception {
		byte[] szData = new byte[nLen];

		read(szData);

		if (bEncrypted)
			CtrlBoard.DecryptBuffer(szData, 0, szData.length);
		
		String strList = new String(szData, 0, szData.length, "UTF-8");

		strList = strList.trim();
		return strList;
	}

	/**
	 * The reply is '|'-terminated fields: daily bonus, present count, then one field per rank
	 * entry. For "3|0|x|y|", nDailyBonus becomes 3, nPresent is unchanged, entries 0 and 1 receive
	 * "x|" and "y|", and nRankCount ends at 2. A non-numeric counter throws, which AckReqURL turns
	 * into fState -1.
	 */
	public void parse(int nLen, boolean bEncrypted) throws Exception {
		String strList = _parse(nLen, bEncrypted);

		if(strList.startsWith("<1>")) {
			fState = -1;
			return;
		}

		if (strList.startsWith("Abuser")) {
			Ctrl.theCommon.bAbuser = true;
			fState = -1;
			return;
		}

		// -2 and -1 stand for the two counter fields, so entries start at index 0; at most 24
		// entries are read.
		nRankCount = -2;
		if (nRankType == 0) Ctrl.theCommon.nMyRank = -1;

		if (strList != null) {
			while (strList.length() > 0 && nRankCount < rankList[nRankType].length) {
				int nNext = strList.indexOf("|") + 1;
				String strRank = strList.substring(0, nNext);

				if (nRankCount == -2) {				
					int nDaily = Integer.parseInt(strRank.substring(0, nNext - 1));
					if (nDaily > 0)
						nDailyBonus =  nDaily;
				} else if (nRankCount == -1) {
					int nPres = Integer.parseInt(strRank.substring(0, nNext - 1));
					if (nPres > 0)
						nPresent +=  nPres;
				} else {
					rankList[nRankType][nRankCount].put(strRank);

					if (nRankType == 0 && CtrlMainMenu.strUserID != null) {
						if (rankList[nRankType][nRankCount].strID.compareTo(CtrlMainMenu.strUserID) == 0) {
							Ctrl.theCommon.nMyRank = rankList[nRankType][nRankCount].nRank;
						} else {
							if (plainID(rankList[nRankType][nRankCount].strID).compareTo(CtrlMainMenu.strUserID) == 0)
								Ctrl.theCommon.nMyRank = rankList[nRankType][nRankCount].nRank;
						}
					}
				}
				strList = strList.substring(nNext);
				nRankCount++;
			}
		}
	}
	
	/**
	 * The server keeps '/', ',', '|' and '&' of an ID in their full-width forms; this gives the
	 * ID as the player typed it.
	 */
	static String plainID(String strID) {
		return strID.replace('／', '/').replace('，', ',').replace('｜', '|').replace('＆', '&');
	}

	/**
	 * Each call starts a new worker and replaces _commThread; an older worker sees the change at
	 * its next check in run and stops.
	 */
	public void doNetwork()  {
		_commThread = new Thread(this);
		_commThread.start();
	}

	@Override
	public void run() {
		///////////////////////////////////////////////////////////////
		try {
			this.connect();
			this.getURL();
		} catch(Exception e) {
			this.fState = -1;
		}

		while (this.bConnect) {
			Thread.yield();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) { }

			try {
				if (this.dis == null) {
					return;
				}
				if (this.dis.available() > 0) {
					tNoop = System.currentTimeMillis();
					// Keep-alive makes _Read return 0 and polling goes on; a positive command ends
					// the loop and sets fState 3 unless the handler already set -1.
					if(this._Read() > 0)
					{
						if (this.fState != -1) {
							this.fState = 3;
						}
						break;
					}
				}
			} catch (SocketException se) {
				break;
			} catch (IOException e) {
				this.bConnect = false;
				break;
			} catch (Exception e) {
				this.bConnect = false;
				break;
			}

			synchronized ( this )
			{
				if (this._commThread == null || this._commThread.getId() != Thread.currentThread().getId())
					this.bConnect = false;
				if (!this.bConnect)
					break;
			}
		}

		this.disconnect();
		this.OnDestroy();
		this._commThread = null;
	}

	/**
	 * The header is one command byte, then, unless it is keep-alive, the echoed key and a 2-byte
	 * payload length. Commands 1 and 6 carry a plain or an encrypted payload.
	 */
	public int _Read() throws Exception {
		@SuppressWarnings("unused")
		int		cCmd, cArrivedKey, wLength;
		
		read(_rcvHeader, 0, 1);
		cCmd = _rcvHeader[0];
		tNoop = SystemClock.uptimeMillis();
		
		if (cCmd == 0x7E) 	// Keep Alive Command: no answer yet
			return 0;
		else
			read(_rcvHeader, 1, 3);
		
		cArrivedKey = _rcvHeader[1];
		wLength		= getShort(_rcvHeader, 2);
		nLastCommand = cCmd;

		switch (cCmd) {
			case 1 :
				// A reply with a stale key is not read.
				if (cArrivedKey == cKey) {
					this.AckReqURL(wLength, false);
				}
				break;
			case 6 :
				if (cArrivedKey == cKey) {
					this.AckReqURL(wLength, true);
				}
				break;
			default :
				Log.d("Network_read()", "Unknown Cmd=" + cCmd);
				break;
		}
		return cCmd;
	}

	/**
	 * On success fState is left for run to set to 3; an exception while reading or parsing gives
	 * fState -1 without an errorMsg.
	 */
	public void AckReqURL(int nLen, boolean bEncrypted) {
		try {
			switch (nProcess) {
			case 0:
				parse(nLen, bEncrypted);
				break;

			case 1: {
				String strData = this._parse(nLen, bEncrypted);
				if (strData.compareTo("SUCCESS") == 0)
					break;

				if (strData.compareTo("NoUser") == 0)
					this.errorMsg = GameView.mContext.getString(R.string.strNoUser);
				else if (strData.compareTo("ALREADY") == 0)
					this.errorMsg = GameView.mContext.getString(R.string.strAlreayID);
				else
					this.errorMsg = GameView.mContext.getString(R.string.strNetErr);

				this.fState = -1;
				break;
			}

			case 2: {
				String strData = this._parse(nLen, bEncrypted);
				if (strData.compareTo("SUCCESS") == 0)
					break;

				this.errorMsg = GameView.mContext.getString(R.string.strNetErr);
				this.fState = -1;
				break;
			}

			case 3: {
				String strData = this._parse(nLen, bEncrypted);
				if (strData.compareTo("NOIMAGE") != 0)	// the picture
					break;

				this.errorMsg = GameView.mContext.getString(R.string.strNetErr);
				this.fState = -1;
				break;
			}
			}
		} catch (Exception e) {
			this.fState = -1;
		}
		return;
	}
}
