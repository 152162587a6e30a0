/*
 * Declares the account calls an app can make and the callback types that carry their answers back.
 * Methods that take a listener answer through one of the nested one-method interfaces, and methods
 * that take a Handler answer through messages sent to that Handler. Each result interface gets an
 * int code, and most also get a text message.
 */
package com.teltavik.account;

import android.content.Context;
import android.os.Handler;

import java.util.List;

/**
 * The account calls an app makes on the platform returned by UnipayAccountPlatform.getInstance().
 * Results of the listener calls arrive on the main looper.
 */
public interface AccountAPI {

    interface OnInitResultListener {
        void onInitResult(int code, String msg);
    }

    interface OnLoginResultListener {
        void onLoginResult(int code);
    }

    interface OnLogoutResultListener {
        void onLogoutResult(int code, String msg);
    }

    interface OnSwitchAccountResultListener {
        void onSwitchAccountResult(int code, String msg);
    }

    /**
     * QueryUserOrderBizHandler calls this after parsing the JSON reply, passing the parsed code,
     * message and order list.
     */
    interface OnQueryUserOrderBizResultListener {
        void onQueryUserOrderBizResult(int code, String msg, List<UserOrderBiz> orders);
    }

    /**
     * Receives the raw status int that AccountStatusHandler reads from each message's arg1.
     */
    interface OnAccountStatusChangedListener {
        void onAccountStatusChanged(int status);
    }

    void accountLogin(String userName, String pwd, Handler handler);

    String call(Context ctx, String json);

    void enableFloaticon(boolean enable);

    void enterUsercenter(Context ctx);

    void exitSDK();

    ClientInfo getClientInfo();

    UserInfo getCurrentUserInfo();

    int getScreenOrientation();

    boolean invoke(Context ctx, String params, Handler handler);

    boolean isLoggined();

    /**
     * Unlike the Handler overload, this login declares the checked BusyException, so callers must
     * catch it or pass it on.
     */
    void login(Context ctx, OnLoginResultListener listener) throws BusyException;

    void login(Handler handler);

    void logout(Context ctx, OnLogoutResultListener listener);

    void queryUserOrderBiz(String clientId, OnQueryUserOrderBizResultListener listener);

    void refreshAccessToken(Handler handler);

    void refreshPoint(Handler handler);

    void setAccountStatusChangedHandler(Handler handler);

    void setAccountStatusChangedListener(OnAccountStatusChangedListener listener);

    void setScreenOrientation(int orientation);

    void switchAccount(Context ctx, OnSwitchAccountResultListener listener);

    void verifyAccountForWoPay(Context ctx, String json, Handler handler);

}
