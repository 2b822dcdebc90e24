package com.galtenix.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.galtenix.sdk.util.ResourceUtils;

/**
 * 隐私政策弹窗。内容在构造时设置，show() 之前即可找到其中的控件。
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, ResourceUtils.getStyleIdByName("XFPrivacyThemeDialog"));
        setContentView(ResourceUtils.getLayoutIdByName("xfgame_privacy_policy_layout"));
        // Only the refuse and agree buttons close it.
        setCancelable(false);
    }
}
