/*
 * Wraps an account object behind the AccountAPI interface; the object is created and called either
 * through the Loader (mode 1) or by reflection on a class from the context's class loader (mode
 * 0). The static init() guards one process-wide instance with a state machine and starts
 * initialization, which polls the com.unicom.dcLoader.Utils class when present, and otherwise runs
 * the Loader or posts an immediate result to the main thread. Afterwards each public call re-reads
 * the load mode and forwards by method name through invokeAccountMethod, most only when called on
 * the current instance. Results return through main-looper handlers wrapping caller listeners.
 */
package com.teltavik.account;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.teltavik.account.loader.Loader;
import com.teltavik.account.utils.OuterLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnipayAccountPlatform implements AccountAPI {

    /**
     * Set by startInit and passed to getLoadMode on every routed call, so it must be set before
     * any method that forwards to the account object.
     */
    Context context;
    String appKey;
    String appId;

    /**
     * Account object that calls forward to; every routed call returns null without invoking
     * anything while it is null. destroyAccount and exitSDK clear it.
     */
    Object accountContext;
    /**
     * Set only by loadViaReflection; invokeAccountReflect does nothing while it is null, so mode 0
     * calls need that load to have found the class.
     */
    private Class<?> accountContextClass;

    /**
     * Bound to the main looper: init errors, the immediate result and every polling step run on
     * the main thread, not on the caller's thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    enum InitState {
        IDLE, INITING, UPDATING, INITED
    };

    AccountAPI.OnInitResultListener initListener;
    /**
     * Static, so the state machine spans instances: IDLE lets init proceed, INITING and UPDATING
     * make init throw BusyException, INITED makes it return at once.
     */
    static InitState initState = InitState.IDLE;
    static boolean initStarted = false;

    /**
     * The single current platform; most public methods compare against it, so an instance replaced
     * by init or cleared by exitSDK only logs and returns defaults.
     */
    static UnipayAccountPlatform instance = null;
    /**
     * Monitor shared by init and exitSDK, so the state checks and the instance swap in each happen
     * as one step.
     */
    static String lock = "UNIPAY_ACCOUNT_PLATFORM_LOCK";

    private UnipayAccountPlatform() {
    }

    /**
     * Returns null for null, empty or malformed JSON; a missing clientId or clientKey becomes an
     * empty string rather than a failure.
     */
    private ClientInfo parseClientInfo(String clientInfoJson) {
        ClientInfo ci = null;
        if (isNonEmpty(clientInfoJson)) {
            try {
                JSONObject json = new JSONObject(clientInfoJson);
                String clientId = optString(json, "clientId");
                String clientKey = optString(json, "clientKey");
                ci = new ClientInfo(clientId, clientKey);
            } catch (JSONException e) {
                OuterLog.exception(e);
            }
        }
        return ci;
    }

    /**
     * Static, so it is created once with the first init's context and reused by later inits in the
     * same process.
     */
    static Loader loader;
    /**
     * Bound to this instance at construction; dispatchInit hands it to whichever path runs, so
     * every init path reports to the same callback.
     */
    private Loader.Callback loaderCallback = new InitLoadCallback(this);

    /**
     * Built with this platform and the main looper; registerStatusListener hands it to the account
     * object.
     */
    private Handler statusHandler = new AccountStatusHandler(this, Looper.getMainLooper());

    OnAccountStatusChangedListener statusListener;

    /**
     * Chooses how to create the account object from the load mode and returns it without storing
     * it; routed calls reach it only once it is held in accountContext. An unknown mode (-1)
     * throws RuntimeException.
     */
    Object loadAccountObject(Context ctx, String appId, String appKey) {
        int loadmode = getLoadMode(ctx);
        if (loadmode == 1) {
            return loadViaLoader(ctx, appId, appKey);
        } else if (loadmode == 0) {
            return loadViaReflection(ctx, appId, appKey);
        } else {
            throw new RuntimeException("have NO idear how to load");
        }
    }

    /**
     * Returns null without calling the Loader when there is no activity object.
     */
    private static Object invokeLoaderActivity(Object obj, String methodName, Class<?>[] paramTypes, Object[] paramValues) {
        if (obj == null) {
            return null;
        }
        return Loader.callLocalActivityMethod(obj, methodName, paramTypes, paramValues);
    }

    /**
     * Central forwarder: it re-reads the load mode on each call, repeating the reflective lookup
     * of the Utils class; mode 1 goes through Loader.callAccountMethod, mode 0 through direct
     * reflection. Both return null when accountContext is null or the call fails; mode -1 throws
     * RuntimeException, which only getScreenOrientation among the public methods catches.
     */
    private Object invokeAccountMethod(String methodName, Class<?>[] paramTypes, Object[] paramValues) {
        int loadmode = getLoadMode(context);
        if (loadmode == 1) {
            return invokeAccountObject(methodName, paramTypes, paramValues);
        } else if (loadmode == 0) {
            return invokeAccountReflect(methodName, paramTypes, paramValues);
        } else {
            throw new RuntimeException("have NO idear how to load");
        }
    }

    /**
     * With the Utils class present its flag decides the mode; without it defaultSdkSelect yields
     * "1", which is Loader mode.
     */
    private static String getSdkSelect(Context ctx) {
        if (hasUnicomLoader()) {
            return readSdkSelectFlag(ctx);
        } else {
            return defaultSdkSelect(ctx);
        }
    }

    /**
     * Posting hands the error to the listener on the main thread rather than inside startInit.
     */
    void postInitError(final int code, final String msg) {
        mainHandler.post(new InitErrorTask(this, code, msg));
    }

    /**
     * Stores the listener and context first; below API 9 it resets the state to IDLE, posts error
     * -7 and returns without storing appId or appKey. Otherwise it marks INITING and dispatches
     * the shared loaderCallback.
     */
    private void startInit(Context ctx, String appId, String appKey, OnInitResultListener listener) {
        initListener = listener;
        context = ctx;
        if (Build.VERSION.SDK_INT < 9) {
            Log.e("UNIPAY_ACCOUNT", String.format("Android SDK version too low(%d/%d)! bye", Build.VERSION.SDK_INT, 9));
            setInitState(InitState.IDLE);
            postInitError(-7, "Android SDK版本太旧(<9)");
            return;
        }
        setInitState(InitState.INITING);

        this.appId = appId;
        this.appKey = appKey;
        dispatchInit(loaderCallback);
    }

    /**
     * Picks the init path: when the Utils class can be reached it polls for readiness; otherwise
     * mode 1 runs the Loader, mode 0 posts an immediate result of 0, and an unknown mode posts
     * UnknownLoadModeTask.
     */
    private void dispatchInit(Loader.Callback processor) {
        if (hasUnicomLoader()) {
            postPollingCallback(processor);
        } else {
            int loadmode = getLoadMode(context);
            if (loadmode == 1) {
                initLoader(processor);
            } else if (loadmode == 0) {
                postCallback(processor);
            } else {
                OuterLog.e("_________________________ seeeeee");
                mainHandler.post(new UnknownLoadModeTask(this, processor));
            }
        }
    }

    /**
     * The CheckUpdateHandler receives the result on the main looper; the call is routed like any
     * other and does nothing while accountContext is null.
     */
    void requestCheckUpdate(String appId, String appKey) {
        Handler h = new CheckUpdateHandler(this, Looper.getMainLooper());
        invokeAccountMethod("checkUpdate", new Class<?>[] { Handler.class }, new Object[] { h });
    }

    // 1: load through Loader, 0: load AccountContext directly, -1: unknown
    private static int getLoadMode(Context ctx) {
        // Only the exact strings "1" and "0" select a mode; null (the flag read failed) or any
        // other value, such as " 1", gives -1.
        String gss = getSdkSelect(ctx);
        OuterLog.d(String.format("...................gss f(%s)", gss));
        if (gss == null) {
            OuterLog.e(String.format("...................gss err.1"));
            return -1;
        } else if ("1".equals(gss)) {
            OuterLog.d(String.format("...................gss  ==> 1"));
            return 1;
        } else if ("0".equals(gss)) {
            OuterLog.d(String.format("...................gss  ==> 0"));
            return 0;
        } else {
            OuterLog.e(String.format("...................gss err.2"));
            return -1;
        }
    }

    /**
     * Returns defaultValue when the key is absent or getInt throws, for example on a value it
     * cannot convert to int; the failure is only logged.
     */
    private static int optInt(JSONObject obj, String name, int defaultValue) {
        int value = defaultValue;
        if (obj.has(name)) {
            try {
                value = obj.getInt(name);
            } catch (Exception e) {
                OuterLog.exception(e);
            }
        }
        return value;
    }

    /**
     * Loads AccountContext through the context's class loader and calls its static
     * createInstance(Context, String, String); on any failure it logs and returns null, and
     * accountContextClass stays set if only the lookup or invoke of the method failed.
     */
    private Object loadViaReflection(Context ctx, String appId, String appKey) {
        Object obj = null;
        try {
            ClassLoader cl = ctx.getClassLoader();
            accountContextClass = cl.loadClass("com.teltavik.account.inner.AccountContext");
            Method createInstance = accountContextClass.getMethod("createInstance", new Class<?>[] {
                Context.class, String.class, String.class });
            obj = createInstance.invoke(null, new Object[] { ctx, appId, appKey });
        } catch (Exception e1) {
            OuterLog.exception(e1);
        }
        return obj;
    }

    /**
     * Looks up LocalActivity reflectively on every call; any failure, including a missing method,
     * returns null without logging.
     */
    private static Object invokeLocalActivity(Object obj, String methodName, Class<?>[] paramTypes, Object[] paramValues) {
        if (obj == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName("com.teltavik.account.inner.ui.generic.LocalActivity");
            Method method = clazz.getMethod(methodName, paramTypes);
            return method.invoke(obj, paramValues);
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Loader-mode counterpart of invokeAccountReflect; exceptions from the Loader are logged and
     * turned into null.
     */
    private Object invokeAccountObject(String methodName, Class<?>[] paramTypes, Object[] paramValues) {
        Object result = null;
        try {
            if (accountContext != null) {
                result = Loader.callAccountMethod(accountContext, methodName, paramTypes, paramValues);
            }
        } catch (Exception exception) {
            OuterLog.exception(exception);
        }
        return result;
    }

    /**
     * Missing keys yield an empty string through optStringOrDefault.
     */
    private static String optString(JSONObject obj, String name) {
        return optStringOrDefault(obj, name, "");
    }

    /**
     * The default survives a missing key or a JSONException from getString; only the exception is
     * logged.
     */
    private static String optStringOrDefault(JSONObject obj, String name, String defaultValue) {
        String value = defaultValue;
        if (obj.has(name)) {
            try {
                value = obj.getString(name);
            } catch (JSONException e) {
                OuterLog.exception(e);
            }
        }
        return value;
    }

    /**
     * Creates the static loader only once, from the current instance's context, then asks it to
     * load and report to processor.
     */
    private void initLoader(Loader.Callback processor) {
        if (loader == null) {
            loader = new Loader(context);
        }
        loader.load(processor);
    }

    private boolean isNonEmpty(String s) {
        return s != null && !"".equals(s);
    }

    /**
     * Null or empty input returns null, but malformed JSON returns a UserInfo with nothing set
     * from the JSON, since the parse fails before any setter. Missing string fields become empty
     * strings and missing level, point and score become 0.
     */
    private UserInfo parseUserInfo(String jstr) {
        UserInfo ui = null;
        if (isNonEmpty(jstr)) {
            ui = new UserInfo();
            try {
                JSONObject json = new JSONObject(jstr);

                ui.setUserType(optString(json, "userType"));
                ui.setUserId(optString(json, "userId"));
                ui.setAccount(optString(json, "account"));
                ui.setNickname(optString(json, "nickname"));
                ui.setLevel(optInt(json, "level", 0));
                ui.setAccessToken(optString(json, "accessToken"));
                ui.setPortraitUrl(optString(json, "portraitUrl"));
                ui.setPoint(optInt(json, "point", 0));
                ui.setImsi(optString(json, "imsi"));
                ui.setGender(optString(json, "gender"));
                ui.setScore(optInt(json, "score", 0));
                ui.setUserName(optString(json, "userName"));
            } catch (Exception e) {
                OuterLog.exception(e);
            }
        }
        return ui;
    }

    /**
     * Delegates creation to Loader.createAccountContext; exceptions are logged and give null, like
     * the reflective path.
     */
    private Object loadViaLoader(Context ctx, String appId, String appKey) {
        Object obj = null;
        try {
            obj = Loader.createAccountContext(ctx, appId, appKey);
        } catch (Exception e) {
            OuterLog.exception(e);
        }
        return obj;
    }

    /**
     * Returns null for a null service before reaching the Loader.
     */
    private static Object invokeLoaderService(Object obj, String methodName, Class<?>[] paramTypes, Object[] paramValues) {
        if (obj == null) {
            return null;
        }
        return Loader.callLocalServiceMethod(obj, methodName, paramTypes, paramValues);
    }

    /**
     * Needs both the reflected class and the account object; the method is looked up by exact
     * parameter types on each call, so a primitive parameter must be passed as Integer.TYPE or
     * Boolean.TYPE, not the boxed class.
     */
    private Object invokeAccountReflect(String methodName, Class<?>[] paramTypes, Object[] paramValues) {
        Object result = null;
        try {
            if (accountContextClass != null && accountContext != null) {
                Method invokeMethod = accountContextClass.getMethod(methodName, paramTypes);
                result = invokeMethod.invoke(accountContext, paramValues);
            }
        } catch (Exception exception) {
            OuterLog.exception(exception);
        }
        return result;
    }

    /**
     * Reads the mode flag through the Utils instance's getsdkselectf(Context); setAccessible lets
     * a non-public declared method be invoked. Returns null when no instance exists or anything
     * throws, which getLoadMode maps to -1.
     */
    private static String readSdkSelectFlag(Context ctx) {
        String sdkFlag = null;
        try {
            Class<?> clz = loadUtilsClass();
            Object utilsObject = getUtilsInstance();
            if (utilsObject == null) {
                OuterLog.e(String.format("^^^^^^^^^^^^^^^^^^^^^^^^gpssf e(ni)"));
            } else {
                Method getsdkselectf = clz.getDeclaredMethod("getsdkselectf", new Class<?>[] { Context.class });
                getsdkselectf.setAccessible(true);
                sdkFlag = (String) getsdkselectf.invoke(utilsObject, new Object[] { ctx });
                OuterLog.e(String.format("^^^^^^^^^^^^^^^^^^^^^^^^gpssf f(%s)", sdkFlag));
            }
        } catch (Exception e1) {
            OuterLog.exception(e1);
            sdkFlag = null;
        }
        return sdkFlag;
    }

    /**
     * Writes the shared static state; init and exitSDK call it while holding lock, and startInit
     * calls it from inside init.
     */
    static void setInitState(InitState state) {
        OuterLog.d(String.format("[UnipayAccountPlatform.setInitState] state(%s)", state));
        initState = state;
    }

    /**
     * Posts the first poll immediately; each InitPollingTask keeps its own count, so separate
     * inits poll independently.
     */
    private void postPollingCallback(Loader.Callback processor) {
        final InitPollingTask task = new InitPollingTask(processor);
        mainHandler.post(task);
    }

    /**
     * Mirrors invokeLocalActivity for LocalService: reflective lookup on every call, null on any
     * failure, nothing logged.
     */
    private static Object invokeLocalService(Object obj, String methodName, Class<?>[] paramTypes, Object[] paramValues) {
        if (obj == null) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName("com.teltavik.account.inner.ui.generic.LocalService");
            Method method = clazz.getMethod(methodName, paramTypes);
            return method.invoke(obj, paramValues);
        } catch (Exception exception) {
            return null;
        }
    }

    // Polls the unicom loader until it reports initialized, giving up after 15 tries
    private class InitPollingTask implements Runnable {
        /**
         * Incremented before each check, so the first run sees 1. Trace: runs 1 to 15 that find
         * Utils not ready repost after 2000 ms; run 16 reports -2000, which means 16 checks and
         * about 30 seconds of waiting.
         */
        private int pollCount = 0;
        private Loader.Callback listener;

        public InitPollingTask(Loader.Callback listener) {
            this.listener = listener;
        }

        private void notifyListener(int value) {
            if (listener != null) {
                listener.onResult(value);
            }
        }

        @Override
        public void run() {
            ++pollCount;
            OuterLog.d(String.format("^^^^^^^^^^^^^lsbpr tc(%d)", pollCount));
            // Success reports 0 and stops posting; an exception while checking counts as not
            // ready, so polling continues.
            if (isAccountInitialized()) {
                OuterLog.d(String.format("^^^^^^^^^^^^^lsbpr success"));
                notifyListener(0);
            } else if (pollCount > 15) {
                OuterLog.d(String.format("^^^^^^^^^^^^^lsbpr fail, giveup"));
                notifyListener(-2000);
            } else {
                OuterLog.d(String.format("^^^^^^^^^^^^^lsbpr fail, wait"));
                mainHandler.postDelayed(this, 2000);
            }
        }
    }

    /**
     * Response model for a user order query; code stays -1 and message stays the fixed default
     * until parseResponse overwrites them.
     */
    class UserOrderBizResult {
        public int code = -1;
        public String message = "未知错误";

        public List<UserOrderBiz> orders = new ArrayList<UserOrderBiz>();

        /**
         * Parses code, errmsg and the optional list; orders are never cleared, so repeated calls
         * accumulate. An exception mid-list stops parsing but keeps the orders already added.
         * Example: {"code":0,"list":[{"bizCode":"A"}]} gives code 0, the default message and one
         * order with effectDate "".
         */
        public void parseResponse(String response) {
            try {
                JSONObject jr = new JSONObject(response);
                code = optInt(jr, "code", -1);
                message = optStringOrDefault(jr, "errmsg", "未知错误");
                if (jr.has("list")) {
                    JSONArray list = jr.getJSONArray("list");
                    for (int i = 0, len = list.length(); i < len; ++i) {
                        JSONObject ob = list.getJSONObject(i);
                        String bizCode = optString(ob, "bizCode");
                        String effectDate = optString(ob, "effectDate");
                        UserOrderBiz biz = new UserOrderBiz(bizCode, effectDate);
                        orders.add(biz);
                    }
                }
            } catch (Exception e) {
                OuterLog.exception(e);
            }
        }
    }

    // /////////////////////////// package

    final void destroyAccount() {
        // Calls destroy before clearing the field, because routed calls return null without
        // invoking anything once accountContext is null.
        if (accountContext != null) {
            invokeAccountMethod("destroy", new Class<?>[] {}, new Object[] {});
            accountContext = null;
        }
    }

    final void startAccount() {
        if (accountContext != null) {
            invokeAccountMethod("start", new Class<?>[] {}, new Object[] {});
        }
    }

    /**
     * Passes statusHandler unconditionally; with no account object the routed call is a no-op.
     */
    final void registerStatusListener() {
        invokeAccountMethod("setAccountStatusChangedListener", new Class<?>[] { Handler.class },
                new Object[] { statusHandler });
    }

    // /////////////////////////// public api

    public static AccountAPI getInstance() {
        // Returns null before init and after exitSDK, and also between the start of init and its
        // return; it only logs, so callers must check for null.
        OuterLog.e(String.format("[PAY_UPDATE_ACCOUNT] [getInstance] instance(%s)", instance));
        if (instance == null) {
            OuterLog.e("method called before init()!!!");
        }
        return instance;
    }

    /**
     * Same result as getInstance but typed as the platform; it calls getInstance a second time
     * only for logging.
     */
    public static UnipayAccountPlatform getPlatform() {
        OuterLog.e(String.format("[PAY_UPDATE_ACCOUNT] [getPlatform] instance(%s)", instance));
        OuterLog.e(String.format("[PAY_UPDATE_ACCOUNT] [getPlatform] getInstance returns (%s)", getInstance()));
        if (instance == null) {
            OuterLog.e("method called before init()!!!");
        }
        return instance;
    }

    /**
     * Evaluated on each call, so it follows the current Utils flag.
     */
    final boolean isLoaderMode() {
        return getLoadMode(context) == 1;
    }

    /**
     * True only if the Utils class exists and its static getInstances() runs without throwing; the
     * returned value is not checked, so a null instance still counts as present.
     */
    private static boolean hasUnicomLoader() {
        boolean has = true;
        try {
            Class<?> utilsClz = Class.forName("com.unicom.dcLoader.Utils");
            Method getInstances = utilsClz.getDeclaredMethod("getInstances", new Class<?>[]{});
            getInstances.invoke(null, new Object[0]);
            OuterLog.d("^^^^^^^^^^^^^^^^^^^^^^^^hps true");
        } catch (Exception e) {
            OuterLog.e(String.format("^^^^^^^^^^^^^^^^^^^^^^^^hps e(%s)", e));
            has = false;
        }
        return has;
    }

    /**
     * Under lock: throws BusyException while INITING or UPDATING, returns without calling the
     * listener when INITED, otherwise drops the old instance, sets INITING and starts a new one.
     * The new instance is published only after startInit returns, so tasks startInit posts to the
     * main thread see it as current when init runs on the main thread.
     */
    public static void init(Context ctx, String appId, String appKey, OnInitResultListener listener)
            throws BusyException {
        synchronized (lock) {
            OuterLog.d(String.format("[UnipayAccountPlatform.init] state(%s)", initState));

            if (initState == InitState.INITING || initState == InitState.UPDATING) {
                throw new BusyException("initialization in progress");
            }

            if (initState == InitState.INITED) {
                OuterLog.d("[UnipayAccountPlatform.init] already inited, bye");
                return;
            }

            if (instance != null) {
                instance = null;
            }
            setInitState(InitState.INITING);
            initStarted = true;

            UnipayAccountPlatform p = new UnipayAccountPlatform();
            p.startInit(ctx, appId, appKey, listener);
            instance = p;
        }
    }

    /**
     * Calls the Utils instance's isInit() by reflection; a missing instance, a null result or any
     * exception counts as not initialized.
     */
    private boolean isAccountInitialized() {
        boolean inited = false;
        try {
            Class<?> clz = loadUtilsClass();
            Object utilsObject = getUtilsInstance();
            if (utilsObject == null) {
                inited = false;
            } else {
                Method isInit = clz.getDeclaredMethod("isInit", new Class<?>[] {});
                Boolean res = (Boolean) isInit.invoke(utilsObject, new Object[] {});
                OuterLog.d("^^^^^^^^^^^^^^^^^^^^^^^^ipi: " + res);
                if (res == null) {
                    inited = false;
                } else {
                    inited = res.booleanValue();
                }
            }
        } catch (Exception e1) {
            OuterLog.e(String.format("^^^^^^^^^^^^^^^^^^^^^^^^ipi e(%s)", e1));
            inited = false;
        }
        return inited;
    }

    private static Class<?> loadUtilsClass() throws ClassNotFoundException {
        return Class.forName("com.unicom.dcLoader.Utils");
    }

    /**
     * Fresh reflective lookup on every call; null on any failure, which is logged.
     */
    private static Object getUtilsInstance() {
        try {
            Class<?> clz = loadUtilsClass();
            Method getInstances = clz.getDeclaredMethod("getInstances", new Class<?>[] {});
            return getInstances.invoke(null, new Object[0]);
        } catch (Exception e) {
            OuterLog.exception(e);
        }
        return null;
    }

    /**
     * Always "1", so without the Utils class everything runs in Loader mode.
     */
    private static String defaultSdkSelect(Context ctx) {
        return "1";
    }

    /**
     * Posts a LoaderCallbackRunner, which reports 0 to processor on the main thread without
     * loading anything.
     */
    private void postCallback(Loader.Callback processor) {
        mainHandler.post(new LoaderCallbackRunner(this, processor));
    }

    @Override
    public void accountLogin(String userName, String pwd, Handler handler) {
        // A stale instance, not the one init published, only logs; otherwise the handler is passed
        // straight through to the account object.
        if (this == instance) {
            invokeAccountMethod("accountLogin", new Class[] { String.class, String.class, Handler.class }, new Object[] {
                    userName, pwd, handler });
        } else {
            OuterLog.e("instance out of date!");
        }
    }

    /**
     * Returns null when the account object is missing or the call fails, and an empty string for a
     * stale instance.
     */
    @Override
    public String call(Context ctx, String json) {
        if (this == instance) {
            return (String) invokeAccountMethod("call", new Class[] { Context.class, String.class }, new Object[] {
                    ctx, json });
        } else {
            OuterLog.e("instance out of date!");
            return "";
        }
    }

    /**
     * Same mode switch as invokeAccountMethod but for activity objects: mode 1 through the Loader,
     * mode 0 through LocalActivity reflection, -1 throws. It skips the stale-instance check.
     */
    public Object callLocalActivityMethod(Object activity, String methodName, Class<?>[] paramTypes, Object[] paramValues) {
        int loadmode = getLoadMode(context);
        if (loadmode == 1) {
            return invokeLoaderActivity(activity, methodName, paramTypes, paramValues);
        } else if (loadmode == 0) {
            return invokeLocalActivity(activity, methodName, paramTypes, paramValues);
        } else {
            throw new RuntimeException("have NO idear how to load");
        }
    }

    /**
     * Service counterpart of callLocalActivityMethod, with the same mode switch, exception on mode
     * -1 and no stale-instance check.
     */
    public Object callLocalServiceMethod(Object service, String methodName, Class<?>[] paramTypes, Object[] paramValues) {
        int loadmode = getLoadMode(context);
        if (loadmode == 1) {
            return invokeLoaderService(service, methodName, paramTypes, paramValues);
        } else if (loadmode == 0) {
            return invokeLocalService(service, methodName, paramTypes, paramValues);
        } else {
            throw new RuntimeException("have NO idear how to load");
        }
    }

    @Override
    public void enableFloaticon(boolean enable) {
        if (this == instance) {
            invokeAccountMethod("enableFloaticon", new Class<?>[] { Boolean.TYPE }, new Object[] { enable });
        } else {
            OuterLog.e("instance out of date!");
        }
    }

    @Override
    public void enterUsercenter(Context ctx) {
        if (this == instance) {
            invokeAccountMethod("enterUsercenter", new Class[] { Context.class }, new Object[] { ctx });
        } else {
            OuterLog.e("instance out of date!");
        }
    }

    /**
     * Only the current instance can tear down: it destroys the account object, clears the
     * published instance and resets the state to IDLE so a later init starts over; any other
     * instance does nothing.
     */
    @Override
    public void exitSDK() {
        synchronized (lock) {
            if (instance == this) {
                if (accountContext != null) {
                    destroyAccount();
                }
                accountContext = null;
                instance = null;
                setInitState(InitState.IDLE);
            }
        }
    }

    /**
     * Has no stale-instance check; a missing account object gives null JSON and therefore a null
     * ClientInfo.
     */
    @Override
    public ClientInfo getClientInfo() {
        String clientInfoJson = (String) invokeAccountMethod("getClientInfo", new Class<?>[] {}, new Object[] {});
        return parseClientInfo(clientInfoJson);
    }

    @Override
    public UserInfo getCurrentUserInfo() {
        // Returns null both for a stale instance and when the account object yields no JSON.
        if (this == instance) {
            String userInfoJson = (String) invokeAccountMethod("getCurrentUserInfo", new Class<?>[] {}, new Object[] {});
            return parseUserInfo(userInfoJson);
        } else {
            OuterLog.e("instance out of date!");
            return null;
        }
    }

    /**
     * The catch also covers a null result, whose unboxing throws, and an unknown load mode, so
     * every failure returns 0.
     */
    @Override
    public int getScreenOrientation() {
        if (this == instance) {
            int ret = 0;
            try {
                ret = (Integer) invokeAccountMethod("getScreenOrientation", new Class[] {}, new Object[] {});
            } catch (Exception exception) {

            }
            return ret;
        } else {
            OuterLog.e("instance out of date!");
            return 0;
        }

    }

    @Override
    public boolean invoke(Context ctx, String params, Handler handler) {
        if (this == instance) {
            // Boolean.TRUE.equals maps a null or non-true result to false.
            return Boolean.TRUE.equals(invokeAccountMethod("invoke", new Class[] { Context.class, String.class, Handler.class },
                    new Object[] { ctx, params, handler }));
        } else {
            OuterLog.e("instance out of date!");
            return false;
        }
    }

    @Override
    public boolean isLoggined() {
        if (this == instance) {
            Boolean logged = (Boolean) invokeAccountMethod("isLoggined", new Class<?>[] {}, new Object[] {});
            // A null result, such as from a missing account object, counts as not logged in.
            return logged == null ? false : logged.booleanValue();
        } else {
            OuterLog.e("instance out of date!");
            return false;
        }
    }

    /**
     * Routed without the stale-instance check; Integer.TYPE matches a primitive int parameter.
     */
    public Object loadLocalActivity(Activity activity, int activityId) {
        return invokeAccountMethod("loadLocalActivity", new Class[] { Activity.class, Integer.TYPE }, new Object[] {
                activity, activityId });
    }

    public Object loadLocalService(Service service, int serviceId) {
        return invokeAccountMethod("loadLocalService", new Class[] { Service.class, Integer.TYPE }, new Object[] {
                service, serviceId });
    }

    /**
     * Wraps the listener in a LoginHandler on the main looper, so the result reaches the listener
     * on the main thread as msg.arg1.
     */
    @Override
    public void login(Context ctx, OnLoginResultListener listener) throws BusyException {
        if (this == instance) {
            Handler handler = new LoginHandler(this, Looper.getMainLooper(), listener);
            invokeAccountMethod("login", new Class<?>[] { Context.class, Handler.class },
                    new Object[] { ctx, handler });
        } else {
            OuterLog.e("instance out of date!");
        }
    }

    @Override
    public void login(Handler handler) {
        if (this == instance) {
            invokeAccountMethod("login", new Class<?>[] { Handler.class }, new Object[] { handler });
        } else {
            OuterLog.e("instance out of date!");
        }
    }

    /**
     * Wraps the listener in a LogoutHandler on the main looper, which substitutes the default
     * message when the error text is null or empty.
     */
    @Override
    public void logout(Context ctx, OnLogoutResultListener listener) {
        if (this == instance) {
            Handler handler = new LogoutHandler(this, Looper.getMainLooper(), listener);
            invokeAccountMethod("logout", new Class[] { Context.class, Handler.class }, new Object[] { ctx, handler });
        } else {
            OuterLog.e("instance out of date!");
        }
    }

    /**
     * Runs without the stale-instance check; a QueryUserOrderBizHandler on the main looper
     * receives the result.
     */
    @Override
    public void queryUserOrderBiz(String clientId, OnQueryUserOrderBizResultListener listener) {
        Handler handler = new QueryUserOrderBizHandler(this, Looper.getMainLooper(), listener);
        invokeAccountMethod("queryUserOrderBiz", new Class[] { String.class, Handler.class }, new Object[] { clientId,
                handler });
    }

    @Override
    public void refreshAccessToken(Handler handler) {
        if (this == instance) {
            invokeAccountMethod("requestRefreshAccessToken", new Class<?>[] { Handler.class }, new Object[] { handler });
        } else {
            OuterLog.e("instance out of date!");
        }
    }

    @Override
    public void refreshPoint(Handler handler) {
        if (this == instance) {
            invokeAccountMethod("requestRefreshPoint", new Class<?>[] { Handler.class }, new Object[] { handler });
        } else {
            OuterLog.e("instance out of date!");
        }
    }

    /**
     * Forwards the raw handler to the account object, unlike setAccountStatusChangedListener,
     * which only stores a listener here.
     */
    @Override
    public void setAccountStatusChangedHandler(Handler handler) {
        if (this == instance) {
            invokeAccountMethod("setAccountStatusChangedHandler", new Class<?>[] { Handler.class },
                    new Object[] { handler });
        } else {
            OuterLog.e("instance out of date!");
        }
    }

    /**
     * Only stores the listener in statusListener; nothing is sent to the account object.
     */
    @Override
    public void setAccountStatusChangedListener(OnAccountStatusChangedListener listener) {
        if (this == instance) {
            statusListener = listener;
        } else {
            OuterLog.e("instance out of date!");
        }
    }

    @Override
    public void setScreenOrientation(int orientation) {
        if (this == instance) {
            OuterLog.e(">>>>>>-------------------- oreintation: " + orientation);
            invokeAccountMethod("setScreenOrientation", new Class<?>[] { Integer.TYPE }, new Object[] { orientation });
        } else {
            OuterLog.e("instance out of date!");
        }
    }

    /**
     * Wraps the listener in a SwitchAccountHandler on the main looper before forwarding.
     */
    @Override
    public void switchAccount(Context ctx, OnSwitchAccountResultListener listener) {
        if (this == instance) {
            Handler handler = new SwitchAccountHandler(this, Looper.getMainLooper(), listener);
            invokeAccountMethod("switchAccount", new Class[] { Context.class, Handler.class }, new Object[] { ctx,
                    handler });
        } else {
            OuterLog.e("instance out of date!");
        }
    }

    @Override
    public void verifyAccountForWoPay(Context ctx, String json, Handler handler) {
        if (this == instance) {
            invokeAccountMethod("verifyAccountForWoPay", new Class[] { Context.class, String.class, Handler.class },
                    new Object[] { ctx, json, handler });
        } else {
            OuterLog.e("instance out of date!");
        }
    }

}
