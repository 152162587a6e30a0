// Stand-in for the account sign-in service (its server and screens cannot be had here): a small
// local service keeping the signed-in user in memory and answering through the given Handlers.
package com.teltavik.account.inner;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;

import com.teltavik.account.inner.ui.generic.LocalActivity;
import com.teltavik.account.inner.ui.generic.LocalService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountContext {

    /** Status codes sent (arg1) to the status handlers. */
    private static final int STATUS_LOGGED_OUT = 0;
    private static final int STATUS_LOGGED_IN = 1;

    private final String appId;
    private final String appKey;
    private JSONObject user;
    private JSONArray orders = new JSONArray();
    private int guests;
    private Handler statusListener;
    private Handler statusHandler;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    private AccountContext(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public static AccountContext createInstance(Context ctx, String appId, String appKey) {
        return new AccountContext(appId, appKey);
    }

    private static void answer(Handler h, int code, Object obj) {
        if (h != null) {
            Message.obtain(h, 0, code, 0, obj).sendToTarget();
        }
    }

    private void notifyStatus(int status) {
        answer(statusListener, status, null);
        answer(statusHandler, status, null);
    }

    private static JSONObject json(Object... pairs) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                o.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private void signIn(String name, String type) {
        String userId = UUID.nameUUIDFromBytes((appId + "/" + name).getBytes()).toString();
        user = json("userType", type, "userId", userId, "account", name, "userName", name, "nickname", name,
                "accessToken", UUID.randomUUID().toString());
        orders = new JSONArray();
        notifyStatus(STATUS_LOGGED_IN);
    }

    /** There is never a newer version of the local service. */
    public void checkUpdate(Handler h) {
        answer(h, 0, "");
    }

    /** Nothing runs in the background, so there is nothing to start. */
    public void start() {
    }

    public void destroy() {
        user = null;
        statusListener = null;
        statusHandler = null;
    }

    public void setAccountStatusChangedListener(Handler h) {
        statusListener = h;
    }

    public void setAccountStatusChangedHandler(Handler h) {
        statusHandler = h;
    }

    /** Signs in a guest unless someone is signed in already. */
    public void login(Context ctx, Handler h) {
        if (user == null) {
            signIn("guest" + (++guests), "guest");
        }
        answer(h, 0, user.toString());
    }

    public void login(Handler h) {
        login(null, h);
    }

    /** There are no stored passwords: any non-empty pair signs in that user name. */
    public void accountLogin(String userName, String pwd, Handler h) {
        if (userName == null || "".equals(userName) || pwd == null || "".equals(pwd)) {
            answer(h, -1, "用户名或密码为空");
            return;
        }
        signIn(userName, "account");
        answer(h, 0, user.toString());
    }

    public void logout(Context ctx, Handler h) {
        if (user == null) {
            answer(h, -1, "未登录");
            return;
        }
        user = null;
        notifyStatus(STATUS_LOGGED_OUT);
        answer(h, 0, "注销成功");
    }

    /** The next guest takes the place of whoever is signed in. */
    public void switchAccount(Context ctx, Handler h) {
        signIn("guest" + (++guests), "guest");
        answer(h, 0, "切换成功");
    }

    public boolean isLoggined() {
        return user != null;
    }

    public String getCurrentUserInfo() {
        return user == null ? null : user.toString();
    }

    public String getClientInfo() {
        return json("clientId", appId, "clientKey", appKey).toString();
    }

    /** The orders of the signed-in user, as {code, errmsg, list of {bizCode, effectDate}}. */
    public void queryUserOrderBiz(String clientId, Handler h) {
        if (user == null) {
            answer(h, -1, json("code", -1, "errmsg", "未登录").toString());
        } else {
            answer(h, 0, json("code", 0, "errmsg", "", "list", orders).toString());
        }
    }

    /**
     * The one command: {"action":"orderBiz","bizCode":...} orders that business for the signed-in
     * user from today. Answers {code, errmsg}.
     */
    private JSONObject run(String params) {
        JSONObject req;
        try {
            req = new JSONObject(params);
        } catch (JSONException e) {
            return json("code", -3, "errmsg", "参数错误");
        }
        String bizCode = req.optString("bizCode");
        if (user == null) {
            return json("code", -1, "errmsg", "未登录");
        } else if (!"orderBiz".equals(req.optString("action")) || "".equals(bizCode)) {
            return json("code", -2, "errmsg", "不支持的操作");
        }
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        orders.put(json("bizCode", bizCode, "effectDate", today));
        return json("code", 0, "errmsg", "");
    }

    public String call(Context ctx, String json) {
        return run(json).toString();
    }

    /** The command answered through the handler; true when it succeeded. */
    public boolean invoke(Context ctx, String params, Handler h) {
        JSONObject r = run(params);
        answer(h, r.optInt("code"), r.toString());
        return r.optInt("code") == 0;
    }

    public void requestRefreshAccessToken(Handler h) {
        if (user == null) {
            answer(h, -1, "未登录");
            return;
        }
        String token = UUID.randomUUID().toString();
        try {
            user.put("accessToken", token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        answer(h, 0, token);
    }

    public void requestRefreshPoint(Handler h) {
        if (user == null) {
            answer(h, -1, "未登录");
        } else {
            answer(h, 0, String.valueOf(user.optInt("point")));
        }
    }

    public void verifyAccountForWoPay(Context ctx, String json, Handler h) {
        if (user == null) {
            answer(h, -1, "未登录");
        } else {
            answer(h, 0, user.toString());
        }
    }

    /** The stand-in shows no floating icon. */
    public void enableFloaticon(boolean enable) {
    }

    /** The stand-in has no user centre screen. */
    public void enterUsercenter(Context ctx) {
    }

    public int getScreenOrientation() {
        return orientation;
    }

    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    public LocalActivity loadLocalActivity(Activity activity, int activityId) {
        return new LocalActivity(this, activity);
    }

    public LocalService loadLocalService(Service service, int serviceId) {
        return new LocalService(service);
    }

}
