/*
 * Reports a purchase to a logging server over the Network base connection on a background thread:
 * link builds the query URL and starts the thread, run connects and sends one encrypted request
 * through getURL, then polls the input stream and hands packets to _Read until the connection
 * drops. A reply with command 1 and the matching key is read and discarded, fState becomes
 * STATE_END_OF_DATA and the link is closed; fState and tNoop let other code follow progress.
 */
package velnerel.lib;

import android.os.SystemClock;
import android.util.Log;

import velnerel.game.VocaKing.google.CtrlBoard;

public class PurchaseLog extends Network implements Runnable{
	public String strLink;
	public int fState;
	public String strGameName="VocaKing(Google)";
	final String strServer="http://203.0.113.30/AndroidPurchase/NewLog.asp";
	public Thread _commThread=null;
	byte[] _rcvHeader=new byte[4];
	public static final int STATE_ERROR=-1;
	public static final int STATE_CONNECTING=1;
	public static final int STATE_WAIT_FOR_DATA=2;
	public static final int STATE_TRANSFER_DATA=3;
	public static final int STATE_END_OF_DATA=4;
	long tNoop;
	int nLastCommand;
	public PurchaseLog(){
		initComm(null, 0);
		fState=STATE_CONNECTING;
	}
	/**
	 * A negative nType logs price 0 with a fixed pid; otherwise the price and pid come from the
	 * GameView item tables at that index.
	 */
	public void link(int nType) throws Exception{
		if(nType < 0){
			strLink = strServer+"?gamename="+strGameName+"&price=0&pid=hacking";
		}
		else
			strLink = strServer+"?gamename="+strGameName+"&price="+GameView.nItemPrice[nType] +"&pid="+GameView.strItemID[nType];
		doNetwork();
	}
	public void getURL() throws Exception{
		String strFullURL=strLink.trim();
		if(strFullURL.indexOf('?')==-1) strFullURL+="?MIN=";
		else strFullURL+="&MIN=";
		byte[] korBuffer=(strFullURL+strPhone).getBytes("euc-kr");
		int nLenURL=korBuffer.length;
		// Packet layout: command byte 0x85, the request key, phone bytes at 2..13, URL length as a
		// little-endian short at 14..15 (300 bytes gives 0x2C, 0x01), then the euc-kr URL;
		// strPhone must fit in those 12 bytes.
		byte[] buffer=new byte[nLenURL+16];
		buffer[0]=(byte)0x85;
		buffer[1]=++cKey;
		System.arraycopy(strPhone.getBytes(), 0, buffer, 2, strPhone.length());
		buffer[14]=(byte)(nLenURL & 0xFF);//LSB short
		buffer[15]=(byte)((nLenURL>>8)&0xFF);
		System.arraycopy(korBuffer, 0, buffer, 16, nLenURL);
		CtrlBoard.encryptKey="ENCRYPT_KEY_PLACEHOLDER";
		CtrlBoard.EncryptBuffer(buffer, 2, 12);
		CtrlBoard.EncryptBuffer(buffer, 16, nLenURL);
		dos.write(buffer);
		dos.flush();
		fState=STATE_WAIT_FOR_DATA;
	}
	public void parse(int nLen) throws Exception{
		byte[] szData=new byte[nLen];
		dis.read(szData);
		String strBuffer=new String(szData,0,nLen,"euc-kr");
		strBuffer=strBuffer.trim();
		return;
	}
	public void doNetwork(){
		isWiFiEnabled();
		_commThread=new Thread(this);
		_commThread.start();
	}	
	@Override
	public void run() {
		try {
			connect();
			getURL();
		} catch (Exception e) { stateMsg="접속 장애"+e;
		} //Could not connect!
		
		tNoop=SystemClock.uptimeMillis();
	    while(bConnect){
	        try{ 
	        	synchronized(dis){
		        	if(dis.available()>0) _Read();
		        	else Thread.yield();
	        	}
	        }catch (Exception e) {
	            if(!bConnect) continue;	            
	        	disconnect();
	        	return;
	        }//try(io)
		}//while
		disconnect();
		OnDestroy();
	    _commThread=null;
	}
	public int _Read() throws Exception{
		//do read packet header
		read(_rcvHeader,0,1);
		// The byte is sign-extended, so only commands below 0x80 can match the positive cases;
		// 0x7E is a keep-alive that just refreshes tNoop.
		int cCmd=_rcvHeader[0];
		tNoop=SystemClock.uptimeMillis();
		if(cCmd==0x7E) return cCmd;//Noop
		read(_rcvHeader,1,3);
		int cArrivedKey=_rcvHeader[1];
		int wLength=getShort(_rcvHeader,2);
		nLastCommand=cCmd;
		switch(cCmd){
		case 1:
			// Replies carrying a key other than the one just sent are ignored.
			if(cArrivedKey==cKey) AckReqURL(wLength);
			break;
		default:
			Log.d("Network_read()","Unknown Cmd="+cCmd);
			break;
		}//switch cmd
		return cCmd;
	}
	public void AckReqURL(int nLen){
		try{
			parse(nLen);
		}catch(Exception e){fState=STATE_ERROR; return;}
		fState=STATE_END_OF_DATA;
		disconnect();
	}
}
