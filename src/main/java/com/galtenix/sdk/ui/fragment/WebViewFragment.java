package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 网页界面（用户协议、隐私政策），显示 sUrl
 */
public class WebViewFragment extends BaseFragment {

    /** Set before the fragment is opened. */
    public static String sUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_webview"), container, false);

            // The title bar has no id of its own: it is the root's first child.
            SDKBackTitleBar backTitleBar = (SDKBackTitleBar) ((ViewGroup) view).getChildAt(0);
            backTitleBar.setFragmentActivity(getActivity());
            // Opened on its own (type 12) there is nothing to pop, so the back is hidden.
            if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_OPEN_WENVIEW) {
                backTitleBar.setBackVisibility(false);
            }

            WebView webView = view.findViewById(ResourceUtils.getIdByName("xf_web_view"));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            webView.loadUrl(sUrl);
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    @Override
    public void onClick(View v) {

    }
}
