package com.teltavik.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Passes the account context's status changes (arg1) to the listener set on the platform at the
 * time they arrive.
 */
class AccountStatusHandler extends Handler {

    final UnipayAccountPlatform platform;

    AccountStatusHandler(UnipayAccountPlatform platform, Looper looper) {
        super(looper);
        this.platform = platform;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (platform.statusListener != null) {
            platform.statusListener.onAccountStatusChanged(msg.arg1);
        }
    }

}
