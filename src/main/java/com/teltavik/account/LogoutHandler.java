/*
 * Delivers logout results to a listener on the handler's looper, taking the code from msg.arg1 and
 * the error text from msg.obj; a null listener drops the message.
 */
package com.teltavik.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LogoutHandler extends Handler {
    final UnipayAccountPlatform platform;
    final AccountAPI.OnLogoutResultListener listener;

    LogoutHandler(UnipayAccountPlatform platform, Looper looper, AccountAPI.OnLogoutResultListener listener) {
        super(looper);
        this.platform = platform;
        this.listener = listener;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (listener != null) {
            int rslt = msg.arg1;
            String errmsg = (String) msg.obj;
            // A null or empty message is replaced with the fixed default text, so the listener
            // never receives an empty string.
            if (errmsg == null || "".equals(errmsg)) {
                errmsg = "未知错误";
            }
            listener.onLogoutResult(rslt, errmsg);
        }
    }

}
