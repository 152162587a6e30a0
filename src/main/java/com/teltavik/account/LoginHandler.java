/*
 * Delivers login results from the account object to a listener on the handler's looper, passing
 * msg.arg1 as the result code.
 */
package com.teltavik.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LoginHandler extends Handler {

    final UnipayAccountPlatform platform;
    final AccountAPI.OnLoginResultListener listener;

    LoginHandler(UnipayAccountPlatform platform, Looper looper, AccountAPI.OnLoginResultListener listener) {
        super(looper);
        this.platform = platform;
        this.listener = listener;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (listener != null) {
            int rslt = msg.arg1;
            listener.onLoginResult(rslt);
        }
    }

}
