/*
 * Shows a fixed invitation message in a centered 733x592 window with a titled button (ID 100) and
 * a close button (ID 10). draw() paints the message and then drains nBtnNotification: ID 10 sets
 * nScene to 999, and any other ID becomes nScene directly.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;

public class CtrlInviteWnd extends CtrlScene {
	
	StringBuffer strText = new StringBuffer("이 게임을 친구에게 추천합니다.\n추천받은 친구가 이름 등록을\n하면 50마나스톤을 받습니다.\n\n추천하시겠습니까?");

	@Override
	void prepare() {
		this.removeAllChild();
		
		int ww=733, hh=592;
		setBounds(GameView.cx-(ww>>1), GameView.cy-(hh>>1), ww, hh);
		
		CtrlButton btn = new CtrlButton(x+240, y+435, 400, 90); //추천하기
		btn.setNotify(new CtrlNotify(this, 100));
		btn.setTitle("추천합니다");
		this.addChild(btn);
		
		CtrlButton btn1 = new CtrlButton(x+545, y+15, png.prepareImages(14, 2)); //Close
		btn1.setNotify(new CtrlNotify(this, 10));
		this.addChild(btn1);

		// Deletes the carriage return of each CRLF pair and keeps the line feed; restarting at
		// idx+1 skips that kept line feed. The text as set uses only line feeds, so the first
		// search ends the loop.
		int start=0;
		while(true){
			int idx=strText.indexOf("\r\n", start);
			if(idx<0) break;
			strText.deleteCharAt(idx);
			start = idx+1;
		}
		
	}

	@Override
	public void draw(Graphics g) {
		png.drawGeneralImage(g, 14, 0, GameView.cx, GameView.cy, def.AT_HVC);
		
		png.drawGeneralImage(g, 8, 10, GameView.cx-170, GameView.cy-145);
		
		g.setFontColor(0xffffff, -2);
		theMisc.drawTextBox(g, strText.toString(), GameView.cx-10, GameView.cy-145, 370);
		

		super.draw(g);
		procBtnNotification();
	}
	
	void procBtnNotification(){
		if(nBtnNotification>=0){
			int nBtnID = nBtnNotification;
			nBtnNotification = -1;
			if(nBtnID==10){
				theCommon.nScene = 999;
			}
			else{
				theCommon.nScene = nBtnID;
			}
		}
	}

}
