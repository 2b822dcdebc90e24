/*
 * Base class for the SDK tests. Before each test it writes the account server's URL into the app's
 * xy_base_url meta-data. After each test it stops SDKUtils' scheduler and puts the SDK's static
 * fields back to fresh values, through reflection where they are private. Helpers open SDKActivity
 * on a given screen type, find views by resource name, click and then wait. HTTP is awaited by
 * idling the main looper until the "http" looper is idle and no "http-call" thread is alive.
 * game() installs a listener that records logins and logouts into static fields the tests read.
 */
package com.galtenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.bean.sdk.SDKInfo;
import com.galtenix.sdk.bean.sdk.SDKUserData;
import com.galtenix.sdk.helper.SDKHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.SDKSplashActivity;
import com.galtenix.sdk.ui.dialog.AutoLoginDialog;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.ContactGMFragment;
import com.galtenix.sdk.ui.fragment.FindAccountFragment;
import com.galtenix.sdk.ui.fragment.FindPasswordFragment;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.DeviceTool;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import standin.AccountServer;

/**
 * Shared by the tests: the account server stand-in, the xy_base_url setting, waiting for HTTP, and
 * the SDK's static state put back after each test (Robolectric keeps statics between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    /**
     * Runs before each test, so the SDK reads the server's URL from meta-data.
     */
    @Before
    public void pointAtServer() {
        pointAt(server());
    }

    @After
    public void resetSdk() {
        // The scheduler is shut down before its field is cleared, so a timer left by one test
        // cannot fire into the next.
        ExecutorService timer = (ExecutorService) getStatic(SDKUtils.class, "scheduledExecutorService");
        if (timer != null) {
            timer.shutdownNow();
        }
        setStatic(SDKUtils.class, "scheduledExecutorService", null);
        setStatic(SDKUtils.class, "mTimerTime", 590000L);
        SDKUtils.sSDKInfo = new SDKInfo();
        SDKUtils.sSDKUserData = new SDKUserData();
        SDKUtils.sUserRoleData = new UserRoleData();
        SDKUtils.sUserPayData = new UserPayData();
        SDKUtils.sPayTypeSet = new HashSet<>();
        SDKUtils.sActivityType = 0;
        SDKUtils.sFindAccount = null;
        FloatWebActivity.sUrl = null;
        WebViewFragment.sUrl = null;
        ContactGMFragment.sCustomerServerInfo = null;
        FindAccountFragment.sDeviceHistoryAccountList = null;
        FindPasswordFragment.sUsername = null;
        // Handlers, dialogs and the float window are closed first. The dialog fields are then
        // nulled directly, so the next test starts without a dialog whatever dismiss did.
        SDKHelper.getInstance().removeHandler();
        AutoLoginDialog.dismiss();
        LoadWaitDialog.dismiss();
        FloatWindowModule.hide();
        setStatic(AutoLoginDialog.class, "mAlertDialog", null);
        setStatic(LoadWaitDialog.class, "mDialog", null);
        setStatic(SDKSplashActivity.class, "mActivity", null);
        setStatic(SDKManager.class, "sActivity", null);
        setStatic(SDKManager.class, "sListener", null);
        // Each named field must exist on DeviceTool, or setStatic throws IllegalStateException.
        for (String name : new String[]{"s_deviceId", "s_simSerialNumber", "s_androidId", "s_MEID",
                "s_deviceUUID", "sIsVM", "s_oaid", "userAgent"}) {
            setStatic(DeviceTool.class, name, "");
        }
    }

    /**
     * Reads a static field by name, private or not. A missing name throws IllegalStateException
     * wrapping the reflection error.
     */
    public static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a static field by name. A value of the wrong type makes Field.set throw
     * IllegalArgumentException, which is not a ReflectiveOperationException, so it passes through
     * unwrapped.
     */
    public static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static AccountServer sServer;
    /** The login names and the logouts the game's listener (game()) heard. */
    public static final List<String> sHeard = new ArrayList<>();
    public static int sLogouts;
    /**
     * Only ever increases, so each phone() call in a run gives a new number.
     */
    private static int sPhones;

    /** The game's activity, handed to SDKManager with a listener that keeps what it hears. */
    public static Activity game() {
        // Cleared on each call, so the record holds only what this activity's listener heard.
        sHeard.clear();
        sLogouts = 0;
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(game, new SDKManager.SDKListener() {
            public void onLogin(String userId, String userName, String token) {
                sHeard.add(userName);
            }

            public void onLogout() {
                sLogouts++;
            }
        });
        return game;
    }

    /** The last login name the game heard, or null. */
    public static String lastHeard() {
        return sHeard.isEmpty() ? null : sHeard.get(sHeard.size() - 1);
    }

    /** A phone number no other test uses. */
    public static String phone() {
        // Appends eight zero-padded digits to 138; for example, the first call gives 13800000001.
        return String.format("138%08d", ++sPhones);
    }

    /** SDKActivity opened on that screen type, with any request it sent answered. */
    public static SDKActivity open(int type) {
        // The type must be set before the activity is built, because SDKActivity reads
        // sActivityType during setup.
        SDKUtils.sActivityType = type;
        SDKActivity activity = Robolectric.buildActivity(SDKActivity.class).setup().get();
        assertTrue(waitHttp());
        return activity;
    }

    /** from started SDKActivity with sActivityType type. */
    public static void assertOpened(Activity from, int type) {
        // Takes the next started intent off the shadow's queue, so each call checks a different
        // start. The type is read from the static SDKUtils field, not from the intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, SDKUtils.sActivityType);
    }

    public static Fragment top(SDKActivity activity) {
        // Idling first runs any pending fragment transactions, so the fragment found is the
        // current one.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(ResourceUtils.getIdByName("xf_fragment"));
    }

    public static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(ResourceUtils.getIdByName(id));
    }

    public static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    public static void fill(Activity activity, String id, String text) {
        ((TextView) view(activity, id)).setText(text);
    }

    /** Clicks the view with the toasts cleared, and waits for the request it sends. */
    public static void click(Activity activity, String id) {
        // Clearing the toasts means toast() returns only what this click showed, or null if it
        // showed none.
        ShadowToast.reset();
        view(activity, id).performClick();
        assertTrue(waitHttp());
    }

    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The body of the stand-in's answer to pathAndQuery (for game 1001). */
    public static String serverGet(String pathAndQuery) {
        // pathAndQuery must already contain a "?", because the game id is appended with "&"; for
        // example, "/x?a=1" becomes baseUrl + "/x?a=1&game_id=1001".
        return get(server().baseUrl() + pathAndQuery + "&game_id=1001");
    }

    /** The body of a GET of url. */
    public static String get(String url) {
        try {
            // Reads the whole body as UTF-8. IO errors become UncheckedIOException, so callers
            // need no throws clause.
            return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The stand-in, started once for the whole run. */
    public static synchronized AccountServer server() {
        // synchronized makes the null check and the start one step, so two threads cannot start
        // two servers.
        if (sServer == null) {
            try {
                sServer = AccountServer.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sServer;
    }

    /** Points the SDK at the server: sets the app's meta-data xy_base_url at run time. */
    public static void pointAt(AccountServer server) {
        Application app = RuntimeEnvironment.getApplication();
        // Writes into the package manager's own package info, so later application-info lookups
        // return the URL.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("xy_base_url", server.baseUrl());
    }

    /** Idles the main looper until cond holds, for at most 5 s. */
    public static boolean waitFor(BooleanSupplier cond) {
        // The deadline is checked after the condition, so a condition that holds on the last round
        // still counts. An interrupt ends the wait with false.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits until SDKUtils' "http" thread and HttpUtils' calls are done and their callbacks ran. */
    public static boolean waitHttp() {
        // Checks quiet, idles, then checks again, because a callback run by that idle may send a
        // new request, which the second check catches.
        return waitFor(() -> {
            if (!httpQuiet()) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return httpQuiet();
        });
    }

    private static boolean httpQuiet() {
        // An "http" looper with queued messages means a request is still waiting or running.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("http".equals(looper.getThread().getName()) && !shadowOf(looper).isIdle()) {
                return false;
            }
        }
        // Any live thread named "http-call" means an HttpUtils answer is still coming.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("http-call".equals(thread.getName()) && thread.isAlive()) {
                return false;
            }
        }
        return true;
    }
}
