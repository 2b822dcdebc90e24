/*
 * Runs a quick-registration screen. It inflates the layout and fills the account and password
 * fields with randomly generated values. From there the user can accept the agreement, read the
 * user or privacy agreement, switch to phone registration or login, or clear the fields.
 * Registration is refused until the agreement flag is true; once SDKInputCheckHelper accepts the
 * name and password, a REQUEST_TYPE_AUTO_REG request goes out through httpRequest. httpCallback
 * routes each response by its type constant, registration results to SDKHttpCallBackHelper and
 * login results to LoginModule, reading the fields as they stand when the response arrives.
 */
package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Screen state lives in the view fields bound in onCreateView plus isAgreeAgreement, which starts
 * from SDKUtils.sSDKInfo.isAutoAgreeProtocol() when the fragment object is constructed, not when
 * its view is created.
 */
public class FastRegisterFragment extends BaseFragment {
    /** 输入的账号密码 */
    private EditText mAccountET, mPasswordET;
    /** 是否同意用户协议 */
    private boolean isAgreeAgreement = SDKUtils.sSDKInfo.isAutoAgreeProtocol();
    /** 是否同意图标 */
    private ImageView mAgreeIV;
    /** 输框右侧清除输入框图标 */
    private RelativeLayout mCleanRL;

    /**
     * Inflates the layout, wires clicks, binds the views and applies limits in that order, because
     * later steps use views bound earlier.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        try {
            // 先尝试加载布局
            view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_fast_register"),container, false);

            // 注册点击事件
            regClickListener(view,ResourceUtils.getIdByName("xf_fast_register_account_et"));
            regClickListener(view,ResourceUtils.getIdByName("xf_fast_register_pwd_et"));
            regClickListener(view,ResourceUtils.getIdByName("xf_fast_register_agree_agreement_iv"));
            regClickListener(view,ResourceUtils.getIdByName("xf_fast_register_user_agreement_tv"));
            regClickListener(view,ResourceUtils.getIdByName("xf_fast_register_user_privacy_tv"));
            regClickListener(view,ResourceUtils.getIdByName("xf_fast_register_fast_register_bt"));
            regClickListener(view,ResourceUtils.getIdByName("xf_fast_register_phone_register_tv"));
            regClickListener(view,ResourceUtils.getIdByName("xf_fast_register_to_login_bt"));
            regClickListener(view,ResourceUtils.getIdByName("xf_fast_register_cls"));

            // 获取布局控件
            mAccountET = view.findViewById(ResourceUtils.getIdByName("xf_fast_register_account_et"));
            mPasswordET = view.findViewById(ResourceUtils.getIdByName("xf_fast_register_pwd_et"));
            mAgreeIV = view.findViewById(ResourceUtils.getIdByName("xf_fast_register_agree_agreement_iv"));
            // The agreement icon is drawn from the initial flag, using the same drawable choice
            // that agreeAgreement applies on each toggle.
            mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(),
                    ResourceUtils.getDrawableIdByName(isAgreeAgreement ? "xfgame_agree" : "xfgame_without_agree")));
            mCleanRL = view.findViewById(ResourceUtils.getIdByName("xf_fast_register_cls"));

            // 设置自定义头布局
            SDKBackTitleBar backTitleBar = view.findViewById(ResourceUtils.getIdByName("xf_fast_register_btb"));
            backTitleBar.setFragmentActivity(getActivity());
            // 该启动类型下隐藏返回
            if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_FAST_REGISTER) {

                // When SDKUtils.sActivityType is ACTIVITY_TYPE_FAST_REGISTER the title bar's back
                // control is hidden; for any other type it keeps its default.
                backTitleBar.setBackVisibility(false);
            }

            // Account and password are both capped at 32 characters.
            int documentMax = 32;
            SDKUtils.setEditTextLengthLimit(mAccountET, documentMax);
            SDKUtils.setEditTextLengthLimit(mPasswordET, documentMax);
            // 设置明文显示密码
            mPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Listeners are attached only after mCleanRL is bound, because the watcher touches it
            // on every change; a setText before this point would not update the clear control.
            initInputListener();
            // Runs after the watcher is attached, so filling in the generated values also passes
            // through the watcher and can reveal the clear control.
            setAutoRegisterInfo();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during setup, including a missing view, is printed and rethrown as
            // NullPointerException, so the method never returns a half-built view.
            throw new NullPointerException("can not find fragment");
        }

        return view;
    }

    /**
     * 填入随机生成的注册账号和密码
     */
    private void setAutoRegisterInfo() {
        // The account is the literal prefix "xx" followed by SDKUtils.randNumberStr(7); the
        // password is SDKUtils.randNumberStr(6).
        String name = "xx" + SDKUtils.randNumberStr(7);
        String pwd = SDKUtils.randNumberStr(6);
        mAccountET.setText(name);
        mPasswordET.setText(pwd);
    }

