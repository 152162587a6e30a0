/*
 * Reports success (result 0) to a loader callback when run on a handler, so initialization can
 * finish without running the loader; a null callback is skipped.
 */
package com.teltavik.account;

import com.teltavik.account.loader.Loader;

class LoaderCallbackRunner implements Runnable {

    final UnipayAccountPlatform platform;
    final Loader.Callback callback;

    LoaderCallbackRunner(UnipayAccountPlatform platform, Loader.Callback callback) {
        this.platform = platform;
        this.callback = callback;
    }

    public void run() {
        if (callback != null) {
            callback.onResult(0);
        }
    }
}
