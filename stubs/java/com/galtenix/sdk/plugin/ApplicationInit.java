// Stand-in for the channel build's start-up hook, called from SDKUtils.applicationInit: it logs.
package com.galtenix.sdk.plugin;

import android.app.Application;
import android.util.Log;

public class ApplicationInit {

    public static void getData(Application application) {
        Log.d("ApplicationInit", "getData (stand-in) " + application.getPackageName());
    }
}
