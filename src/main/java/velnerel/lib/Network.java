/*
 * Keeps one TCP connection to a game server, opened by connect over Wi-Fi or mobile data and read
 * and written through dis and dos, and packs and unpacks packet fields as little-endian ints and
 * shorts and fixed-width euc-kr strings. GameView.mContext must be set before any Network is built
 * or a static check is called. The static WifiMgr and bWifiEnable are shared by all instances:
 * isWiFiEnabled refreshes bWifiEnable, and connect reads it to choose the network. The expected
 * order is initComm, connect, read or write, then disconnect.
 */
package velnerel.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.UUID;

public class Network {
	static WifiManager WifiMgr;
	// Packet
	public static final byte 	ENCRYPTED		= (byte)0x80;
	public static final byte 	CMD_REQ_URL		= 0x01;
	public static final byte 	CMD_REQ_CHARGE		= 0x02;
	public static final byte 	CMD_REQ_EURL	= 0x05;
	public static final byte 	CMD_REQ_FURL	= 0x06;
	public static final byte 	CMD_REQ_NOOP	= 0x7e;
	public static final byte 	CMD_NOOP		= 0x7f;	
	
	public static final boolean bTestGateway = false;
	public static final boolean bLocal = false;
	public static final boolean  SERVER_TEST = false;

	public	int fState;
	public	static final int STATE_ERROR			= -1;
	public	static final int STATE_DISCONNECTED		= 0;
	public	static final int STATE_CONNECTED		= 1;
	public	static final int STATE_WAIT_FOR_DATA	= 2;
	public	static final int STATE_END_OF_DATA		= 3;
	
	private boolean bDirect=true;
	protected boolean bConnect=false;
	protected boolean bDefaultWifi = false;
	
	String stateMsg;
	
	boolean bWait4Data=false;
	
	/**
	 * Set by connect and nulled by disconnect, so read and write are only usable in between.
	 */
	Socket 				connServer;
	public DataInputStream 		dis;
	public DataOutputStream 	dos;
	
	public String MCID;
	public String GW_URL;
	public int SKVM_PORT;
	int rtnPort;
	String rtnURL;

	public String	strPhone = "";
	public String	str10Phone = "";
	public String	str12Code = "";
	
	public String []	strError = new String[2];
	
	protected  String GameServerIP;	
	protected  int GameServerPort;
	
	/**
	 * Starts at 0, so isTimeout reports true until setTimeout is first called.
	 */
	private long	tTimeout = 0;
	
	protected byte	cKey = 0;

	public Network(){
		// 초기화
		GameServerIP = "203.0.113.30";
		GameServerPort = 17430;
		getPhoneNumber();
		if ( WifiMgr == null )
			WifiMgr = (WifiManager)GameView.mContext.getSystemService(Context.WIFI_SERVICE);
		// OnStart dereferences WifiMgr, so it has to run after WifiMgr is fetched above.
		OnStart();
	}
	
	
	/**
	 * 단말기 고유 ID 얻기.
	 */
	public String UUID(){
		return UUID( GameView.mContext );
	}
	/**
	 * 단말기 고유 ID 얻기.
	 */
	public static String UUID( Context context ){
		TelephonyManager	tmgr = ( TelephonyManager ) context.getSystemService( Context.TELEPHONY_SERVICE );
		final String	tmDevice = "" + tmgr.getDeviceId();
		final String	tmSerial = "" + tmgr.getSimSerialNumber();
		final String	androidID = "" + Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID );
		// Prefixing with "" turns a null id into the text "null" before hashCode is taken, so a
		// missing value changes the result instead of throwing. The same three inputs always give
		// the same id.
		UUID	deviceUuid = new UUID( 0x871096342000000L | androidID.hashCode(), ( (long) tmDevice.hashCode() << 32 ) | tmSerial.hashCode() );
		
