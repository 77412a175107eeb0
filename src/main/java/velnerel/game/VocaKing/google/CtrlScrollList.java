/*
 * Scrollable list of numbered questions. The selected row expands into a card with the full
 * question and an answer slot, and each other row is a single line cut to fit. Row heights come
 * from textHeightArray, which prepare fills, and calcArea, draw, onPressed and getPositionY repeat
 * the same height rule, so they must change together. Drawing, pressing and releasing all lock
 * scroll.sync. A tap on a new row starts a four-frame grow animation; a second tap on the
 * selected, unsolved row opens the soft keyboard.
 */
package velnerel.game.VocaKing.google;

import java.util.Vector;

import android.text.InputType;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;

public class CtrlScrollList extends Ctrl {
	
	class E {
		int pos;
		String strQ, strA;
	}

	Vector<E> list = new Vector<E>();
	int nMargin = 10;

    Scrolling scroll = new Scrolling();
    
    int oldSel = -1;
    int nChangeAniCnt = 0;
    int lineH = 52; 
    /**
     * Extra height a selected row takes beyond its measured text.
     */
    final int nCurIncY = 80;
    int[] textHeightArray;

	void addE(int pos, String q, String a) {
		E e = new E();
		e.pos = pos;
		e.strQ = q;
		e.strA = a;
		list.add(e);
	}

	void removeAll() {
		list.removeAllElements();
	}
	
	 boolean bMoveTop = false;
	 PNGList png;
	
	
	public CtrlScrollList() {
		png = Ctrl.png;
	}	
	
    /**
     * Stores, for each entry, the height theMisc._drawTextBox returns for its numbered question at
     * the card's text width. Call it after the list changes and before a selected row is drawn or
     * hit-tested, because those read this array by row index.
     */
    void prepare() {
        int nSize = list.size();
        textHeightArray = null;
        textHeightArray = new int[nSize];
        for (int i = 0; i < nSize; i++) {
            E e = list.elementAt(i);
            textHeightArray[i] = theMisc._drawTextBox(GameView.mGameCanvas, (i+1)+"."+e.strQ, 0, 0, w - (nMargin << 1) - 20, false);
        }
    }	
    
    /**
     * Total content height passed to the scroller. The selected row takes its text height plus 80
     * and every other row takes 52, so three rows whose selected text height is 60 give 52+140+52
     * = 244.
     */
    void calcArea() {
        int _y = 0;
        int nSize = list.size();
        for (int i = 0; i < nSize; i++) {
            E e = list.elementAt(i);
            if (nSelected == i) {
                int dy = textHeightArray[i];
                _y += dy + nCurIncY;
            } else {
                _y += lineH;
            }
        }
    	scroll.setBounds(x, y, w, h-10, _y);	
    }
    
    public void draw(Graphics g) {
    	g.reserveClip();
    	g.setClip(x, y+3, w, h-6);
        int nSize = list.size();
        synchronized (scroll.sync) {
            scroll.doLocomotion();
        
	        int _y = y + nMargin - scroll.scrollY;
	
	        for (int i = 0; i < nSize; i++) {
	            E e = list.elementAt(i);
	            if (nSelected == i) {
	                int dy = textHeightArray[i];
	                int itemY = _y+scroll.scrollY;
	                int _w = w - (nMargin << 1)-10;
	                int _h = dy + nCurIncY - 10;
	
	                // Grow animation: counts 1 to 4 draw the empty card at 1/4 to 4/4 of its size,
	                // then the count drops to 0 and the full card is drawn from the next frame.
	                if ( nChangeAniCnt > 0 ) {
	                	_w = _w * nChangeAniCnt / 4;
	                	_h = _h * nChangeAniCnt / 4;
	                	
		                g._fillRoundRect(x + nMargin, _y, _w, _h, 8, 0xffffff);
		                g.line_paint.setStrokeWidth(6);
		            	g.setColor(0x563e46);
		            	g._drawRoundRect(x + nMargin, _y, _w, _h, 8);	        
		                g.line_paint.setStrokeWidth(2);
	
	                	if( ++nChangeAniCnt > 4 ) nChangeAniCnt = 0;
	
	                	_y+=_h + 30;
	                } else {
		                if( nPressed == i ) {
		                	g.setAlpha( 128 );
		                }
		                g._fillRoundRect(x + nMargin, _y, _w, _h, 8, 0xffffff);
		                g.line_paint.setStrokeWidth(6);
		            	g.setColor(0x563e46);
		            	g._drawRoundRect(x + nMargin, _y, _w, _h, 8);	        
		                g.line_paint.setStrokeWidth(2);
		                
		                g.setFontFgColor(0x19725b);
		                theMisc.drawTextBox(g, (i+1)+"."+e.strQ, x + nMargin + 10, _y + 10 + 5, w - (nMargin << 1) - 20);
		                // The parent must be a CtrlBoard. The answer slot is always drawn, its
		                // colour shows whether the current question is solved, and the answer text
		                // appears only when it is.
		                boolean bSolved = ((CtrlBoard)parent).isSolvedCurrentQ();
		                int tx = x+20;
		                int ty = _y + dy + 15 + 5;
		                // 답있는 부분 배경 타원
		                g._fillRoundRect(tx, ty, 308, 42, 8, bSolved?0x9f6e77:0xbc9aa0);
		                g.setColor(0x9b5662);
		            	g._drawRoundRect(tx, ty, 308, 42, 8);
			                
		                if( bSolved ) {
				            	// 답
				            	g.setFontFgColor(0xffff00);
				            	g.drawString(e.strA, tx + 10, ty + 20, def.AT_LV);
		                }		                
	
		                _y += dy + nCurIncY;
		                
		                g.setAlpha( 255 );
	                }
	            } else {
	                String s = (i+1)+"."+e.strQ;
	                // Rows wider than the panel are cut to their first 14 characters plus an
	                // ellipsis.
	                if (g.getStringPixelLength(s) > (w - nMargin*2)) {
	                	s = s.substring(0, Math.min(14, s.length()));
	                	s += "...";
	                }
	                g.setFontFgColor((i==nPressed)?0xffff00:0xf1b585);
	                g.drawString(s, x + nMargin, _y + 8);
	            	_y += lineH;
	            }
	        }
	        
	        scroll.drawScrollBar(g);
        }
        
        g.recoverClip();

        if( bMoveTop && nChangeAniCnt == 0 ) {
        	bMoveTop = false;
        }
        
	}

