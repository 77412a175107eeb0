/*
 * Pausable game clock kept in static fields and advanced only by polling getTime, which adds the
 * wall-clock time since the previous poll, times nSpeed and divided by nSlow when positive, to
 * nFlowTime. stop records when the pause began, and start moves timer forward by the paused span,
 * so time spent stopped is not counted.
 */
package velnerel.game.VocaKing.google;

public class WorldTimer {
    static long nFlowTime;
    static long timer;
    public static boolean bStart = false;
    static long savedStopTime = 0;
    static int nSpeed = 1;
    static int nSlow = 0;

    public static void initialize() {
        nSlow = 0;
        timer = System.currentTimeMillis();
        savedStopTime = 0L;
        nFlowTime = 0L;
    }

    public static void start() {
        bStart = true;
        if (savedStopTime > 0) {
            timer += System.currentTimeMillis() - savedStopTime;
            savedStopTime = 0L;
        }
    }

    public static void stop() {
        if (bStart) {
            bStart = false;
            savedStopTime = System.currentTimeMillis();
        }
    }

    public static long getTime() {
        if (bStart) {
            long nT = System.currentTimeMillis();
            long nV = (nT - timer) * nSpeed;
            // Division happens per poll, so remainders are lost: 5 ms with nSlow 2 adds 2.
            if (nSlow > 0) {
                nV /= nSlow;
            }
            nFlowTime += nV;
            timer = nT;
            return nFlowTime;
        }
        return nFlowTime;
    }
}
