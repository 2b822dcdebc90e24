/*
 * Shows saved login accounts through SimpleAdapter's key-to-view mapping and adds a delete action
 * to each row: tapping xf_item_del_iv removes that account from the local database and from the
 * list, then redraws.
 */
package com.galtenix.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;

import java.util.List;
import java.util.Map;

/**
 * 已保存账号列表，每行的删除图标删除该账号
 */
public class SDKLoginUserAdapter extends SimpleAdapter {

    private Context mContext;
    /**
     * The same list object given to the superclass constructor; each map must hold the account
     * under the key xf_login_account.
     */
    private List<Map<String, Object>> mData;

    public SDKLoginUserAdapter(Context context, List<Map<String, Object>> data, int resource,
                               String[] from, int[] to) {
        super(context, data, resource, from, to);
        mContext = context;
        mData = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        View delIV = view.findViewById(ResourceUtils.getIdByName("xf_item_del_iv"));
        // Layouts without the delete icon get no handler.
        if (delIV != null) {
            delIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 删除账号
                    String name = String.valueOf(mData.get(position).get("xf_login_account"));
                    // The name comes from the row's xf_login_account value; a missing key gives
                    // the text "null" through String.valueOf.
                    SDKDBUtils.getInstance().deleteUserData(mContext, name);
                    mData.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return view;
    }
}
