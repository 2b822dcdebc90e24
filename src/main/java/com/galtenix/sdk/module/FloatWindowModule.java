/*
 * Shows a small button over an activity's own content view and removes it again. One static field
 * holds the single button, which show() and hide() share, so show() drops any earlier button
 * before adding a new one. A click removes the button and starts FloatWebActivity. show() must be
 * called again to bring the button back.
 */
package com.galtenix.sdk.module;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;

/**
 * 悬浮球：加在游戏 Activity 的内容之上（无需悬浮窗权限），点击打开 FloatWebActivity。
 */
public class FloatWindowModule {

    private static final int FLOAT_SIZE_DP = 48;

    /**
     * The one button currently added, or null. It keeps a reference to the activity it was built
     * with until hide() clears it.
     */
    private static ImageView sFloatView;

    public static void show(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 同一个 Activity 上已添加过，不重复添加
        if (sFloatView != null && sFloatView.getContext() == activity && sFloatView.getParent() != null) {
            return;
        }
        // A button left on another activity, or one that is detached, is removed before a new one
        // is built.
        hide();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        ImageView floatView = new ImageView(activity);
        floatView.setImageResource(ResourceUtils.getDrawableIdByName("xfgame_float_dot_icon"));
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("float click");
                hide();
                activity.startActivity(new Intent(activity, FloatWebActivity.class));
            }
        });
        // 48 dp converted to pixels for this screen and truncated, e.g. 144 px at density 3.0.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, FLOAT_SIZE_DP,
                activity.getResources().getDisplayMetrics());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
        content.addView(floatView, params);
        sFloatView = floatView;
    }

    public static void hide() {
        if (sFloatView != null && sFloatView.getParent() != null) {
            ((ViewGroup) sFloatView.getParent()).removeView(sFloatView);
        }
        // Cleared in every case, so the next show() always builds a fresh button.
        sFloatView = null;
    }
}
