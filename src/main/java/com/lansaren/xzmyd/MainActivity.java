/*
 * Game launch screen built on the SDK splash activity. Its background colour is a resource looked
 * up by name at runtime. When the splash stops, it registers this activity and a listener with
 * SDKManager and then asks for login. A logout reported to that listener asks for login again.
 */
package com.lansaren.xzmyd;

import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.ui.SDKSplashActivity;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 游戏启动页：闪屏结束后把本页交给 SDK 并请求登录
 */
public class MainActivity extends SDKSplashActivity {

    @Override
    public int getBackgroundColor() {
        return getResources().getColor(
                getResources().getIdentifier("colorSplashBackground", "color", getPackageName()));
    }

    @Override
    public void onSplashStop() {
        SDKManager.getInstance().init(this, new SDKManager.SDKListener() {
            @Override
            public void onLogin(String userId, String userName, String token) {
                LogUtils.d("MainActivity#onLogin: " + userId + " " + userName);
            }

            @Override
            public void onLogout() {
                LogUtils.d("MainActivity#onLogout");
                // 注销后重新登录
                SDKUtils.login(MainActivity.this);
            }
        });
        SDKUtils.login(this);
    }
}
