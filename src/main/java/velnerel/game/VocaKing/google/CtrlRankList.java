/*
 * Shows a scrollable ranking list. Each _Rank entry becomes a _friend child row laid out in
 * content coordinates, and the row matching CtrlMainMenu.strUserID blinks and is scrolled to the
 * centre. draw() updates the Scrolling state under its sync lock, draws only the visible rows plus
 * a scrollbar, and loads profile pictures one row at a time through a single shared NetGetFace.
 * close() stops every row and the connection, and _prepare() calls it before rebuilding. Touch
 * input goes to the rows and the scroller only while the list is visible, enabled and open.
 */
package velnerel.game.VocaKing.google;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import velnerel.lib.GameView;
import velnerel.lib.Graphics;
import velnerel.lib.Image;
import velnerel.lib.defkey;

public class CtrlRankList extends Ctrl {
    long grabbedTime;

    public int nCount;
    Scrolling scroll = new Scrolling() {
        @Override
        void drawScrollBar(Graphics g) {
            // The track is a 15 px bar inset 40 px from the right edge. The yellow thumb appears
            // only when the content is taller than the view.
            g._fillRoundRect(x + w - 40, y, 15, h, 5, 0x622411);
            if(bOverPage) {
                final int _h = h;
                // Thumb size and position scale by h / (h + nMaxScrollH). With h = 500 and
                // nMaxScrollH = 500, the thumb is 250 tall, and scrollY = 250 puts it at 125.
                int height = (int)(_h / ((double)(h + nMaxScrollH) / _h));
                int _y = (int)(scrollY / ((double)(h + nMaxScrollH) / _h));
                g.setAlpha(128);
                int nSize = 0;
                // When scrollY is negative (pulled past the top), the thumb is pinned at 0 and
                // shortened by the overshoot.
                if(_y < 0) {
                    nSize = _y;
                    _y = 0;
                }
                // Past the bottom the thumb is clamped to its 8 px minimum. Otherwise it is
                // trimmed so it does not run past the track.
                if(_y > _h - 8) {
                    _y = _h - 8;
                    height = 0;
                } else if(_h < _y + height)
                    height -= _y + height - _h;
                g._fillRoundRect(x + w - 40, y + _y, 15, Math.max(8, height + nSize), 5, 0xffff00);
                g.setAlpha(255);
            }
        }
    };

    boolean bPrepare = false;
    boolean bFindMe = false;
    final int ROW_H = 110;

    public CtrlRankList() {
    }

    void _prepare(int nCnt, _Rank[] rankList) {

        close();
        removeAllChild();
        bFindMe = false;

        if (w > 0 && h > 0 && rankList != null) {
            super.setBounds(x, y, w, h);

            nCount = nCnt;
            // Rows are 100 px tall and placed every ROW_H (110) px, so the content height drops
            // the gap after the last row.
            scroll.setBounds(x, y, w, h, nCount * ROW_H - 10);
            theApp.getRnd(6, 14);

            for (int i = 0; i < nCount; i++) {
                _friend f = new _friend();
                f.setBounds(x, y + i * ROW_H, w, 100);
                f.img = null;
                f.nLv = rankList[i].nLv;
                f.nScore = rankList[i].nData;
                f.strName = rankList[i].strID.trim();
                f.nRank = rankList[i].nRank;
                f.nSubType = nSubType;
                // Each row's start time is offset by 100 ms, so the placeholder loading bars cycle
                // out of phase.
                f.tm = System.currentTimeMillis() + i * 100;

                // A row whose trimmed name equals the current user ID blinks. The list targets a
                // scroll position that centres it: with h = 550 and i = 10, that is 1100 - 220 =
                // 880. If several rows match, the last one sets the target.
                f.bBlink = f.strName.compareTo(CtrlMainMenu.strUserID) == 0;
                if(f.bBlink) {
                    bFindMe = true;
                    f.bBlink = true;
                    scroll.nTargetPos = i * ROW_H - (h - ROW_H) / 2;
                }
                _addChild(f, parent);
            }
            if(bFindMe)
                scroll.moveTargetPos();
        }
        // close() at the start set bClose, so it is cleared here to allow drawing and input again.
        // Face loading restarts from the first row.
        bClose = false;
        nRecvFaceCount = 0;
    }

    void setBounds(int x, int y, int w, int h, int nCount, _Rank[] rankList, int nType) {
        // nSubType must be set before _prepare() copies it into every row.
        nSubType = nType;
        super.setBounds(x, y, w, h);
        _prepare(nCount, rankList);
    }

    public void close() {
        bClose = true;
        // Assumes every child is a _friend; _prepare() adds nothing else.
        for(int i = 0; i < child.size(); i++) {
            _friend f = (_friend)child.get(i);
            f.close();
        }
        if(net != null) {
            net.disconnect();
            net = null;
        }
    }

    @Override
    public void draw(Graphics g) {
        if (!bVisible || bClose)
            return;
        synchronized(scroll.sync) {
            scroll.doLocomotion();
            g.reserveClip();
            g.setClip(x, scroll.y, w, scroll.h);
            if(child.size() > 0) {
                final _friend f = (_friend)child.get(0);
                // The first row's subtype stands for the whole list. Subtype 0 with no rank of the
                // player's own (nMyRank == -1) shows a no-record message instead of rows.
                if(f.nSubType == 0 && theCommon.nMyRank == -1) {
                    g.setFontColor(0xffffff, -2);
                    theMisc.drawTextBox(g, GameView.mContext.getString(R.string.strNoRecord), x + 20, y + 30, w - 40);
                } else {
                    drawList(g);
                    scroll.drawScrollBar(g);
                }
            }
            g.recoverClip();
        }
    }

