// Stand-in for the ad channel reader (HumeSDK): no channel is packed into this APK, so it
// answers "" and SDKUtils falls back to the APK's trailer line.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {

    public static String getChannel(Context context) {
        Log.d("HumeSDK", "getChannel (stand-in): none");
        return "";
    }
}
