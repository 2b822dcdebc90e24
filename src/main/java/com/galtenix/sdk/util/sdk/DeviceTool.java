/*
 * Collects device identifiers (device id/IMEI, MEID, SIM serial, Android ID, OAID, phone number,
 * user agent, emulator flag) and derives a persistent device UUID from them. Most getters layer
 * their lookups: a static field, then the private SharedPreferences file "XuanYou" through
 * readCache, then the system source, writing a valid result back with writeCache and storing
 * "unknown" otherwise. isEquals decides validity and also rejects "unknown", so a failed lookup is
 * retried on the next call. The OAID only appears after loadOAID's asynchronous callback has
 * fired. The UUID is mirrored into a file under FileUtils.getSDKCacheDir.
 */
package com.galtenix.sdk.util.sdk;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.galtenix.sdk.util.FileIOUtils;
import com.galtenix.sdk.util.FileUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.other.EmulatorDetect;

import java.io.File;
import java.lang.reflect.Method;
import java.util.UUID;

public class DeviceTool {
    /**
     * These static fields memoize values per process; an empty string means nothing has been
     * loaded yet.
     */
    private static String s_deviceId = "";
    private static String s_simSerialNumber = "";
    private static String s_androidId = "";
    private static String s_MEID = "";
    private static String s_deviceUUID = "";
    /**
     * Appended to the SDK cache directory, giving e.g. "<root>/xiangxingsdk/data/uuid"; the root
     * depends on storage permissions at call time.
     */
    private static String uuidFilePath = File.separator + "xiangxingsdk"
            + File.separator + "data" + File.separator + "uuid";
    /**
     * Holds the emulator result string from EmulatorDetect; blank means detection has not produced
     * a value yet.
     */
    private static String sIsVM = "";
    private static String s_oaid = "";
    private static String userAgent = "";

