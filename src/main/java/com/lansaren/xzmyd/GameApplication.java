/*
 * Starts the SDK through SDKUtils.applicationInit as soon as the application is created, after the
 * framework's own onCreate.
 */
package com.lansaren.xzmyd;

import android.app.Application;

import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 游戏的 Application：启动时初始化 SDK
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SDKUtils.applicationInit(this);
    }
}
