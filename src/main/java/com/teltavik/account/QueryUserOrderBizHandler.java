/*
 * Turns one posted order-query reply into a single call on the listener given at construction.
 * With a null listener, the message is dropped without being parsed.
 */
package com.teltavik.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Parses the order list answer (a JSON string in obj) and hands code, message and orders on.
 */
class QueryUserOrderBizHandler extends Handler {

    final UnipayAccountPlatform platform;
    final AccountAPI.OnQueryUserOrderBizResultListener listener;

    QueryUserOrderBizHandler(UnipayAccountPlatform platform, Looper looper,
            AccountAPI.OnQueryUserOrderBizResultListener listener) {
        super(looper);
        this.platform = platform;
        this.listener = listener;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (listener != null) {
            // UserOrderBizResult is an inner class of the platform, so it is built through the
            // platform instance. Its code, message and orders are read only after parseResponse
            // has filled them.
            UnipayAccountPlatform.UserOrderBizResult result = platform.new UserOrderBizResult();
            result.parseResponse((String) msg.obj);
            listener.onQueryUserOrderBizResult(result.code, result.message, result.orders);
        }
    }

}
