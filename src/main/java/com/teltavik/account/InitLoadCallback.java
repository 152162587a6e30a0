package com.teltavik.account;

import com.teltavik.account.loader.Loader;
import com.teltavik.account.utils.OuterLog;

/**
 * Gets the load result of init: on 0 the account context is created and asked for updates,
 * otherwise init drops back to IDLE and reports the code. A platform that exitSDK or a newer
 * init replaced meanwhile leaves the init state alone.
 */
class InitLoadCallback implements Loader.Callback {

    final UnipayAccountPlatform platform;

    InitLoadCallback(UnipayAccountPlatform platform) {
        this.platform = platform;
    }

    public void onResult(int code) {
        if (platform != UnipayAccountPlatform.instance) {
            OuterLog.e("instance out of date!");
        } else if (code == 0) {
            platform.accountContext = platform.loadAccountObject(platform.context, platform.appId, platform.appKey);
            UnipayAccountPlatform.setInitState(UnipayAccountPlatform.InitState.UPDATING);
            platform.requestCheckUpdate(platform.appId, platform.appKey);
        } else {
            UnipayAccountPlatform.setInitState(UnipayAccountPlatform.InitState.IDLE);
            platform.postInitError(code, String.format("初始化失败(%d)", code));
        }
    }

}
