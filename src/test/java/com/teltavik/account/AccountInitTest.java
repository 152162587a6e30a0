/*
 * Restarts the app's Application before each test and checks how the account platform's init moves
 * between IDLE, INITING and INITED, what reaches the init listener, and how order responses parse.
 * The carrier SDK's native step never finishes by itself here, so tests set its success flag by
 * hand and run the main looper's clock to fire the polling.
 */
package com.teltavik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Looper;

import com.unicom.dcLoader.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** The account platform's init as the app's Application starts it. */
@RunWith(RobolectricTestRunner.class)
public class AccountInitTest {

    /**
     * Starts the app again as Robolectric did, on a new carrier SDK loader with the given SDK
     * selection. Static state outlives a test, so the platform an earlier start left is exited.
     */
    static void startApp(Application app, String selectSdk) {
        // Clearing the loader's static instance makes the next lookup build a new one.
        ReflectionHelpers.setStaticField(Utils.class, "instance", null);
        if (UnipayAccountPlatform.instance != null) {
            UnipayAccountPlatform.instance.exitSDK();
        }
        // Set after the exit so that a new init starts from IDLE.
        UnipayAccountPlatform.setInitState(UnipayAccountPlatform.InitState.IDLE);
        app.getSharedPreferences("unicomsdk", Context.MODE_PRIVATE).edit().putString("selectsdk", selectSdk).commit();
        // Runs the Application's onCreate, which starts the init with the selection written above.
        new Instrumentation().callApplicationOnCreate(app);
    }

    /** Selection 1 needs the carrier SDK's native library, which cannot load here: set what loading it would. */
    static void nativeSdkLoaded() {
        ReflectionHelpers.setField(Utils.getInstances(), "initStatus", Utils.SUCCESS);
    }

    final Application app = RuntimeEnvironment.getApplication();
    final ShadowLooper main = shadowOf(Looper.getMainLooper());
    final List<String> results = new ArrayList<String>();
    /**
     * Records each init result as the code, a space and the message.
     */
    final AccountAPI.OnInitResultListener listener = (code, msg) -> results.add(code + " " + msg);

    @Before
    public void start() {
        startApp(app, "1");
    }

    @Test
    public void initSucceedsOnceCarrierSdkIsInitedAndAgainAfterExit() throws Exception {
        // Ten seconds without the native library leave init pending; once the flag is set, two
        // seconds finish it.
        main.idleFor(Duration.ofSeconds(10));
        assertEquals(UnipayAccountPlatform.InitState.INITING, UnipayAccountPlatform.initState);
        nativeSdkLoaded();
        main.idleFor(Duration.ofSeconds(2));
        assertEquals(UnipayAccountPlatform.InitState.INITED, UnipayAccountPlatform.initState);

        UnipayAccountPlatform old = UnipayAccountPlatform.getPlatform();
        old.exitSDK();
        assertNull(UnipayAccountPlatform.getInstance());
        // The exit clears the instance, so a fresh init succeeds and reports once; the exited
        // platform's call then returns an empty string.
        UnipayAccountPlatform.init(app, "id", "key", listener);
        main.idle();
        assertEquals(Arrays.asList("0 初始化成功"), results);
        assertEquals("", old.call(app, "{}"));
    }

    @Test
    public void initGivesUpWithMinus2000OnSixteenthPollAndExitedPlatformsStayOut() throws Exception {
        main.idleFor(Duration.ofSeconds(20));
        UnipayAccountPlatform.getPlatform().exitSDK();
        UnipayAccountPlatform.init(app, "id", "key", listener);
        // The exited platform's polling gives up at 30 s, without ending the new init.
        main.idleFor(Duration.ofMillis(29999));
        // The new init began at 20 s, so 29.999 s later, at 49.999 s, nothing has reached the
        // listener; one more millisecond makes 30 s and brings -2000, with the state back to IDLE.
        assertTrue(results.isEmpty());
        assertEquals(UnipayAccountPlatform.InitState.INITING, UnipayAccountPlatform.initState);
        main.idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("-2000 初始化失败(-2000)"), results);
        assertEquals(UnipayAccountPlatform.InitState.IDLE, UnipayAccountPlatform.initState);
    }

    @Test
    public void initThrowsWhileBusyAndIsIgnoredOnceInited() throws Exception {
        try {
            UnipayAccountPlatform.init(app, "id", "key", listener);
            // A second init while the first is INITING throws BusyException.
            fail();
        } catch (BusyException expected) {
        }
        assertFalse(UnipayAccountPlatform.getPlatform().invoke(app, "{}", null)); // no account context yet
        nativeSdkLoaded();
        main.idle();
        UnipayAccountPlatform p = UnipayAccountPlatform.getPlatform();
        UnipayAccountPlatform.init(app, "id", "key", listener);
        main.idle();
        // Once INITED, calling init again keeps the same platform and never calls the listener.
        assertSame(p, UnipayAccountPlatform.getPlatform());
        assertTrue(results.isEmpty());
    }

    @Test
    public void orderParseKeepsOrdersBeforeABadEntryAndAppendsOnReparse() {
        UnipayAccountPlatform.UserOrderBizResult r = UnipayAccountPlatform.getPlatform().new UserOrderBizResult();
        // Code 3 comes with no errmsg; parsing the list stops at the number 5, so only order a is
        // kept.
        r.parseResponse("{\"code\":3,\"list\":[{\"bizCode\":\"a\"},5,{\"bizCode\":\"b\"}]}");
        assertEquals(3, r.code);
        assertEquals("未知错误", r.message);
        assertEquals("[UserOrderBiz{BizCode(a), EffectDate()}]", r.orders.toString());
        r.parseResponse("{\"errmsg\":\"x\",\"list\":[{\"effectDate\":\"d\"}]}");
        // No code gives -1 and errmsg becomes the message; the order is appended, making 2.
        assertEquals(-1, r.code);
        assertEquals("x", r.message);
        assertEquals(2, r.orders.size());
    }

}
