package com.jalnetor.game;

/**
 * Billing as the game sees it (G.pay). Pay ids and their prices are listed in data/pay.txt.
 */
public interface IPay {

	void pay(String payId, IPayListener listener);

	/** Price in yuan. */
	int getPrice(String payId);

	/** How prominently a dialog shows the price, from the pay table. */
	int getColorLevel(String payId);
}
