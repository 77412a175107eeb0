package velnerel.lib;

public class MathExt {
	public static final double PI = 3.141592;
	
	/**
	 * 원점으로부터 특정 포인트까지의 근사 거리 얻기.
	 * @param cx, cy
	 * @return
	 */
	public static int getLength(int cx, int cy){

		// Integer distance estimate without sqrt: (3, 4) gives 4 * (18 - 32 / 7) / 10 = 5. A zero
		// vector returns 0 instead of dividing by zero.
		if(cx < 0) cx = -cx;
		if(cy < 0) cy = -cy;
		
		int nRtn = 0;
		if ( cx + cy != 0 ) {
			if(cx > cy) nRtn = cx * ( 18 - (8*cx) / ( cx + cy ) ) / 10;
			else nRtn = cy * ( 18 - (8*cy) / ( cx + cy ) ) / 10;
		}
		return nRtn;
	}
	public static int getRadLength(int cx, int cy, boolean bClockWise){

		// Signed turn from angle cx to angle cy in degrees: positive 1..360 when bClockWise,
		// otherwise -1..-360. Equal angles give ±360, never 0. For example, 350 to 10 gives 20, or
		// -340 the other way.
		int cx2 = cx % 360;
		int cy2 = cy % 360;
		if ( cx2 < 0 ) cx2 += 360;
		if ( cy2 < 0 ) cy2 += 360;
		int nRtn = 0;
		if ( bClockWise ) {
			if (cy2 > cx2)
				nRtn = cy2 - cx2;
			else
				nRtn = cy2 - cx2 + 360;
		} else {
			if (cx2 > cy2)
				nRtn = cy2 - cx2;
			else
				nRtn = cy2 - cx2 - 360;
		}
		return nRtn;
	}
	/**
	 *  어떤 두점간의 사이값을 구해주는 함수. 
	 */
	public static double getLength(int cx, int cy, int x, int y){
			
		final int a = Math.abs(cx-x);
		final int b = Math.abs(cy-y);
	
		return 	Math.sqrt( a*a + b*b );
	}
	
	public static boolean inEllipse(int cx, int cy, int rw, int rh, int px,int py){
		// A zero rw or rh never throws. The double division yields Infinity or NaN, so the result
		// is false.
		return (Math.pow((cx-px),2) / (rw*rw)
				+ Math.pow((cy-py),2) / (rh*rh)
				<= 1.0);
	}
	
	/**
	 *  어떤 두점간의 사이값을 구해주는 함수. 
	 */
	public static float getLengthF(int cx, int cy, int x, int y){
			
		final int a = Math.abs(cx-x);
		final int b = Math.abs(cy-y);
	
		return 	(float)Math.sqrt( a*a + b*b );
	}
	/**
	 * Radian(호도법)으로 변환 
	 */
	public static double radian(double _degree){
		return _degree * 0.01745328888888888888888889;
	}

	//Degree(도)로 변환
	public static double degree(double _radian){

		return _radian * 57.29579143313326370956975352454;
	}
	/** 
	 * 점 1 에서 점 2 까지의 각도(Deg)를 리턴한다.
	 * @param cx1 
	 * @param cy1 
	 * @param cx2 
	 * @param cy2 
	 * @return
	 */
	public static double getAngle(int cx1, int cy1, int cx2, int cy2){
		// 0 means point 2 is straight up (smaller y), and the angle grows clockwise with y
		// pointing down, within [0, 360). From (0,0), (10,-10) gives 45 and (10,0) gives 90.
		double	nDegree = 0;
		int		_x  = cx1 - cx2;
		int		_y  = cy1 - cy2;
		
		if ( _x == 0 ) {
			nDegree = cy1 > cy2 ? 0 : 180;
		} else
		if ( _y == 0 ) {
			nDegree = cx1 > cx2 ? 270 : 90;
		}else {


			//삼각함수 이용
			nDegree = Math.abs( MathExt.degree( Math.atan(  (double)_x / (double)_y ) ) );
			
			if(cx1 > cx2){
				if(cy1 > cy2){
						
					nDegree = 270+(90-nDegree);    
				}else{
						
						nDegree+=180;   
				}
			}else{
				if(cy1 <= cy2){
					nDegree = 90+(90-nDegree); 
				}
			}
		}
			
		return nDegree;
	}
	/* 
	* cos값 구하기 
	* @param degree = 각도
	* @return	double
	*/
	public static double cos(double degree){
		// The +270 shift makes 0 point up, as in getAngle: cos(0) = 0, sin(0) = -1 and cos(90) =
		// 1, so (cos, sin) is a unit step in screen coordinates.
		if(degree<0){degree=degree+360;}
		degree = (degree + 270)%360;
		return Math.cos(radian(degree));
	}
		
	/* 
	* sin값 구하기 
	* @param degree = 각도
	* @return	double
	*/
	public static double sin(double degree){		
		if(degree<0){degree=degree+360;}
		degree = (degree + 270)%360;
		if(degree<0){degree=Math.abs(degree);}
		return Math.sin(radian(degree));
	}
}
