/*
 * Title bar that inflates xfgame_back_title_bar into itself and gives its back button one of three
 * behaviours. In the phone login activity type it resets the global type to login, starts
 * SDKActivity and finishes the held activity; otherwise it pops the held activity's fragment back
 * stack. Once hidden and shown again through setBackVisibility, the button instead injects a
 * system back key through pushBack. setFragmentActivity must be called before the first two paths
 * run, and backWay hides the keyboard only when both setViewList and setAllContext were called.
 */
package com.galtenix.sdk.ui.weight;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.List;

public class SDKBackTitleBar extends RelativeLayout {

    private LinearLayout mBackLL;
    private List<View> mViewList;
    private Context mAllContext;
    private FragmentActivity mFragmentActivity;

    public void setViewList(List<View> viewList) {
        mViewList = viewList;
    }

    public void setAllContext(Context allContext) {
        mAllContext = allContext;
    }

    public void setFragmentActivity(FragmentActivity activity) {
        mFragmentActivity = activity;
    }

    public SDKBackTitleBar(Context context) {
        this(context, null);
    }

    public SDKBackTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SDKBackTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(ResourceUtils.getLayoutIdByName("xfgame_back_title_bar"), this, true);
        mBackLL = findViewById(ResourceUtils.getIdByName("xf_back_title_bar_back"));
        mBackLL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("SDKBackTitleBar Back");
                // The global type is switched to login before SDKActivity is started, so it
                // already reads login when the new activity launches.
                if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_PHONE_LOGIN) {
                    SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                    SDKManager.getActivity().startActivity(new Intent(SDKManager.getActivity().getBaseContext(), SDKActivity.class));
                    mFragmentActivity.finish();
                } else {
                    // Uses mFragmentActivity, so this path needs setFragmentActivity to have been
                    // called first.
                    pushBackFragment();
                }
            }
        });
    }

    /**
     * false hides the button and drops the reference. true shows it again, and after a hide the
     * new listener calls pushBack instead of the type 7 or pop logic.
     */
    public void setBackVisibility(Boolean visible) {
        if (!visible) {
            if (mBackLL != null) {
                mBackLL.setVisibility(GONE);
            }
            // A null mBackLL marks the button as hidden, which is what makes the next true call
            // look it up and attach the new listener.
            mBackLL = null;
        } else {
            if (mBackLL == null) {
                mBackLL = findViewById(ResourceUtils.getIdByName("xf_back_title_bar_back"));
                mBackLL.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils.i("SDKBackTitleBar Back");
                        pushBack();
                    }
                });
            }
            mBackLL.setVisibility(VISIBLE);
        }
    }

    /**
     * 返回方法
     */
    public void backWay() {
        // Both the view list and the context are needed to hide the keyboard; either way the back
        // key is injected afterwards.
        if (mViewList != null && mAllContext != null) {
            hideSoftKeyboard(mAllContext, mViewList);
            pushBack();
        } else {
            pushBack();
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param context 上下文
     * @param list    控件列表
     */
    public static void hideSoftKeyboard(Context context, List<View> list) {
        if (list == null) {
            return;
        }
        // One hide request per view, each using that view's own window token.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : list) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void pushBack() {
        try {
            // Runs the shell input command with KEYCODE_BACK, which is 4, in a separate process
            // that is not waited on; failures to start it are only printed.
            Runtime.getRuntime().exec("input keyevent " + KeyEvent.KEYCODE_BACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pushBackFragment() {
        // Pops one entry from the held activity's support back stack.
        mFragmentActivity.getSupportFragmentManager().popBackStack();
    }

}
