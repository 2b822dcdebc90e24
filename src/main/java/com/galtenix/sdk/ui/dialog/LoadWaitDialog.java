package com.galtenix.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;

/**
 * Holds one wait dialog in a static field. The class itself cannot be instantiated.
 */
public class LoadWaitDialog {

    private LoadWaitDialog() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static Dialog mDialog;

    public static void show(Context context) {
        show(context, null);
    }

    /**
     * 显示等待框
     *
     * @param context 上下文
     * @param text    提示文字，为空时用布局自带的文字
     */
    public static void show(Context context, String text) {
        try {
            // While one is showing, a second call only changes its text.
            if (mDialog == null || !mDialog.isShowing()) {
                mDialog = new Dialog(context, ResourceUtils.getStyleIdByName("XFCustomProgressDialog"));
                mDialog.setContentView(ResourceUtils.getLayoutIdByName("xfgame_wait_dialog_view"));
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.show();
            }
            if (!Utils.isSpace(text)) {
                ((TextView) mDialog.findViewById(ResourceUtils.getIdByName("xf_wait_dialog_tip_tv"))).setText(text);
            }
        } catch (Exception e) {
            // e.g. the activity is already finishing
            e.printStackTrace();
        }
    }

    public static void dismiss() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDialog = null;
    }
}
