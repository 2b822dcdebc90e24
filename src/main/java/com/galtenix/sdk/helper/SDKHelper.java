/*
 * Runs the two automatic logins, by saved account and by alive_id, on one main-thread Handler that
 * both share. Each shows the wait dialog at once and posts its request 1500 ms later. On failure,
 * openSDKActivity dismisses the dialog, records in SDKUtils.sActivityType which screen SDKActivity
 * should show, and starts it: the account path picks the login screen and the alive path picks the
 * phone login screen.
 */
package com.galtenix.sdk.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.dialog.AutoLoginDialog;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 自动登录: shows AutoLoginDialog and sends the login after a short delay, which the dialog's
 * cancel stops through removeHandler.
 */
public class SDKHelper {

    private static final long AUTO_LOGIN_DELAY = 1500;
    private static final SDKHelper sInstance = new SDKHelper();
    /**
     * Bound to the main looper, so the delayed runnable, and with it the httpGet call, starts on
     * the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static SDKHelper getInstance() {
        return sInstance;
    }

    //账号自动登录, 失败打开登录界面
    public void autoLogin(final Activity activity, final String name, final String pwd) {
        AutoLoginDialog.show(activity, name);
        sendDelayed(SDKConstants.REQUEST_TYPE_LOGIN, SDKGetUrlHelper.getLoginUrl(name, pwd), new SDKUtils.HttpCallback() {
            @Override
            public void httpCallback(int requestType, int responseCode, String responseResult) {
                // When LoginModule.callback returns false, the account login screen opens instead.
                if (!LoginModule.callback(responseCode, responseResult, activity, null, name, pwd)) {
                    openSDKActivity(activity, SDKConstants.ACTIVITY_TYPE_LOGIN);
                }
            }
        });
    }

    //无感登录, 失败清除alive_id并打开短信登录界面
    public void autoLoginByAliveId(final Activity activity, String aliveId, final String phone, String userName) {
        AutoLoginDialog.show(activity, userName);
        sendDelayed(SDKConstants.REQUEST_TYPE_PHONE_AUTO_LOGIN, SDKGetUrlHelper.getAliveLoginUrl(aliveId, phone, userName), new SDKUtils.HttpCallback() {
            @Override
            public void httpCallback(int requestType, int responseCode, String responseResult) {
                if (!LoginModule.smsCallback(responseCode, responseResult, activity, null, phone, "1000")) {
                    // Clears the stored alive_id and the in-memory copy before the SMS login
                    // screen opens.
                    SPUtils.getInstance("yyUtils").remove("alive_id");
                    SDKUtils.sSDKInfo.setAliveId("");
                    openSDKActivity(activity, SDKConstants.ACTIVITY_TYPE_PHONE_LOGIN);
                }
            }
        });
    }

    //取消尚未发出的自动登录
    public void removeHandler() {
        // A null token removes every pending runnable; a request already passed to httpGet is not
        // stopped.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void sendDelayed(final int requestType, final String url, final SDKUtils.HttpCallback callback) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SDKUtils.httpGet(requestType, url, callback);
            }
        }, AUTO_LOGIN_DELAY);
    }

    private static void openSDKActivity(Activity activity, int activityType) {
        AutoLoginDialog.dismiss();
        // Set before startActivity, so the type is already in place when SDKActivity is launched.
        SDKUtils.sActivityType = activityType;
        activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
    }
}
