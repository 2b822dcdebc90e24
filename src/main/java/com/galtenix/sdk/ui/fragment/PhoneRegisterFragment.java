/*
 * Phone-number registration screen. It inflates xfgame_phone_register, routes each registered
 * clickable id to onClick, and keeps a clear button in step with the phone and code fields.
 * Sending a code or registering validates input, builds a URL through SDKGetUrlHelper and calls
 * httpRequest. The result returns through httpCallback, which hands it to SDKHttpCallBackHelper or
 * LoginModule by request type. Registration generates a 6-digit password kept in mRandomPassword,
 * so the callback receives the same value the request sent, and the agreement flag must be on
 * before register() sends anything.
 */
package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 手机注册  fragment
 */
public class PhoneRegisterFragment extends BaseFragment {

    EditText mPhoneNumberET;
    EditText mVerifyCodeET;
    Button   mGetVerifyCodeBT;
    private ImageView mAgreeIV;
    /**
     * Written by register() and read by httpCallback; it holds the password of the most recent
     * register attempt, including one that then failed validation.
     */
    private String mRandomPassword;
    /**
     * Read once when the fragment is constructed, so the SDK's auto-agree setting decides the
     * initial state; agreeAgreement() flips it afterwards.
     */
    private boolean isAgreeAgreement = SDKUtils.sSDKInfo.isAutoAgreeProtocol();
    private RelativeLayout mBtm, mCleanRL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure while inflating or looking up views is printed and rethrown as
        // NullPointerException, so a wrong resource name fails here rather than later.
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_phone_register"), container, false);
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_phone_number_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_verifycode_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_get_verifycode_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_register_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_cls"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_fast_register_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_to_login_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_agree_agreement_iv"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_user_agreement_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_user_privacy_tv"));
            mPhoneNumberET = view.findViewById(ResourceUtils.getIdByName("xf_phone_register_phone_number_et"));
            mVerifyCodeET = view.findViewById(ResourceUtils.getIdByName("xf_phone_register_verifycode_et"));
            mGetVerifyCodeBT = view.findViewById(ResourceUtils.getIdByName("xf_phone_register_get_verifycode_bt"));
            mAgreeIV = view.findViewById(ResourceUtils.getIdByName("xf_phone_register_agree_agreement_iv"));
            // The checkbox image starts from isAgreeAgreement, using the same two drawable names
            // that agreeAgreement() switches between.
            mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(),
                    ResourceUtils.getDrawableIdByName(isAgreeAgreement ? "xfgame_agree" : "xfgame_without_agree")));

            SDKBackTitleBar sdkBackTitleBar = view.findViewById(ResourceUtils.getIdByName("xf_phone_register_btb"));
            // The title bar keeps this activity for its finish and fragment back-stack paths,
            // which would fail without it.
            sdkBackTitleBar.setFragmentActivity(getActivity());

            mBtm = view.findViewById(ResourceUtils.getIdByName("xf_phone_register_btm"));
            // Only when the global activity type is phone register is the back button hidden and
            // the xf_phone_register_btm section shown; other entry points keep the layout's
            // defaults.
            if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_PHONE_REGISTER) {
                sdkBackTitleBar.setBackVisibility(false);
                mBtm.setVisibility(View.VISIBLE);
            }

            mCleanRL = view.findViewById(ResourceUtils.getIdByName("xf_phone_register_cls"));
            SDKUtils.setEditTextLengthLimit(mPhoneNumberET, SDKConstants.NUMBER_PHONE_NUMBERS); //手机号长度为11位
            SDKUtils.setEditTextLengthLimit(mVerifyCodeET, 6); //验证码长度为6位
            // Must run after both EditTexts and mCleanRL are assigned, because the watcher
            // dereferences all three.
            initInputListener();
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    //只监听手机号和验证码栏
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the clear button when the changed field's new text is not reported as space by
            // Utils.isSpace; this callback never hides it.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hides only when both fields are empty: clearing phone "138" while the code still
            // holds "12" keeps the button, and clearing the code as well hides it.
            if (mPhoneNumberET.getText().length() == 0
                    && mVerifyCodeET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    public void initInputListener() {
        mPhoneNumberET.addTextChangedListener(textWatcher);
        mVerifyCodeET.addTextChangedListener(textWatcher);
    }

    /**
     * Each tap inverts the flag and redraws the checkbox to match, so two taps return to the
     * starting state.
     */
    public void agreeAgreement() {
        isAgreeAgreement = !isAgreeAgreement;
        mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(),
                ResourceUtils.getDrawableIdByName(isAgreeAgreement ? "xfgame_agree" : "xfgame_without_agree")));
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click; views registered here but not matched, such as
        // the two EditTexts, do nothing.
        if (v.getId() == ResourceUtils.getIdByName("xf_phone_register_get_verifycode_bt")) {
            sendVerifyCode();
        } else if (v.getId() == ResourceUtils.getIdByName("xf_phone_register_register_bt")) {
            register();
        } else if (v.getId() == ResourceUtils.getIdByName("xf_phone_register_cls")) {
            cleanInput();
        } else if (v.getId() == ResourceUtils.getIdByName("xf_phone_register_fast_register_tv")) {
            openFragment(ResourceUtils.getIdByName("xf_fragment"), new FastRegisterFragment());
        } else if (v.getId() == ResourceUtils.getIdByName("xf_phone_register_to_login_bt")) {
            toLoginView();
        } else if (v.getId() == ResourceUtils.getIdByName("xf_phone_register_agree_agreement_iv")) {
            agreeAgreement();
        } else if (v.getId() == ResourceUtils.getIdByName("xf_phone_register_user_agreement_tv")) {
            openUserAgreement();
        } else if (v.getId() == ResourceUtils.getIdByName("xf_phone_register_user_privacy_tv")) {
            openPrivacyAgreement();
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        String phoneNumber = mPhoneNumberET.getText().toString();
        // A rejected number stops here, before any URL is built or request sent.
        if (!SDKInputCheckHelper.checkPhoneName(phoneNumber)) {
            return;
        }
        // The phone number fills both of the first two arguments, with "register" as the purpose
        // string.
        String registerUrl = SDKGetUrlHelper.getSendCodeUrl(phoneNumber, phoneNumber, "register");
        LogUtils.i("register code:" + registerUrl);
        httpRequest(SDKConstants.REQUEST_TYPE_CODE, registerUrl, "发送中...");
    }

    /**
     * 注册
     */
    private void register() {
        String phoneNumber = mPhoneNumberET.getText().toString();
        String verifyCode = mVerifyCodeET.getText().toString();
        // A fresh password is drawn on every attempt, before any check, so even a rejected attempt
        // replaces the previous value.
        mRandomPassword = SDKUtils.randNumberStr(6);
        if (!SDKInputCheckHelper.checkPhoneNameAndPwd(phoneNumber, mRandomPassword)) {
            return;
        }
        if (!SDKInputCheckHelper.checkCode(verifyCode)) {
            return;
        }
        // Consent is checked last, only after the phone, password and code checks have passed.
        if (!isAgreeAgreement) {
            ToastUtils.showShort("请先阅读并同意用户协议");
            return;
        }
        String registerUrl = SDKGetUrlHelper.getRegisterUrl(phoneNumber, mRandomPassword, verifyCode);
        LogUtils.i("register");
        // Request type 3 comes back to registerCallback with the phone number and this same
        // mRandomPassword.
        httpRequest(SDKConstants.REQUEST_TYPE_REGISTER, registerUrl, "注册中...");
    }

    public void openUserAgreement() {
        // The URL is handed over through the static WebViewFragment.sUrl, assigned before the new
        // fragment is opened in the xf_fragment container; the privacy page differs only in this
        // URL.
        WebViewFragment.sUrl = SDKGetUrlHelper.getUserAgreementUrl();
        openFragment(ResourceUtils.getIdByName("xf_fragment"), new WebViewFragment());
    }

    public void openPrivacyAgreement() {
        WebViewFragment.sUrl = SDKGetUrlHelper.getPrivacyAgreementUrl();
        openFragment(ResourceUtils.getIdByName("xf_fragment"), new WebViewFragment());
    }

    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s",
                requestType, resultCode, resultStr));
        switch (requestType) {
            case SDKConstants.REQUEST_TYPE_CODE:
                SDKHttpCallBackHelper.getInstance().sendVerifyCodeCallback(resultCode,
                        resultStr, getActivity(), mGetVerifyCodeBT);
                break;
            case SDKConstants.REQUEST_TYPE_REGISTER:
                // The phone number is read from the field when the response arrives, so it
                // reflects any edit made while the request was pending.
                SDKHttpCallBackHelper.getInstance().registerCallback(resultCode, resultStr, getActivity(), this,
                        mPhoneNumberET.getText().toString(), mRandomPassword);
                break;
            case SDKConstants.REQUEST_TYPE_LOGIN:
                // Login results go to LoginModule with the same phone number and generated
                // password that registration uses.
                LoginModule.callback(resultCode, resultStr, getActivity(), this,
                        mPhoneNumberET.getText().toString(), mRandomPassword);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The helper is shared through getInstance, so its timer is cancelled here as this
        // fragment is destroyed.
        SDKHttpCallBackHelper.getInstance().cancelTimer();
        super.onDestroy();
    }

    public void cleanInput() {
        // Emptying both fields fires the shared watcher, whose afterTextChanged then hides the
        // clear button.
        mPhoneNumberET.setText("");
        mVerifyCodeET.setText("");
    }

}