		return deviceUuid.toString();
	}
	static boolean bWifiEnable = true;
	
	/**
	 * Only reports that the Wi-Fi network type exists and is available, not that it is connected
	 * or switched on.
	 */
	public static boolean isWiFiAccessible(){
		ConnectivityManager net = (ConnectivityManager)GameView.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if ( ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI)){			
				NetworkInfo info = net.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if ( info != null && info.isAvailable() ){
					return true;
				}
		}
		return false;
	}
	public static boolean isWiFiConnected(){
		ConnectivityManager net = (ConnectivityManager)GameView.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetInfo = net.getActiveNetworkInfo();  
		if (activeNetInfo != null)  
		{  
		    if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
		    {  
		        return true;  
		    }  
		  
		    return false;
		}
		else 
		{
			return false;
		}
	}
	/**
	 * Also caches the answer in bWifiEnable, which decides the branch connect takes. It is false
	 * whenever Wi-Fi is unavailable, even if the radio is on.
	 */
	public static boolean isWiFiEnabled(){
		ConnectivityManager net = (ConnectivityManager)GameView.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if ( ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI)){			
				NetworkInfo info = net.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if ( info != null && info.isAvailable() ){
					if ( WifiMgr == null )
						WifiMgr = (WifiManager)GameView.mContext.getSystemService(Context.WIFI_SERVICE);
					bWifiEnable = WifiMgr.isWifiEnabled();
					return bWifiEnable;
				}
		}
		bWifiEnable = false;
		return false;
	}
	public String getPhoneNumber(){
		TelephonyManager mgr = (TelephonyManager)GameView.mContext.getSystemService(Context.TELEPHONY_SERVICE);
		
		strPhone =  mgr.getLine1Number();
		
		
		// A null or empty line number leaves the marker "iNoMin" in both fields.
		if (  strPhone != null && strPhone.length() >= 1 ) {
			strPhone = strPhone.trim();
			

			if ( strPhone.indexOf("+82") == 0 ) {
				strPhone = strPhone.replace("+82", "0");
			}

			// str10Phone keeps at most one digit less than an 11-character number. If the fourth
			// character is '0', that character is dropped; otherwise the first character is
			// dropped. Ten characters or fewer are copied as they are.
			if ( strPhone != null && strPhone.length() > 10) {
			
				if ( strPhone.charAt(3) == '0' )
					str10Phone = strPhone.substring(0, 3) + strPhone.substring(4);
				else
					str10Phone = strPhone.substring(1);
				
			} else str10Phone = strPhone;

		}else {
			strPhone = "iNoMin";
			str10Phone = "iNoMin";
		}
		

		return strPhone;
		
	}
	public boolean isDirectConnection() {
		return bDirect;
	}
	void setServerInfo(String ip,int port){
		GameServerIP = ip;
		GameServerPort = port;
	}
	
	protected void initComm(String ip,int port){
		// A null ip keeps the server already set, and the port argument is then ignored.
		if(ip != null) setServerInfo(ip,port);
		bWait4Data = false;
	}
	
	protected void connect()
		throws Exception
	{ 
		// bConnect stays false if any check or the socket connect throws. Each check throws a
		// plain Exception after setting stateMsg to name the network that failed.
		bConnect = false;
		if ( bWifiEnable ) {
			ConnectivityManager net = (ConnectivityManager)GameView.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			stateMsg =  "WiFi망에  접속할 수 없습니다.";
			if ( !ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI)) 
				throw new Exception();	// 지원하지 않는다.
			
			NetworkInfo info = net.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if ( info == null || !info.isAvailable() ) throw new Exception();	// 에러
			
			net.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
		} else {
			ConnectivityManager net = (ConnectivityManager)GameView.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			stateMsg =  "3G망에  접속할 수 없습니다.";
			if ( !ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_MOBILE)) 
				throw new Exception();	// 지원하지 않는다.
			
			NetworkInfo info = net.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
			if ( info == null || !info.isAvailable() ) throw new Exception();	// 에러
		} 
		
		connServer = new Socket();			
		connServer.setTcpNoDelay(true);
		connServer.setKeepAlive(true);
		// A read timeout of 0 lets reads block without limit. setTimeout and isTimeout give a
		// separate 30-second deadline that callers must poll.
		connServer.setSoTimeout(0);
		int timeoutMs = 10 * 1000;
		// The setting vocaking.server, when given, points every client at that host instead.
		connServer.connect(new InetSocketAddress(System.getProperty("vocaking.server", GameServerIP), GameServerPort), timeoutMs);
		dis = new DataInputStream(connServer.getInputStream());
		dos = new DataOutputStream(connServer.getOutputStream());
		bConnect = true;
	}
	public void setTimeout(){
		tTimeout = System.currentTimeMillis() + 30*1000;
	}
	
	public boolean isTimeout(){
		return System.currentTimeMillis() > tTimeout;
	}
	/**
	 * Records whether Wi-Fi was on so that OnDestroy can put the radio back to that state.
	 */
	public void OnStart() {
		bDefaultWifi = WifiMgr.isWifiEnabled();
		
	}
	public void OnDestroy(){
		WifiMgr.setWifiEnabled(bDefaultWifi);
	}
	public void disconnect(){
		bConnect = false;
		// Closes the streams before the socket, and any close error is swallowed. The fields are
		// nulled afterwards, so connect must run again before the next read or write.
		try{
			if( dos != null ) dos.close();
			if( dis != null ) dis.close();
			if( connServer != null )connServer.close();
		}catch(Exception ex){}
		dis = null;
		dos = null;
		connServer = null;
		bWait4Data = false;
	}
	public boolean isConnected(){
		return bConnect;
	}
	
	// 버퍼 길이만큼 읽는다
	protected void read( byte[] buffer )
	throws Exception
	{
		// DataInputStream.read may return fewer bytes than asked, so the loop repeats until the
		// buffer is full. End of stream throws EOFException, leaving any bytes already read in the
		// buffer.
		int	byteReceived = 0;
	
		while( byteReceived < buffer.length ) {
			final int	reads = dis.read( buffer, byteReceived, buffer.length - byteReceived );
			
			if( reads == -1 ) {
				throw new EOFException();
			}
	
			byteReceived += reads;
		}
	}

	// len 길이만큼 읽는다
	protected void read( byte[] buffer, int pos,  int len)
	throws Exception
	{
		
		int	byteReceived = 0;
	
		while( byteReceived < len ) {
			// Fills buffer[pos .. pos+len) only. A len of 0 returns at once without touching the
			// stream.
			int	reads = dis.read( buffer, pos+byteReceived , len-byteReceived);
			if( reads == -1 ) throw new EOFException();			
			byteReceived += reads;
		}
	}
	
	void write( byte[] buffer ) throws Exception
	{
		dos.write(buffer);
		// Flushing each call sends every packet at once; the socket also has TCP_NODELAY set.
		dos.flush();
	}
	
	public String getSafeString(byte []buf, int nOffset, int nLimit){
		String strRtn;
		int i=0;
	
		// Stops at the first zero byte. A negative byte, the high-bit lead byte of a two-byte
		// euc-kr character, skips its partner so a trail byte is never taken for the terminator.
		// For example, bytes B0 A1 00 give i = 2, so two bytes are decoded.
		for(i=0;i<nLimit;++i){
			if(buf[i+nOffset]<0) i++;
			else if(buf[i+nOffset]==0) break;
		}

		try {
			strRtn = new String(buf, nOffset, Math.min(i, nLimit) ,"euc-kr").trim();
		} catch (UnsupportedEncodingException  e) {
			e.printStackTrace();
			strRtn = "";
		}
		return strRtn;
	}

	public String getString(byte []buf, int nOffset, int nLimit){
		String strRtn;
		
		try {
			// Decodes all nLimit bytes. trim then removes trailing zero padding, because it strips
			// every char at or below a space, '\0' included.
			strRtn = new String(buf, nOffset, nLimit ,"euc-kr").trim();
		} catch (UnsupportedEncodingException  e) {
			e.printStackTrace();
			strRtn = "";
		}
		return strRtn;
	}
	/**
	 * The lowest byte comes first. For example, bytes 78 56 34 12 give 0x12345678.
	 */
	public   int getInt(byte[] buffer, int nOffset) { 
		int	nW = 0;
		nW |= (buffer[nOffset + 3] & 0xff) << 24; 
		nW |= (buffer[nOffset + 2] & 0xff) << 16;
		nW |= (buffer[nOffset + 1] & 0xff) << 8;
		nW |= (buffer[nOffset + 0] & 0xff) << 0;

		return nW;
	}
	
	public   short getShort(byte[] buffer, int nOffset) { 
		short	nW = 0;
		// Narrowing back to short makes values from 0x8000 up negative, so bytes FF FF give -1.
		nW |= ((short)(buffer[nOffset + 1] & 0xff)) << 8;
		nW |= ((short)(buffer[nOffset + 0] & 0xff)) << 0;
		return nW;
	}
	
	
	public   void makeString(byte[] buffer, int nOffset, int nLimit, String strSrc) {
		int i=0;
		// Zero-fills the field first. A string of nLimit bytes or more is cut to nLimit with no
		// terminator, possibly mid-character. Bytes are euc-kr, as the server reads them.
		for(i=0;i<nLimit;++i)
			buffer[i + nOffset] = 0;

		if(strSrc != null && strSrc.length() > 0 ){
			byte []strbuf = strSrc.getBytes(java.nio.charset.Charset.forName("euc-kr"));
		
			System.arraycopy(	strbuf, 0, buffer, nOffset, 
					Math.min(nLimit, strbuf.length)
				 );
		}
	}

	/**
	 * The inverse of getInt: it writes the low byte first into four bytes starting at nOffset.
	 */
	public  void makeInt(byte[] buffer, int nOffset, int n) { 
		buffer[nOffset + 0]  = (byte)((n >> 0) & 0xff);
		buffer[nOffset + 1]  = (byte)((n >> 8) & 0xff);
		buffer[nOffset + 2] = (byte)((n >> 16) & 0xff);
		buffer[nOffset + 3] = (byte)((n >> 24) & 0xff);
	}

	/**
	 * Only the low 16 bits of n are kept, so 0x12345 is stored as 45 23.
	 */
	public  void makeShort(byte[] buffer, int nOffset, int n) { 
		buffer[nOffset + 0] = (byte)((n >> 0) & 0xff);
		buffer[nOffset + 1] = (byte)((n >> 8) & 0xff);
	}
}
