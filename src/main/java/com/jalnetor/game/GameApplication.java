package com.jalnetor.game;

import android.app.Application;
import android.util.Log;

import com.teltavik.account.AccountAPI;
import com.teltavik.account.BusyException;
import com.teltavik.account.UnipayAccountPlatform;
import com.unicom.dcLoader.Utils;

/**
 * The Android start, named in AndroidManifest.xml. Utils.initSDK only loads when called from here
 * (it looks for callApplicationOnCreate on the stack). The account sign-in takes its app id and key
 * from the manifest meta-data unipay_app_id and unipay_app_key.
 */
public class GameApplication extends Application {
	static final String TAG = "GameApplication";
	public static final String META_APP_ID = "unipay_app_id";
	public static final String META_APP_KEY = "unipay_app_key";

	@Override
	public void onCreate() {
		super.onCreate();
		Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String paycode, int resultCode, int resultCodel, String result) {
				Log.i(TAG, "billing init " + resultCode + " " + result);
			}
		});
		try {
			UnipayAccountPlatform.init(this, String.valueOf(Utils.getMetaData(this, META_APP_ID)),
					String.valueOf(Utils.getMetaData(this, META_APP_KEY)), new AccountAPI.OnInitResultListener() {
						@Override
						public void onInitResult(int code, String msg) {
							Log.i(TAG, "account init " + code + " " + msg);
						}
					});
		} catch (BusyException e) {
			Log.e(TAG, "account init busy", e);
		}
	}
}
