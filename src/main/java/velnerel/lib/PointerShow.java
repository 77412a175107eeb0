/*
 * Draws a touch-pointer effect on a Canvas: setParam feeds the pointer position and pressure each
 * frame, simpleDraw renders four nested arcs spinning at different rates that fade in while
 * pressed and out after release, and drawSpark spawns sparks around the pointer that are pulled
 * toward it and expire after a few frames. All drawing shares one stroke Paint, so drawSpark uses
 * whatever colour and alpha simpleDraw last set.
 */
package velnerel.lib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class PointerShow {
	Random rnd = new Random();
	float tick;
	float tx = 0, ty = 0, pressure = 0;
	int nAlpha = 0;
	Paint sfx;
	
	public PointerShow(){
		sfx = new Paint(Paint.ANTI_ALIAS_FLAG);
		sfx.setStrokeWidth(2 / GameView.rX);
		sfx.setColor(0xFFFFD900);
		pts = new ArrayList<particle>(10);
		tick = 0;
		sfx.setStyle(Paint.Style.STROKE);
	}

	void simpleDraw(Canvas canvas){
		final float dx = 20/GameView.rX, dy = 20/GameView.rY;

		// Pressure 0 means released: alpha halves each frame (255, 127, 63 ...) until it reaches
		// 0, after which nothing is drawn; while pressed it moves halfway to 255 each frame (0,
		// 127, 191, 223 ...).
		if(pressure == 0){
			if(nAlpha == 0)
				return;
			nAlpha = nAlpha/2;
		}
		else
			nAlpha = Math.min(255, (nAlpha+255)/2);
		tick+=15;
		sfx.setARGB(nAlpha, 255, 255, 255);
		RectF rc = new RectF(tx-dx,ty-dy,tx+dx,ty+dy);
		canvas.drawArc(rc, tick*2, 180, false, sfx);
		sfx.setARGB(nAlpha, 0, 0, 0);
		rc.inset(4/GameView.rX, 4/GameView.rY);
		canvas.drawArc(rc, -tick, 180, false, sfx);
		rc.inset(8/GameView.rX, 8/GameView.rY);
		sfx.setARGB(nAlpha, 255, 255, 255);
		canvas.drawArc(rc, (float) (tick*0.5), 180, true, sfx);
		sfx.setARGB(nAlpha, 0, 0, 0);
		rc.inset(2/GameView.rX, 2/GameView.rY);
		canvas.drawArc(rc, (float) (-tick*0.3), 180, true, sfx);
	}
	void drawSpark(Canvas canvas){
		// Spawns one spark per 10 units of pressure, rounded up: pressure 35 runs i = 0..3, giving
		// 4 sparks.
		for(int i=0; i<pressure/10;i++)
			addSpark();
		float d,l,dx,dy,force;
		for (Iterator<particle> it = pts.iterator(); it.hasNext();) {
			particle pt = it.next();
			dx=tx-pt.x;
			dy=ty-pt.y;
			d = dx*dx+dy*dy;
			// The post-increment gives each spark six moving frames; on the seventh call it is
			// drawn as a small dot and removed.
			if(pt.tick ++ > 5){
				canvas.drawOval(new RectF(pt.x-4,pt.y-4,pt.x+4,pt.y+4),sfx);
				it.remove();
				continue;
			}
			l = (float) Math.sqrt(d);
			force = (float) (9.8*pressure/d);
			pt.vx += force/l * dx;
			pt.vy += force/l * dy;
			pt.x += pt.vx;
			pt.y += pt.vy;
			canvas.drawLine(pt.x-pt.vx, pt.y-pt.vy, pt.x,pt.y, sfx);
		}
	}
	void addSpark(){
		float x = tx, y = ty;
		float rd = (float) (rnd.nextFloat()*2*3.141595);
		x+= (Math.cos(rd)*20/GameView.rX);
		y+= (Math.sin(rd)*20/GameView.rY);
		pts.add(new particle(x,y));
	}
	void setParam(float x, float y, float _pressure){
		tx = x; ty = y; pressure = _pressure;
	}
	class particle{
		public particle(float _x, float _y){
			x = _x; y = _y;
			vy = vx = 0;
			tick = 0;
		}
		float x, y, vx, vy;
		int tick;
	}
	ArrayList<particle> pts;
}