    void drawList(Graphics g) {
        // _y is the screen position of row 0, moved up by the scroll offset, and it advances by
        // ROW_H for skipped and drawn rows alike.
        int _y = y - scroll.scrollY;
        for (int i = 0; i < child.size(); i++) {
            final _friend f = (_friend)child.get(i);
            // skip rows outside the visible area
            if(_y <= y - ROW_H || _y >= y + h) {
                _y += ROW_H;
                continue;
            }
            int _x = x;
            // The player's row gets a yellow tint for the first half of each second. The filter is
            // cleared right after the background so the other rows stay untinted.
            if(f.bBlink && System.currentTimeMillis() % 1000 < 500)
                g.copy_paint.setColorFilter(new PorterDuffColorFilter(0x80FFFF00, PorterDuff.Mode.SRC_ATOP));
            // Even and odd rows alternate between two background images, and subtype 1 uses a
            // different pair.
            if(f.nSubType == 1)
                png.drawGeneralImage(g, 11, (i % 2 == 0) ? 23 : 24, _x, _y, def.AT_LT);
            else
                png.drawGeneralImage(g, 11, (i % 2 == 0) ? 9 : 10, _x, _y, def.AT_LT);
            g.copy_paint.setColorFilter(null);
            theMisc.drawNumber(g, png.prepareImages(11, 35), _x + 69, _y + 18, 14, 20, f.nLv, def.AT_HT);
            _x += 60;
            theMisc.drawNumber(g, png.prepareImages(11, 43), _x - 7, _y + 58, 19, 30, f.nRank, def.AT_HT);
            _x += 60;

            if(f.img == null) {
                g.drawImage(png.prepareImages(11, 30), _x, _y + 7);
                // Until the face request for this row reaches state 100, a grey bar fills across
                // the 87 px picture every 2000 ms.
                if(f.nWorkState != 100) {
                    final int _w = 87;
                    final int _h = 5;
                    g.setAlpha(128);
                    g.setColor(0);
                    g.fillRect(_x, _y + 7 + _w - _h, _w, _h);
                    g.setColor(0x808080);
                    g.fillRect(_x, _y + 7 + _w - _h, (int)Math.abs((System.currentTimeMillis() - f.tm) % 2000 * _w / 2000), _h);
                    g.setAlpha(255);
                }
            } else {
                f.img.forceWidth(87);
                f.img.drawScaled(g, _x, _y + 7, def.AT_LT);
            }
            _x += 87 + 13;
            g.setFontColor(0xdddd00, -2);
            g.drawString("" + f.strName, _x, _y + 8, def.AT_LT);
            g.setFontColor(0xffffff, -2);
            g.setFontSize(defkey.FONT_SIZE * 2f - 5);
            g.drawString("" + f.nScore, _x, _y + 40, def.AT_LT);
            g.setFontSize(defkey.FONT_SIZE);

            _y += ROW_H;
        }
        // Faces are fetched one row at a time in list order. The connection is opened on first
        // use, and the counter advances only when a row reports state 100.
        if(nRecvFaceCount < child.size()) {
            if(net == null) {
                net = new NetGetFace();
                net.doNetwork();
            }
            final _friend f = (_friend)child.get(nRecvFaceCount);
            f.getFace(net);
            switch(f.nWorkState) {
                case 99:
                    // In state 99 a non-empty result other than "NoImage" is decoded from Base64
                    // into the row picture. Otherwise the placeholder stays.
                    if(net.strResult.length() > 0 && net.strResult.compareTo("NoImage") != 0)
                        f.img = Image.createBase64StringToImage(net.strResult);
                    break;
                case 100:
                    nRecvFaceCount++;
                    break;
            }
        } else {
            // Once every row has been handled, the connection is closed.
            if(net != null) {
                net.disconnect();
                net = null;
            }
        }
    }

    NetGetFace net = null;
    long tBlink = 0;

    int nRecvFaceCount = 0;

    boolean bClose = false;

    @Override
    boolean onPressed(final int px, final int py) {
        if (bDisable || !bVisible || bClose)
            return false;

        if(!inRect(px, py))
            return false;
        synchronized(scroll.sync) {
            nPressed = -1;
            for(int i = 0; i < child.size(); i++) {
                // Rows are laid out in content coordinates, so the touch y is shifted by scrollY
                // before the hit test. The first row hit is recorded.
                if(child.get(i).onPressed(px, scroll.scrollY + py)) {
                    nPressed = i;
                    break;
                }
            }
            scroll.onPressed(px, py);
        }
        // Always returns false, even after a row or the scroller handled the press.
        return false;
    }

    @Override
    boolean onDragged(int px, int py) {
        if (bDisable || !bVisible || bClose)
            return false;

        scroll.onDragged(px, py);
        return false;
    }

    @Override
    boolean onReleased(final int px, final int py) {
        if (bDisable || !bVisible || bClose)
            return false;

        scroll.onReleased(px, py);

        nPressed = -1;
        return false;
    }
}
