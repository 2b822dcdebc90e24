/*
 * Resets a password by phone verification: the user enters a phone number, asks for a code, then
 * submits the code with a new password. sendVerifyCode validates the phone and sends a
 * REQUEST_TYPE_CODE request, and resetPassWord validates code and password and sends
 * REQUEST_TYPE_RESET_PWD. httpCallback routes each response by type to SDKHttpCallBackHelper, or
 * login responses to LoginModule using the static sUsername and the saved mPassword. A shared
 * TextWatcher on the three fields toggles the clear control, and onDestroy cancels the helper's
 * timer.
 */
package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKHttpCallBackHelper;
import com.galtenix.sdk.helper.SDKInputCheckHelper;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class FindPasswordFragment extends BaseFragment {

    /**
     * 记录 登录帐号、验证码、新密码
     */
    EditText mPhoneNumberET, mVerifyCodeET, mNewPassWordET;
    /**
     * 保存用户名、新密码
     */
    private String mPassword;
    /**
     * Static, so it is shared across instances; in this class it is only read, as the login
     * account in httpCallback.
     */
    public static String sUsername;

    /**
     * 获取验证码按钮
     */
    Button mGetVerifyCodeBT;
    /**
     * 清除输入框图标
     */
    private RelativeLayout mCleanRL;

    /**
     * Inflates the layout, registers clicks, binds views and applies input limits; any failure is
     * printed and rethrown as NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_reset_pwd"), container, false);

            regClickListener(view, ResourceUtils.getIdByName("xf_reset_pwd_phone_number_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_reset_pwd_verifycode_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_reset_pwd_new_pwd_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_reset_pwd_get_verifycode_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_reset_pwd_reset_pwd_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_reset_pwd_cls"));

            mPhoneNumberET = view.findViewById(ResourceUtils.getIdByName("xf_reset_pwd_phone_number_et"));
            mVerifyCodeET = view.findViewById(ResourceUtils.getIdByName("xf_reset_pwd_verifycode_et"));
            mNewPassWordET = view.findViewById(ResourceUtils.getIdByName("xf_reset_pwd_new_pwd_et"));
            mGetVerifyCodeBT = view.findViewById(ResourceUtils.getIdByName("xf_reset_pwd_get_verifycode_bt"));
            mCleanRL = view.findViewById(ResourceUtils.getIdByName("xf_reset_pwd_cls"));

            SDKBackTitleBar backTitleBar = view.findViewById(ResourceUtils.getIdByName("xf_reset_pwd_btb"));
            backTitleBar.setFragmentActivity(getActivity());
            // The back control is hidden only when SDKUtils.sActivityType is
            // ACTIVITY_TYPE_FIND_PASSWORD.
            if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_FIND_PASSWORD) {

                backTitleBar.setBackVisibility(false);
            }

            // Phone input is capped at SDKConstants.NUMBER_PHONE_NUMBERS characters, the code at 6
            // and the new password at 32.
            SDKUtils.setEditTextLengthLimit(mPhoneNumberET, SDKConstants.NUMBER_PHONE_NUMBERS);
            SDKUtils.setEditTextLengthLimit(mVerifyCodeET, 6);
            SDKUtils.setEditTextLengthLimit(mNewPassWordET, 32);
            // Registered after mCleanRL is bound, since the watcher changes its visibility.
            initInputListener();
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }

        return view;
    }

    /**
     * Shared by all three fields: a change that Utils.isSpace does not reject shows the clear
     * control, and the control is hidden only once every field is empty.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Example: with only the code field holding "1234", deleting the phone number keeps
            // the control visible.
            if (mPhoneNumberET.getText().length() == 0 && mVerifyCodeET.getText().length() == 0
                    && mNewPassWordET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 给fragment中EditText实时监听文本变化
     */
    public void initInputListener() {
        mPhoneNumberET.addTextChangedListener(textWatcher);
        mVerifyCodeET.addTextChangedListener(textWatcher);
        mNewPassWordET.addTextChangedListener(textWatcher);
    }

    /**
     * 按钮监听
     *
     * @param v :包含事件的一切控件资源
     */
    @Override
    public void onClick(View v) {

        // Ids are resolved by name per click; the three input fields are registered for clicks but
        // match no branch.
        int id = v.getId();
        // 发送验证码
        if (id == ResourceUtils.getIdByName("xf_reset_pwd_get_verifycode_bt")) {
            sendVerifyCode();
        }

        // 修改密码
        else if (id == ResourceUtils.getIdByName("xf_reset_pwd_reset_pwd_bt")) {
            resetPassWord();
        }

        // 清空输入框
        else if (id == ResourceUtils.getIdByName("xf_reset_pwd_cls")) {
            cleanInput();
        }
    }

    /**
     * 先获取验证码
     */
    private void sendVerifyCode() {
        // 校验手机号是否有效
        String phoneNumber = mPhoneNumberET.getText().toString();
        // An invalid phone number ends here with no request.
        if (!SDKInputCheckHelper.checkPhoneName(phoneNumber)) {
            return;
        }
        // The phone number fills both of the first two arguments, and "new_reset_pwd" is passed as
        // the third.
        String url = SDKGetUrlHelper.getSendCodeUrl(phoneNumber, phoneNumber, "new_reset_pwd");
        LogUtils.i("register code:" + url);
        httpRequest(SDKConstants.REQUEST_TYPE_CODE, url, "发送中...");
    }

    /**
     * 修改密码
     */
    private void resetPassWord() {
        String phoneNum = mPhoneNumberET.getText().toString();
        String code = mVerifyCodeET.getText().toString();
        String pwd = mNewPassWordET.getText().toString();
        // Stored before validation, so mPassword holds the last value tried even when the checks
        // fail; the reset and login callbacks use this saved value, not the field at response
        // time.
        mPassword = pwd;
        // The phone number is not rechecked here; && short-circuits, so the password is checked
        // only when the code passes, and a failed check sends nothing.
        if (SDKInputCheckHelper.checkCode(code) && SDKInputCheckHelper.checkPassword(pwd)) {
            String url = SDKGetUrlHelper.getResetPwdUrl(phoneNum, pwd, code);
            LogUtils.i("reset pwd");
            httpRequest(SDKConstants.REQUEST_TYPE_RESET_PWD, url, "重置中...");
        }
    }

    @Override
    public void httpCallback(int type, int resultCode, String resultStr) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", type, resultCode, resultStr));

        // 发送验证码回调
        if (type == SDKConstants.REQUEST_TYPE_CODE) {
            // The code response is handed to the helper together with the get-code button.
            SDKHttpCallBackHelper.getInstance().sendVerifyCodeCallback(resultCode, resultStr,
                    getActivity(), mGetVerifyCodeBT);
        }

        // 重置密码回调
        else if (type == SDKConstants.REQUEST_TYPE_RESET_PWD) {
            SDKHttpCallBackHelper.getInstance().resetPwdCallback(resultCode, resultStr,
                    getActivity(), this, mPassword);
        }

        // 登录回调
        else if (type == SDKConstants.REQUEST_TYPE_LOGIN) {
            // sUsername is not assigned anywhere in this class, so the login account is whatever
            // was last stored in the static field.
            LoginModule.callback(resultCode, resultStr,
                    getActivity(), this,
                    sUsername, mPassword);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timer held by the shared helper instance before the normal destroy steps
        // run.
        SDKHttpCallBackHelper.getInstance().cancelTimer();
        super.onDestroy();
    }

    /**
     * 清空输入框
     */
    public void cleanInput() {
        // Each setText runs through the watcher; the clear control is hidden only after the last
        // of the three fields is emptied.
        mPhoneNumberET.setText("");
        mVerifyCodeET.setText("");
        mNewPassWordET.setText("");
    }
}
