/*
 * Shows the device's previously logged-in accounts in a list, read from the static
 * sDeviceHistoryAccountList, which must be filled before this fragment's view is created. The
 * title bar is bound to the activity, and no clicks are handled.
 */
package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galtenix.sdk.adapter.DeviceLoginAccountAdapter;
import com.galtenix.sdk.bean.sdk.DeviceLoginedAccount;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.ResourceUtils;

import java.util.List;

public class FindAccountFragment extends BaseFragment {

    /**
     * Static and shared, so whatever is stored here when onCreateView runs is what the list shows.
     */
    public static List<DeviceLoginedAccount> sDeviceHistoryAccountList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        try {
            // 先尝试加载布局
            view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_device_logined_account"), container, false);

            // 获取控件
            SDKBackTitleBar backTitleBar = view.findViewById(ResourceUtils.getIdByName("xf_device_logined_account_btb"));
            backTitleBar.setFragmentActivity(getActivity());

            // A null or empty list is treated as a setup failure; the catch below turns it into
            // the generic "can not find fragment" exception.
            if (sDeviceHistoryAccountList == null || sDeviceHistoryAccountList.size() == 0) {
                throw new NullPointerException("with out device login data");
            }

            ListView accountLV = view.findViewById(ResourceUtils.getIdByName("xf_device_logined_account_lv"));
            // The adapter gets the list itself and the item layout resolved by name.
            DeviceLoginAccountAdapter adapter = new DeviceLoginAccountAdapter(getActivity(), sDeviceHistoryAccountList, ResourceUtils.getLayoutIdByName("xfgame_device_logined_account_item"));
            accountLV.setAdapter(adapter);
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

    }
}
