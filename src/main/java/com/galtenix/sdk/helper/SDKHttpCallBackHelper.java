/*
 * Handles server answers for the account screens. Each callback first passes the answer through
 * getResultData, which turns a network failure or a non-zero ret into a toast and null. On success
 * the callback then toasts, logs in through the fragment, finishes the activity, or stores parsed
 * data in a fragment's static field before opening that fragment. The shared instance also owns a
 * single verify code countdown, so starting a new one first restores the button of any earlier
 * one.
 */
package com.galtenix.sdk.helper;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.galtenix.sdk.bean.sdk.CustomerServeiceInfo;
import com.galtenix.sdk.bean.sdk.DeviceLoginedAccount;
import com.galtenix.sdk.config.SDKConfig;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.ui.fragment.ContactGMFragment;
import com.galtenix.sdk.ui.fragment.FindAccountFragment;
import com.galtenix.sdk.ui.fragment.FindPasswordFragment;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号界面的请求回调, one shared instance (it holds the verify code countdown).
 */
public class SDKHttpCallBackHelper {

    private static final SDKHttpCallBackHelper sInstance = new SDKHttpCallBackHelper();

    private CountDownTimer mTimer;
    private Button mTimerButton;
    private CharSequence mTimerButtonText;

    public static SDKHttpCallBackHelper getInstance() {
        return sInstance;
    }

    /**
     * Reads an answer {"ret","msg","data"}. Returns its data (JSON text), or null after toasting
     * the network error or the server's message. Also used by LoginModule and CertificationModule.
     */
    public static String getResultData(int code, String str) {
        // Any non-zero transport code from HttpHandler counts as a network error, before the body
        // is looked at.
        if (code != 0) {
            ToastUtils.showShort("网络错误");
            return null;
        }
        // ret is compared as text, so only "0" passes; for example {"ret":"2","msg":"expired"}
        // toasts expired and returns null.
        if (!"0".equals(JsonUtils.getString(str, "ret"))) {
            String msg = JsonUtils.getString(str, "msg");
            ToastUtils.showShort(Utils.isSpace(msg) ? "请求失败" : msg);
            return null;
        }
        return JsonUtils.getString(str, "data");
    }

    private static String getString(String name) {
        return Utils.getApp().getString(ResourceUtils.getStringIdByName(name));
    }

    //发送验证码, 成功后按钮倒计时
    public void sendVerifyCodeCallback(int code, String str, Activity activity, final Button button) {
        if (getResultData(code, str) == null) {
            return;
        }
        ToastUtils.showShort(getString("xfgame_send_verification_code_success"));
        // Restores an earlier countdown's button before this one takes over the shared fields.
        cancelTimer();
        mTimerButton = button;
        mTimerButtonText = button.getText();
        button.setEnabled(false);
        mTimer = new CountDownTimer(SDKConfig.SEND_VERIFY_CODE_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 59001 ms left gives (59001 + 999) / 1000 = 60, where
                // plain division would give 59.
                button.setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared first, so a later cancelTimer finds no timer and leaves this button's
                // new label alone.
                mTimer = null;
                mTimerButton = null;
                button.setEnabled(true);
                button.setText(getString("xfgame_get_verification_code_again"));
            }
        }.start();
    }

    //停止倒计时并恢复按钮
    public void cancelTimer() {
        // mTimerButton is set together with mTimer, so it is non-null here.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mTimerButton.setEnabled(true);
            mTimerButton.setText(mTimerButtonText);
            mTimerButton = null;
        }
    }

    public void registerCallback(int code, String str, Activity activity, BaseFragment fragment,
                                 String name, String pwd) {
        // Plain registration, so no screenshot is taken.
        registerCallback(code, str, activity, fragment, name, pwd, false);
    }

    //注册成功后登录; 快速注册时截图保存生成的账号密码
    public void registerCallback(int code, String str, Activity activity, BaseFragment fragment,
                                 String name, String pwd, boolean isFast) {
        if (getResultData(code, str) == null) {
            return;
        }
        ToastUtils.showShort(getString("xfgame_register_success"));
        if (isFast) {
            SDKUtils.screenshot(activity);
        }
        // Logs in with the same name and password through the fragment, so the login answer goes
        // through the fragment's own request handling.
        fragment.httpRequest(SDKConstants.REQUEST_TYPE_LOGIN, SDKGetUrlHelper.getLoginUrl(name, pwd), "登录中...");
    }

    //重置密码成功后用新密码登录
    public void resetPwdCallback(int code, String str, Activity activity, BaseFragment fragment, String pwd) {
        String data = getResultData(code, str);
        if (data == null) {
            return;
        }
        ToastUtils.showShort(getString("xfgame_reset_pwd_success"));
        // The reset works by phone, so the account name comes from the server's data and is kept
        // in FindPasswordFragment.sUsername for the login below.
        FindPasswordFragment.sUsername = JsonUtils.getString(data, "user_name");
        fragment.httpRequest(SDKConstants.REQUEST_TYPE_LOGIN,
                SDKGetUrlHelper.getLoginUrl(FindPasswordFragment.sUsername, pwd), "登录中...");
    }

    public void bindPhoneCallback(int code, String str, Activity activity) {
        if (getResultData(code, str) == null) {
            return;
        }
        ToastUtils.showShort("绑定成功");
        // Closes the activity only on success; on failure the toast is all the player sees.
        activity.finish();
    }

    //本设备登录过的账号
    public void queryAccountCallback(int code, String str, BaseFragment fragment) {
        String data = getResultData(code, str);
        if (data == null) {
            return;
        }
        List<DeviceLoginedAccount> accountList = new ArrayList<>();
        // A parse error stops the loop but keeps the accounts read so far; if there are none, the
        // toast below shows instead of the list.
        try {
            JSONArray list = new JSONArray(JsonUtils.getString(data, "list"));
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                accountList.add(new DeviceLoginedAccount(JsonUtils.getString(item, "user_name"),
                        JsonUtils.getString(item, "phone_number"), JsonUtils.getString(item, "game_name"),
                        JsonUtils.getString(item, "login_time")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (accountList.isEmpty()) {
            ToastUtils.showShort("该设备暂无登录过的账号");
            return;
        }
        // Handed over through a static field, which is set before the fragment is created.
        FindAccountFragment.sDeviceHistoryAccountList = accountList;
        fragment.openFragment(ResourceUtils.getIdByName("xf_fragment"), new FindAccountFragment());
    }

    //客服信息
    public void customerServiceCallback(int code, String str, BaseFragment fragment) {
        String data = getResultData(code, str);
        if (data == null) {
            return;
        }
        // Replaces the previous info each time the screen is opened.
        ContactGMFragment.sCustomerServerInfo = new CustomerServeiceInfo(
                JsonUtils.getString(data, "official_website"),
                JsonUtils.getString(data, "phone_number"),
                JsonUtils.getString(data, "qq"),
                JsonUtils.getString(data, "wechat_official_account"),
                JsonUtils.getString(data, "wechat_customer_service"),
                JsonUtils.getString(data, "qq_customer_service"));
        fragment.openFragment(ResourceUtils.getIdByName("xf_fragment"), new ContactGMFragment());
    }
}
