package com.unicom.wostore.unipay.paysecurity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the carrier billing SDK's security service. Utils.initSDK only checks that the
 * manifest declares it with its action; this one offers no binding.
 */
public class SecurityServiceFramework extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
