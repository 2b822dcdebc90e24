package com.galtenix.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.bean.sdk.SDKInfo;
import com.galtenix.sdk.bean.sdk.SDKUserData;
import com.galtenix.sdk.helper.SDKHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.SDKSplashActivity;
import com.galtenix.sdk.ui.dialog.AutoLoginDialog;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.ContactGMFragment;
import com.galtenix.sdk.ui.fragment.FindAccountFragment;
import com.galtenix.sdk.ui.fragment.FindPasswordFragment;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.util.sdk.DeviceTool;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import standin.AccountServer;

/**
 * Shared by the tests: the account server stand-in, the xy_base_url setting, waiting for HTTP, and
 * the SDK's static state put back after each test (Robolectric keeps statics between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {

    @Before
    public void pointAtServer() {
        pointAt(server());
    }

    @After
    public void resetSdk() {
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
        SDKHelper.getInstance().removeHandler();
        AutoLoginDialog.dismiss();
        LoadWaitDialog.dismiss();
        FloatWindowModule.hide();
        setStatic(AutoLoginDialog.class, "mAlertDialog", null);
        setStatic(LoadWaitDialog.class, "mDialog", null);
        setStatic(SDKSplashActivity.class, "mActivity", null);
        setStatic(SDKManager.class, "sActivity", null);
        setStatic(SDKManager.class, "sListener", null);
        for (String name : new String[]{"s_deviceId", "s_simSerialNumber", "s_androidId", "s_MEID",
                "s_deviceUUID", "sIsVM", "s_oaid", "userAgent"}) {
            setStatic(DeviceTool.class, name, "");
        }
    }

    public static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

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

    /** The stand-in, started once for the whole run. */
    public static synchronized AccountServer server() {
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
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("xy_base_url", server.baseUrl());
    }

    /** Idles the main looper until cond holds, for at most 5 s. */
    public static boolean waitFor(BooleanSupplier cond) {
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
        return waitFor(() -> {
            if (!httpQuiet()) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            return httpQuiet();
        });
    }

    private static boolean httpQuiet() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("http".equals(looper.getThread().getName()) && !shadowOf(looper).isIdle()) {
                return false;
            }
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("http-call".equals(thread.getName()) && thread.isAlive()) {
                return false;
            }
        }
        return true;
    }
}
