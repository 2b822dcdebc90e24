/*
 * Decides whether the device looks like an emulator by matching the build fingerprint, model,
 * hardware and product strings against known emulator values. It keeps the answer in one shared
 * instance as "1" (emulator) or "0" (real device), and getVM reads that answer back. Until
 * detectVM has run, getVM returns "0", and each later call replaces the previous answer.
 */
package com.galtenix.sdk.util.other;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测：根据模拟器留在系统构建属性中的特征判断
 */
public final class EmulatorDetect {

    private static final EmulatorDetect INSTANCE = new EmulatorDetect();
    private String mVM = "0"; //"1" 模拟器，"0" 真机

    private EmulatorDetect() {
    }

    public static EmulatorDetect getInstance() {
        return INSTANCE;
    }

    /**
     * 检测当前设备是否为模拟器，结果由 getVM() 返回
     */
    public void detectVM(Context context) {
        // String.valueOf turns a null build field into the text "null", so none of the checks
        // below can throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        boolean isVM = fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || fingerprint.contains("unknown")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || hardware.equals("goldfish")
                || hardware.equals("ranchu")
                || product.equals("sdk")
                || product.equals("google_sdk")
                || product.startsWith("sdk_gphone");
        mVM = isVM ? "1" : "0";
    }

    public String getVM() {
        return mVM;
    }
}
