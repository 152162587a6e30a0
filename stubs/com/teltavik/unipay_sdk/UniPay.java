package com.teltavik.unipay_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.unicom.dcLoader.Utils;

/**
 * Stand-in for the carrier billing SDK that Utils calls by reflection on the "0" SDK selection.
 * There is no billing here: every payment is answered unpaid (FAILED) through the handler, with the
 * text "result[paycode=code]" that Utils parses. The other calls only log.
 */
public class UniPay {
	static final String TAG = "UniPay";
	private static final UniPay instance = new UniPay();

	public static UniPay getInstance() {
		return instance;
	}

	public void pay(Context context, String payCode, String productInfo, Handler handler) {
		unpaid(payCode, handler);
	}

	public void payOnline(Context context, String appId, String price, String transId, Handler handler) {
		unpaid(appId, handler);
	}

	public void payOnlineWithWostre(Context context, String appId, String price, String transId, Handler handler) {
		unpaid(appId, handler);
	}

	public void moreGame(Context context) {
		Log.i(TAG, "moreGame");
	}

	public void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	static void unpaid(String code, Handler handler) {
		Message msg = handler.obtainMessage();
		msg.arg1 = Utils.FAILED;
		msg.arg2 = Utils.FAILED;
		msg.obj = "支付失败[paycode=" + code + "]";
		handler.sendMessage(msg);
	}
}
