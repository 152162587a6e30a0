package com.jalnetor.game.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalnetor.game.G;

/**
 * Asks to spend num coins (type 1) or gems (type 2). OK spends them and runs the ok callback when
 * the balance is enough; otherwise a notice says so and closing it runs the cancel callback. The
 * caller's fourth argument carries nothing the dialog shows.
 */
public class CostDialog extends NormalDialog {

	public CostDialog(final int type, final int num, String title, String x) {
		setTitleText(title);
		addMoneyLine(type, num);
		btnOK.setAction(new Runnable() {
			@Override
			public void run() {
				Stage stage = getStage();
				remove();
				if (G.playData.getMoney(type) >= num) {
					G.playData.cut(type, num);
					if (okAction != null)
						okAction.run();
					G.playData.save();
				} else {
					NormalDialog notice = new NormalDialog();
					notice.setTitleText("not_enough");
					notice.addMoneyLine(type, num);
					notice.okCallback(cancelAction);
					notice.cancelCallback(cancelAction);
					stage.addActor(notice);
					notice.show();
				}
			}
		});
	}
}
