package com.teltavik.account;

import com.teltavik.account.loader.Loader;

/**
 * Reports an unknown load mode to the init callback as error -1.
 */
class UnknownLoadModeTask implements Runnable {

    final UnipayAccountPlatform platform;
    final Loader.Callback callback;

    UnknownLoadModeTask(UnipayAccountPlatform platform, Loader.Callback callback) {
        this.platform = platform;
        this.callback = callback;
    }

    public void run() {
        if (callback != null) {
            callback.onResult(-1);
        }
    }

}
