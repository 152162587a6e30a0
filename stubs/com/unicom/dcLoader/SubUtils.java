package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;

import com.teltavik.tools.PhoneInfoTools;
import com.teltavik.unipay_sdk.UniPay;

/**
 * Stand-in for the channel billing SDK that Utils drives on the default "1" SDK selection after its
 * native library loads. There is no such SDK here: its init reports FAILED, and payments are
 * answered unpaid like UniPay's.
 */
public class SubUtils {

	public int a(Context context) {
		return Utils.FAILED;
	}

	public void i(Context context, int loadMode, Handler handler) {
	}

	public static void callWelcome(Context context) {
	}

	public void m(Context context) {
		UniPay.getInstance().moreGame(context);
	}

	public void p(Context context, String payCode, String productInfo, Handler handler) {
		UniPay.getInstance().pay(context, payCode, productInfo, handler);
	}

	public void payA(Context context, String payCode, Handler handler) {
		UniPay.getInstance().pay(context, payCode, null, handler);
	}

	public void payOnline(Context context, String appId, String price, String transId, Handler handler) {
		UniPay.getInstance().payOnline(context, appId, price, transId, handler);
	}

	public void payOnlineWithWostre(Context context, String appId, String price, String transId, Handler handler) {
		UniPay.getInstance().payOnlineWithWostre(context, appId, price, transId, handler);
	}

	public void onResume(Context context) {
		UniPay.getInstance().onResume(context);
	}

	public void onPause(Context context) {
		UniPay.getInstance().onPause(context);
	}

	public int simtype(Context context) {
		return PhoneInfoTools.checkCard(context);
	}
}
