/*
 * Drives the billing loader Utils under Robolectric. Each test stores an SDK selection, clears the
 * static singleton and reruns the Application's onCreate, so initSDK runs as it does at app start.
 * It then checks the init state, the files installed, the toasts posted and the answers given to a
 * recording listener. Toasts and Handler answers arrive through the main looper, so tests idle it
 * before asserting. The "0" selection routes calls to UniPay, which answers every payment unpaid
 * and logs its other calls under the tag UniPay.
 */
package com.unicom.dcLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.jalnetor.game.GameApplication;
import com.unicom.wostore.unipay.paysecurity.SecurityServiceFramework;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The billing loader as GameApplication starts it from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	final Application app = RuntimeEnvironment.getApplication();
	final List<String> results = new ArrayList<>();
	/**
	 * Each answer is recorded as "code,arg1,arg2,text", so a whole sequence of answers can be
	 * compared as one list string.
	 */
	final Utils.UnipayPayResultListener listener = (code, r1, r2, text) -> results.add(code + "," + r1 + "," + r2 + "," + text);

	@After
	public void dropLoader() {
		// Clearing the singleton makes the next getInstances() build a new loader, so init state
		// from one test does not carry into the next.
		ReflectionHelpers.setStaticField(Utils.class, "instance", null);
	}

	/** Runs the Application start again on a fresh loader with the given SDK selection. */
	private Utils start(String selectSdk) {
		app.getSharedPreferences("unicomsdk", Context.MODE_PRIVATE).edit().putString("selectsdk", selectSdk).commit();
		dropLoader();
		// Goes through the Application start rather than calling initSDK directly, since a direct
		// call leaves the loader uninitialised (see initOutsideTheApplicationStartIsIgnored).
		new Instrumentation().callApplicationOnCreate(app);
		return Utils.getInstances();
	}

	private void idle() {
		// Runs the queued main-looper messages, where the loader's toasts and UniPay's Handler
		// answers are delivered.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void defaultSelectionFailsToLoadItsNativeLibrary() {
		assertTrue(app instanceof GameApplication);
		// No start() here: this checks the loader left by the application Robolectric launched
		// before the test, with no stored selection.
		idle();
		assertFalse(Utils.getInstances().isInit());
		assertEquals("sdk初始化失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anSdkLibraryThatCannotLinkFailsTheInit() throws Exception {
		File dir = new File(app.getFilesDir(), "sdk");
		// Writes one-byte files for both ABI library jars and classez.jar, so the files the loader
		// looks for exist but hold no usable code.
		for (String f : new String[] { "x86/libunicomsdk.jar", "armeabi/libunicomsdk.jar", "classez.jar" }) {
			new File(dir, f).getParentFile().mkdirs();
			Files.write(new File(dir, f).toPath(), new byte[] { 1 });
		}
		// The trailing slash matters if the loader appends file names directly to this path.
		app.getSharedPreferences(Utils.LOAD, Context.MODE_PRIVATE).edit().putString(Utils.KEY_LOADPATH, dir + "/").commit();
		String abi = Build.CPU_ABI;
		// Build.CPU_ABI is static and shared by later tests, so the finally block always puts the
		// real value back.
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
		try {
			assertFalse(start("1").isInit());
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
		}
		idle();
		assertEquals("sdk初始化失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void zeroSelectionInstallsTheSdkFilesAndSucceeds() {
		assertTrue(start("0").isInit());
		for (String f : new String[] { "libcubase.so", "v.dat", "dynamic.dat", "custom.dat", "classes.jar", "jac_store.dat", "libcuextend_01.so" })
			assertTrue(f, new File(app.getFilesDir(), f).isFile());
	}

	@Test
	public void initOutsideTheApplicationStartIsIgnored() {
		app.getSharedPreferences("unicomsdk", Context.MODE_PRIVATE).edit().putString("selectsdk", "0").commit();
		dropLoader();
		// Same preparation as start(), but initSDK is called directly instead of from onCreate.
		Utils.getInstances().initSDK(app, listener);
		assertFalse(Utils.getInstances().isInit());
	}

	@Test
	public void initNeedsTheDeclaredSecurityService() {
		// With the service's manifest entry gone, even the "0" selection fails, because initSDK
		// checks that SecurityServiceFramework is declared.
		shadowOf(app.getPackageManager()).removeService(new ComponentName(app, SecurityServiceFramework.class));
		assertFalse(start("0").isInit());
	}

	@Test
	public void initWithoutListenerOnlyWarns() {
		Utils.getInstances().initSDK(app, null);
		idle();
		assertEquals("initSDK listener can not be null", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payAnswersUnpaid() {
		Utils u = start("0");
		u.pay(app, "001", listener);
		idle();
		u.pay(app, "002", "coins", listener);
		idle();
		// UniPay sends FAILED in both message args with the text "支付失败[paycode=code]". The
		// recorded strings show the paycode passed as the first field and the text without its
		// bracket.
		assertEquals("[001,2,2,支付失败, 002,2,2,支付失败]", results.toString());
	}

	@Test
	public void payOnlineAnswersUnpaid() {
		start("0").payOnline(app, "app1", "6", "t1", listener);
		idle();
		assertEquals("[app1,2,2,支付失败]", results.toString());
	}

	@Test
	public void payOnlineWithWostreAnswersUnpaid() {
		start("0").payOnlineWithWostre(app, "app2", "6", "t2", listener);
		idle();
		assertEquals("[app2,2,2,支付失败]", results.toString());
	}

	@Test
	public void payBeforeInitFails() {
		Utils u = Utils.getInstances();
		u.pay(app, "001", listener);
		u.payOnline(app, "app1", "6", "t1", listener);
		// Before init, the answers come at once with an empty code and 初始化失败, so no looper idling
		// is needed.
		assertEquals("[,2,2,初始化失败, ,2,2,初始化失败]", results.toString());
	}

	@Test
	public void payWithMissingParameterAnswersNothing() {
		Utils u = start("0");
		u.pay(app, "001", null, listener);
		u.payOnline(app, "app1", null, "t1", listener);
		u.payOnlineWithWostre(app, "app1", "6", null, listener);
		idle();
		// A null product info, price or transaction id drops the call: nothing reaches the
		// listener even after idling.
		assertTrue(results.isEmpty());
	}

	@Test
	public void simTypeReadsTheCard() {
		assertEquals(Utils.SimType.error, Utils.getInstances().getSimType(app));
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		// 46001 maps to 1 in PhoneInfoTools.checkCard, which the started loader reports as
		// chinaunicom.
		assertEquals(Utils.SimType.chinaunicom, start("0").getSimType(app));
	}

	@Test
	public void moreGameAndLifecycleReachTheSdkOnlyWhenInited() {
		Utils u = Utils.getInstances();
		u.MoreGame(app);
		u.onResume(app);
		// Before init, neither call reaches UniPay, so nothing is logged under its tag.
		assertTrue(ShadowLog.getLogsForTag("UniPay").isEmpty());
		u = start("0");
		u.MoreGame(app);
		u.onResume(app);
		u.onPause(app);
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("UniPay"))
			calls.add(i.msg);
		assertEquals("[moreGame, onResume, onPause]", calls.toString());
	}

	@Test
	public void metaDataComesFromTheManifest() {
		assertEquals("your-app-id", Utils.getMetaData(app, GameApplication.META_APP_ID));
		assertFalse(Utils.getBooleanMetaData(app, "wostore_billing_chinamobile"));
		assertFalse(Utils.getBooleanMetaData(app, "absent"));
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("s", "is true");
		// A string value "is true" counts as true, while an absent key and the manifest's
		// wostore_billing_chinamobile entry give false.
		assertTrue(Utils.getBooleanMetaData(app, "s"));
	}

	@Test
	public void irAbiFollowsTheCpu() {
		String abi = Build.CPU_ABI;
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
		assertEquals(".v8a", Utils.getIrABISuffix());
		// arm64-v8a gives the suffix ".v8a" and its regex-escaped form; x86_64 maps to x86;
		// armeabi-v7a has an empty suffix.
		assertEquals("\\.v8a", Utils.getIrABISuffixPattern());
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
		assertEquals("x86", Utils.getIrABI());
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "armeabi-v7a");
		assertEquals("", Utils.getIrABISuffix());
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
	}
}
