/*
 * Runs one payment. onCreateView fills the account, goods name and amount from the static SDK
 * state and hides the pay ways that SDKUtils does not report as open. Tapping a row records that
 * way in mPayType, and commit() sends the order through BaseFragment.httpRequest. The answer
 * arrives in httpCallback and must carry a non-blank pay_url. It then hides the float button, puts
 * the url in FloatWebActivity's static sUrl, starts that activity and closes the SDK activity.
 * SDKUtils.sSDKUserData and sUserPayData must both be filled before this screen opens.
 */
package com.galtenix.sdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKHttpCallBackHelper;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.Locale;

/**
 * Pay screen. It shows the order from SDKUtils.sUserPayData, lets the player pick an allowed pay
 * way and sends the order as request type 7, then opens the server's pay page.
 */
public class PayFragment extends BaseFragment {

    /**
     * The four pay-way rows. Each row is its own click target, and its selected state marks the
     * chosen way.
     */
    private View mAliPayLL;
    private View mWeChatLL;
    private View mUnionLL;
    private View mAiBeiLL;

    /**
     * Holds the SDKConstants pay type of the last tapped row. 0 makes commit() stop with a toast.
     */
    private int mPayType = 0; // 0 = 未选择

    public PayFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_pay"), container, false);

            // Registers this fragment's onClick for the back button, the commit button and the
            // four pay-way rows. Ids missing from the layout are skipped.
            regClickListener(view, ResourceUtils.getIdByName("xf_pay_back_ll"));
            regClickListener(view, ResourceUtils.getIdByName("xf_pay_alipay_ll"));
            regClickListener(view, ResourceUtils.getIdByName("xf_pay_wechat_ll"));
            regClickListener(view, ResourceUtils.getIdByName("xf_pay_union_ll"));
            regClickListener(view, ResourceUtils.getIdByName("xf_pay_layout_aibei"));
            regClickListener(view, ResourceUtils.getIdByName("xf_pay_commit_bt"));

            // The rows are kept for selection. The account, goods and amount texts are filled
            // after them. The amount uses Locale.US and two decimals, so 6.5 shows as "6.50" with
            // a dot in any device locale, followed by the currency unit.
            mAliPayLL = view.findViewById(ResourceUtils.getIdByName("xf_pay_alipay_ll"));
            mWeChatLL = view.findViewById(ResourceUtils.getIdByName("xf_pay_wechat_ll"));
            mUnionLL = view.findViewById(ResourceUtils.getIdByName("xf_pay_union_ll"));
            mAiBeiLL = view.findViewById(ResourceUtils.getIdByName("xf_pay_layout_aibei"));

            ((TextView) view.findViewById(ResourceUtils.getIdByName("xf_pay_account_tv")))
                    .setText(SDKUtils.sSDKUserData.getCurUserName());
            ((TextView) view.findViewById(ResourceUtils.getIdByName("xf_pay_goods_info_tv")))
                    .setText(SDKUtils.sUserPayData.getGoodsName());
            ((TextView) view.findViewById(ResourceUtils.getIdByName("xf_pay_amount_tv")))
                    .setText(String.format(Locale.US, "%.2f", SDKUtils.sUserPayData.getMoney()) + SDKConstants.CURRENCY_UNIT);

            // 只显示开放的支付方式
            showPayWay(mAliPayLL, SDKConstants.PAY_TYPE_ALI);
            showPayWay(mWeChatLL, SDKConstants.PAY_TYPE_WEIXIN);
            showPayWay(mUnionLL, SDKConstants.PAY_TYPE_UNION);
            showPayWay(mAiBeiLL, SDKConstants.PAY_IAPP_PAY);
            return view;
        } catch (Exception e) {
            // Any exception while building the screen, such as a failed cast or a missing view, is
            // printed and replaced by a NullPointerException.
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    /**
     * A row is shown only when SDKUtils.isOpenPayType accepts its type. A GONE row cannot be
     * tapped, so a hidden way cannot be selected.
     */
    private void showPayWay(View view, int payType) {
        view.setVisibility(SDKUtils.isOpenPayType(payType) ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the selected state on every row, so only the row whose type equals payType stays
     * highlighted.
     */
    private void selectPayWay(int payType) {
        mPayType = payType;
        mAliPayLL.setSelected(payType == SDKConstants.PAY_TYPE_ALI);
        mWeChatLL.setSelected(payType == SDKConstants.PAY_TYPE_WEIXIN);
        mUnionLL.setSelected(payType == SDKConstants.PAY_TYPE_UNION);
        mAiBeiLL.setSelected(payType == SDKConstants.PAY_IAPP_PAY);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Resource ids are resolved at run time, so they cannot be switch labels and an if chain
        // compares them instead. Back closes the whole SDK activity, not just this screen.
        if (viewId == ResourceUtils.getIdByName("xf_pay_back_ll")) {
            getActivity().finish();
        } else if (viewId == ResourceUtils.getIdByName("xf_pay_alipay_ll")) {
            selectPayWay(SDKConstants.PAY_TYPE_ALI);
        } else if (viewId == ResourceUtils.getIdByName("xf_pay_wechat_ll")) {
            selectPayWay(SDKConstants.PAY_TYPE_WEIXIN);
        } else if (viewId == ResourceUtils.getIdByName("xf_pay_union_ll")) {
            selectPayWay(SDKConstants.PAY_TYPE_UNION);
        } else if (viewId == ResourceUtils.getIdByName("xf_pay_layout_aibei")) {
            selectPayWay(SDKConstants.PAY_IAPP_PAY);
        } else if (viewId == ResourceUtils.getIdByName("xf_pay_commit_bt")) {
            commit();
        }
    }

    private void commit() {
        if (mPayType == 0) {
            ToastUtils.showShort("请选择支付方式");
            return;
        }
        String url = SDKGetUrlHelper.getPayOrderUrl(mPayType);
        LogUtils.i("pay order: " + url);
        // The wait dialog shows "下单中..." until the answer arrives. httpRequest drops the answer if
        // this fragment has been removed in the meantime.
        httpRequest(SDKConstants.REQUEST_TYPE_PAY_ORDER, url, "下单中...");
    }

    @Override
    public void httpCallback(int type, int code, String str) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", type, code, str));
        // This screen sends only the pay order, so any other request type is ignored.
        if (type != SDKConstants.REQUEST_TYPE_PAY_ORDER) {
            return;
        }
        // On a null result the screen stays open so the player can try again.
        String data = SDKHttpCallBackHelper.getResultData(code, str);
        if (data == null) {
            return;
        }
        String payUrl = JsonUtils.getString(data, "pay_url");
        // JsonUtils gives "" for an absent field, so a missing or blank pay_url both count as a
        // failed order.
        if (Utils.isSpace(payUrl)) {
            ToastUtils.showShort("下单失败");
            return;
        }
        // 打开支付页面，关闭 SDK 界面
        FloatWindowModule.hide();
        // The url is passed through FloatWebActivity's static field rather than the Intent, so it
        // is set before startActivity.
        FloatWebActivity.sUrl = payUrl;
        getActivity().startActivity(new Intent(getActivity(), FloatWebActivity.class));
        // The SDK activity closes right after the start, so Back from the pay page does not return
        // to this screen.
        getActivity().finish();
    }
}
