/*
 * Holds the game's shared constants: market and communication codes, config slots, screen-state
 * IDs, alignment flags and popup size. It also keeps static state for a multiply-and-check number
 * scheme and has a UTF-8 hex encoder. protectData scales a number by PROTECTION_DATA, and
 * getProtectData reverses that, recording a mismatch in nHacking. Both read the same static
 * multiplier, so it must be set to a nonzero value before they are used. HexEncode stands apart
 * and uses only the HEX table.
 */
package velnerel.game.VocaKing.google;

import android.util.Log;

import java.io.UnsupportedEncodingException;

public class def {	
	public static final boolean bTestServer = false;
	public static final boolean bDoArmAuthentication = true;
	public static final String strEULA = "EULA";
	/// 로컬 데이터 파일 이름
	public static final String strGameData = "newCPZ_";
	public static final String strUserID = "newCPZ__";
	public static final String strCFG = "newCPZ";

	public static final String strProtection = "newCPZprt";
	
	/**
	 * CT_ codes number from 0 while the BT_ codes below number from 1, so the two schemes do not
	 * line up even though Google Play is 4 in both.
	 */
	public static final int	CT_TSTORE = 0;
	public static final int	CT_OZ = 1;
	public static final int	CT_OLLE = 2;
	public static final int	CT_iStore = 3;
	public static final int	CT_Google = 4;
	
	public static final int	BT_TStore = 1;
	public static final int	BT_OZStore = 2;
	public static final int	BT_OlleMarket = 3;
	public static final int	BT_GooglePlay = 4;
	public static final int	BT_LGSmart = 5;
	public static final int	BT_LGSmartN = 6;
	public static final int	BT_SamSungApps = 7;
	public static final int	BT_Apple = 8;
	
	/**
	 * Both are non-final statics, so other code can change the active market at run time; they
	 * start on the Google Play entries.
	 */
	public static int COMM_TYPE = CT_Google;	// Google Play
	public static int TargetMarket = BT_GooglePlay;
	
	public static final String UnityAdsID = "YOUR_UNITY_ADS_GAME_ID";
	public static final String UnityZoneID = "rewardedVideoZone";
	
	public static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	public static final String Chartboost_AppID = "YOUR_CHARTBOOST_APP_ID";
	public static final String Chartboost_Signature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	
	public static final String defaultLocale = "en/";
	
	public static final int CFG_SOUND_FX = 0;
	public static final int CFG_SOUND_BGM = 1;
	public static final int CFG_SPEAK = 2;
	public static final int CFG_LOCALE_KO = 3; // 언어셋
	
	public static final int GETCLOVER_TIME = 5*60*1000;
	static final int PLAY_MANASTONECNT = 5;
	static final int PLAY_CLOVERCNT = 1;
	
	static final int MANA_SOLVE = 5;
	static final int MANA_CHOSUNG = 1;
	static final int MANA_1PAGE = 5;
	static final int MANA_3PAGE = 15;
	static final int MANA_ALLCHOSUNG = 30;
	
	public static final int SYSTEM_COMMON = 0;
	public static final int SYSTEM_QWINDOW = 1;

	static final int BUTTON_FOCUSED_COLOR = 0x375207;
	static final int BUTTON_STATIC_ALERTCOLOR = 0xff0000;
	static final int BUTTON_BASE_COLOR = 0x000000;
	static final int BUTTON_STATIC_COLOR = 0x000000;
	/**
	 * Lookup table for HexEncode: index n in 0–15 gives the uppercase hex digit for n.
	 */
	final static String HEX = "0123456789ABCDEF";
	
	// 게임 기본 설정
	public static final String GAME_TITLE = "보카킹";
		
