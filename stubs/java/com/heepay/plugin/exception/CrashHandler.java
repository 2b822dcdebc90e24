// Stand-in for the payment plugin's crash handler (Heepay): it only logs that it was started.
package com.heepay.plugin.exception;

import android.content.Context;
import android.util.Log;

public class CrashHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Log.d("CrashHandler", "init (stand-in)");
    }
}
