/*
 * Singleton facade that loads a native payment library, initializes one of two backends, and
 * forwards payment, lifecycle and query calls to whichever backend was chosen. initSDK validates
 * its caller and the manifest, then takes one of two paths. On the "1" selection it copies and
 * loads a library and runs the backend init on a separate thread under a timeout watchdog. On any
 * other selection it installs and loads a library set from assets or from a saved directory.
 * Instance state (initStatus, selectSdk, loadMode and the stored payment arguments) decides every
 * later call: the payment and lifecycle methods act only when initStatus is SUCCESS, and they
 * route to SubUtils when the selection is "1" or to a class found by reflection otherwise.
 * Backends report back through a main-looper Handler, which parses each message and calls the
 * static listener, or re-initializes and replays the last payment for a few reserved codes. Load
 * locations and the selection persist in two SharedPreferences files.
 */
package com.unicom.dcLoader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.unicom.wostore.unipay.paysecurity.SecurityServiceFramework;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * Status values for initStatus and result codes handed to the listener; INITED is the starting
	 * state, and SUCCESS is the only value that enables the payment and lifecycle calls.
	 */
	public final static int INITED = -1;// 初始化中
	public final static int SUCCESS = 1; // 支付成功
	public final static int FAILED = 2; // 支付失败
	public final static int CANCEL = 3;// 支付取消
	public final static int CALLED_ERROR = -2;// 交易参数传递出错
	/**
	 * KEY_LOADPATH names a directory from which library files are copied instead of bundled
	 * assets; KEY_CURRENTLOADPATH records the path in effect when a copy last completed.
	 */
	public final static String KEY_LOADPATH = "sdk_loadpath";
	public final static String KEY_REALOAD = "sdk_reinit";
	public final static String KEY_LASTUPDATETIME = "sdk_lastupdatetime";
	public final static String KEY_CURRENTLOADPATH = "sdk_currentloadpath";
	public final static String LOAD = "sdk_load_info";
	public final static int SMS_SEND=5;
	public final static int MONTH_SEND=11;
	public final static int UNMONTH_SEND=12;
	public final static int DX_SMS_SEND=13;// 短信点播计费
	public final static int VAC_SEND=8;
	public final static int SUCCESS_SMS=21;
	public final static int SUBCOMMIT_VAC=20;
	public final static int SUBCOMMIT_WEBALIPAY=22;
	public final static int SUCCESS_KALIPAY=23;
	public final static int SUBCOMMIT_SZF=24;
	public final static int SUCCESS_EXCHANGECODE=25;
	public final static int CANCEL_FIRSTPAGE=26;
	public final static int CANCEL_VACPAYPAGE=27;
	public final static int CANCEL_OTHERPAYPAGE=28;
	public final static int CANCEL_CHANGECODE=29;
	public final static int CANCEL_VACYZM=30;
	public final static int CANCEL_CHINAMOBILE=31;

	public static String SIMPLE = "0";
	public static String SUBMONTH = "1";
	public static String UNSUBMONTH = "2";

	/**
	 * Static code returned by getSdkCode; the handler replaces it with a different constant when
	 * it receives arg1 100021.
	 */
	private static int sdkCode = 7454212;

	/**
	 * Starts at INITED; the non-"1" path sets it to SUCCESS directly, while on the "1" path it
	 * takes whatever subUtils.a returns, and every public operation compares it against SUCCESS.
	 */
	private int initStatus = INITED;
	/**
	 * Cached copy of the "selectsdk" preference, refreshed only by readSelectSdk; "1" routes calls
	 * to SubUtils and any other value routes them to the reflected class.
	 */
	private String selectSdk = "1";

	/**
	 * Static, so the listener most recently passed to initSDK or to any payment method receives
	 * every later handler result.
	 */
	private static UnipayPayResultListener payResultListener;

	/**
	 * Created on the first getInstances call and then kept for the life of the process.
	 */
	private static Utils instance;

	/**
	 * Set to 0 by each initSDK call and passed unchanged to initDotSO and dispatchInit.
	 */
	private int loadMode;

	/**
	 * Process ids captured just before subUtils.a runs; loaderTask compares a later list against
	 * this one to find processes started during init.
	 */
	private int processIds[];
	private int currentProcessIds[];
	private int newProcessIds[];
	/**
	 * A single Timer shared by every loaderTask that runInitTask schedules.
	 */
	private Timer timer = new Timer();
	/**
	 * Counts runInitTask attempts; because loaderTask retries only while this is at most 3, one
	 * initSDK pass can lead to four attempts in total (counts 1 to 4).
	 */
	private int loadCount = 0;
	/**
	 * Watchdog for the attempt currently running; it is cancelled and cleared once subUtils.a
	 * returns.
	 */
	private loaderTask killTask;
	private Context context;

	private SubUtils subUtils = new SubUtils();

	public final static int INIT_FIALD=101010;
	public static final int INIT_ING = 101011;

	/**
	 * Set to true by pay and to false by the payOnline variants; the handler reads it to decide
	 * which of the two calls to replay.
	 */
	private static boolean payFlag = false;

	/**
	 * Main-looper handler handed to every backend call. msg.obj must be non-null because toString
	 * is called on it, and a non-empty text must contain both "[paycode=" and "]", or substring
	 * throws.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String tempstr=msg.obj.toString();
			String result="";
			String paycode="";
			// Splits text of the form result[paycode=CODE]; for example, "ok[paycode=123]" gives
			// result "ok" (before index 2) and paycode "123" (indices 11 to 14). An empty text
			// leaves both values empty.
			if(!tempstr.equals("")){
				 result=tempstr.substring(0,tempstr.indexOf("["));
				paycode=tempstr.substring(tempstr.indexOf("[paycode=")+"[paycode=".length(),tempstr.indexOf("]"));
			}
			Log.e("WML_TEST",String.format("---------------------ARG1(%d), OBJ(%s)", msg.arg1, msg.obj));
			// Reserved code: resets the status, swaps sdkCode and runs initSDK again, without
			// replaying any payment.
			if(msg.arg1==100021){
				initStatus = INITED;
				sdkCode = 852642486;
				initSDK(context, payResultListener);
			}else	if(msg.arg1==100022){
				initStatus = INITED;
				initSDK(context, payResultListener);
				if (payFlag) {
					pay(context, payCode, productInfo, payResultListener);
				} else {
					payOnline(context, payCode, payParam, productInfo, payResultListener);
				}
			}else if (msg.arg1 == 100023) {
				if (payFlag) {
					pay(context, payCode, productInfo, payResultListener);
				} else {
					payOnline(context, payCode, payParam, productInfo, payResultListener);
				}
			} else {
				// Any other code goes to the listener, with arg1 and arg2 as the two result codes
				// plus the parsed pay code and text.
				payResultListener.PayResult(paycode,msg.arg1, msg.arg2, result);
			}
		}
	};
	/**
	 * Arguments of the most recent payment call, kept so the handler can replay it; the payOnline
	 * variants store appId, price and transIdo in these three fields, in that order.
	 */
	private String payCode = "";
	private String payParam = "";
	private String productInfo = "";

	private Utils() {

	}

	public static Utils getInstances() {
		if (instance == null) {
			instance = new Utils();
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param mContext
	 * @param listener
	 */
	public void initSDK(Context mContext, UnipayPayResultListener listener) {
		this.context = mContext;
		loadMode = 0;
		// Context and listener are stored before any validation, so a rejected call still replaces
		// the static listener.
		payResultListener = listener;
		// Optional library load controlled by manifest meta-data; it runs before any check and
		// does not stop init if it fails.
		loadChinaMobileLib(mContext);
		// A null listener produces only a toast; nothing is reported anywhere else.
		if (listener == null) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, "initSDK listener can not be null", Toast.LENGTH_LONG).show();
				}
			});
			return;
		}
		// API levels below 9 are rejected, with CALLED_ERROR reported as both result codes.
		if (Build.VERSION.SDK_INT < 9) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, "android version is too low", Toast.LENGTH_LONG).show();
				}
			});
			payResultListener.PayResult("",CALLED_ERROR, CALLED_ERROR, "android version is too low");
			return;
		}

		/* add security service config validation */
		boolean configOk = isSecurityServiceValid(mContext);
		// A failed manifest check ends init silently: no toast and no listener call.
		if (!configOk) {
			return;
		}
		boolean calledFromOk = false;
		// Init continues only if some frame on the current stack is named callApplicationOnCreate,
		// which in practice means initSDK is running inside Application.onCreate; calls from
		// anywhere else are logged and ignored.
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		try {
			for (int i = 0; i < stacks.length; i++) {
				if (stacks[i].getMethodName().equals("callApplicationOnCreate")) {
					calledFromOk = true;
					break;
				}
			}

			if (!calledFromOk) {
				Log.e(Utils.class.getSimpleName(), "----->called from error place");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(Utils.class.getSimpleName(), "----->called from error place");
			return;
		}

		// Libraries are loaded only while not yet SUCCESS; a call after success skips to
		// re-dispatching init on the main thread.
		if (initStatus != SUCCESS) {
			// Two attempts are allowed when a saved load path exists, because a failed load from
			// that path resets the saved state and the second pass then uses bundled assets; with
			// no saved path there is one attempt.
			int limit = 2;
			String loadPath = getLoadInfo(mContext, KEY_LOADPATH);
			if (loadPath == null || "".equals(loadPath)) {
				limit = 1;
			}
			int result = 0;
			for (int rc = 0; rc < limit; rc++) { // 动态加载失败的话，进行一次重置操作
				if (result == 1) {
					break;
				}
				try {
					log_e(String.format("xxxxxxxxxxxxxxxxxxxxx rc(%d/%d), s(%s)", rc, limit, readSelectSdk(mContext)));
					// Each attempt re-reads the selection preference, which a reset removes so
					// that it falls back to "1".
					if (readSelectSdk(mContext)) {// 走渠道so
						// On the "1" path a loaded library starts the backend init on a new
						// thread; initStatus is set later by runInitTask, not here.
						result = initDotSO(loadMode);
						log_e(">>>>>>>>>>>>>>>>result.1: " + result);
						if (result == 1) {
							new Thread() {
								@Override
								public void run() {
									runInitTask(mContext);
								}
							}.start();
						}
					} else {// 走libcubase.so
						// The other path sets initStatus to SUCCESS as soon as loadCubaseSo
						// returns 1, with no background task.
						result = loadCubaseSo();
						log_e(">>>>>>>>>>>>>>>>result.0: " + result);
						if (result == 1) {
							initStatus = SUCCESS;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// If every attempt fails, the only report is a toast; the listener is not told.
			if (result != 1) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "sdk初始化失败", Toast.LENGTH_LONG).show();
					}
				});
			}
			// Returns without dispatching: on the "1" path the background thread posts
			// dispatchInit itself, and on the other path nothing further is sent.
			return;
		}
		Log.e(Utils.class.getSimpleName(), "----->SDK has inited");
		// Already initialized: dispatchInit is posted to the main thread, and any exception it
		// throws is swallowed.
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					dispatchInit(mContext, loadMode);
				} catch (Exception e) {
				}
			}
		});

	}
	/**
	 * Runs subUtils.a under a watchdog. If the call has not returned by the watchdog's fifth tick,
	 * the newest process started since the snapshot is killed and this method starts again. A
	 * normal return cancels the watchdog and posts dispatchInit.
	 */
	private void runInitTask(Context mContext) {
		try {
			loadCount ++;
			killTask = new loaderTask();
			timer.schedule(killTask, 3000, 1000);// 设置定时器监控子进程
			// The snapshot is taken before subUtils.a so that any process it starts shows up as
			// new; a null list becomes empty so the watchdog's comparison loop still runs.
			processIds = DynProcessUtil.getProcessIdList();
			if (processIds == null) {
				processIds = new int[0];
			}
			// A blocking call whose return value becomes initStatus directly; any value other than
			// SUCCESS makes dispatchInit report failure.
			initStatus = subUtils.a(mContext);
			// Cancelling here stops the pending kill and retry; if the task has already fired, it
			// has cancelled itself and started a new attempt.
			if (killTask != null) {
				killTask.cancel();
				killTask = null;
			}
			handler.post(new Runnable() {

				@Override
				public void run() {
					dispatchInit(mContext, loadMode);
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * When initialized, hands the main-thread handler to subUtils.i, but only for the "1"
	 * selection; otherwise it reports CALLED_ERROR as both codes, with a text saying init failed.
	 */
	private void dispatchInit(Context mContext, int loadMode){
		try {
			if (initStatus == SUCCESS) {
				if(getsdkselect(context)){
					subUtils.i(mContext, loadMode, handler);
				} 
			} else {
				payResultListener.PayResult("",CALLED_ERROR, CALLED_ERROR, "初始化失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * commit writes synchronously, so later reads in the same init pass see the new value.
	 */
	private void saveLoadInfo(Context context, String key, String loadPath) {
		SharedPreferences sp=context.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=sp.edit();
		edit.putString(key, loadPath);
		edit.commit();
	}
	
	/**
	 * A missing key reads as an empty string, which callers treat as no saved path.
	 */
	private String getLoadInfo(Context context, String key) {
		SharedPreferences sp=context.getSharedPreferences(LOAD, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
	
	/**
	 * Reflects the value cached by the last readSelectSdk call and does not read preferences
	 * itself.
	 */
	private boolean getsdkselect(Context context){
		return "1".equals(selectSdk);
	}
	
	private String getsdkselectf(Context context){
		return selectSdk;
	}
	
	/**
	 * Reads "selectsdk" from the "unicomsdk" preferences and caches it in selectSdk; a missing key
	 * defaults to "1".
	 */
	private boolean readSelectSdk(Context context) {
		SharedPreferences sp=context.getSharedPreferences("unicomsdk", Context.MODE_PRIVATE);
		selectSdk=sp.getString("selectsdk", "1");
		return "1".equals(selectSdk);
	}
	
	/**
	 * Removing the key makes the next readSelectSdk fall back to "1"; the cached selectSdk field
	 * is not changed here.
	 */
	private void clearSdkSelect(Context context)
	{
		SharedPreferences sp=context.getSharedPreferences("unicomsdk", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit=sp.edit();
		edit.remove("selectsdk");
		edit.commit();
	}
	
	/**
	 * Clears the saved load directory and the selection, so the next attempt uses bundled assets
	 * and the "1" default.
	 */
	private void resetLoadState() {
		saveLoadInfo(context, KEY_LOADPATH, "");
		clearSdkSelect(context);
	}

	/**
	 * Shows the backend's opening view: through SubUtils for selection "1", otherwise through a
	 * singleton found by reflection; reflection failures are printed and ignored.
	 */
	private void showWelcome(Context context) {
		if(getsdkselect(context))
		{
			SubUtils.callWelcome(context);
		}else{
			try {
				Class<?> clzz = Class.forName("com.teltavik.openview.OpenViewManager");
				Object obj = clzz.getMethod("getInstaces").invoke(null);
				Method method = clzz.getMethod("showOpenView", Context.class);
				method.invoke(obj, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing until initialized; routing follows the same selection rule as the payment
	 * methods.
	 */
	public void MoreGame(Context context) {
		try {
			if (initStatus == SUCCESS) {
				if(getsdkselect(context))
				{
					subUtils.m(context);
				}else{
					Class<?> clzz = Class.forName("com.teltavik.unipay_sdk.UniPay");
					Object obj = clzz.getDeclaredMethod("getInstance").invoke(clzz);
					Method method = clzz.getDeclaredMethod("moreGame", Context.class);
					method.invoke(obj, context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void pay(Context context, String payCode, final UnipayPayResultListener listener) {

		// A null argument is only logged; the listener is not called.
		if (context == null || payCode == null || listener == null) {
			Log.e(Utils.class.getSimpleName(), "pay parameter error");
			return;
		}
		Utils.payResultListener = listener;
		this.payCode = payCode;
		// productInfo is not updated here, so a replay from the handler passes whatever product
		// info the previous call stored.
		payFlag = true;
		try {
			// Results arrive later through the handler; when init has not succeeded, FAILED is
			// returned at once as both codes.
			if (initStatus == SUCCESS) {
				if(getsdkselect(context))
				{
					subUtils.p(context, payCode, null, handler);
				}else{
					// On each call the reflective path looks up getInstance and pay(Context,
					// String, String, Handler), passing null product info; reflection errors are
					// only printed, so the listener hears nothing.
					Class<?> clzz = Class.forName("com.teltavik.unipay_sdk.UniPay");
					Object obj = clzz.getDeclaredMethod("getInstance").invoke(clzz);
					Method method = clzz.getDeclaredMethod("pay", Context.class, String.class, String.class, Handler.class);
					method.invoke(obj, context, payCode, null, handler);
				}
			} else { // APP层支付时，SDK未初始化则返回payResultListener.PayResult(FAILED);
				listener.PayResult("", FAILED,FAILED, "初始化失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void pay(Context context, String payCode, String productinfo, final UnipayPayResultListener listener) {

		// Unlike the three-argument form, productinfo must be non-null as well, and it is stored
		// for replay.
		if (context == null || payCode == null || productinfo == null || listener == null) {
			Log.e(Utils.class.getSimpleName(), "pay parameter error");
			return;
		}
		Utils.payResultListener = listener;
		this.payCode = payCode;
		this.productInfo = productinfo;
		payFlag = true;
		try {
			if (initStatus == SUCCESS) {
				if(getsdkselect(context))
				{
					subUtils.p(context, payCode, productinfo, handler);
				}else{
					Class<?> clzz = Class.forName("com.teltavik.unipay_sdk.UniPay");
					Object obj = clzz.getDeclaredMethod("getInstance").invoke(clzz);
					Method method = clzz.getDeclaredMethod("pay", Context.class, String.class, String.class, Handler.class);
					method.invoke(obj, context, payCode, productinfo, handler);
				}
			} else { // APP层支付时，SDK未初始化则返回payResultListener.PayResult(FAILED)
				listener.PayResult("", FAILED,FAILED, "初始化失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void payOnline(Context context, String appId, String price, String transIdo, final UnipayPayResultListener listener) {

		// All five arguments must be non-null; otherwise the call is only logged and returns.
		if (context == null || appId == null || price == null || transIdo == null || listener == null) {
			Log.e(Utils.class.getSimpleName(), "payOnline parameter error");
			return;
		}
		// appId, price and transIdo are stored in payCode, payParam and productInfo, which is the
		// order the handler's replay passes back to this method.
		Utils.payResultListener = listener;
		this.payCode = appId;
		this.payParam = price;
		this.productInfo = transIdo;
		payFlag = false;
		try {
			if (initStatus == SUCCESS) {
				if(getsdkselect(context))
				{
					subUtils.payOnline(context, appId, price, transIdo, handler);
				}else{
					Class<?> clzz = Class.forName("com.teltavik.unipay_sdk.UniPay");
					Object obj = clzz.getDeclaredMethod("getInstance").invoke(clzz);
					Method method = clzz.getDeclaredMethod("payOnline", Context.class, String.class, String.class, String.class, Handler.class);
					method.invoke(obj, context, appId, price, transIdo, handler);
				}
			} else { // APP层支付时，SDK未初始化则返回payResultListener.PayResult(FAILED)
				listener.PayResult("", FAILED,FAILED, "初始化失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores state exactly as payOnline and clears payFlag, so a replay from the handler calls
	 * payOnline rather than this method.
	 */
	public void payOnlineWithWostre(Context context, String appId, String price, String transIdo, final UnipayPayResultListener listener) {

		if (context == null || appId == null || price == null || transIdo == null || listener == null) {
			Log.e(Utils.class.getSimpleName(), "payOnlineWithWostre parameter error");
			return;
		}
		Utils.payResultListener = listener;
		this.payCode = appId;
		this.payParam = price;
		this.productInfo = transIdo;
		payFlag = false;
		try {
			if (initStatus == SUCCESS) {
				if(getsdkselect(context))
				{
					subUtils.payOnlineWithWostre(context, appId, price, transIdo, handler);
				}else{
					Class<?> clzz = Class.forName("com.teltavik.unipay_sdk.UniPay");
					Object obj = clzz.getDeclaredMethod("getInstance").invoke(clzz);
					Method method = clzz.getDeclaredMethod("payOnlineWithWostre", Context.class, String.class, String.class, String.class, Handler.class);
					method.invoke(obj, context, appId, price, transIdo, handler);
				}
			} else { // APP层支付时，SDK未初始化则返回payResultListener.PayResult(FAILED)
				listener.PayResult("", FAILED,FAILED, "初始化失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Forwarded only after successful init, using the same selection routing; failures are
	 * printed.
	 */
	public void onResume(Context context) {
		try {
			if (initStatus == SUCCESS) {
				if(getsdkselect(context))
				{
					subUtils.onResume(context);
				}else{
					Class<?> clzz = Class.forName("com.teltavik.unipay_sdk.UniPay");
					Object obj = clzz.getDeclaredMethod("getInstance").invoke(clzz);
					Method method = clzz.getDeclaredMethod("onResume", Context.class);
					method.invoke(obj, context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Mirrors onResume, forwarding the pause event under the same conditions.
	 */
	public void onPause(Context context) {
		try {
			if (initStatus == SUCCESS) {
				if(getsdkselect(context))
				{
					subUtils.onPause(context);
				}else{
					Class<?> clzz;
					clzz = Class.forName("com.teltavik.unipay_sdk.UniPay");

					Object obj = clzz.getDeclaredMethod("getInstance").invoke(clzz);
					Method method = clzz.getDeclaredMethod("onPause", Context.class);
					method.invoke(obj, context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns error both before init succeeds and on any exception from the backend or reflection.
	 */
	public SimType getSimType(Context context) {
		try {
			if (initStatus == SUCCESS) {
				int simType = 0;
				if(getsdkselect(context))
				{
					simType = subUtils.simtype(context);
				}else{
					Class<?> clzz = Class.forName("com.teltavik.tools.PhoneInfoTools");
					Method method = clzz.getDeclaredMethod("checkCard", Context.class);
					simType = (Integer) method.invoke(null, context);
				}
				// Codes 1, 2 and 3 pick the three carrier constants in their declared order after
				// unknow, -1 picks unknow, and any other value picks error.
				return simType == 1 ? SimType.chinaunicom : (simType == 2 ? SimType.chinatele : (simType == 3 ? SimType.chinamobile : (simType == -1 ? SimType.unknow : SimType.error)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return SimType.error;
	}

	public boolean isInit() {
		return initStatus == SUCCESS;
	}

	/**
	 * Logs and returns the static code, which the handler may already have replaced.
	 */
	private static int getSdkCode() {
		log_e("___________________________________" + sdkCode);
		return sdkCode;

	}
	/**
	 * "arm64" in the ABI gives "v8a", and "x86" gives "x86"; the x86 test runs second, so "x86_64"
	 * also yields "x86". Any other ABI gives an empty string.
	 */
	public static String getIrABI(){
		String cpu_abi = Build.CPU_ABI;
		String result = "";
		if (cpu_abi.contains("arm64"))
			result = "v8a";
		if (cpu_abi.contains("x86"))
			result = "x86";
		return result;
	}

	/**
	 * Suffix used to pick ABI-specific asset names, for example ".v8a" on arm64, or an empty
	 * string when no suffix applies.
	 */
	public static String getIrABISuffix(){
		String abi = getIrABI();
		return verifyString(abi)? "." + abi: "";
	}
	
	/**
	 * Same suffix with the dot escaped for use inside a regular expression, for example "\\.v8a".
	 */
	public static String getIrABISuffixPattern(){
		String abi = getIrABI();
		return verifyString(abi)? "\\." + abi: "";
	}

	public static boolean verifyString(String a) {
		return a != null && !"".equals(a);
	}
	
	/**
	 * Requires the security service to be declared under exactly that class name (compared
	 * case-insensitively), and requires an intent whose action is the app package name plus a
	 * fixed suffix to resolve to some service. getServiceInfo throws when the service is
	 * undeclared, and the catch turns that into false.
	 */
	private boolean isSecurityServiceValid(Context context) {
		boolean result = false;
		try {
			ComponentName compname = new ComponentName(context, SecurityServiceFramework.class);
			ServiceInfo info = context.getPackageManager().getServiceInfo(compname, PackageManager.GET_SERVICES);
			if (null == info) {
				Log.e(Utils.class.getSimpleName(), "Service not config");
				return result;
			}
			if (!info.name.equalsIgnoreCase("com.unicom.wostore.unipay.paysecurity.SecurityServiceFramework")) {
				Log.e(Utils.class.getSimpleName(), "Service name error");
				return result;
			}
			info = context.getPackageManager().getServiceInfo(compname, PackageManager.GET_INTENT_FILTERS);
			String serviceAction = context.getPackageName() + ".unicom.wostore.unipay.securityserviceframework";
			ResolveInfo resolveInfo = context.getPackageManager().resolveService(new Intent(serviceAction), 0);
			if (null == resolveInfo) {
				Log.e(Utils.class.getSimpleName(), "Service action error");
				return result;
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public enum SimType {
		/**
		 * 未插入手机卡
		 */
		unknow,
		/**
		 * 中国联通卡
		 */
		chinaunicom,
		/**
		 * 中国电信卡
		 */
		chinatele,
		/**
		 * 中国移动卡
		 */
		chinamobile,
		/**
		 * 读取手机卡信息时出错
		 */
		error
	}

	/**
	 * resultCode and resultCodel receive arg1 and arg2 of a backend message, or the same value
	 * twice for errors raised locally.
	 */
	public interface UnipayPayResultListener {
		void PayResult(String paycode,int resultCode, int resultCodel, String result);
	}

	/**
	 * Opening and then closing the asset is the test itself; any exception, including a missing
	 * asset, gives false.
	 */
	private boolean assetExists(String name) {
		boolean r = false;
		try {
			InputStream is = context.getAssets().open(name);
			is.close();
			r = true;
		} catch (Exception e) {
		}
		return r;
	}
	
	/**
	 * Returns the digit that follows the last "0" before ".so" in the first matching files-dir
	 * entry, for example 3 for libcuextend_v103.so, or -1 if none matches.
	 */
	private int findIrVersion() {
		int r = -1;
		try {
			Pattern p = Pattern.compile("libcuextend_.*0(\\d)\\.so");
			String files[] = context.getFilesDir().list();
			for (String it : files) {
				Matcher m = p.matcher(it);
				if (m.matches()) {
					r = Integer.parseInt(m.group(1));
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * First files-dir entry matching libcuextend_*.so, returned without its extension; null when
	 * nothing matches or listing fails.
	 */
	private String findIrName() {
		String r = null;
		try {
			Pattern p = Pattern.compile("(libcuextend_.*)\\.so");
			String files[] = context.getFilesDir().list();
			for (String it : files) {
				Matcher m = p.matcher(it);
				if (m.matches()) {
					r = m.group(1);
					break;
				}
			}
		} catch (Exception e) {
		}
		return r;
	}

	/**
	 * Same search as findIrName, but over the asset root and for the .dat extension.
	 */
	private String findIrAssetName() {
		String r = null;
		try {
			Pattern p = Pattern.compile("(libcuextend_.*)\\.dat");
			String files[] = context.getAssets().list("");
			for (String it : files) {
				Matcher m = p.matcher(it);
				if (m.matches()) {
					r = m.group(1);
					break;
				}
			}
		} catch (Exception e) {
		}
		return r;
	}

	/**
	 * Deletes only the first matching extension library that findIrName reports; any further
	 * matches remain.
	 */
	private void deleteOldIrSo() {
		
        String irName = findIrName();
        if (irName != null) {
        	irName += ".so";
        	try {
	        	String fullPath = context.getFilesDir().getAbsolutePath() + File.separator + irName;
	        	File file = new File(fullPath);
	        	if (file.exists()) {
	        		file.delete();
	        	}
        	} catch (Exception e) {
        	}
        }
	} 
	
	/**
	 * 监控并结束初始化时新启动的子进程
	 */
	private class loaderTask extends TimerTask{
        /**
         * Grows by 1000 on each tick. With a 3000 ms delay and a 1000 ms period, the fifth tick,
         * about 7 s after scheduling, reaches 5000 and triggers the kill.
         */
        private int totaltimes = 0;
        @Override
        public boolean cancel() {
            Log.e("xyf", "kill thread is cancel");
            return super.cancel();
        }
        @Override
        public void run() {
        	totaltimes = totaltimes + 1000;
        	System.out.println(totaltimes);
        	if (totaltimes >= 5000) {
        		// Builds the list of pids present now but absent from the snapshot taken before
        		// subUtils.a; j ends up as the number of such new pids.
        		currentProcessIds = DynProcessUtil.getProcessIdList();
                int i, j;
                int pid = 0;
                if (null != currentProcessIds) {
                    boolean bln = true;
                    newProcessIds = new int[currentProcessIds.length];
                    for(i = 0, j = 0; i < currentProcessIds.length; i++) {
                        bln = true;
                        for(int k = 0; k < processIds.length; k++) {
                            if (currentProcessIds[i] == processIds[k]) {
                                bln = false;
                                break;
                            }
                        }
                        if (bln) {
                        	newProcessIds[j] = currentProcessIds[i];
                            j++;
                        }
                    }
                    // Kills only the largest new pid; for example, new pids {812, 907} kill 907.
                    if (j > 0) {
                        pid = newProcessIds[0];
                        for (i = 0; i < j; i++) {
                            if (newProcessIds[i] > pid) {
                                pid = newProcessIds[i];
                            }
                        }
                        try {
                            Log.e("xyf", "kill pid:"+pid);
                            android.os.Process.killProcess(pid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Cancels itself before retrying so this task never fires again; the retry runs
                // runInitTask on the timer thread, which schedules a fresh task.
                cancel();
                if (loadCount <= 3) {
					Log.e("xyf", "loader " + loadCount + " times");
					runInitTask(context);
				}
			}
		}
	}
	
	/**
	 * With a saved path, requires x86/libunicomsdk.jar, armeabi/libunicomsdk.jar and classez.jar
	 * under it, appending each name directly, so the path needs a trailing separator. If any file
	 * is missing, load state is reset and initDotSO reads from assets.
	 */
	private void checkLoadFiles() {
		String fp = getLoadInfo(context, KEY_LOADPATH);
		if (!fp.equals("")) {
			File chk1 = new File(fp+"x86/libunicomsdk.jar");
			File chk2 = new File(fp+"armeabi/libunicomsdk.jar");
			File chk3 = new File(fp + "classez.jar");
			if (!chk1.exists() || !chk2.exists() || !chk3.exists()) {
				resetLoadState();
			}
		}
	}
	/**
	 * Order matters because the tests are substring checks: armeabi-v7a is tested before armeabi,
	 * mips64 before mips and x86_64 before x86. A null or unrecognized ABI ends up as armeabi.
	 */
	private String getAbiDir(){
		String abi = Build.CPU_ABI;
		log_e(String.format("abi(%s)", abi));
		if (abi == null) {
			abi = "wml_unknown";
		}
		String abi_dir = "unknown";
		if (abi.indexOf("arm64-v8a") >= 0) {
			abi_dir = "arm64-v8a";
		}else if (abi.indexOf("armeabi-v7a") >= 0) {
			abi_dir = "armeabi-v7a";
		}else if(abi.indexOf("armeabi") >= 0){
			abi_dir = "armeabi";
		} else if (abi.indexOf("mips64") >= 0) {
			abi_dir = "mips64";
		} else if (abi.indexOf("mips") >= 0) {
			abi_dir = "mips";
		} else if (abi.indexOf("x86_64") >= 0) {
			abi_dir = "x86_64";
		} else if (abi.indexOf("x86") >= 0) {
			abi_dir = "x86";
		} else {
			log_e(String.format("unknown abi(%s), guess one(armeabi)", abi));
			abi_dir = "armeabi";
		}
		return abi_dir;
	}
	/**
	 * Two stages. First, if the ABI asset folder holds a name containing libdecrypt, a helper
	 * library is copied to .ulibs/decrypt.so and loaded, and any failure returns 0. Second,
	 * classez.jar is removed, and on the "1" selection libunicomsdk.jar is copied from the saved
	 * path or from assets to .ulibs/libunicomsdk.so and loaded. The method returns 1 only after
	 * that load.
	 */
	private int initDotSO(int loadMode) {
		int result = 0;
        try {
            //----step1----
            String cpu_abi = getAbiDir();
            Log.i("xyf", "cpu_abi:" + cpu_abi);

            //----step2----
            String[] libsAsset = context.getAssets().list(cpu_abi);
            boolean bHit = false;
            for(int i = 0; i < libsAsset.length; i++) {
                String name = libsAsset[i];
                if(name.contains("libdecrypt")) {
                    bHit = true;
                }
            }

            if(bHit) {
                String targetPath = "/data/data/" + context.getApplicationInfo().packageName + "/.ulibs/";
                File uLibsPath = new File(targetPath);
                if (!uLibsPath.exists()) {
                    uLibsPath.mkdirs();
                }
                byte[] buf = new byte[1024];
                // Delete-then-create replaces any copy left by an earlier run.
                File decryptFile = new File(targetPath + "decrypt.so");
                if (decryptFile.exists()) {
                    decryptFile.delete();
                }
                decryptFile.createNewFile();

                InputStream is;
                // The presence test only checks that a name contains libdecrypt, but the exact
                // name libdecrypt.jar is opened; if it is absent, the outer catch returns 0.
                String astName = String.format("%s/libdecrypt.jar", cpu_abi);
                is = context.getAssets().open(astName);

                FileOutputStream fos = null;
                fos = new FileOutputStream(decryptFile);
                int len = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();

                is.close();
                fos.close();

                try
                {
                    String filePathz = "/data/data/" + context.getPackageName() + "/.ulibs/decrypt.so";
                    // A failure to load the helper aborts with 0 before the main library is
                    // touched.
                    System.load(filePathz);
                } catch (Exception | UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        try {
            String filesDir = context.getFilesDir().getAbsolutePath();
            // Removed on every pass; a failure to delete is only logged and does not stop the
            // load.
            File classezDex = new File(filesDir + "/classez.jar");
            if(classezDex.exists()){
                classezDex.delete();
            }
        } catch (Exception e){
            log_e("Exception when deleting classez: " + e);
        }

        try {
            String targetPath = "/data/data/" + context.getApplicationInfo().packageName + "/.ulibs/";
            File uLibsPath = new File(targetPath);
            if (!uLibsPath.exists()) {
                uLibsPath.mkdirs();
            }

            String cpu_abi = getAbiDir();
            byte[] buf = new byte[1024];
            String soPath = targetPath + "libunicomsdk.so"; // 目标so文件
            File file = new File(soPath);
            // The target is always recreated empty before copying, whatever the selection turns
            // out to be.
            if (file.exists() == false) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }

            // Runs before the saved path is read, so an incomplete directory is dropped in favour
            // of assets during this same pass.
            checkLoadFiles();
            if(getsdkselect(context))
            {
                String fp = getLoadInfo(context, KEY_LOADPATH);
                InputStream is = null;
                Log.v("xyf", "ABI:"+cpu_abi);
                // With a saved path, reads path + ABI + /libunicomsdk.jar, for example
                // "/dir/armeabi-v7a/libunicomsdk.jar".
                if (fp.equals("")) {
                    is = context.getAssets().open(String.format("%s/libunicomsdk.jar", cpu_abi));
                } else {
                    is = new FileInputStream(String.format("%s%s/libunicomsdk.jar", fp, cpu_abi));
                }
                if (is != null) {
                    FileOutputStream fos = new FileOutputStream(file);
                    int len = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    is.close();
                    fos.close();

                    // The path is recorded before System.load, so it is saved even if the load
                    // then fails.
                    saveCurrentLoadPath();

                    // load libs
                    String filePath = "/data/data/" + context.getApplicationInfo().packageName + "/.ulibs/libunicomsdk.so";
                    System.load(filePath);

                    result = 1;
                } else {
                    result = 0;
                }
            }
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
            result = 0;
        }

        return result;
    }
	
	/**
	 * Uses the caller's handler rather than the shared one; without init, it sends a message with
	 * what set to FAILED and a text obj.
	 */
	private void payA(Context context, String payCode, Handler handler) {
		try {
			if (initStatus == SUCCESS) {
				subUtils.payA(context, payCode, handler);
			} else {
				Utils.getSdkCode();
				Message msg = handler.obtainMessage();
				msg.what = FAILED;
				msg.obj = "SDK没有初始化";
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static void log_e(String desc) {
		log_e("WML_LOAD", desc);
	}

	public static void log_e(String tag, String desc) {
	}

	private void noop() {
	}
	
	/**
	 * Copies the saved load path into KEY_CURRENTLOADPATH, so an empty saved path records an empty
	 * current path.
	 */
	private void saveCurrentLoadPath() {
		String cpath = getLoadInfo(context, KEY_LOADPATH);
		saveLoadInfo(context, KEY_CURRENTLOADPATH, cpath);
	}

	/**
	 * Returns 1 only when verifyIrDir passes and the copy succeeds, and -1 when verification
	 * fails. If the bundled extension asset has type 2, the bundled files are installed and only
	 * classes.jar is copied from the directory; otherwise every file in the directory is copied.
	 */
	private int loadIrFromDir(String loadPath) {
		int result = -1;
		int checkResult = verifyIrDir(loadPath);
		if (checkResult == 1) {
			// clear old ir
			IrExtendItem it = findExtendItem();
			int localType = it.type;
			log_e(String.format("localType: %d", localType));
			String dstDir = context.getFilesDir().getAbsolutePath();
			if (localType == 2) {
				// copy files
				deleteOldIrSo();
				installIrFiles();
				String targetPath = dstDir + File.separator + "classes.jar";
				// loadPath is concatenated directly, so it must end with a separator; copyFile
				// returns 0 if the resulting path does not exist.
				String sourcePath = loadPath + "classes.jar";
				result = copyFile(sourcePath, targetPath);
			} else {
				deleteOldIrSo();
				result = copyIrDirFiles(loadPath, dstDir);
			}
		}

		return result;
	}

	/**
	 * Examples: null or "" gives "", "/a/b" gives "/a/b/", and "/a/b/" is returned unchanged.
	 */
	private String withTrailingSeparator(String dir) {
		if (dir == null || "".equals(dir)) {
			dir = "";
		} else if (!dir.endsWith(File.separator)) {
			dir += File.separator;
		}
		return dir;
	}

	/**
	 * Returns 1 when copied, 0 when the source is missing, -2 when the source is not a regular
	 * file, and -1 on any exception; an existing target is deleted first.
	 */
	private int copyFile(String sourcePath, String targetPath) {
		int result = -1;
		try {
			result = 0;
			File source = new File(sourcePath);
			if (source.exists()) {
				if (source.isFile()) {
					File target = new File(targetPath);
					if (target.exists()) {
						target.delete();
					}
					target.createNewFile();

					FileInputStream in = new FileInputStream(source);
					FileOutputStream out = new FileOutputStream(target);

					byte[] buf = new byte[1024];
					int rc = 0;
					 while ((rc = in.read(buf)) > 0) {
						 out.write(buf, 0, rc);
					 }

					in.close();
					out.close();
					result = 1;
				} else {
					result = -2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}
	
	/**
	 * Returns 1 or -1. The target is deleted before the asset is opened, so a missing asset leaves
	 * no target file at all.
	 */
	private int copyAssetToFile(String sourceAsset, String targetPath) {
		int result = -1;
		try {
			File target = new File(targetPath);
			if (target.exists()) {
				target.delete();
			}
			InputStream in = context.getAssets().open(sourceAsset);
			target.createNewFile();
			FileOutputStream out = new FileOutputStream(target);
			byte[] buf = new byte[1024];
			int rc = 0;
			while ((rc = in.read(buf)) > 0) {
				out.write(buf, 0, rc);
			}
			out.close();
			in.close();
			result = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Copies each listed asset into the files dir, preferring the ABI-suffixed name (for example
	 * "v.dat.v8a" on arm64) and falling back to the plain name. libcubase.dat is renamed to
	 * libcubase.so; failures on these items are ignored. The result depends only on the extension
	 * file: -1 if none is bundled or no copy succeeds, 0 otherwise.
	 */
	private int installIrFiles() {
		IrFileItem libs[] = new IrFileItem[] {
			new IrFileItem("libcubase", ".dat", ".so"),
			new IrFileItem("v.dat", "", ""),
			new IrFileItem("dynamic.dat", "", ""),
			new IrFileItem("custom.dat", "", ""),
			new IrFileItem("classes.jar", "", ""),
			new IrFileItem("jac_store.dat", "", "")
		}; 
		String abiSuffix = getIrABISuffix();
		String dstDir = context.getFilesDir().getAbsolutePath();

		for (IrFileItem it : libs) {
			String src = it.storeName;
			String dst = dstDir + File.separator + it.workName;
			int rc_p = -1, rc_c = -1;
			String src_p = src + abiSuffix;
			if (assetExists(src_p)) {
				rc_p = copyAssetToFile(src_p, dst);
				log_e(String.format("...........cifi.f s(%s), d(%s), r(%d)", src_p, dst, rc_p));
			}
			if (rc_p < 0 && assetExists(src)) {
				rc_c = copyAssetToFile(src, dst);
				log_e(String.format("...........cifi.f s(%s), d(%s), r(%d)", src, dst, rc_c));
			}
		}

		// The extension library is installed separately because its asset name is found at runtime
		// rather than listed above.
		int result = -1;
		{
			IrExtendItem it = findExtendItem();
			if (it.type < 0) {
				log_e(String.format("...........cieffa.fail r(%d)", it.type));
				result = -1;
			} else {
				int rc_p = -1, rc_c = -1;
				String src_p = it.filename + abiSuffix, src = it.filename;
				String dst = dstDir + File.separator + it.workName;
				if (assetExists(src_p)) {
					rc_p = copyAssetToFile(src_p, dst);
					log_e(String.format("...........cifi.e s(%s), d(%s), r(%d)", src_p, dst, rc_p));
				}
				// Unlike the loop above, this fallback runs without checking that the asset
				// exists; if it is missing, copyAssetToFile returns -1 after deleting dst.
				if (rc_p < 0) {
					rc_c = copyAssetToFile(src, dst);
					log_e(String.format("...........cifi.e s(%s), d(%s), r(%d)", src, dst, rc_c));
				}

				if (rc_p >= 0 || rc_c >= 0) {
					result = 0;
				}
			}
		}

		return result;
	}
	
	/**
	 * With a saved path, copies from that directory; on failure it resets state and returns -1000,
	 * so initSDK's second attempt uses assets. Without a saved path, it installs from assets and
	 * returns -2000 if the extension is missing. Any return other than 1 makes initSDK try again
	 * or give up.
	 */
	private int loadCubaseSo() {
		int result = 0;
		try {
			String targetPath = withTrailingSeparator(context.getFilesDir().getAbsolutePath());
			String loadPath = getLoadInfo(context, KEY_LOADPATH);
			if (!"".equals(loadPath)) {
				int checkResult = loadIrFromDir(loadPath);
				if (checkResult != 1) {
					resetLoadState();
					return -1000;
				}
			} else {
				deleteOldIrSo();
				int irifr = installIrFiles();
				if (irifr < 0) {
					log_e("...............cifa fail: " + irifr);
					return -2000;
				}
			}

			log_e("...............gagagagaga");
			saveCurrentLoadPath();
			// result is set to 1 before System.load, and a Throwable from the load is only logged,
			// so the method still returns 1.
			result = 1;

			String soPath = targetPath + "libcubase.so";
			log_e(">>>>>>>>>>>>>> soPath: " + soPath);
			try {
				System.load(soPath);
			} catch (Throwable t) {
				log_e("________________load_exception: " + t);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = 0;
		}

		return result;
	}
	
	/**
	 * A Boolean value is returned as is; any other value counts as true if its text contains
	 * "true"; null, a missing key or an error gives false.
	 */
	public static boolean getBooleanMetaData(Context context, String key) {
	    try {
	        Object obj = getMetaData(context, key);
	        if (obj == null) {
		    Log.d("9528", "-------------------f.1");
		    return false;
		}
		if (obj instanceof Boolean) {
	            Log.d("9528", "-------------------v.2 " + obj);
		    return (Boolean)obj;
		}
		String str = obj.toString();
		if (str.contains("true")) {
	            Log.d("9528", "-------------------t.3: " + str);
		    return true;
		}
	        Log.d("9528", "-------------------f.4: " + str);
		return false;
	    } catch (Exception e) {
	        Log.e("9528", "-------------------f.e: " + e);
	        return false;
	    }
	}
	
	/**
	 * Returns "" instead of null when the lookup throws, including when the app has no meta-data
	 * bundle; a key missing from an existing bundle gives null.
	 */
	public static Object getMetaData(Context context, String key) {
		Object result = "";
		try {
			result = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData.get(key);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * When the manifest flag read here is true, loads the native library megjb; any Throwable,
	 * including a missing library, is logged and init carries on.
	 */
	private void loadChinaMobileLib(Context mContext) {
	    boolean cmEnable = getBooleanMetaData(mContext, "wostore_billing_chinamobile");
	    if (cmEnable) {
	        try {
		    Log.d("9528", "Loading cm so...");
	            System.loadLibrary("megjb");
	        } catch (Throwable e) {
	            Log.e("9528", "Exception on Loading cm so: " + e);
	        }
	    }
	}
	
	/**
	 * Pairs an asset name with the name the file gets in the files dir; for example, base
	 * "libcubase" with ".dat" and ".so" maps libcubase.dat to libcubase.so.
	 */
	private class IrFileItem {

		public IrFileItem(String baseName, String storeExt, String workExt) {
			storeName = baseName + storeExt;
			workName = baseName + workExt;
		}

		public String storeName;
		public String workName;
	}

	/**
	 * Returns 1 only when loadPath is a directory containing a libcuextend_*0<digit>.dat entry
	 * plus classes.jar, custom.dat, dynamic.dat and libcubase.dat, and -1 otherwise. Entries are
	 * matched by exact name and are not checked to be regular files.
	 */
	private int verifyIrDir(String loadPath) {
		int result = -1;
		try {
			log_e("[checkExternalIr] path: " + loadPath);
			String reqs[] = new String[] {
				"classes.jar",
				"custom.dat",
				"dynamic.dat",
				"libcubase.dat"
			};
			File loadPathHandle = new File(loadPath);
			if (loadPathHandle.isDirectory()) {
				String files[] = loadPathHandle.list();
				if (null == files) {
					return -1;
				}
				String extendVersion = "";
				Pattern p = Pattern.compile("libcuextend_.*0(\\d)\\.dat");
				HashSet<String> fileSet = new HashSet<String>();
				for (String item : files) {
					Log.d("WML_TEST", String.format(".........processing %s", item));
					Matcher m = p.matcher(item);
					if (m.matches()) {
						extendVersion = m.group(1);
					}
					fileSet.add(item);
				}

				if ("".equals(extendVersion)) {
					result = -1;
					log_e("WML_TEST", String.format(".........MISSING libcuextend"));
				} else {
					for (String i: reqs) {
						if (!fileSet.contains(i)) {
							log_e("WML_TEST", String.format(".........MISSING %s", i));
							return -1;
						}
					}
					result = 1;
				}
			} else {
				result = -1;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = -1;
		}
		return result;
	}


	/**
	 * Copies every regular file in the source directory, skipping subdirectories, and stops at the
	 * first failed copy, returning its code. Returns -1 if the directory cannot be listed.
	 */
	private int copyIrDirFiles(String sourcePath, String targetPath) {
		int result = -1;
		try {
			File source = new File(sourcePath);
			String files[] = source.list();
			if (files != null) {
				Pattern p = Pattern.compile("(" + "libcuextend_.*" + ")\\.dat");
				String loadPath = withTrailingSeparator(sourcePath);
				// targetPath is reused as the per-file destination only after dstDir has been
				// derived from it.
				String dstDir = withTrailingSeparator(targetPath);
				for (String f : files) {
					String fullPath = loadPath + f;
					File ff = new File(fullPath);
					if (ff.isFile()) {
						log_e(String.format(".........copying src(%s)(%s)", f, fullPath));
						Matcher m = p.matcher(f);
						if (m.matches()) {
							// libcuextend_xxx.dat --> libcuextend_xxx.so
							log_e(String.format(".........HIT!"));
							// Renames the extension file; for example, libcuextend_x02.dat becomes
							// libcuextend_x02.so, and libcubase.dat likewise becomes libcubase.so.
							targetPath = dstDir + m.group(1) + ".so";
						} else if ("libcubase.dat".equals(f)) {
							targetPath = dstDir + "libcubase.so";
						} else {
							targetPath = dstDir + f;
						}
						log_e(String.format(".........copying dst(%s)", targetPath));
						result = copyFile(fullPath, targetPath);
						if (result != 1) {
							return result;
						}
					}
				}
				result = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private class IrExtendItem {
		public IrExtendItem(String filename, int type) {
			this.filename = filename;
			this.type = type;
			this.workName = "";
			// workName swaps .dat for .so only when type is non-negative; otherwise it stays
			// empty.
			if (type >= 0 && filename.endsWith(".dat")) {
				try {
					this.workName = filename.substring(0, filename.length() - ".dat".length()) + ".so";
					log_e(String.format("................wn(%s)", this.workName));
				} catch (Exception e) {};
			}
		}

		public String filename;
		public String workName;
		public int type;
	}

	/**
	 * Never returns null. The first matching asset-root name gives an item whose type is the digit
	 * after its last "0", for example 2 for libcuextend_x02.dat; no match or an error gives ("",
	 * -1).
	 */
	private IrExtendItem findExtendItem() {
		IrExtendItem result = null;
		try {
			Pattern p = Pattern.compile("libcuextend_.*0(\\d)\\.dat");
			String files[] = context.getAssets().list("");
			boolean bHit = false;
			for (String it : files) {
				Matcher m = p.matcher(it);
				if (m.matches()) {
					bHit = true;
					log_e("it.hit: " + it);
					int rv = Integer.parseInt(m.group(1));
					result = new IrExtendItem(it, rv);
					break;
				}
			}
			if (!bHit) {
				result = new IrExtendItem("", -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new IrExtendItem("", -1);
		}
		return result;
	}

}
