/*
 * Handles the server answer to a real-name certification request. When getResultData yields data,
 * the current user is marked certified, a success toast is shown and the hosting activity is
 * closed.
 */
package com.galtenix.sdk.module;

import android.app.Activity;

import com.galtenix.sdk.helper.SDKHttpCallBackHelper;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 实名认证结果处理
 */
public class CertificationModule {

    public static void callback(int code, String str, BaseFragment fragment, Activity activity) {
        if (SDKHttpCallBackHelper.getResultData(code, str) == null) {
            return;
        }
        SDKUtils.sSDKUserData.setRealNameCertificationState(true);
        ToastUtils.showShort("实名认证成功");
        activity.finish();
    }
}
