package com.jalnetor.game.ui.dialog;

import com.jalnetor.game.G;
import com.jalnetor.game.IPayListener;

/**
 * Offers num coins (type 1) or gems (type 2) for the price of payId. OK closes the dialog and pays;
 * a paid answer adds the money, saves and runs the ok callback, an unpaid one the cancel callback.
 */
public class BuyDialog extends NormalDialog {

	public BuyDialog(final int type, final int num, final String payId) {
		setTitleText("buy");
		addMoneyLine(type, num);
		info(G.pay.getPrice(payId), G.pay.getColorLevel(payId));
		btnOK.setAction(new Runnable() {
			@Override
			public void run() {
				remove();
				G.pay.pay(payId, new IPayListener() {
					@Override
					public void onPayOk(String propId) {
						G.playData.addMoneyWithSound(type, num);
						G.playData.save();
						if (okAction != null)
							okAction.run();
					}

					@Override
					public void onPayFail(String propId, int errorCode) {
						if (cancelAction != null)
							cancelAction.run();
					}
				});
			}
		});
	}
}
