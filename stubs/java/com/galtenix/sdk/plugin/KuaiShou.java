// Stand-in for the KuaiShou ad hook that channel builds bring: it logs what it got.
package com.galtenix.sdk.plugin;

import android.util.Log;

public class KuaiShou {

    public static void init(String id, String name, String channel) {
        Log.d("KuaiShou", "init (stand-in) id=" + id + " name=" + name + " channel=" + channel);
    }
}
