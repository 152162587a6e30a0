/*
 * Runs each account job once per load mode against a platform whose init has finished, restarting
 * the Application through AccountInitTest.startApp. Results reach the test through lambdas or a
 * main-looper Handler and are all written into one list. Idling the main looper delivers them in
 * order, so the assertions check both the values and their sequence.
 */
package com.teltavik.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Account jobs on the platform the app's Application inits, in load mode 0 (reflection) and 1 (Loader). */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class AccountJobsTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "load mode {0}")
    public static List<Object[]> modes() {
        // Each value is written as the carrier SDK selection; 1 also picks Loader mode.
        return Arrays.asList(new Object[] { "0" }, new Object[] { "1" });
    }

    /**
     * A bare service that only hosts the local service loaded in the last test.
     */
    public static class HostService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    final String mode;
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowLooper main = shadowOf(Looper.getMainLooper());
    final List<Object> got = new ArrayList<Object>();
    /**
     * Records only each message's arg1, the result code.
     */
    final Handler handler = new Handler(Looper.getMainLooper(), m -> got.add(m.arg1));
    UnipayAccountPlatform platform;

    public AccountJobsTest(String mode) {
        this.mode = mode;
    }

    @Before
    public void startAppAndFinishInit() {
        AccountInitTest.startApp(app, mode);
        if ("1".equals(mode)) {
            // Mode 1 needs the native flag set before idling, or init would stay pending.
            AccountInitTest.nativeSdkLoaded();
        }
        main.idle();
        platform = UnipayAccountPlatform.getPlatform();
        assertEquals(UnipayAccountPlatform.InitState.INITED, UnipayAccountPlatform.initState);
        assertEquals("1".equals(mode), platform.isLoaderMode());
    }

    private void login() throws Exception {
        // The listener records "login" and the code.
        platform.login(app, code -> got.add("login " + code));
        main.idle();
    }

    @Test
    public void loginAndLogoutReportToListeners() throws Exception {
        login();
        assertTrue(platform.isLoggined());
        platform.logout(app, (code, msg) -> got.add(code + " " + msg));
        platform.logout(app, (code, msg) -> got.add(code + " " + msg));
        main.idle();
        // The first logout succeeds; the second finds nobody signed in and reports -1.
        assertEquals(Arrays.asList("login 0", "0 注销成功", "-1 未登录"), got);
        assertFalse(platform.isLoggined());
    }

    @Test
    public void accountLoginSignsInThatUser() {
        platform.accountLogin("amy", "", handler);
        platform.accountLogin("amy", "pw", handler);
        main.idle();
        // An empty password gets -1, and "pw" signs in with code 0.
        assertEquals(Arrays.asList(-1, 0), got);
        UserInfo user = platform.getCurrentUserInfo();
        assertEquals("amy", user.getUserName());
        assertEquals("account", user.getUserType());
        assertEquals("", user.getImsi());
        // An account login has no IMSI and level 0.
        assertEquals(0, user.getLevel());
    }

    @Test
    public void userAndClientInfoAreParsed() throws Exception {
        assertNull(platform.getCurrentUserInfo());
        login();
        UserInfo user = platform.getCurrentUserInfo();
        assertEquals("guest", user.getUserType());
        // A plain login signs in a guest with a 36-character id.
        assertEquals(36, user.getUserId().length());
        ClientInfo client = platform.getClientInfo();
        // Client info echoes the platform's appId and appKey.
        assertEquals(platform.appId, client.getClientId());
        assertEquals(platform.appKey, client.getClientKey());
    }

    @Test
    public void switchAccountSignsInAnotherUser() throws Exception {
        login();
        String first = platform.getCurrentUserInfo().getUserId();
        platform.switchAccount(app, (code, msg) -> got.add(code + " " + msg));
        main.idle();
        assertEquals(Arrays.asList("login 0", "0 切换成功"), got);
        // Switching reports its own success and signs in a user with a new id.
        assertNotEquals(first, platform.getCurrentUserInfo().getUserId());
    }

    @Test
    public void statusChangesReachTheListener() throws Exception {
        platform.setAccountStatusChangedListener(status -> got.add(status));
        login();
        platform.logout(app, null);
        main.idle();
        // Status 1 arrives before the login callback and 0 on logout; a null logout listener is
        // allowed.
        assertEquals(Arrays.asList(1, "login 0", 0), got);
    }

    @Test
    public void orderQueryIsParsedIntoOrders() throws Exception {
        login();
        platform.call(app, "{\"action\":\"orderBiz\",\"bizCode\":\"vip\"}");
        platform.queryUserOrderBiz(platform.appId, (code, msg, orders) -> got.addAll(Arrays.asList(code, msg, orders)));
        main.idle();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The order placed by call is returned by the query with code 0, an empty message and
        // today's date in yyyy-MM-dd form.
        assertEquals("[login 0, 0, , [UserOrderBiz{BizCode(vip), EffectDate(" + today + ")}]]", got.toString());
    }

    @Test
    public void callAndInvokeRunCommandsForTheSignedInUser() throws Exception {
        String order = "{\"action\":\"orderBiz\",\"bizCode\":\"vip\"}";
        assertEquals("{\"code\":-1,\"errmsg\":\"未登录\"}", platform.call(app, order));
        login();
        assertFalse(platform.invoke(app, "{\"action\":\"x\"}", handler));
        assertTrue(platform.invoke(app, order, handler));
        main.idle();
        // Before login, call answers -1 in JSON. After login an unknown action returns false yet
        // still posts -2, and the order posts 0.
        assertEquals(Arrays.asList("login 0", -2, 0), got);
    }

    @Test
    public void screenOrientationIsKept() {
        platform.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, platform.getScreenOrientation());
    }

    @Test
    public void localActivityAndServiceAreLoadedAndCalled() throws Exception {
        login();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Object local = platform.loadLocalActivity(activity, 0);
        platform.callLocalActivityMethod(local, "onCreate", new Class<?>[] { Bundle.class }, new Object[] { null });
        // Calling onCreate with a null Bundle on local activity 0 sets the host activity's title
        // to the user's nickname.
        assertEquals(platform.getCurrentUserInfo().getNickname(), activity.getTitle().toString());

        HostService service = Robolectric.setupService(HostService.class);
        Object localService = platform.loadLocalService(service, 0);
        assertEquals(Service.START_NOT_STICKY, platform.callLocalServiceMethod(localService, "onStartCommand",
                new Class<?>[] { Intent.class, Integer.TYPE, Integer.TYPE }, new Object[] { null, 0, 1 }));
        // Local service 0's onStartCommand returns START_NOT_STICKY and stops its host service
        // itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

}
