/*
 * Shows a real-name verification form with an ID card field, a name field, a clear control, a
 * submit button and a switch-account link. onCreateView inflates the layout by name and hides the
 * switch-account link for two activity types. It also fills a tip with the SDK's configured text
 * or a built-in fallback rendered as HTML, and caps the ID field at 18 characters. Submitting
 * validates both inputs, builds a URL from the current user name and sends it with request type 4.
 * httpCallback passes replies of that type to CertificationModule.callback, along with this
 * fragment and its activity. A shared TextWatcher keeps the clear control visible while either
 * field has text.
 */
package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKInputCheckHelper;
import com.galtenix.sdk.module.CertificationModule;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.scrollview.MaxScrollView;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class CertificationFragment extends BaseFragment {

    private EditText mIDCardET;
    private EditText mRealNameET;
    private RelativeLayout mCleanRL;

    private TextView mSwitchAccountTV;

    private MaxScrollView mMaxScrollView;

    /**
     * Serves both fields. A non-blank change shows the clear control, and the control is hidden
     * only after an edit leaves both fields empty.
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
            if (mIDCardET.getText().length() == 0 &&
                    mRealNameET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }

        }
    };

    public CertificationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_certification"), container, false);

            regClickListener(view, ResourceUtils.getIdByName("xf_certification_switch_account_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xf_certification_id_card_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_certification_real_name_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_certification_commit_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_certification_cls"));

            mIDCardET = view.findViewById(ResourceUtils.getIdByName("xf_certification_id_card_et"));
            mRealNameET = view.findViewById(ResourceUtils.getIdByName("xf_certification_real_name_et"));
            mCleanRL = view.findViewById(ResourceUtils.getIdByName("xf_certification_cls"));

            mMaxScrollView = view.findViewById(ResourceUtils.getIdByName("xf_certification_tip_sv"));
            mMaxScrollView.setMaxHeight(ResourceUtils.getDimenIdByName("xfgame_scrollview_maxheight_0"));

            // Starts empty and is always replaced by one of the two branches below.
            String authTip = "";
            mSwitchAccountTV = view.findViewById(ResourceUtils.getIdByName("xf_certification_switch_account_tv"));
            // The switch-account link becomes invisible when the activity type is
            // ACTIVITY_TYPE_PAY_CERTIFICATION or ACTIVITY_TYPE_CERTIFICATION_FLOAT, and stays
            // visible for every other type.
            if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_PAY_CERTIFICATION ||
                    SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_CERTIFICATION_FLOAT) {
                mSwitchAccountTV.setVisibility(View.INVISIBLE);
            }

            // The configured tip is used only when Utils.isSpace rejects it. Otherwise the
            // built-in text is used, which already contains a font tag, so both are treated as
            // HTML.
            if (!Utils.isSpace(SDKUtils.sSDKInfo.getRealNameAuthTip())) {
                authTip = SDKUtils.sSDKInfo.getRealNameAuthTip();
            } else {
                authTip = "尊敬的玩家:\n\u3000\u3000根据《关于防止未成年人沉迷网络游戏的通知》对移动网络市场相关规定及要求，需完善实名认证方可进行游戏。<font color=\"red\">认证成功可获取专属认证礼包哦。</font>";
            }

            TextView tipTV = view.findViewById(ResourceUtils.getIdByName("xf_certification_tip_tv"));
            // Newlines become br tags because Html.fromHtml collapses plain line breaks. In the
            // fallback text, the one newline separates the greeting from the body.
            tipTV.setText(Html.fromHtml(authTip.replace("\n", "<br>")));

            // Only the ID field gets a length cap here; the name field has none.
            SDKUtils.setEditTextLengthLimit(mIDCardET, 18);

            initInputListener();
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during setup is printed and rethrown as a NullPointerException, so no
            // partly built view is returned.
            throw new NullPointerException("can not find fragment");
        }
    }

    public void initInputListener() {
        mIDCardET.addTextChangedListener(textWatcher);
        mRealNameET.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are resolved by name on each click, matching how onCreateView registered them.
        if (viewId == ResourceUtils.getIdByName("xf_certification_commit_bt")) {
            certification();
        } else if (viewId == ResourceUtils.getIdByName("xf_certification_cls")) {
            cleanInput();
        } else if (viewId ==
                ResourceUtils.getIdByName("xf_certification_switch_account_tv")) {
            // Goes to the login view first, then resets the shared user data.
            toLoginView();
            SDKUtils.sSDKUserData.resetData();
        }
    }

    //描述: 实名认证
    private void certification() {
        // Validation runs in order: checkIDCard first, then a blank-name check that shows its own
        // toast. Either failure returns before any request is sent.
        String idCard = mIDCardET.getText().toString();
        String realName = mRealNameET.getText().toString();

        if (!SDKInputCheckHelper.checkIDCard(idCard)) {
            return;
        }

        if (Utils.isSpace(realName)) {
            ToastUtils.showShort("请输入真实名字");
            return;
        }

        String certificationUrl = SDKGetUrlHelper.getCertificationUrl(SDKUtils.sSDKUserData.getCurUserName(), idCard, realName);
        LogUtils.i("certification :" + certificationUrl);
        // Request type 4 is the tag httpCallback matches below, so the two values must stay equal.
        httpRequest(
                4,
                certificationUrl, "认证中..");
    }

    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));
        // Replies of any other type are only logged.
        if (requestType == 4) {
            CertificationModule.callback(resultCode, resultStr, this, getActivity());
        }
    }


    @Override
    public void onDestroy() {
        // Only delegates to the base class; no timer is cancelled here.
        super.onDestroy();
    }

    /**
     * Emptying both fields makes the watcher hide the clear control.
     */
    public void cleanInput() {
        mIDCardET.setText("");
        mRealNameET.setText("");
    }

}
