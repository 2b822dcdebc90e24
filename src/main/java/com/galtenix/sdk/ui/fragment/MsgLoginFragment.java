/*
 * Shows the SMS login screen. The user enters a phone number, asks the server to send a
 * verification code, and then submits the number and code to log in. Both requests go through
 * httpRequest, and httpCallback routes each response by its request type. A code-send result goes
 * to the SDKHttpCallBackHelper singleton together with the get-code button. That helper's timer is
 * cancelled in onDestroy. The phone field is prefilled with the last used number, and a shared
 * TextWatcher shows or hides the clear button by the same rule as the account login screen.
 */
package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

/**
 * <pre>
 *     desc   : 短信登录
 * </pre>
 */
public class MsgLoginFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    //显示列表
    RelativeLayout mShowListRL;
    //手机号码
    EditText mPhoneNumberET;
    //短信验证码
    EditText mVerifyCodeET;
    //获取验证码按钮
    Button mGetVerifyCodeBT;
    //登录按钮
    Button mLoginBT;

    /**
     * Clear button that the watcher shows while either field has text and hides when both are
     * empty.
     */
    private RelativeLayout mCleanRL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Failures while inflating or resolving ids are printed and rethrown as a
        // NullPointerException.
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_message_login"), container, false);

            regClickListener(view, ResourceUtils.getIdByName("xf_msg_login_cls"));
            regClickListener(view, ResourceUtils.getIdByName("xf_msg_login_phone_number_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_msg_login_verifycode_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_msg_login_get_verifycode_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_msg_login_login_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_msg_login_cls"));

            mShowListRL = view.findViewById(ResourceUtils.getIdByName("xf_msg_login_cls"));
            mPhoneNumberET = view.findViewById(ResourceUtils.getIdByName("xf_msg_login_phone_number_et"));
            mVerifyCodeET = view.findViewById(ResourceUtils.getIdByName("xf_msg_login_verifycode_et"));
            mGetVerifyCodeBT = view.findViewById(ResourceUtils.getIdByName("xf_msg_login_get_verifycode_bt"));
            mLoginBT = view.findViewById(ResourceUtils.getIdByName("xf_msg_login_login_bt"));

            SDKBackTitleBar backTitleBar = view.findViewById(ResourceUtils.getIdByName("xf_msg_login_btb"));
            backTitleBar.setFragmentActivity(getActivity());

            mCleanRL = view.findViewById(ResourceUtils.getIdByName("xf_msg_login_cls"));

            // The phone field is limited to SDKConstants.NUMBER_PHONE_NUMBERS characters and the
            // code field to 6.
            SDKUtils.setEditTextLengthLimit(mPhoneNumberET, SDKConstants.NUMBER_PHONE_NUMBERS);
            SDKUtils.setEditTextLengthLimit(mVerifyCodeET, 6);

            //初始化监听
            initInputListener();

            // The stored last phone number is used only when non-blank; the listeners are already
            // registered, so the prefill also shows the clear button.
            if (!Utils.isSpace(SDKUtils.sSDKInfo.getLastPhoneNumber())) {
                mPhoneNumberET.setText(SDKUtils.sSDKInfo.getLastPhoneNumber());
            }
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    /**
     * 初始化监听
     */
    public void initInputListener() {
        mPhoneNumberET.addTextChangedListener(textWatcher);
        mVerifyCodeET.addTextChangedListener(textWatcher);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // Clicks on the two input fields are registered but match no branch.
        int id = v.getId();
        //点击获取验证码
        if (id == ResourceUtils.getIdByName("xf_msg_login_get_verifycode_bt")) {
            sendVerifyCode();
        } else if (id == ResourceUtils.getIdByName("xf_msg_login_login_bt")) {
            login();
        } else if (id == ResourceUtils.getIdByName("xf_msg_login_cls")) {
            cleanInput();
        }
    }

    /**
     * 发送短信验证码（发送验证码信息给服务器）
     */
    private void sendVerifyCode() {
        String phoneNumber = mPhoneNumberET.getText().toString();

        // An invalid number stops here without sending any request.
        if (!SDKInputCheckHelper.checkPhoneName(phoneNumber)) {
            return;
        }

        // The phone number is passed for both of the first two parameters, with "login" as the
        // third.
        String sendCodeUrl = SDKGetUrlHelper.getSendCodeUrl(phoneNumber, phoneNumber, "login");

        LogUtils.i("sms login:" + sendCodeUrl);

        httpRequest(SDKConstants.REQUEST_TYPE_CODE, sendCodeUrl, "发送中...");
    }

    /**
     * 发送短信验证码登录信息给服务器
     */
    private void login() {
        String phoneNumber = mPhoneNumberET.getText().toString();
        String codeStr = mVerifyCodeET.getText().toString();

        // The check short-circuits, so the code is validated only after the phone number passes.
        if (!SDKInputCheckHelper.checkPhoneName(phoneNumber) ||
                !SDKInputCheckHelper.checkCode(codeStr)) {
            return;
        }

        String msgLoginUrl = SDKGetUrlHelper.getMsgLoginUrl(phoneNumber, codeStr);

        LogUtils.i("msg login:" + msgLoginUrl);

        httpRequest(SDKConstants.REQUEST_TYPE_MSG_LOGIN, msgLoginUrl, "登录中...");
    }

    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));
        if (requestType == SDKConstants.REQUEST_TYPE_CODE) {//发送验证码
            // The get-code button is handed to the helper, which owns the timer that onDestroy
            // cancels.
            SDKHttpCallBackHelper.getInstance().sendVerifyCodeCallback(resultCode, resultStr, getActivity(), mGetVerifyCodeBT);
        } else if (requestType == SDKConstants.REQUEST_TYPE_MSG_LOGIN) {//短信登录
            // The phone number is read from the field when the response arrives, and "1000" is
            // passed unchanged.
            LoginModule.smsCallback(resultCode, resultStr, getActivity(), this,
                    mPhoneNumberET.getText().toString(), "1000");
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the helper's timer so it stops once this fragment is destroyed.
        SDKHttpCallBackHelper.getInstance().cancelTimer();
        super.onDestroy();
    }

    //textWatcher监听
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Non-blank text in either field shows the clear button.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hidden only when both the phone and code fields are empty.
            if (mPhoneNumberET.getText().length() == 0
                    && mVerifyCodeET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 清除输入
     */
    public void cleanInput() {
        // Clearing both fields fires the watcher, which hides the clear button after the second
        // call.
        mPhoneNumberET.setText("");
        mVerifyCodeET.setText("");
    }
}
