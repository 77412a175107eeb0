/*
 * Pages a list horizontally: dragX is the pixel offset, and page n rests at (n-1)*w. The touch
 * handlers move dragX while grabbed, and a quick swipe sets nMoveState to the swipe direction.
 * doMove, called repeatedly, steps dragX toward the next boundary and updates nCurPage, or once
 * idle snaps a partial drag back or forward through state 100. drawPage draws "current/total"
 * under the control.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.Graphics;

public class Paging extends Ctrl {
	int nLinePerPage;
	int nTotalPage;
	int nCurPage;

	int				dragX;

	public Paging(int x, int y, int w, int h, int nItems, int nLineHeight) {
		super.setBounds(x, y, w, h);
		// h=300 and nLineHeight=40 give 7 lines per page, so 15 items make 3 pages; h must be at
		// least nLineHeight when nItems is positive, or the division throws.
		this.nLinePerPage = h / nLineHeight;

		if (nItems <= 0)
			this.nTotalPage = 1;
		else {
			this.nTotalPage = nItems / this.nLinePerPage;
			if ((nItems % this.nLinePerPage) != 0) this.nTotalPage++;
		}
		this.nCurPage = 1;
		this.dragX = 0;
	}
	
	
	void drawPage(Graphics g, int borderColor, int fillColor) {
		g.reserveClip();
		g.resetClip();
		g.setFontFgColor(0);
		g.drawString(nCurPage + "/" + nTotalPage, x + w / 2, y + h + 8, def.AT_HB);
		g.recoverClip();
	}
	
	
	Object			sync = new Object();
	int				nMoveState = 0;
	boolean			bGrab = false;
	final int		M_SPEED = 100;
	int				sx, osx, nDir, nD, nNext;
	long			pressedTime;

	void doMove() {
		if (nMoveState == -1) {
			if (this.nCurPage < this.nTotalPage)
				dragX -= (nMoveState * M_SPEED);
			else {
				nMoveState = 0;
				return;
			}

			if (Math.abs(dragX) > (nCurPage * w)) {
				nMoveState = 0;
				dragX = (nCurPage * w);
				nCurPage++;
			}
		} else if (nMoveState == 1) {
			if (this.nCurPage > 1)
				dragX -= (nMoveState * M_SPEED);
			else {
				nMoveState = 0;
				return;
			}

			if (dragX < ((nCurPage - 2) * w)) {
				nMoveState = 0;
				dragX = (nCurPage - 2) * w;
				if (--nCurPage < 0) nCurPage = 0;
			}
		} else if (this.nMoveState == 0) {
			// Idle snap: nD is how far the drag left its page, and past 40% of w the target
			// becomes the neighbor page in the drag direction, if one exists. With w=400 and page
			// 1 dragged left to 200, nD 200 exceeds 160, so dragX rises by 50 per call, is clamped
			// at 400 and page 2 follows.
			nD = Math.abs(dragX % w);
			if (!bGrab && nD > 0) {
				if (dragX > 0 && nDir == 1) nD = w - nD;
				this.nMoveState = 100;
				this.nNext = 0;
				if (nD > ((w / 10) * 4)) {
					this.nNext -= nDir * 1;
					if ((nCurPage + nNext) <= 0 || (nCurPage + nNext) > this.nTotalPage) {
						nNext = 0;
					} else
						nDir = -nDir;
				}
			}
		}
		if (this.nMoveState == 100) {
			int nP = nCurPage - 1 + nNext;

			dragX += nDir * (M_SPEED / 2);
			if (nDir == 1) {
				if (dragX > (w * nP)) {
					dragX = w * nP;
					nMoveState = 0;
					nCurPage += nNext;
				}
			} else {
				if (dragX < (w * nP)) {
					dragX = w * nP;
					nMoveState = 0;
					nCurPage += nNext;
				}
			}
		}
	}
	
	
	boolean isMoved(int y) { return Math.abs(osx - y) > 30; }

	@Override boolean onPressed(int x, int y) {
		this.pressedTime = System.currentTimeMillis();

		if (inRect(x, y)) {
			bGrab = true;
			osx = x;
			// Storing dragX + x lets onDragged set dragX = sx - x, so the content follows the
			// finger.
			sx = dragX + x;
		}
		return false;
	}

	@Override boolean onDragged(int x, int y) {
		if (bGrab) {
			synchronized (sync) {
				if (isMoved(x)) {
					dragX = sx - x;
				}
			}
		}
		return false;
	}

	@Override boolean onReleased(int x, int y) {
		if (bGrab) {
			bGrab = false;

			int n = (int) (System.currentTimeMillis() - this.pressedTime);
			nDir = osx > x ? -1 : 1;

			if (n < 300 && isMoved(x)) {
				nD = dragX % w;
				nMoveState = nDir;
			}
		}
		return false;
	}
}
