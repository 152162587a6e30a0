package com.teltavik.account.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.teltavik.account.utils.OuterLog;

import java.lang.reflect.Method;

/**
 * Mode-1 access to the account service: the account context class is found through the app's
 * class loader, and every call is looked up on the runtime class of the object it is made on.
 */
public class Loader {

    static final String ACCOUNT_CONTEXT_CLASS = "com.teltavik.account.inner.AccountContext";

    public interface Callback {
        /**
         * 0 when the account service can be loaded, otherwise an error code.
         */
        void onResult(int code);
    }

    private Context context;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public Loader(Context ctx) {
        this.context = ctx;
    }

    /**
     * Checks that the account context class loads, then reports on the main looper: 0, or -1 when
     * it is missing.
     */
    public void load(final Callback callback) {
        int code = 0;
        try {
            context.getClassLoader().loadClass(ACCOUNT_CONTEXT_CLASS);
        } catch (ClassNotFoundException e) {
            OuterLog.exception(e);
            code = -1;
        }
        final int result = code;
        mainHandler.post(new Runnable() {
            public void run() {
                callback.onResult(result);
            }
        });
    }

    public static Object createAccountContext(Context ctx, String appId, String appKey) throws Exception {
        Class<?> clazz = ctx.getClassLoader().loadClass(ACCOUNT_CONTEXT_CLASS);
        Method createInstance = clazz.getMethod("createInstance", Context.class, String.class, String.class);
        return createInstance.invoke(null, ctx, appId, appKey);
    }

    public static Object callAccountMethod(Object obj, String methodName, Class<?>[] paramTypes, Object[] paramValues)
            throws Exception {
        Method method = obj.getClass().getMethod(methodName, paramTypes);
        return method.invoke(obj, paramValues);
    }

    /**
     * Failures are logged and give null.
     */
    public static Object callLocalActivityMethod(Object activity, String methodName, Class<?>[] paramTypes,
            Object[] paramValues) {
        try {
            return callAccountMethod(activity, methodName, paramTypes, paramValues);
        } catch (Exception e) {
            OuterLog.exception(e);
            return null;
        }
    }

    public static Object callLocalServiceMethod(Object service, String methodName, Class<?>[] paramTypes,
            Object[] paramValues) {
        return callLocalActivityMethod(service, methodName, paramTypes, paramValues);
    }

}
