/*
 * Plain holder for one question, its answer, layout and state flags.
 */
package velnerel.game.VocaKing.google;

class QElement {
	String q = "";
	String a = "";

	int nPos = 0;
	int nType;
	boolean bDisabled = false;
	boolean bChecked = false;
	boolean bSolved = false;
	boolean bVertical = false;
	String hint;
	int nMoved;

	public QElement()
	{

	}

	/**
	 * Writes only nPos, bVertical, bSolved, bChecked, q and a into dest; nType, bDisabled, hint
	 * and nMoved stay as they were.
	 */
	void copy(QElement dest) {
		dest.nPos = nPos;
		dest.bVertical = bVertical;
		dest.bSolved = bSolved;
		dest.bChecked = bChecked;
		dest.q = q;
		dest.a = a;
	}
}