    /**
     * The scroller gets every press. A row is hit-tested only inside the panel while no grow
     * animation runs, walking the rows with the same heights draw uses. Always returns false.
     */
    boolean onPressed(int px, int py) {
        synchronized (scroll.sync) {
        scroll.onPressed(px, py);
        if (inRect(px, py) && nChangeAniCnt <= 0) {
            int nSize = list.size();
            int _y = y + nMargin - scroll.scrollY;
            for (int i = 0; i < nSize; i++) {
                E e = list.elementAt(i);
                if (nSelected == i) {
                    int dy = textHeightArray[i];
                    if (px > x && py > _y && (x + w) > px && (_y + dy + nCurIncY) > py) {
                    	setPressedRegion(x, _y, w, dy + nCurIncY);
                        nPressed = i;
                        scroll.nLocomotion = 0;
                        break;
                    } else {
                        _y += dy + nCurIncY;
                    }
                } else {
                    if (px > x && py > _y && (x + w) > px && (_y + lineH) > py) {
                    	setPressedRegion(x, _y, w, lineH);
                        nPressed = i;
                        scroll.nLocomotion = 0;
                        break;
                    } else {
                        _y += lineH;
                    }
                }
            }
        }
        return false;
        }
    }
	
    boolean onDragged(int px, int py) {
        scroll.onDragged(px, py);
        return false;
    }	

    boolean onReleased(int px, int py) {
    	synchronized (scroll.sync) {
        scroll.onReleased(px, py);
        // Selection before this release, compared below to tell a repeat tap from a new one.
        oldSel = nSelected;
        // A tap counts only if it is released inside the panel without scrolling, and the
        // selection moves only when it is released inside the row that was pressed.
        if (inRect(px, py) && !scroll.isMoved(py)) {
            if (nPressed >= 0 && inPressedRect(px, py)) {
                nSelected = nPressed;
            }
            if (nPressed >= 0) {
                // Content height is recomputed for the new selection before adjustPosition reads
                // the scroll limits.
                calcArea();
                
                if (nChangeAniCnt == 0) {
                    // 이전 선택 인덱스와 동일할때 답을 쓰고 싶다.
                    if (oldSel == nSelected && scroll.isStop()) {

                            // English questions use a visible-password variation and others plain
                            // text, both without suggestions.
                            if (!((CtrlBoard)parent).isSolvedCurrentQ()) {
                                if ( theCommon.board.bEnglishQ ) {
                            		GameView.showKeyboard(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);                            	
                                } else {
                            		GameView.showKeyboard(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);                            	
                                }
                            }

                    } else {
                    	//전에 것 제거
                    	GameView.setEditText("");
                    	// Clears the shared edit text and starts the grow animation for the newly
                    	// chosen row.
                    	nChangeAniCnt = 1;
                    }
                }
                adjustPosition();
            }
            nPressed = -1;
            return true;
        }
        nPressed = -1;
        return false;
    	}
    }

    /**
     * Scrolls down just enough to put the selected row's bottom 10 pixels above the panel's
     * bottom, capped at nMaxScrollH. With y=0, h=400 and the row ending at 450, scrollY grows by
     * 60.
     */
    void adjustPosition() {
        int nY = getPositionY(nSelected);
        //패널 밖으로 나가면 위로 올림.
        if( nY > y + h ) {
        	scroll.stop();
        	int n = (nY - (y+h)) + 10;
        	scroll.scrollY += n;
            if (scroll.scrollY > scroll.nMaxScrollH) {
                scroll.scrollY = scroll.nMaxScrollH;
            }        	
        }
    }
    
    /**
     * Screen y of the bottom edge of row idx, found by summing rows 0..idx with the current
     * selection's heights. An idx outside the list sums every row.
     */
    int getPositionY(int idx) {
    	int nSize = list.size();
    	int _y = 0;
        for( int i = 0; i < nSize; i++ ) {
            if (nSelected == i) {
            	int dy = textHeightArray[i];
            	_y += dy + nCurIncY;
            } else {
            	_y += lineH;
            }
            if( idx == i ) break;
        }
        
        return y + nMargin - scroll.scrollY + _y;
    }
}
