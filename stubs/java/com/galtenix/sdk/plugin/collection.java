// Stand-in for the channel build's analytics hook on the splash's permission answer: it logs.
package com.galtenix.sdk.plugin;

import android.util.Log;

import java.util.Arrays;

public class collection {

    public static void SplashOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("collection", "SplashOnRequestPermissionsResult (stand-in) " + requestCode
                + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }
}
