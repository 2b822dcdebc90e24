// Stand-in for the TrackingIO (Reyun) analytics hook that channel builds bring: it logs what it got.
package com.galtenix.sdk.plugin;

import android.app.Application;
import android.util.Log;

public class TrackingIO {

    public static void init(Application application, String key, String tag) {
        Log.d("TrackingIO", "init (stand-in) key=" + key + " tag=" + tag);
    }
}
