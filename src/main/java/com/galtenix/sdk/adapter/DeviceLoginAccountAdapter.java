/*
 * Feeds a list view with the accounts this device has logged in with, one row per
 * DeviceLoginedAccount in the given list. getView fills each row's text fields by resource name
 * and wires the row's login icon. A tap stores the account name in SDKUtils.sFindAccount and, when
 * the context is a FragmentActivity, swaps LoginFragment into the xf_fragment container with a
 * back-stack entry, so Back returns to this list.
 */
package com.galtenix.sdk.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtenix.sdk.bean.sdk.DeviceLoginedAccount;
import com.galtenix.sdk.ui.fragment.LoginFragment;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.List;

/**
 * 本设备登录过的账号列表，点击登录图标回到登录界面并填入该账号
 */
public class DeviceLoginAccountAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied; the list must be non-null, and a change to it shows only
     * after notifyDataSetChanged.
     */
    private List<DeviceLoginedAccount> mAccountList;
    private int mLayoutId;

    public DeviceLoginAccountAdapter(Context context, List<DeviceLoginedAccount> accountList, int layoutId) {
        mContext = context;
        mAccountList = accountList;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mAccountList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an account if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous account's text and listener, which is why every
        // field and the click handler are set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        final DeviceLoginedAccount account = mAccountList.get(position);
        ((TextView) convertView.findViewById(ResourceUtils.getIdByName("xf_find_logined_account"))).setText(account.getAccount());
        ((TextView) convertView.findViewById(ResourceUtils.getIdByName("xf_find_logined_bind_phone_number"))).setText(account.getPhoneNumber());
        // 未绑定手机时隐藏手机号一行
        convertView.findViewById(ResourceUtils.getIdByName("xf_find_logined_bind_phone_number_ly"))
                .setVisibility(Utils.isSpace(account.getPhoneNumber()) ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(ResourceUtils.getIdByName("xf_find_last_login_game_name"))).setText(account.getLastGame());
        ((TextView) convertView.findViewById(ResourceUtils.getIdByName("xf_find_last_login_time"))).setText(account.getLastLoginTime());
        convertView.findViewById(ResourceUtils.getIdByName("xf_find_to_login_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LoginFragment reads the account into its field and clears it.
                SDKUtils.sFindAccount = account.getAccount();
                // With any other context the account name is still stored, but no screen change
                // happens.
                if (mContext instanceof FragmentActivity) {
                    ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                            .replace(ResourceUtils.getIdByName("xf_fragment"), new LoginFragment())
                            .addToBackStack(null).commit();
                }
            }
        });
        return convertView;
    }
}
