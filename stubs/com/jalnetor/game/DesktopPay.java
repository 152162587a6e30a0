package com.jalnetor.game;

/**
 * Stand-in for the carrier billing of the phone build, used by the desktop start. Every purchase
 * answers unpaid; only a test's own call to approveNextPay() makes the next purchase pay.
 * Prices come from the pay table data/pay.txt (ID, PRICE, COLOR_LEVEL, ITEM).
 */
public class DesktopPay implements IPay {

	/** Error code reported for a purchase the stand-in cannot make. */
	public static final int NOT_PAID = 1;
	private ConfigTable table;
	private boolean approveNext;

	/** For tests only: the next pay() answers onPayOk. */
	public void approveNextPay() {
		approveNext = true;
	}

	@Override
	public void pay(String payId, IPayListener listener) {
		boolean ok = approveNext;
		approveNext = false;
		if (ok)
			listener.onPayOk(payId);
		else
			listener.onPayFail(payId, NOT_PAID);
	}

	@Override
	public int getPrice(String payId) {
		return Integer.parseInt(row(payId)[1]);
	}

	@Override
	public int getColorLevel(String payId) {
		return Integer.parseInt(row(payId)[2]);
	}

	/** Read on first use: the launcher builds this before the application has its files. */
	private String[] row(String payId) {
		if (table == null)
			table = new ConfigTable("data/pay.txt");
		return table.row(payId);
	}
}
