/*
 * Keeps one static AlertDialog for the auto-login wait screen, with a cancel button that sends the
 * user to a login screen. show reuses the dialog while it is showing and otherwise builds a new
 * one on the given context. It then sizes it to the full width of SDKManager's activity, sets the
 * content layout, blocks back and fills in the message. dismiss and isShow read the same field.
 */
package com.galtenix.sdk.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class AutoLoginDialog {

    private AutoLoginDialog() {
        // Static-only; the constructor throws even if reached by reflection.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    private static AlertDialog mAlertDialog;

    /**
     * 展示为显示自动登录的页面
     *
     * @param context 上下文
     * @param message 显示的信息
     */
    public static void show(Context context, String message) {
        // Reused only while it is showing; a hidden one (cancelled, or its activity gone) is
        // replaced by a new one on the context passed now.
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            mAlertDialog = new AlertDialog.Builder(context, ResourceUtils.getStyleIdByName("XFDialogLightFullscreen"))
                    .create();
        }
        // Any failure, such as showing on a context whose activity is gone, is printed and
        // swallowed, so the caller gets no error.
        try {
            mAlertDialog.show();
            // Width comes from SDKManager's activity, not from the context passed in.
            DisplayMetrics dm = SDKManager.getActivity().getResources().getDisplayMetrics();
            WindowManager.LayoutParams wmparams = mAlertDialog.getWindow().getAttributes();
            wmparams.width = dm.widthPixels;
            mAlertDialog.getWindow().setAttributes(wmparams);
            // The content is set before the findViewById calls below, which find nothing until the
            // layout is in the window.
            mAlertDialog.getWindow().setContentView(ResourceUtils.getLayoutIdByName("xfgame_login_wait_dialog_view"));
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    //这里监听按键或者其他动作
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    } else {
                        return false; //默认返回 false
                    }
                }
            });
            // An empty message keeps whatever text the view already has, which on a reused dialog
            // is the previous message.
            if (!TextUtils.isEmpty(message)) {
                ((TextView) mAlertDialog.findViewById(ResourceUtils.getIdByName("xfgame_login_wait_dialog_username"))).setText(message);
            }
            mAlertDialog.findViewById(ResourceUtils.getIdByName("xf_login_wait_dialog_cancel")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The wait dialog is dismissed and the handler removed before SDKActivity is
                    // launched.
                    dismiss();
                    SDKHelper.getInstance().removeHandler();
                    SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                    // When Utils.isSpace is false for the alive id, it is removed from storage and
                    // from sSDKInfo, and the phone login screen is opened instead of the plain
                    // login screen.
                    if (!Utils.isSpace(SDKUtils.sSDKInfo.getAliveId())) {
                        SPUtils.getInstance("yyUtils").remove("alive_id");
                        SDKUtils.sSDKInfo.setAliveId("");
                        SDKUtils.sSDKInfo.setPhoneLoginUserName("");
                        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_PHONE_LOGIN;
                    }
                    //跳转到 SDKActivity
                    SDKManager.getActivity().startActivity(new Intent(SDKManager.getActivity().getBaseContext(), SDKActivity.class));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is cleared only when the dialog was showing. A hidden instance is kept until show
     * replaces it.
     */
    public static void dismiss() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    public static boolean isShow() {
        // A null field means nothing was shown or it was dismissed, so this returns false.
        if (mAlertDialog != null) {
            return mAlertDialog.isShowing();
        } else {
            return false;
        }
    }


}
