// Stand-in for the phone maker's id service (MSA OAID SDK): no such service here, so OAID is
// reported as not supported and a non-zero code is returned.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {

    /** The code the real SDK gives when the device does not support OAID. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        Log.d("MdidSdkHelper", "InitSdk (stand-in): no OAID service");
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
