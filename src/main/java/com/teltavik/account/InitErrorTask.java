/*
 * A Runnable that reports an init result to the platform's init listener. The listener is read
 * when the task runs, and if none is set, nothing happens.
 */
package com.teltavik.account;

class InitErrorTask implements Runnable {

    final UnipayAccountPlatform platform;
    final int code;
    final String msg;

    InitErrorTask(UnipayAccountPlatform platform, int code, String msg) {
        this.platform = platform;
        this.code = code;
        this.msg = msg;
    }

    public void run() {
        if (platform.initListener != null) {
            platform.initListener.onInitResult(code, msg);
        }
    }

}
