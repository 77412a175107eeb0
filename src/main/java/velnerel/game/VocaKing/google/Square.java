/*
 * Plain data for one board cell: hint text, answer, decoration state and visibility flags,
 * starting blocked with nothing shown.
 */
package velnerel.game.VocaKing.google;

public class Square {
    BoundDeco boundDeco = null;
    String chosung = "";
    int nDeco = 0;
    boolean bShowChosung = false;
    boolean bShowAnswer = false;
    boolean bBlock = true;
    String answer = "";
    int nDecoAniCnt = 0;

    public Square() {
        this.boundDeco = null;
    }
}
