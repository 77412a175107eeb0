/*
 * Receives store purchase callbacks and stores the result in GameView.nPurchaseState: 1 for
 * success, 2 for a failed close; completion also disables ads.
 */
package velnerel.lib;

import velnerel.game.VocaKing.google.CrossPuzzle;

//스토어에서 상품 구매 정보 수신
public class StoreProxy {
	public String strItemName = "";
	public int nType;
	public int nPrice;
	public boolean bSuccess = false;
	
	public String strPID;
	public void onItemPurchaseComplete(){
		GameView.nPurchaseState = 1; //완료
		CrossPuzzle.g_Activity.disableAd();
	}

	public void onClose(boolean bSucc){
		GameView.nPurchaseState = bSucc ? 1:2;
	}
}
