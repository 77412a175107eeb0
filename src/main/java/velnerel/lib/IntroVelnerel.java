/*
 * Draws an animated intro logo: the bold text "VelneRel", four translucent bars turning about a
 * shared pivot, and a mirrored copy of both underneath, squashed to half height and darkened by a
 * gradient. Animation time starts at the first draw call after construction or reset, so calling
 * draw every frame plays it through.
 */
package velnerel.lib;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.SystemClock;

import velnerel.game.VocaKing.google.Ctrl;

public class IntroVelnerel extends Ctrl {
	int		tick 		= 0;
	long	tStartTime 	= -1;
	float	fBarSize;
	
	/**
	 * Parallel tables indexed by bar 0 to 3: RGB with no alpha, since drawBar ORs in 0x80 alpha;
	 * length as a fraction of fBarSize; and the final angle in degrees.
	 */
	int []		rgbBar = {0xEDF0F9, 0x8DF4E9, 0x04D2FC, 0x0463BC };
	float []	rBar  = {0.6f, 0.8f, 1, 1 };
	float [] 	degBar = {10, 55,  90, 120};
	public IntroVelnerel(){
		
	}
	public void reset(){
		tStartTime = -1;
	}
	public void draw(Graphics g){
		
		long now = SystemClock.uptimeMillis();
		if ( tStartTime == -1 ) tStartTime = now;
		
		// One tick is 30 ms, and bar i turns i+1 degrees per tick. Bar 0 stops at 10 degrees at
		// tick 10 (300 ms), and bar 3 stops at 120 degrees at tick 40 (1200 ms).
		tick = (int)(now - tStartTime ) / 30;
		g.clear(0x0);
		
		float rx = x + w*0.3f;
		float ry = y + h*0.5f;
		float fs = w/9.0f;
		fBarSize = fs*1.25f;
		
		float ox = rx - (w*0.1f);
		float oy = ry + fBarSize*0.5f;

		g.setFontSize(fs);
		g.setFontColor(0xffffff,0xffffffff);
		g.fnt_paint.setFakeBoldText(true);
		g.drawString("VelneRel",rx,ry - fBarSize*0.25f,20);
		
		int i=0;
		for(i=0;i<4;i++){
			drawBar(g,i,ox,oy);
		}
		
		// mirrored reflection below the logo
		g.save();
		
		// Flips the y axis and halves it about y = oy + 10, so the second pass lands as a
		// reflection just under the bars.
		g.scale(1, -0.5f, 0,  10 + oy);
		g.drawString("VelneRel",rx,ry - fBarSize*0.25f,20);
		for(i=0;i<4;i++){
			drawBar(g,i,ox,oy);
		}
		g.fnt_paint.setFakeBoldText(false);
		LinearGradient linear = new LinearGradient(0, oy - fBarSize -1, 0, 10 + oy, 0xff000000, 0x80000000, Shader.TileMode.CLAMP );
		g.default_paint.setShader(linear);
		g.drawRect(0, oy - fBarSize - 1, w, oy + 10, g.default_paint);
		g.default_paint.setShader(null);

		g.restore();
	}
	private void drawBar(Graphics g, int nIndex, float ox, float oy){
		g.save();
		g.setColor(0x80000000|rgbBar[nIndex]);
		
		g.translate(ox, oy);
		
		float deg = tick * (nIndex+1);
		g.rotate(-Math.min(deg, degBar[nIndex]));
		
		float f = -fBarSize * 0.125f;
		g.drawRect(0, f, fBarSize *rBar[nIndex], fBarSize * 0.125f, g.default_paint);
		g.restore();
	}
	

}
