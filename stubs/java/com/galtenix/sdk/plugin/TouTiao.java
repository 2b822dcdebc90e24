// Stand-in for the TouTiao (Ocean Engine) ad hook that channel builds bring: it logs what it got.
package com.galtenix.sdk.plugin;

import android.content.Context;
import android.util.Log;

public class TouTiao {

    public static void init(Context context, String channel, String aid) {
        Log.d("TouTiao", "init (stand-in) channel=" + channel + " aid=" + aid);
    }
}
