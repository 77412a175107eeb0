package velnerel.game.closing;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import velnerel.lib.GameView;

/**
 * Asks whether to quit: OK ends the game as GameView.destroyGame does, Cancel goes back to it.
 */
public class QuitDialogWithIcons extends Dialog {
	public QuitDialogWithIcons(Activity activity) {
		super(activity);
		setContentView(R.layout.ms_quit_dialog);
		findViewById(R.id.OK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				GameView.destroyGame();
			}
		});
		findViewById(R.id.Cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
