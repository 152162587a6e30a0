package com.jalnetor.game.ui.dialog;

import com.jalnetor.game.G;
import com.jalnetor.game.IPayListener;

/**
 * Offers num coins (type 1) or gems (type 2) for the price of payId. OK closes the dialog and pays;
 * a paid answer adds the money, saves and runs the ok callback, an unpaid one the cancel callback.
 */
public class BuyDialog extends NormalDialog {
	private int type;
	private int num;

	public BuyDialog(int type, int num, String payId) {
		this(payId);
		this.type = type;
		this.num = num;
		setTitleText("buy");
		addMoneyLine(type, num);
	}

	/** The price and pay flow of payId; a subclass adds its own title, lines and gift. */
	protected BuyDialog(final String payId) {
		info(G.pay.getPrice(payId), G.pay.getColorLevel(payId));
		btnOK.setAction(new Runnable() {
			@Override
			public void run() {
				remove();
				G.pay.pay(payId, new IPayListener() {
					@Override
					public void onPayOk(String propId) {
						addGift();
						G.playData.save();
						if (okAction != null)
							okAction.run();
					}

					@Override
					public void onPayFail(String propId, int errorCode) {
						unpaid();
					}
				});
			}
		});
	}

	protected void addGift() {
		G.playData.addMoneyWithSound(type, num);
	}

	protected void unpaid() {
		if (cancelAction != null)
			cancelAction.run();
	}
}
