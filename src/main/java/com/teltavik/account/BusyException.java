package com.teltavik.account;

/**
 * Thrown by UnipayAccountPlatform.init() while an earlier init is still running.
 */
public class BusyException extends Exception {

    public BusyException(String msg) {
        super(msg);
    }

}
