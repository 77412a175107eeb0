/*
 * Vertical drag-to-scroll area with inertial flicks and an elastic pull-back past either end,
 * active only when content height nMaxH exceeds view height h. A press anchors the drag, each drag
 * sets scrollY straight from the finger, and a short, fast release turns into nLocomotion.
 * doLocomotion shrinks that speed by 1.25 per call; once scrollY passes an end,
 * checkReturnWindowPos turns the overshoot into nDistance, which returnWindowPos shrinks by 1.2
 * per call to ease scrollY back. drawScrollBar shows a bar sized to the visible share of the
 * content while any of the three show flags is set.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.Graphics;

public class Scrolling extends Ctrl {
    int nMaxH;
    int nMaxScrollH;
    int osy;
    int scrollY;
    int sy;
    Object sync = new Object();
    boolean bShowScrollBar = false;
    boolean bShowScrollBar2 = false;
    boolean bShowScrollBar3 = false;
    boolean bOverPage = false;
    long pressedTime = 0;
    double nLocomotion = 0.0d;
    int nTargetPos = 0;
    double nDistance = 0.0d;
    public int barClr = 16777215;
    boolean bGrab = false;
    int oldSel = 0;

    public Scrolling() {
        setBounds(0, 0, 10, 10, 0);
    }

    public Scrolling(int x, int y, int w, int h, int nMaxH) {
        setBounds(x, y, w, h, nMaxH);
    }

    /**
     * Resets scroll and inertia. nMaxScrollH is how far the content can shift: nMaxH 900 with h
     * 600 gives 300, while content that fits gives 0 and clears bOverPage, which turns off
     * dragging.
     */
    void setBounds(int x, int y, int w, int h, int nMaxH) {
        this.scrollY = 0;
        this.nLocomotion = 0.0d;
        setBounds(x, y, w, h);
        this.nMaxH = nMaxH;
        this.bOverPage = nMaxH > h;
        if (this.bOverPage) {
            this.nMaxScrollH = nMaxH - h;
        } else {
            this.nMaxScrollH = 0;
        }
    }

    /**
     * Jumps with no animation and cancels motion. A target less than one view height from the top
     * snaps to 0, and one less than a view height from the bottom snaps to the end: with h 600,
     * nMaxH 2000 and target 1500, 2000 - 1500 = 500 < 600, so scrollY becomes 1400.
     */
    void moveTargetPos() {
        if (this.bOverPage) {
            this.nLocomotion = 0.0d;
            this.nDistance = 0.0d;
            if (this.nTargetPos < this.h) {
                this.scrollY = 0;
            } else if (this.nMaxH - this.nTargetPos < this.h) {
                this.scrollY = this.nMaxScrollH;
            } else {
                this.scrollY = this.nTargetPos;
            }
        }
    }

    /**
     * Overshoot is checked before this call's step is added, so a pass beyond an end is caught on
     * the next call, which zeroes the speed and starts the return. A speed of 100 decays to 80,
     * 64, 51.2 and so on until it is 1 or less.
     */
    void doLocomotion() {
        if (Math.abs(this.nLocomotion) > 1.0d) {
            this.bShowScrollBar2 = true;
            checkReturnWindowPos();
            this.nLocomotion /= 1.25d;
        } else {
            this.bShowScrollBar2 = false;
            this.nLocomotion = 0.0d;
        }
        this.scrollY = (int) (this.scrollY + this.nLocomotion);
        returnWindowPos();
    }

    /**
     * The sign of scrollY picks the end to return to, and each step keeps the overshoot's sign, so
     * the same branch runs every time: -50 becomes -41, then -34, toward 0, and an overshoot past
     * the bottom shrinks the same way above nMaxScrollH.
     */
    void returnWindowPos() {
        if (Math.abs(this.nDistance) > 1.0d) {
            if (this.scrollY < 0) {
                this.scrollY = (int) (this.nDistance /= 1.2d);
            } else {
                this.scrollY = this.nMaxScrollH + ((int) (this.nDistance /= 1.2d));
            }
            this.bShowScrollBar3 = true;
            return;
        }
        this.bShowScrollBar3 = false;
        this.nDistance = 0.0d;
    }

    /**
     * Inside the range nothing changes; past an end the overshoot is stored and the flick speed is
     * dropped, so the return takes over from the flick.
     */
    void checkReturnWindowPos() {
        if (this.scrollY < 0) {
            this.bShowScrollBar2 = true;
            this.nDistance = this.scrollY;
            this.nLocomotion = 0.0d;
        } else if (this.scrollY > this.nMaxScrollH) {
            this.bShowScrollBar2 = true;
            this.nDistance = this.scrollY - this.nMaxScrollH;
            this.nLocomotion = 0.0d;
        }
    }

    void fillRect(Graphics g) {
        g.setColor(0);
        g.fillRoundRect(this.x, this.y, this.w, this.h);
    }

    /**
     * The track is the view height less a 5 px inset at each end. With h 600 and nMaxScrollH 300:
     * _h 590, virH 900, scale about 1.525, barH 386, and scrollY 150 gives pos 98.
     */
    void drawScrollBar(Graphics g) {
        if (this.bOverPage && (this.bShowScrollBar || this.bShowScrollBar2 || this.bShowScrollBar3)) {
            int _h = this.h - 10;
            int virH = this.h + this.nMaxScrollH;
            int barH = (int) (_h / (((double) virH) / _h));
            int pos = (int) (this.scrollY / (((double) virH) / _h));
            g.setAlpha(128);
            int nSize = 0;
            // When the view is pulled past the top, the negative offset is taken off the bar
            // height, so the bar shrinks instead of moving above the track.
            if (pos < 0) {
                nSize = pos;
                pos = 0;
            }
            // Near the bottom the bar is pinned and its height comes from the max(8, ...) minimum;
            // otherwise it is trimmed so it ends inside the track.
            if (pos > _h - 8) {
                pos = _h - 8;
                barH = 0;
            } else if (_h < pos + barH) {
                barH -= (pos + barH) - _h;
            }
            g._fillRoundRect(this.x + this.w - 12, this.y + 5 + pos, 8, Math.max(8, barH + nSize), 4, this.barClr);
            g.setAlpha(255);
        }
    }

    void stop() {
        this.nDistance = 0.0d;
        this.nLocomotion = 0.0d;
    }

    boolean isStop() {
        return this.nDistance == 0.0d && this.nLocomotion == 0.0d;
    }

    /**
     * A movement of 40 px or less from the press point is treated as a tap, not a drag.
     */
    boolean isMoved(int py) {
        return this.bOverPage && Math.abs(this.osy - py) > 40;
    }

    @Override // velnerel.game.VocaKing.google.Ctrl
    boolean onPressed(int px, int py) {
        if (this.bOverPage) {
            this.pressedTime = System.currentTimeMillis();
            if (inRect(px, py)) {
                this.bGrab = true;
                this.nLocomotion = 0.0d;
                this.nDistance = 0.0d;
                this.osy = py;
                // sy anchors the drag so that scrollY = sy - py keeps the content under the
                // finger.
                this.sy = this.scrollY + py;
            }
            return false;
        }
        return false;
    }

    @Override // velnerel.game.VocaKing.google.Ctrl
    boolean onDragged(int px, int py) {
        if (this.bGrab) {
            synchronized (this.sync) {
                if (isMoved(py)) {
                    if (py >= this.y && py <= this.y + this.h) {
                        this.bShowScrollBar = true;
                        // Not clamped, so the content can be dragged past either end; the release
                        // then starts the elastic return.
                        this.scrollY = this.sy - py;
                    } else {
                        onReleased(px, py);
                        this.pressedTime += 200L;
                    }
                }
            }
            return false;
        }
        return false;
    }

    @Override // velnerel.game.VocaKing.google.Ctrl
    boolean onReleased(int px, int py) {
        if (this.bOverPage && this.bGrab) {
            this.bGrab = false;
            int n = (int) (System.currentTimeMillis() - this.pressedTime);
            // a quick flick keeps scrolling, faster the shorter the press
            if (n < 300 && isMoved(py)) {
                // Integer arithmetic: with h 600 and a 100 ms press moving upward, 600 * 200 / 700
                // = 171 px per step, positive so scrollY grows.
                this.nLocomotion = (this.osy > py ? this.h : -this.h) * (300 - n) / 700;
                this.bShowScrollBar3 = true;
            }
            // After a drag past an end this starts the return, and it also drops any flick speed
            // set just above.
            checkReturnWindowPos();
            this.bShowScrollBar = false;
            return false;
        }
        return false;
    }
}
