/*
 * Friend list entry that fetches its picture once through a small state machine, moved along by
 * repeated getFace calls.
 */
package velnerel.game.VocaKing.google;

import velnerel.lib.Image;

class _friend extends Ctrl {
    int nExtraType;
    String strName;
    long tmLeft;
    long tm;
    Image img = null;
    long nScore = 0;
    int nRank = 0;
    int nLv = 0;
    int nWorkState = 0;
    boolean bBlink = false;
    NetGetFace net = null;

    /**
     * State 0 skips to 999 when an image is already set or the name is empty, and waits while the
     * connection is down. Otherwise it requests the picture and moves to 1. State 1 polls fState
     * until -1 or 3, then goes to 99, then to 100 on the next call, and later calls do nothing.
     * The argument hides the net field, which only close uses.
     */
    void getFace(NetGetFace net) {
        switch (this.nWorkState) {
            case 0:
                if (this.img != null || this.strName == null || this.strName.length() <= 0) {
                    this.nWorkState = 999;
                    return;
                } else if (!net.isConnected()) {
                    return;
                } else {
                    this.nWorkState++;
                    try {
                        net.getPicture(this.strName);
                        return;
                    } catch (Exception e) {
                        // A request that throws is not retried, because 999 is a state that does
                        // nothing.
                        this.nWorkState = 999;
                        return;
                    }
                }
            case 1:
                switch (net.fState) {
                    case -1:
                    case 3:
                        this.nWorkState = 99;
                        return;
                    case 0:
                    case 1:
                    case 2:
                    default:
                        return;
                }
            case 99:
                this.nWorkState++;
                return;
            default:
                return;
        }
    }

    public void close() {
        if (this.net != null) {
            this.net.disconnect();
        }
        this.net = null;
    }
}
