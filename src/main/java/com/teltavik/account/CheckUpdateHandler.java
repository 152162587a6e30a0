package com.teltavik.account;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.teltavik.account.utils.OuterLog;

/**
 * Ends init with the update check's answer: 0 makes the platform INITED, registers the status
 * handler, starts the account context and reports success; anything else drops back to IDLE.
 * An answer for a platform that is no longer the current instance is dropped.
 */
class CheckUpdateHandler extends Handler {

    final UnipayAccountPlatform platform;

    CheckUpdateHandler(UnipayAccountPlatform platform, Looper looper) {
        super(looper);
        this.platform = platform;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (platform != UnipayAccountPlatform.instance) {
            OuterLog.e("instance out of date!");
            return;
        }
        int rslt = msg.arg1;
        String text;
        if (rslt == 0) {
            UnipayAccountPlatform.setInitState(UnipayAccountPlatform.InitState.INITED);
            platform.registerStatusListener();
            platform.startAccount();
            text = "初始化成功";
        } else {
            UnipayAccountPlatform.setInitState(UnipayAccountPlatform.InitState.IDLE);
            text = (String) msg.obj;
            if (text == null || "".equals(text)) {
                text = "未知错误";
            }
        }
        if (platform.initListener != null) {
            platform.initListener.onInitResult(rslt, text);
        }
    }

}
