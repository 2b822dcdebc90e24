/*
 * Turns a successful login answer into SDK state. Both public callbacks share one routine that
 * reads the result data, stores the user in SDKUtils.sSDKUserData and the allowed pay types in
 * SDKUtils.sPayTypeSet, and saves the account locally. It then closes the SDK screens and reports
 * the login to SDKManager. Phone-based logins also persist alive_id, phone number and user name to
 * the "yyUtils" preferences. When the server requires real-name certification and the user is not
 * yet certified, the certification screen opens last, after the game has already been told of the
 * login.
 */
package com.galtenix.sdk.module;

import android.app.Activity;
import android.content.Intent;

import com.galtenix.sdk.bean.sdk.SDKUserData;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKHttpCallBackHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.dialog.AutoLoginDialog;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 登录结果处理. Both callbacks return true on success; on failure they toast the reason and leave
 * the screen as it is.
 */
public class LoginModule {

    //账号登录
    public static boolean callback(int code, String str, Activity activity, BaseFragment fragment,
                                   String name, String pwd) {
        return login(code, str, activity, name, pwd, false);
    }

    //短信登录和无感登录: saves the account under the answer's user_name
    public static boolean smsCallback(int code, String str, Activity activity, BaseFragment fragment,
                                      String name, String pwd) {
        return login(code, str, activity, name, pwd, true);
    }

    /**
     * Returns false without touching any state when getResultData yields null. Every later step
     * reads fields with JsonUtils.getString, which gives "" for a missing field, so absent fields
     * become empty strings or false flags rather than failures.
     */
    private static boolean login(int code, String str, Activity activity, String name, String pwd,
                                 boolean phoneLogin) {
        String data = SDKHttpCallBackHelper.getResultData(code, str);
        if (data == null) {
            return false;
        }
        String userName = JsonUtils.getString(data, "user_name");
        if (phoneLogin) {
            // Kept for the silent login of the next start (SDKUtils.init and login read them).
            String aliveId = JsonUtils.getString(data, "alive_id");
            String phone = JsonUtils.getString(data, "phone_number");
            SPUtils sp = SPUtils.getInstance("yyUtils");
            sp.put("alive_id", aliveId);
            sp.put("phone_number", phone);
            sp.put("phone_user_name", userName);
            SDKUtils.sSDKInfo.setAliveId(aliveId);
            SDKUtils.sSDKInfo.setLastPhoneNumber(phone);
            SDKUtils.sSDKInfo.setPhoneLoginUserName(userName);
            // The name saved locally becomes the server's user_name instead of the name that was
            // passed in.
            name = userName;
        }

        SDKUserData userData = SDKUtils.sSDKUserData;
        userData.setCurUserId(JsonUtils.getString(data, "user_id"));
        userData.setCurUserName(userName);
        userData.setCurPassword(pwd);
        userData.setToken(JsonUtils.getString(data, "token"));
        // A flag is true only for the exact text "1"; "0", "" or "true" all give false.
        userData.setOpenRealNameCertification("1".equals(JsonUtils.getString(data, "open_real_name")));
        userData.setShowPayCertification("1".equals(JsonUtils.getString(data, "show_pay_certification")));
        userData.setRealNameCertificationState("1".equals(JsonUtils.getString(data, "real_name_state")));
        userData.setFloatWidth(JsonUtils.getString(data, "float_width"));

        // pay_type "1,2" -> 1, 2
        SDKUtils.sPayTypeSet.clear();
        // The set was cleared first, so pay types from an earlier login do not survive. A missing
        // pay_type splits into one empty string, which the digit check drops, leaving the set
        // empty. An entry " 3 " is trimmed to 3, and "a" or an empty entry from "1,,2" is skipped.
        for (String payType : JsonUtils.getString(data, "pay_type").split(",")) {
            if (payType.trim().matches("\\d+")) {
                SDKUtils.sPayTypeSet.add(Integer.valueOf(payType.trim()));
            }
        }
        LogUtils.i("login success: " + userName + " pay types: " + SDKUtils.sPayTypeSet);

        // Saves name (the typed name, or for phone login the server's user_name) together with
        // pwd.
        SDKDBUtils.getInstance().saveUserData(activity, name, pwd);
        SDKUtils.isDaysFirstLogin(userName, true);

        // 关闭SDK界面和等待框
        LoadWaitDialog.dismiss();
        AutoLoginDialog.dismiss();
        // Only SDK screens are finished here; a game activity passed in stays open.
        if (activity instanceof SDKActivity) {
            activity.finish();
        }
        ToastUtils.showShort(Utils.getApp().getString(ResourceUtils.getStringIdByName("xfgame_login_success")));
        // The game is notified and the float button is shown before any certification screen
        // opens.
        SDKManager.loginCallback();
        SDKManager.showFloat();

        // 开启实名认证且未认证: 打开实名认证界面
        if (userData.isOpenRealNameCertification() && !userData.isRealNameCertificationState()) {
            // The passed activity may just have been finished above, so the activity kept by
            // SDKManager is used when there is one.
            Activity from = SDKManager.getActivity() != null ? SDKManager.getActivity() : activity;
            // SDKActivity reads this static type in onCreate, so it must be set before the start.
            SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_CERTIFICATION;
            from.startActivity(new Intent(from.getBaseContext(), SDKActivity.class));
        }
        return true;
    }
}