    /**
     * One watcher instance is shared by both fields, so its callbacks cannot tell which field
     * changed and check both where needed; as a field initializer it already exists when
     * onCreateView registers it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 监听输入账号密码是否为空
            if (!Utils.isSpace(s)) {

                // Any change whose text Utils.isSpace does not reject shows the clear control;
                // this callback never hides it.
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hiding happens only when both fields are empty: clearing the account while the
            // password still holds "123456" leaves the control visible.
            if (mAccountET.getText().length()==0 && mPasswordET.getText().length()==0) {

                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * 给fragment中EditText实时监听文本变化
     */
    public void initInputListener() {
        mAccountET.addTextChangedListener(textWatcher);
        mPasswordET.addTextChangedListener(textWatcher);
    }

    /**
     * 按钮监听
     *
     * @param v             :包含事件的一切控件资源
     */
    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared in turn; the two input fields are
        // registered for clicks but match no branch, so taps on them do nothing here.
        int id = v.getId();
        // 快速注册
        if (id == ResourceUtils.getIdByName("xf_fast_register_fast_register_bt")) {

            fastRegister();
        }

        // 切换到登录
        else if (id == ResourceUtils.getIdByName("xf_fast_register_to_login_bt")) {

            toLoginView();
        }

        // 切换到手机注册页
        else if (id == ResourceUtils.getIdByName("xf_fast_register_phone_register_tv")) {

            // Phone registration replaces this screen in the container named xf_fragment, the same
            // container the agreement pages use.
            openFragment(ResourceUtils.getIdByName("xf_fragment"), new PhoneRegisterFragment());
        }

        // 同意协议
        else if (id == ResourceUtils.getIdByName("xf_fast_register_agree_agreement_iv")) {

            agreeAgreement();
        }

        // 用户协议
        else if (id == ResourceUtils.getIdByName("xf_fast_register_user_agreement_tv")) {

            openUserAgreement();
        }

        // 隐私协议
        else if (id == ResourceUtils.getIdByName("xf_fast_register_user_privacy_tv")) {

            openPrivacyAgreement();
        }

        // 清除
        else if (id == ResourceUtils.getIdByName("xf_fast_register_cls")) {

            cleanInput();
        }
    }

    /**
     * 是否同意协议
     */
    public void agreeAgreement() {
        // Each tap flips the flag and redraws the icon, so two taps return to the starting state.
        isAgreeAgreement = !isAgreeAgreement;
        mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(),
                ResourceUtils.getDrawableIdByName(isAgreeAgreement ? "xfgame_agree" : "xfgame_without_agree")));
    }

    /**
     * 打开用户协议网页
     */
    public void openUserAgreement() {
        // WebViewFragment takes its URL from the static sUrl, so it is set before the fragment is
        // opened; the privacy page does the same with its own URL.
        WebViewFragment.sUrl = SDKGetUrlHelper.getUserAgreementUrl();
        openFragment(ResourceUtils.getIdByName("xf_fragment"), new WebViewFragment());
    }

    /**
     * 打开隐私协议网页
     */
    public void openPrivacyAgreement() {
        WebViewFragment.sUrl = SDKGetUrlHelper.getPrivacyAgreementUrl();
        openFragment(ResourceUtils.getIdByName("xf_fragment"), new WebViewFragment());
    }

    @Override
    public void httpCallback(int type, int resultCode, String resultStr) {
        // Every response is logged with its type, code and body before being dispatched.
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", type, resultCode, resultStr));

        // 注册
        if (type == SDKConstants.REQUEST_TYPE_AUTO_REG) {
            // Account and password are read from the fields at response time, so edits made while
            // the request was in flight are what the helper receives.
            SDKHttpCallBackHelper.getInstance().registerCallback(resultCode, resultStr,
                    getActivity(), this, mAccountET.getText().toString(),
                    mPasswordET.getText().toString(), true);
        }

        // 登录
        else if (type == SDKConstants.REQUEST_TYPE_LOGIN) {
            // Login results are also handled here with the current field values, though
            // fastRegister itself only sends the registration request type.
            LoginModule.callback(resultCode, resultStr,
                    getActivity(), this,
                    mAccountET.getText().toString(), mPasswordET.getText().toString());
        }
    }

    /**
     * 快速注册
     */
    private void fastRegister() {
        // 未同意协议
        if (!isAgreeAgreement) {

            // The agreement check comes first, so without agreement no input validation or request
            // happens.
            ToastUtils.showShort("请先阅读并同意用户协议");
            return;
        }
        String username = mAccountET.getText().toString();
        String pwd = mPasswordET.getText().toString();
        // 账号密码校验
        if (!SDKInputCheckHelper.checkRegisterNameAndPwd(username, pwd)) {

            // Rejected input stops here without a request.
            return;
        }
        // The third argument to getRegisterUrl is an empty string on this path.
        String url = SDKGetUrlHelper.getRegisterUrl(username, pwd, "");
        LogUtils.i("fast register");
        // 注册
        httpRequest(SDKConstants.REQUEST_TYPE_AUTO_REG, url, "注册中...");
    }

    /**
     * 清空输入框
     */
    public void cleanInput() {
        // After the first setText the password is still filled, so the control stays visible; the
        // second leaves both fields empty and afterTextChanged hides it.
        mAccountET.setText("");
        mPasswordET.setText("");
    }
}
