/*
 * Holds shared settings and codes: layout sizes, button colours, key codes, and a pointer-event
 * packing in which flag bits sit above bit 24 and the event's value fills the low 24 bits, with
 * static helpers that split a packed int back into flags, value, x and y.
 */
package velnerel.lib;

public class defkey {
	public final static int COMM_TYPE = 0 ;
	public final static int CHAT_KEY = 1;
	/**
	 * Unlike the final constants, these three sizes are plain statics, so any code may reassign
	 * them at run time and later readers see the new value.
	 */
	public static int KEYBOARD_SIZE = 250;
	public static float FONT_SIZE = 28;
	public static int FINGER_POINT_SIZE = 14;
	public final static int SCROLL_BAR_SIZE = 10 ;
	 public final static int BUTTON_STATIC_COLOR = 0x000000;
	 public final static int BUTTON_FOCUSED_COLOR = 0xffff00;
	 public final static int BUTTON_STATIC_ALERTCOLOR = 0xff0000;
	 public final static int BUTTON_BASE_COLOR =0xB6B6B6;
	 
	public final static int KEY_NUM0 = 7;

	public final static int KEY_NUM1 = 8;

	public final static int KEY_NUM2 = 9;

	public final static int KEY_NUM3 = 10;

	public final static int KEY_NUM4 = 11;

	public final static int KEY_NUM5 = 12;

	public final static int KEY_NUM6 = 13;

	public final static int KEY_NUM7 = 14;

	public final static int KEY_NUM8 = 15;

	public final static int KEY_NUM9 = 16;

	public final static int KEY_STAR  = 17;	
	
	public final static int KEY_POUND = 18;
	
	public final static int KEY_CLR = 28;
	
	/**
	 * This value and KEY_CLOSE, KEY_PGUP and KEY_PGDN all exceed 0x01000000, so they carry the
	 * POINTER_KEY bit and POINTER_PARAM returns POINTER_KEY for them.
	 */
	public final static int KEY_Back     = 16778242;
	
	public final static int KEY_BACK = 4;		

	public final static int KEY_CLOSE  = 16778239;

	public static final int KEY_CALL 	= 5;
	

	public final static int KEY_FIRE 	= 62;
	public final static int KEY_COML 	= 82;
	public final static int KEY_COMR 	= 66;
	

	public final static int KEY_UP 		= 19;
	public final static int KEY_DOWN 	= 20;
	public final static int KEY_LEFT 	= 21;
	public final static int KEY_RIGHT 	= 22;
	
	public final static int KEY_PGUP   = 16778240;
	
	public final static int KEY_PGDN  = 16778241;
	public static final int KEY_VOL_UP 	= 24;
	public static final int KEY_VOL_DOWN 	= 25;
	
	/**
	 * Pointer event flags live in the high byte; the low 24 bits carry
	 * the value (x in bits 0-11, y in bits 12-23).
	 */
	public final static int POINTER_KEY =		0x01000000;
	public final static int POINTER_PRESSED = 	0x02000000;
	public final static int POINTER_DRAGGED = 	0x04000000;
	public final static int POINTER_MOVE =		0x20000000;
	public final static int POINTER_RELEASED = 	0x08000000;
	public final static int POINTER_IM =		0x10000000;
	public final static int POINTER_NULL= 		0x40000000;
	
	public static final int POINTER_PARAM(int param) {
		// Example: for 0x02003064 this gives 0x02000000 (POINTER_PRESSED), and POINTER_VALUE gives
		// 0x003064.
		return  ~0xffffff & param;
	}
	public static final int POINTER_VALUE(int param) {
		return  0xffffff & param;
	}
	
	public static final int POINTER_X(int param) {
		return  0xfff & param;
	}
	public static final int POINTER_Y(int param) {
		// Masking before the shift keeps the result between 0 and 4095; for 0x02003064, y is 3 and
		// POINTER_X gives 100.
		return  (param & (0xfff << 12)) >> 12;
			
	}
}
