/*
 * Shows customer-service contact details from the static sCustomerServerInfo and acts on taps of
 * each entry. onCreateView inflates the layout by name, registers four text views for clicks and
 * calls initData. initData finishes the host activity when no info is set and otherwise fills the
 * views. onClick opens the website with a view intent and calls the phone number after a
 * permission check. For QQ and WeChat it either opens a configured URL in FloatWebActivity after
 * hiding the float window, or copies the number or account to the clipboard with a toast.
 */
package com.galtenix.sdk.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenix.sdk.bean.sdk.CustomerServeiceInfo;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class ContactGMFragment extends BaseFragment {

    /**
     * Static, so every instance shares it. initData and onClick read it, and a null value at
     * creation finishes the host activity.
     */
    public static CustomerServeiceInfo sCustomerServerInfo;

    TextView mGameWebTV;
    TextView mTelephoneTV;
    TextView mQQTV;
    TextView mWeChatAccountTV;

    public ContactGMFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(
                    ResourceUtils.getLayoutIdByName("xfgame_contact_gm"), container, false);

            regClickListener(view, ResourceUtils.getIdByName("xf_contact_gm_game_web_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xf_contact_gm_telelphone_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xf_contact_gm_qq_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xf_contact_gm_wechat_accounts_tv"));

            SDKBackTitleBar sdkBackTitleBar = view.findViewById(ResourceUtils.getIdByName("xf_contact_gm_btb"));
            sdkBackTitleBar.setFragmentActivity(getActivity());

            // The back arrow is hidden only when this screen is shown as the contact-GM activity
            // type.
            if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_CONTACT_GM) {
                sdkBackTitleBar.setBackVisibility(false);
            }

            mGameWebTV = view.findViewById(ResourceUtils.getIdByName("xf_contact_gm_game_web_tv"));
            mTelephoneTV = view.findViewById(ResourceUtils.getIdByName("xf_contact_gm_telelphone_tv"));
            mQQTV = view.findViewById(ResourceUtils.getIdByName("xf_contact_gm_qq_tv"));
            mWeChatAccountTV = view.findViewById(ResourceUtils.getIdByName("xf_contact_gm_wechat_accounts_tv"));

            initData();
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    private void initData() {
        // Without info there is nothing to show, so the host activity is finished and the views
        // are left unfilled.
        if (sCustomerServerInfo == null) {
            getActivity().finish();
            return;
        }
        mGameWebTV.setText(sCustomerServerInfo.getWebSite());
        mTelephoneTV.setText(sCustomerServerInfo.getPhoneNumber());
        mQQTV.setText(sCustomerServerInfo.getQQ());

        // The WeChat account is displayed wrapped in a sentence, while the copy path in
        // openWeChatAccount uses the bare account.
        String weChatAccount = "关注“" + sCustomerServerInfo.getWeChatAccount() + "”公众号";
        mWeChatAccountTV.setText(weChatAccount);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getIdByName("xf_contact_gm_game_web_tv")) {
            openWeb(sCustomerServerInfo.getWebSite());
        } else if (id == ResourceUtils.getIdByName("xf_contact_gm_telelphone_tv")) {
            callTellPhone(sCustomerServerInfo.getPhoneNumber());
        } else if (id == ResourceUtils.getIdByName("xf_contact_gm_qq_tv")) {
            // A non-blank QQ URL is passed through. Otherwise null is passed, so openQQChat falls
            // back to copying the QQ number.
            if (!Utils.isSpace(sCustomerServerInfo.getQQUrl())) {
                openQQChat(sCustomerServerInfo.getQQ(), sCustomerServerInfo.getQQUrl());
            } else {
                openQQChat(sCustomerServerInfo.getQQ(), null);
            }
        } else if (id == ResourceUtils.getIdByName("xf_contact_gm_wechat_accounts_tv")) {
            // The flag chooses the path in openWeChatAccount: true sends the URL to the web
            // activity, and false copies the account name.
            if (!Utils.isSpace(sCustomerServerInfo.getWeChatUrl())) {
                openWeChatAccount(true, sCustomerServerInfo.getWeChatUrl());
            } else {
                openWeChatAccount(false, sCustomerServerInfo.getWeChatAccount());
            }
        }
    }

    private void openWeb(final String url) {
        // A blank or all-space address does nothing.
        if (TextUtils.isEmpty(url.trim())) {
            return;
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void callTellPhone(final String tellPhone) {
        if (TextUtils.isEmpty(tellPhone.trim())) {
            return;
        }
        // Without call permission it only asks for the permission and returns, so the user must
        // tap again after granting it to place the call.
        if (!SDKManager.existCallPhonePermission()) {
            SDKManager.getCallPhonePermission();
            return;
        }
        Intent intent = new Intent();
        // ACTION_CALL with a tel: URI places the call directly instead of only opening the dialer.
        intent.setAction(Intent.ACTION_CALL);
        Uri uri = Uri.parse("tel:" + tellPhone);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * A non-blank URL opens in the web activity, otherwise the QQ number is copied. For example, a
     * QQ of 12345 with no URL puts 12345 on the clipboard and toasts it.
     */
    private void openQQChat(final String qqNumber,final String qqUrl) {
        if (!Utils.isSpace(qqUrl)) {
            FloatWindowModule.hide();
            // The static sUrl is set before startActivity so the new activity can read it. The
            // float window is hidden first.
            FloatWebActivity.sUrl = qqUrl;
            // The launch goes through SDKManager.getActivity(), while the intent's context is this
            // fragment's activity.
            SDKManager.getActivity().startActivity(new Intent(getActivity(), FloatWebActivity.class));
        } else {
            // 获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // 设置普通文本
            cm.setText(qqNumber);
            // The toast quotes the copied value so the user sees what was placed on the clipboard.
            ToastUtils.showShort("已复制“" + qqNumber + "”到剪贴板");
        }
    }

    private void openQQGroup(final String groupNumber) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"+groupNumber));
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("您还没有安装QQ，请先安装软件");
        }
    }

    /**
     * Has the same two paths as openQQChat, but the caller's flag picks the path instead of a
     * check on the string. With inGame true, the string is used as the URL.
     */
    private void openWeChatAccount(boolean inGame, final String weChatAccount) {
        if (inGame) {
            FloatWindowModule.hide();
            FloatWebActivity.sUrl = weChatAccount;
            SDKManager.getActivity().startActivity(new Intent(getActivity(), FloatWebActivity.class));
        } else {
            // 获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // 设置普通文本
            cm.setText(weChatAccount);
            // The toast quotes the copied account name.
            ToastUtils.showShort("已复制“" + weChatAccount + "”到剪贴板");
        }
    }

}