	/**
	 * Screen-state IDs run from 32 up, with the two buy screens set apart at 80 and 81.
	 */
	public static final int GAME_MAIN = 32;			// 메인메뉴_전체단어
	public static final int GAME_WRITENOTE = 33;	// 선택메뉴_정리노트
	public static final int GAME_MYNOTE = 34;		// 나만의 단어장
	public static final int GAME_CATEGORY = 35;		// 카테고리 선택
	public static final int GAME_UPDATE = 36;		// 구글 플레이 버전체크 (업데이트)
	public static final int GAME_STORAGEBOX = 37;	// 보관함 (선택메뉴)
	public static final int GAME_RECOMMEND = 38;	// 다른 게임 추천 (선택메뉴)
	public static final int GAME_MAIN_RANKMODE = 39;// 메인메뉴_어휘대결
	public static final int GAME_RANKMODE_RESULT = 40;// 어휘대결 리포트
	public static final int GAME_INVITE = 41;		// 친구초대 (선택메뉴)
	public static final int GAME_CLOVERBOX = 42;	// 클로버 사용
	public static final int GAME_OPTION = 43;
	public static final int GAME_PAUSE = 44;
	public static final int GAME_LEVELUP = 45;		// 레벨업
	public static final int GAME_MANASTONEINFO = 46;// 마나스톤 설명
	public static final int GAME_DAILY_GETMANA = 48;// 광고획득 마나스톤
	public static final int GAME_BUYSTONE = 80;
	public static final int GAME_BUYCLOVER = 81;
		
	public static final int COMMON_FRONT1 = 0;
	public static final int COMMON_FRONT2 = 1;
	public static final int COMMON_FRONT3 = 2;
	public static final int COMMON_FRONT4 = 3;
	public static final int COMMON_SHOWRATE = 4;
	public static final int COMMON_TITLE = 5;
	public static final int COMMON_MAINMENU = 6;
	public static final int COMMON_EULA = 9;		
	public static final int COMMON_RECOMMEND = 8;
	public static final int COMMON_USIMERROR = 10;		
	
	public static final int ETERNAL_ITEM	= 10000;
	
	/**
	 * Each AT_ value adds a high bit (16 for the T names, 32 for B, 2 for V/VC) to a low value (1
	 * for H, 4 for L, 8 for R), and the bits never overlap. For example, AT_LB is 32 + 4 = 36 and
	 * AT_RV is 2 + 8 = 10.
	 */
	public static final int AT_HT = (1<<4)+1;		/// HT
	public static final int AT_HB = (1<<5)+1;		/// HB
	public static final int AT_HVC = (1<<1)+1;		/// HVC
	
	public static final int AT_LT = (1<<4)+4;		/// LT
	public static final int AT_LB = (1<<5)+4;		/// LB
	public static final int AT_LV = (1<<1)+4;		/// LV
	
	public static final int AT_RT = (1<<4)+8;		/// RT
	public static final int AT_RB = (1<<5)+8;		/// RB
	public static final int AT_RV = (1<<1)+8;		/// RV	

	/**
	 * Multiplier shared by protectData and getProtectData; it starts at 0 and must be set nonzero
	 * before getProtectData runs, because that method divides and takes a remainder by it.
	 */
	public static long PROTECTION_DATA = 0;
	/**
	 * getProtectData sets nHacking from 0 to 1 on the first number that is not an exact multiple;
	 * nothing here resets it.
	 */
	public static int nHacking = 0;
	public static int nHackingCount = 0;
	public static int nHacker = 0;
	
	public static int POPUP_W = 360;
	public static int POPUP_H = 340;
	
	public static long protectData(long num)
	{
			return num * PROTECTION_DATA;
	}
	
	public static long getProtectData(long num)
	{
		// Only exact multiples decode: with PROTECTION_DATA = 7, protectData(3) gives 21 and
		// getProtectData(21) returns 3, while getProtectData(22) returns 0 and flags nHacking. An
		// input of 0 decodes to 0 with no flag.
		if (num % PROTECTION_DATA == 0){
			return num / PROTECTION_DATA;
		}
		else if (nHacking == 0)
			nHacking = 1;
		
		return 0;
	}
	
	/**
	 * Encodes the string's UTF-8 bytes as uppercase hex, two digits per byte with the high nibble
	 * first: "A" (0x41) gives "41", "é" (bytes C3 A9) gives "C3A9", and an empty string gives an
	 * empty result.
	 */
	public static String HexEncode(String str) {
		String strEncode = "";
		byte[] szChar = null;
		try {
			szChar = str.getBytes("utf-8");
		}
		catch (UnsupportedEncodingException e) {
			Log.e("wjc3", "HexEncode - UnsupportedEncodingException");
		}

		for (int i = 0; i < szChar.length; i++) {
			// Masking with 0xFF turns the signed byte into 0–255, so byte 0xC3 (-61 as a Java
			// byte) indexes HEX with 12 and 3 instead of a negative shift result.
			int chByte = szChar[i] & 0xFF;
			strEncode += HEX.charAt(chByte >> 4);
			strEncode += HEX.charAt((chByte) & 0x0F);
		}

		return strEncode;
	}	
}
