/*
 * Offers three recovery paths: query the accounts previously logged in on this device, open
 * FindPasswordFragment in the xf_fragment container, or fetch customer-service details. The two
 * lookups go out through httpRequest with their own request type constants. httpCallback passes
 * each response, with this fragment, to the matching SDKHttpCallBackHelper method; other types are
 * only logged.
 */
package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKHttpCallBackHelper;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;

public class ForgetAccOrPwdFragment extends BaseFragment {

    /**
     * Inflates the layout, registers the three clickable entries and binds the title bar; any
     * failure becomes a NullPointerException.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        try {
            // 先尝试加载布局
            view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_forget_account_psw"), container, false);

            // 注册点击事件
            regClickListener(view, ResourceUtils.getIdByName("xf_forget_find_account_fl"));
            regClickListener(view, ResourceUtils.getIdByName("xf_forget_find_password_fl"));
            regClickListener(view, ResourceUtils.getIdByName("xf_forget_contact_gm_tv"));

            // 获取控件
            SDKBackTitleBar backTitleBar = view.findViewById(ResourceUtils.getIdByName("xf_forget_btb"));
            backTitleBar.setFragmentActivity(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }

        return view;
    }

    /**
     * 按钮监听
     *
     * @param v :包含事件的一切控件资源
     */
    @Override
    public void onClick(View v) {
        // Ids are resolved by name on each click; only the password path switches screens
        // directly, while the other two start requests.
        int id = v.getId();
        // 查询历史登录账号
        if (id == ResourceUtils.getIdByName("xf_forget_find_account_fl")) {
            queryAccount();
        }

        // 跳转到修改密码
        else if (id == ResourceUtils.getIdByName("xf_forget_find_password_fl")) {

            openFragment(ResourceUtils.getIdByName("xf_fragment"), new FindPasswordFragment());
        }

        // 联系客服
        else if (id == ResourceUtils.getIdByName("xf_forget_contact_gm_tv")) {
            customerService();
        }
    }

    /**
     * 查询历史账号
     */
    private void queryAccount() {
        String url = SDKGetUrlHelper.getDeviceHistoryAccountUrl();
        LogUtils.i("history account:" + url);
        // This type constant is what httpCallback matches to route the answer to
        // queryAccountCallback.
        httpRequest(SDKConstants.REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT, url, "查询中...");
    }

    /**
     * 联系客服
     */
    private void customerService() {
        String url = SDKGetUrlHelper.getCustomerServiceUrl();
        LogUtils.i("customer service:" + url);
        // Uses REQUEST_TYPE_CONTACT_GM_INFO, which httpCallback maps to customerServiceCallback.
        httpRequest(SDKConstants.REQUEST_TYPE_CONTACT_GM_INFO, url, "请稍后...");
    }

    @Override
    public void httpCallback(int type, int resultCode, String resultStr) {
        // Responses of any other type fall through both branches after this log line.
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", type, resultCode, resultStr));

        // 查询历史账号回调
        if (type == SDKConstants.REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT) {

            SDKHttpCallBackHelper.getInstance().queryAccountCallback(resultCode, resultStr, this);
        }

        // 联系客服回调
        else if (type == SDKConstants.REQUEST_TYPE_CONTACT_GM_INFO) {

            SDKHttpCallBackHelper.getInstance().customerServiceCallback(resultCode, resultStr, this);
        }
    }
}
