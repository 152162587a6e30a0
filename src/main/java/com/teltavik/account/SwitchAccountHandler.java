/*
 * Delivers a switch-account reply to the listener given at construction. The result code comes
 * from the message's arg1 and the text from its obj.
 */
package com.teltavik.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SwitchAccountHandler extends Handler {
    final UnipayAccountPlatform platform;
    final AccountAPI.OnSwitchAccountResultListener listener;

    SwitchAccountHandler(UnipayAccountPlatform platform, Looper looper, AccountAPI.OnSwitchAccountResultListener listener) {
        super(looper);
        this.platform = platform;
        this.listener = listener;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (listener != null) {
            int rslt = msg.arg1;
            String errmsg = (String) msg.obj;
            // A missing or empty text is replaced by a fixed fallback, so the listener never
            // receives null or an empty message.
            if (errmsg == null || "".equals(errmsg)) {
                errmsg = "未知错误";
            }
            listener.onSwitchAccountResult(rslt, errmsg);
        }
    }

}
