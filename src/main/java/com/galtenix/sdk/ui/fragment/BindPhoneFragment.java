/*
 * Shows a phone-binding form for the current SDK user, with a phone field, a six-character code
 * field, a clear control, and buttons to request a code, submit, or leave. onCreateView inflates
 * the layout by resource name, sends clicks of the registered views to onClick, caps both field
 * lengths and attaches one shared TextWatcher to both fields. Requesting a code and binding each
 * validate the input, build a URL from the current user name and call httpRequest with a request
 * type. httpCallback then sends the reply, by that type, to SDKHttpCallBackHelper. onDestroy
 * cancels the helper's timer.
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
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class BindPhoneFragment extends BaseFragment {

    private EditText mPhoneNumberET;
    private EditText mVerifyCodeET;
    private RelativeLayout mCleanRL;

    /**
     * One watcher serves both fields, so together its two checks keep the clear control in step
     * with the pair. Any non-blank change shows the control, and it hides again only when both
     * fields are empty. For example, clearing the phone while a code remains leaves the control
     * visible.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int addCount) {
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are checked rather than s, because the watcher cannot tell which field
            // fired. INVISIBLE keeps the control's layout space.
            if (mPhoneNumberET.getText().length() == 0 &&
                mVerifyCodeET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }

        }
    };

    public BindPhoneFragment() {
    }

    /**
     * Kept so that httpCallback can pass the code button to the send-code callback.
     */
    private Button mGetVerifyCodeBT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Layout and view ids are looked up by name at run time. Any exception in this block
            // is printed and rethrown as a NullPointerException, so the method either returns a
            // fully set up view or throws.
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_bind_phone"), container, false);

            // Each registered view sends its clicks to onClick below. onClick has no branch for
            // the two text fields, so clicks on them do nothing there.
            regClickListener(view, ResourceUtils.getIdByName("xf_bind_phone_phone_number_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_bind_phone_verify_code_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_bind_phone_get_verify_code_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_bind_phone_commit_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_bind_phone_next_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_bind_phone_cls"));

            mPhoneNumberET = view.findViewById(ResourceUtils.getIdByName("xf_bind_phone_phone_number_et"));
            mVerifyCodeET = view.findViewById(ResourceUtils.getIdByName("xf_bind_phone_verify_code_et"));
            mGetVerifyCodeBT = view.findViewById(ResourceUtils.getIdByName("xf_bind_phone_get_verify_code_bt"));

            mCleanRL = view.findViewById(ResourceUtils.getIdByName("xf_bind_phone_cls"));

            SDKBackTitleBar sdkBackTitleBar =  view.findViewById(ResourceUtils.getIdByName("xf_bind_phone_btb"));
            sdkBackTitleBar.setFragmentActivity(getActivity());
            // The back arrow is hidden, leaving the next button's finish() as the exit this
            // fragment offers.
            sdkBackTitleBar.setBackVisibility(false);

            // The phone length limit comes from SDKConstants.NUMBER_PHONE_NUMBERS, and the code
            // field is capped at six characters.
            SDKUtils.setEditTextLengthLimit(mPhoneNumberET, SDKConstants.NUMBER_PHONE_NUMBERS);
            SDKUtils.setEditTextLengthLimit(mVerifyCodeET, 6);

            // Must run after the fields and mCleanRL are found, because the watcher is added to
            // the fields and reads mCleanRL.
            initInputListener();
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    public void initInputListener() {
        mPhoneNumberET.addTextChangedListener(textWatcher);
        mVerifyCodeET.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are resolved by name on every click, the same way onCreateView registered them.
        if (viewId == ResourceUtils.getIdByName("xf_bind_phone_get_verify_code_bt")) {
            sendVerifyCode();
        } else if (viewId == ResourceUtils.getIdByName("xf_bind_phone_commit_bt")) {
            bindPhone();
        } else if (viewId == ResourceUtils.getIdByName("xf_bind_phone_next_bt")) {
            // The next button finishes the host activity without binding.
            getActivity().finish();
        } else if (viewId == ResourceUtils.getIdByName("xf_bind_phone_cls")) {
            cleanInput();
        }
    }

    /**
     * Returns silently when checkPhoneName rejects the number. Otherwise it requests a code for
     * the current user with the bind_phone tag and shows a progress message while the request
     * runs.
     */
    private void sendVerifyCode() {
        String phone = mPhoneNumberET.getText().toString();

        if (!SDKInputCheckHelper.checkPhoneName(phone)) {
            return;
        }

        String sendCodeUrl = SDKGetUrlHelper.getSendCodeUrl(SDKUtils.sSDKUserData.getCurUserName(),
                                                            phone, "bind_phone");
        LogUtils.i("register code:" + sendCodeUrl);
        httpRequest(SDKConstants.REQUEST_TYPE_CODE, sendCodeUrl, "发送中...");
    }

    /**
     * Both checks must pass before the binding URL is built. The first failing check ends the
     * method, so an invalid phone stops it before the code is checked.
     */
    private void bindPhone() {
        String phone = mPhoneNumberET.getText().toString();
        String verifyCode = mVerifyCodeET.getText().toString();

        if (!SDKInputCheckHelper.checkPhoneName(phone)) {
            return;
        }

        if (!SDKInputCheckHelper.checkCode(verifyCode)) {
            return;
        }

        String url = SDKGetUrlHelper.getBindingMobileUrl(SDKUtils.sSDKUserData.getCurUserName(), phone,
                                                         verifyCode);
        LogUtils.i("binding mobile :" + url);
        // Tagged REQUEST_TYPE_UPDATE so that httpCallback sends the reply to bindPhoneCallback.
        httpRequest(SDKConstants.REQUEST_TYPE_UPDATE, url, "绑定中..");
    }

    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));
        if (requestType == SDKConstants.REQUEST_TYPE_CODE) {
            SDKHttpCallBackHelper.getInstance().sendVerifyCodeCallback(resultCode, resultStr, getActivity(), mGetVerifyCodeBT);
        } else if (requestType == SDKConstants.REQUEST_TYPE_UPDATE) {
            SDKHttpCallBackHelper.getInstance().bindPhoneCallback(resultCode, resultStr, getActivity());
        }
    }


    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so the helper's timer does not outlive this fragment.
        SDKHttpCallBackHelper.getInstance().cancelTimer();
        super.onDestroy();
    }

    /**
     * Setting both fields to empty fires the watcher, which then hides the clear control.
     */
    public void cleanInput() {
        mPhoneNumberET.setText("");
        mVerifyCodeET.setText("");
    }
}
