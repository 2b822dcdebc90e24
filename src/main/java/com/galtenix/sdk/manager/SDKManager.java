/*
 * Connects the game to the SDK through static state: init stores the game's Activity and listener,
 * which the later calls read. loginCallback and logoutCallback forward the current session from
 * SDKUtils.sSDKUserData to the listener. logout clears that session and hides the float window
 * before notifying. The permission and float helpers act on the stored Activity, so init must come
 * before them.
 */
package com.galtenix.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 游戏方入口：保存游戏的 Activity 和回调，通知登录、注销，申请权限，显示悬浮球。
 */
public class SDKManager {

    private static final int PERMISSION_REQUEST_CODE = 1;

    private static final SDKManager INSTANCE = new SDKManager();
    private static Activity sActivity;
    /**
     * May be null; both callbacks then skip notification.
     */
    private static SDKListener sListener;

    private SDKManager() {
    }

    public static SDKManager getInstance() {
        return INSTANCE;
    }

    /**
     * 由游戏启动页调用一次
     */
    public void init(Activity activity, SDKListener listener) {
        sActivity = activity;
        sListener = listener;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    /**
     * 登录成功，通知游戏
     */
    public static void loginCallback() {
        LogUtils.i("loginCallback: " + SDKUtils.sSDKUserData.getCurUserName());
        if (sListener != null) {
            sListener.onLogin(SDKUtils.sSDKUserData.getCurUserId(), SDKUtils.sSDKUserData.getCurUserName(),
                    SDKUtils.sSDKUserData.getToken());
        }
    }

    /**
     * 退出登录
     */
    public void logout(Activity activity) {
        LogUtils.i("logout");
        // Cleared before the listener hears onLogout, so the game finds no user data if it reads
        // SDKUtils.sSDKUserData at that point.
        SDKUtils.sSDKUserData.resetData();
        FloatWindowModule.hide();
        logoutCallback();
    }

    /**
     * 注销，通知游戏
     */
    public static void logoutCallback() {
        LogUtils.i("logoutCallback");
        if (sListener != null) {
            sListener.onLogout();
        }
    }

    public static boolean existPermission(Activity activity, String[] permissions) {
        // True only when every permission is granted; an empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void getPermission(Activity activity, String[] permissions) {
        // The answer arrives in the activity's onRequestPermissionsResult with request code 1.
        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
    }

    public static boolean existCallPhonePermission() {
        // Passes getActivity(), which is null until init has run.
        return existPermission(getActivity(), new String[]{Manifest.permission.CALL_PHONE});
    }

    public static void getCallPhonePermission() {
        getPermission(getActivity(), new String[]{Manifest.permission.CALL_PHONE});
    }

    /**
     * 已登录时在游戏界面上显示悬浮球
     */
    public static void showFloat() {
        // A blank user id means no one is logged in, so nothing shows.
        if (getActivity() != null && !Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            FloatWindowModule.show(getActivity());
        }
    }

    public interface SDKListener {
        void onLogin(String userId, String userName, String token);

        void onLogout();
    }
}
