/*
 * Plain holder for a level, question number, question counts and three flags, all starting false
 * or zero.
 */
package velnerel.game.VocaKing.google;

class QData {
	boolean bNew;
	boolean bShowChosung;
	boolean bLock;
	
	int		nLevel;
	int		nQNum;
	int		nTotalQ;
	int		nSolvedQ;

	QData() {
		this.bNew = false;
		this.bShowChosung = false;
		this.bLock = false;
		this.nLevel = 0;
		this.nQNum = 0;
		this.nTotalQ = 0;
		this.nSolvedQ = 0;
	}
}
