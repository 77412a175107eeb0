/*
 * Builds a full-screen agreement scene from a local text file. The file is read into two
 * scrollable rich-text boxes, each paired with a toggle button, and two buttons sit along the
 * bottom. A press sets nBtnNotification, which draw() drains once per frame through
 * procBtnNotification. Button 100 ends the game, and buttons 10 and 20 flip their own bInteractive
 * flag like a checkbox. Button 200 advances the scene only when both flags are set.
 */
package velnerel.game.VocaKing.google;

import android.content.ContextWrapper;

import java.io.DataInputStream;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.TextFile;
import velnerel.lib.defkey;

public class CtrlEULA extends CtrlScene {
	
	int bx=50, by=60;
	/**
	 * bw leaves a bx margin on each side; bh is half the screen height minus 140.
	 */
	int bw=GameView.ASW-bx*2, bh=(GameView.ASH/2)-70*2;
	/**
	 * Vertical distance between the tops of the two boxes; draw() reuses bx, by, bw, bh and nGap
	 * so its painted frames line up with the boxes built in prepare().
	 */
	int nGap = 230;

	@Override
	void prepare() {
		this.removeAllChild();
		int ww = GameView.ASW, hh = GameView.ASH;
		// Must run before the children are created, since their positions are offset from the x
		// and y set here.
		setBounds(GameView.cx - (ww >> 1), GameView.cy - (hh >> 1), ww, hh);
		
		TextFile txt = new TextFile(); 
		// Any exception while opening or reading is swallowed, so the boxes are still built with
		// whatever txt holds.
		try{
			ContextWrapper contextWrapper = new ContextWrapper(GameView.mContext);
			DataInputStream dis = new DataInputStream(contextWrapper.openFileInput("EULA.txt"));
			if(dis!=null){
				txt.read(dis, dis.available(), "UTF-8");
				txt.Dos2Unix();
				dis.close();
			}
		}
		catch(Exception e){
		}
		String s[] = new String[]{"동의하지 않음", "동의합니다."};
		for(int i=0; i<2; i++){
			CtrlRichTextBox box = new CtrlRichTextBox(x+bx+10, y+by+nGap*i, bw-20, bh, true);
			box.setNewText(txt, i, null, null);
			box.scroll.barClr = 0;
			this.addChild(box);
			
			CtrlButton btn = new CtrlButton(box.x-5, box.y+box.h+10, png.prepareImages(0, 28));
			btn.setInactiveImage(png.prepareImages(0, 29));
			// The IDs come out as 10 and 20; draw() and procBtnNotification find these buttons
			// again by the same values.
			btn.setNotify(new CtrlNotify(this, (i+1)*10), (i+1)*10);
			this.addChild(btn);
		}
		
		for(int i=0; i<2; i++){
			CtrlButton btn = new CtrlButton(x+110+i*450, y+GameView.ASH-80, 300, 70);
			btn.setTitle(s[i]);
			// IDs 100 and 200 go to the first and second labels in s.
			btn.setNotify(new CtrlNotify(this, (i+1)*100));
			this.addChild(btn);
		}
		
	}

	String str[] = new String[]{"이용약관을 읽었으며 이용약관에 동의합니다.", "개인정보취급방침을 읽었으며 이에 동의합니다."};
	
	@Override
	public void draw(Graphics g) {

		png.drawGeneralImage(g, 0, 4, GameView.cx, GameView.cy, def.AT_HVC);
		g.setFontColor(0, -2);
		g.setFontSize(defkey.FONT_SIZE + 10.0F);
		g.drawString("이용약관 및 개인정보취급방침에 대한 동의", GameView.cx - 435, 10.0F);
		g.setFontSize(defkey.FONT_SIZE);
		
		for(int i=0; i<2; i++){
			g._fillRoundRect(x+bx, y+by+nGap*i, bw, bh, 10, 0xffffff);
			g._drawRoundRect(x+bx, y+by+nGap*i, bw, bh, 10, 0);
			
			// The cast relies on prepare() having added buttons 10 and 20.
			CtrlButton btn = (CtrlButton)getChildByID((i+1)*10);
			g.setFontColor(0xffffff, -2);
			g.drawString(str[i], btn.x+btn.w+15, btn.y+btn.h/2, def.AT_LV);
		}

		g.setFontColor(0, -1);
		super.draw(g);
		procBtnNotification();
	}
	
	void procBtnNotification(){
		
		if(nBtnNotification>=0){
			int nBtnID = nBtnNotification;
			// Cleared before acting so each press is handled only once.
			nBtnNotification = -1;
			switch(nBtnID){
			case 100:
				GameView.destroyGame();
				break;
			case 10:
			case 20:
				{
					CtrlButton btn = (CtrlButton)this.getChildByID(nBtnID);
					// bInteractive serves as the checked state read by case 200.
					btn.bInteractive = !btn.bInteractive; 
				}
				break;
			case 200:
				{
					int cnt = 0;
					for(int i=0; i<2; i++){
						CtrlButton btn = (CtrlButton)getChildByID((i+1)*10);
						if(btn.bInteractive) cnt++;
					}
					// nScene becomes 200 only when both toggles are set; with one set, cnt is 1
					// and the message is shown instead.
					if(cnt==2) theCommon.nScene = nBtnID;
					else{
						GameView.showBriefMsg("이용약관에 모두 동의 하셔야합니다.");
					}
				}
				break;
			}
		}
	}

}
