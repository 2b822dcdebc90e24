/*
 * Base for SDK screens. Subclasses register as click listener through regClickListener, swap
 * screens with openFragment, and send GET requests through httpRequest, whose answer arrives in
 * their httpCallback override. The wait dialog shown by httpRequest is the single static
 * LoadWaitDialog, and it is closed before each answer is passed on.
 */
package com.galtenix.sdk.ui.fragment.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.LoginFragment;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 所有 SDK 界面的基类：点击监听、界面切换和网络请求
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, SDKUtils.HttpCallback {

    /**
     * 注册点击事件，找不到的控件跳过
     */
    public void regClickListener(View view, int id) {
        View v = view.findViewById(id);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    /**
     * 替换容器中的界面，并放入回退栈，返回时回到当前界面
     */
    public void openFragment(int containerId, Fragment fragment) {
        // replace combined with addToBackStack lets Back restore the replaced screen. The null
        // name adds an unnamed entry.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment).addToBackStack(null).commit();
    }

    /**
     * 打开登录界面
     */
    public void toLoginView() {
        openFragment(ResourceUtils.getIdByName("xf_fragment"), new LoginFragment());
    }

    /**
     * 显示等待框并发送 GET 请求。等待框在回调前关闭，界面已移除时不再回调。
     */
    public void httpRequest(int type, String url, String waitText) {
        LoadWaitDialog.show(getActivity(), waitText);
        SDKUtils.httpGet(type, url, new SDKUtils.HttpCallback() {
            @Override
            public void httpCallback(int requestType, int responseCode, String responseResult) {
                LoadWaitDialog.dismiss();
                // An answer for a fragment that is no longer attached is dropped, so getActivity()
                // in a subclass callback is not null.
                if (isAdded()) {
                    BaseFragment.this.httpCallback(requestType, responseCode, responseResult);
                }
            }
        });
    }

    /**
     * The default ignores all answers; a screen that sends requests overrides it.
     */
    @Override
    public void httpCallback(int requestType, int responseCode, String responseResult) {
    }
}
