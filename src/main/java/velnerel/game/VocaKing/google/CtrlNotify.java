/*
 * Links a button to its parent control: firing it passes the stored ID to the parent's
 * btnNotified.
 */
package velnerel.game.VocaKing.google;

public class CtrlNotify
{
	Ctrl	parentCtrl;
	public int		btnID;
	
	public CtrlNotify(Ctrl parent, int id){
		parentCtrl = parent;
		btnID = id;
	}
	
	public void ctrlNotified(){
		if(parentCtrl != null)
			parentCtrl.btnNotified(btnID);
	}
}
