/*
 * Sends debug and error messages to the Android log under one shared tag.
 */
package com.teltavik.account.utils;

import android.util.Log;

/**
 * The account facade's log, under one tag.
 */
public class OuterLog {

    private static final String TAG = "UNIPAY_ACCOUNT";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void exception(Throwable t) {
        // The throwable's text becomes the message, and Log.e adds its stack trace.
        Log.e(TAG, String.valueOf(t), t);
    }

}
