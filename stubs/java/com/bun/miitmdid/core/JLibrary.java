// Stand-in for the phone maker's id service (MSA OAID SDK), which is not served: it loads nothing.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

public class JLibrary {

    public static void InitEntry(Context context) {
        Log.d("JLibrary", "InitEntry (stand-in)");
    }
}