    public static void loadOAID(final Application application) {
        try {
            // The library is initialized before InitSdk; a failure is only printed, so InitSdk is
            // still attempted.
            JLibrary.InitEntry(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            //初始化移动安全联盟SDK，OAID通过回调返回
            int code = MdidSdkHelper.InitSdk(application, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier != null && isSupport) {
                        String oaid = idSupplier.getOAID();
                        // The OAID is persisted before the field is set, so later processes can
                        // read it back through getOaid's cache fallback.
                        writeCache(application, "s_oaid", oaid);
                        s_oaid = oaid;
                        LogUtils.i("listener#OAID: " + oaid);
                    } else {
                        LogUtils.i("listener null");
                    }
                }
            });
            LogUtils.i("initMSASDK#code: " + code);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    static String getOaid(Context context) {
        try {
            // Until the callback has run the field is empty, so the value saved by an earlier run
            // is read from preferences.
            if (isEquals(s_oaid)) {
                s_oaid = readCache(context, "s_oaid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An invalid OAID is reported as an empty string here, not as "unknown".
        if (isEquals(s_oaid)) {
            return "";
        }
        return s_oaid;
    }

    //---------------------provider--------------------------------

    /**
     * 获取设备 ID
     */
    public static String getDeviceId() {
        return getDeviceId(Utils.getApp().getApplicationContext());
    }

    /**
     * 获取 androidId
     */
    public static String getAndroidId() {
        return getAndroidId(Utils.getApp().getApplicationContext());
    }

    /**
     * 手机卡序列号
     */
    public static String getICCID() {
        return getICCID(Utils.getApp().getApplicationContext());
    }

    /**
     * 获取设备 UUID
     */
    public static String getDeviceUUID() {
        return getDeviceUUID(Utils.getApp().getApplicationContext());
    }

    /**
     * MEID
     */
    public static String getMEID() {
        return getMEID(Utils.getApp().getApplicationContext());
    }

    /**
     * 获取 OAID
     */
    public static String getOaid() {
        return getOaid(Utils.getApp().getApplicationContext());
    }

    /**
     * 获取UA
     */
    public static String getUserAgent() {
        // The user agent is computed once per process and then served from the static field.
        if (Utils.isSpace(userAgent)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(Utils.getApp());
            } else {
                // Before JELLY_BEAN_MR1 there is no static accessor, so a WebView is created only
                // to read its user agent string.
                userAgent = new WebView(Utils.getApp()).getSettings().getUserAgentString();
            }
        }
        return userAgent;
    }

    //---------------------provider--------------------------------

    /**
     * 手机号
     */
    public static String getLine1Number() {
        return getLine1Number(Utils.getApp().getApplicationContext());
    }

    /**
     * 检测设备是否为模拟器
     */
    public static String isEmulator() {
        return isEmulator(Utils.getApp());
    }

    //---------------------------底层方法--------------------------

    /**
     * 写入缓存
     */
    public static void writeCache(Context context, String name, String value) {
        // Every identifier shares the one private preferences file "XuanYou", keyed by the field
        // name.
        SharedPreferences pref = context.getSharedPreferences(
                "XuanYou",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(name, value);
        // commit writes synchronously, so the value is on disk when this method returns.
        editor.commit();
    }

    /**
     * 读取缓存
     */
    public static String readCache(Context context, String name) {
        SharedPreferences pref = context.getSharedPreferences(
                "XuanYou",
                Context.MODE_PRIVATE);
        return pref.getString(name, "");
    }

    /**
     * 获取 AndroidManifest 配置
     */
    public static String getConfig(Context context, String key) {
        try {
            String pkName = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(pkName, PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // A missing meta-data bundle or key yields an empty string rather than null.
            if (metaData != null && metaData.containsKey(key)) {
                // toString turns numeric or boolean meta-data values into text.
                return metaData.get(key).toString();
            }
            return "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 判断设备标识是否无效
     */
    public static boolean isEquals(String deviceId) {
        // Treated as invalid: null, blank, "unknown", "null", fourteen zeros, or a string of one
        // repeated character such as "1111". The blank test runs first, so isSameStr never
        // receives an empty string.
        return deviceId == null
                || deviceId.trim().length() == 0 || deviceId.equals("unknown")
                || deviceId.equals("null")
                || deviceId.equals("00000000000000")
                || isSameStr(deviceId);
    }

    /**
     * 是否是空的 OAID
     */
    public static boolean isEqualsOAID(String deviceId) {
        // Same rules as isEquals except the repeated-character test is replaced by the
        // zeros-and-dashes test used for OAIDs.
        return deviceId == null
                || deviceId.trim().length() == 0 || deviceId.equals("unknown")
                || deviceId.equals("null")
                || deviceId.equals("00000000000000") || isNoAvailOAID(deviceId);
    }

    public static boolean isNoAvailOAID(String s) {
        // Scans from the end; any character other than '-' or '0' makes the OAID usable, so
        // "00000000-0000-0000-0000-000000000000" is rejected. An empty string returns true.
        for (int i = s.length(); --i >= 0; ) {
            char c = s.charAt(i);
            if (c != '-' && c != '0') {
                return false;
            }
        }
        return true;
    }

    public static boolean isSameStr(String str) {
        boolean result = false;
        // The string must be non-empty or charAt(0) throws. "aaaa" returns true, "aab" returns
        // false, and any single-character string returns true.
        char v1 = str.charAt(0);
        for (int i = 0; i < str.length(); i++) {
            char v2 = str.charAt(i);
            if (v1 != v2) {
                result = false;
                break;
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取 TelephonyManager，需要判断是否有获取权限
     */
    private static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager tm = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On M and later READ_PHONE_STATE must be granted at runtime; without it null is
                // returned and callers fall back to the cache or "unknown".
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return null;
                } else {
                    tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                }
            } else {
                tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            }
        } catch (Exception ignored) {
        }

        // null is also returned when getSystemService throws, since the exception is swallowed.
        return tm;
    }

    /**
     * 获取设备核心标识（IMEI / DeviceId），需要 READ_PHONE_STATE 权限
     */
    public static String getDeviceId(Context context) {
        try {
            // The memory value is checked first, then the preference value; the telephony lookup
            // runs only when both are invalid.
            if (isEquals(s_deviceId)) {
                s_deviceId = readCache(context, "s_deviceId");
                if (isEquals(s_deviceId)) {
                    TelephonyManager tm = getTelephonyManager(context);
                    if (tm != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                // The slot-0 IMEI is fetched by reflection; getOperatorBySlot
                                // returns null on failure, which leaves isEquals true so the next
                                // source is tried.
                                s_deviceId = getOperatorBySlot(context, "getImei", 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    s_deviceId = getOperatorBySlot(context, "getDeviceId", 0);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                        // Next comes the public per-slot getDeviceId(0).
                        if (isEquals(s_deviceId) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                s_deviceId = tm.getDeviceId(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The final fallback is the slot-less getDeviceId().
                        if (isEquals(s_deviceId)) {
                            s_deviceId = tm.getDeviceId();
                        }
                    }
                    // Only a valid id is persisted; "unknown" stays invalid in memory, so the
                    // whole lookup runs again on the next call.
                    if (!isEquals(s_deviceId)) {
                        writeCache(context, "s_deviceId", s_deviceId);
                    } else {
                        s_deviceId = "unknown";
                    }
                }
            }
            return s_deviceId;
        } catch (Exception e) {
            // Any exception, such as a denied permission at call time, gives "unknown", which is
            // retried on the next call.
            s_deviceId = "unknown";
            return "unknown";
        }
    }

    /**
     * 通过反射获取 IMEI 等信息
     */
    private static String getOperatorBySlot(Context context, String predictedMethodName, int slotID) {
        String result = null;
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> telephonyClass;
        try {
            // Looking up the method on the runtime class name finds public methods that vendor
            // subclasses expose; getMethod needs a public method taking exactly one int.
            telephonyClass = Class.forName(telephony.getClass().getName());
            Method method = telephonyClass.getMethod(predictedMethodName, int.class);
            Object value = method.invoke(telephony, slotID);
            if (value != null) {
                // Any non-null return is turned into text; a null return leaves result null.
                result = value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * MEID
     */
    static String getMEID(Context context) {
        try {
            if (isEquals(s_MEID)) {
                s_MEID = readCache(context, "s_MEID");
                if (isEquals(s_MEID)) {
                    TelephonyManager tm = getTelephonyManager(context);
                    // getMeid exists from API 26 (O), so older devices skip straight to storing
                    // "unknown".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && tm != null) {
                        s_MEID = tm.getMeid();
                    }
                    if (!isEquals(s_MEID)) {
                        writeCache(context, "s_MEID", s_MEID);
                    } else {
                        s_MEID = "unknown";
                    }
                }
            }
            return s_MEID;
        } catch (Exception e) {
            s_MEID = "unknown";
        }
        return s_MEID;
    }

    /**
     * android_id:
     */
    static String getAndroidId(Context context) {
        if (isEquals(s_androidId)) {
            try {
                String cachedId = readCache(context, "s_androidId");
                if (isEquals(cachedId)) {
                    s_androidId = Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    // The value is written even when invalid; on the next call the invalid cache
                    // entry makes the system query run again.
                    writeCache(context, "s_androidId", s_androidId);
                    // The caller gets "unknown" while the field keeps the raw value, which is
                    // still invalid, so the next call queries again.
                    return !isEquals(s_androidId) ? s_androidId : "unknown";
                } else {
                    s_androidId = cachedId;
                    return cachedId;
                }
            } catch (Exception e) {
                e.printStackTrace();
                s_androidId = "unknown";
                return "unknown";
            }
        } else {
            return s_androidId;
        }
    }

    /**
     * ICCID:
     */
    static String getICCID(Context context) {
        if (isEquals(s_simSerialNumber)) {
            try {
                s_simSerialNumber = readCache(context, "s_simSerialNumber");
                if (isEquals(s_simSerialNumber)) {
                    TelephonyManager tm = getTelephonyManager(context);
                    if (tm != null) {
                        // The SIM serial number comes from TelephonyManager and needs the
                        // phone-state permission checked in getTelephonyManager.
                        s_simSerialNumber = tm.getSimSerialNumber();
                    }
                    if (!isEquals(s_simSerialNumber)) {
                        writeCache(context, "s_simSerialNumber", s_simSerialNumber);
                    } else {
                        s_simSerialNumber = "unknown";
                    }
                }
            } catch (Exception e) {
                s_simSerialNumber = "unknown";
                return "unknown";
            }
        }
        return s_simSerialNumber;
    }

    /**
     * UUID:
     */
    static String getDeviceUUID(Context context) {
        if (isEquals(s_deviceUUID)) {
            try {
                String cachedUUID = readCache(context, "s_deviceUUID");
                if (isEquals(cachedUUID)) {
                    // With no preference value, a UUID already saved in the file is reused before
                    // any new one is derived.
                    String uuidFromFile = readUUIDFromFile();     //优先使用文件中保存的UUID
                    if (!isEquals(uuidFromFile)) {
                        s_deviceUUID = uuidFromFile;
                    } else {
                        // nameUUIDFromBytes builds a name-based UUID from the UTF-8 bytes, so the
                        // same identifier always gives the same UUID. Sources are tried in order:
                        // device id, OAID, MEID, Android ID, then a random UUID. getDeviceId
                        // returns "unknown" when nothing is available, which isEquals rejects, so
                        // the chain moves on.
                        if (!isEquals(getDeviceId(context))) {
                            s_deviceUUID = UUID.nameUUIDFromBytes(getDeviceId(context).getBytes("utf8")).toString();
                        } else if (!isEqualsOAID(getOaid(context))) {
                            s_deviceUUID = UUID.nameUUIDFromBytes(getOaid(context).getBytes("utf8")).toString();
                        } else if (!isEquals(getMEID(context))) {
                            s_deviceUUID = UUID.nameUUIDFromBytes(getMEID(context).getBytes("utf8")).toString();
                        } else if (!isEquals(getAndroidId(context))) {
                            s_deviceUUID = UUID.nameUUIDFromBytes(getAndroidId(context).getBytes("utf8")).toString();
                        } else {
                            s_deviceUUID = UUID.randomUUID().toString();
                        }
                    }
                    // The file is written only if absent, so an existing file keeps its UUID even
                    // when it differs from the one chosen here.
                    checkExistOrWriteUUID2File(s_deviceUUID);
                    writeCache(context, "s_deviceUUID", s_deviceUUID);

                    return isEquals(s_deviceUUID) ? "unknown" : s_deviceUUID;
                } else {
                    // A UUID found in preferences is still mirrored to the file if the file is
                    // missing.
                    checkExistOrWriteUUID2File(cachedUUID);
                    s_deviceUUID = cachedUUID;
                    return cachedUUID;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception gives a random UUID, which is saved to file and preferences but
                // cannot be re-derived if both are lost.
                s_deviceUUID = UUID.randomUUID().toString();
                checkExistOrWriteUUID2File(s_deviceUUID);
                writeCache(context, "s_deviceUUID", s_deviceUUID);
                return s_deviceUUID;
            }
        } else {
            return s_deviceUUID;
        }
    }

    /**
     * 手机号:
     */
    static String getLine1Number(Context context) {
        try {
            TelephonyManager tm = getTelephonyManager(context);
            if (tm != null) {
                // The manager's result is returned unchanged and is not cached; an empty string is
                // returned only when no manager is available or the call throws.
                return tm.getLine1Number();
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    private static String isEmulator(Context context) {
        // Lookup order: memory, then preferences, then a fresh EmulatorDetect run.
        if (!Utils.isSpace(sIsVM)) {
            return sIsVM;
        }
        try {
            sIsVM = readCache(context, "sIsVM");
            if (!Utils.isSpace(sIsVM)) {
                return sIsVM;
            }
            EmulatorDetect.getInstance().detectVM(context);
            sIsVM = EmulatorDetect.getInstance().getVM();
            // An empty detection result returns "0" without caching, so detection runs again on
            // the next call.
            if (Utils.isSpace(sIsVM)) {
                return "0";
            }
            writeCache(context, "sIsVM", sIsVM);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed detection also reports "0" without storing anything.
            return "0";
        }
        return sIsVM;
    }

    /**
     * 保存UUID
     */
    public static void writeUUID2File(String uuid) {
        // The target path is rebuilt from getSDKCacheDir on each call, so writes and reads go to
        // different directories if storage permissions change between them.
        FileIOUtils.writeFileFromString(
                FileUtils.getSDKCacheDir().getAbsolutePath() + uuidFilePath, uuid, false);
    }

    /**
     * 从文件读取UUID
     */
    public static String readUUIDFromFile() {
        return FileIOUtils.readFile2String(
                FileUtils.getSDKCacheDir().getAbsolutePath() + uuidFilePath);
    }

    /**
     * 检测文件存在或写入UUID
     */
    public static void checkExistOrWriteUUID2File(String uuid) {
        // Only the file's existence is checked; its contents are never compared with the uuid
        // passed in.
        if (FileUtils.isFileExists(FileUtils.getSDKCacheDir().getAbsolutePath() + uuidFilePath)) {
            return;
        }
        writeUUID2File(uuid);
    }
}
