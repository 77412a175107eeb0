/*
 * Animates one image that hops up from its rest line and drops back, then waits a random number of
 * seconds before the next hop. prepare sets the rest line, the top limit and the first wait. start
 * launches a hop only when the image is idle and the wait has passed. draw advances one frame of
 * motion and then paints.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.Graphics;
import velnerel.lib.Image;

class BoundDeco
{
	int x;
	int y;
	int orgY;
	int maxY;
	int velocity;
	Image img;

	float gravity = (float) 0.7;
	
	float nAccel = 10;
	boolean bStart = false;
	boolean bPrepare = false;
	
	long nStopTime = 0;
	
	public BoundDeco() {
		bPrepare = false;
		bStart = false;
	}	
	
	void prepare(int x, int y, int maxHeight, Image img) {
		this.x = x;
		this.orgY = y;
		this.y = y;
		this.maxY = maxHeight;
		this.img = img;
		bPrepare = true;
		nStopTime = System.currentTimeMillis() + Ctrl.theApp.getRnd(1, 5) * 1000;
	}
	
	void start(int initAccel) {
		if ( bStart == false && System.currentTimeMillis() > nStopTime ) {
			nAccel = initAccel / 10;
			velocity = initAccel;
			bStart = true;
		}
	}
	
	void draw(Graphics g) {
		// Screen y grows downward, so subtracting velocity moves the image up and maxY is the top
		// limit.
		y -= velocity;

		if ( y < orgY )
		{
			// While above the rest line, the downward pull grows by dividing by 0.7 each frame:
			// start(20) sets it to 2, then about 2.86, 4.08 and so on, each truncated when added
			// to the int y.
			nAccel /= gravity;
			y += nAccel;
		}
		
		// Upward speed decays by 0.7 per frame with int truncation, e.g. 20, 14, 9, 6, 4, 2, 1, 0.
		if ( velocity > 0 )
			velocity *= gravity;

		if ( y < maxY ) {
			y = maxY;
			velocity = 0;
		}
		else if ( orgY < y ) {
			// Landing ends the hop and schedules a new wait, so start is ignored until that time
			// passes.
			y = orgY;
			bStart = false;
			nStopTime = System.currentTimeMillis() + Ctrl.theApp.getRnd(1, 5) * 1000;
		}
		
		g.drawImage(img, x, y, def.AT_HT);
	}
}
