/*
 * Static entry point of the game SDK, holding state that every caller shares. applicationInit
 * reads channel extras and manifest keys into sSDKInfo, then calls init, which starts crash
 * handling, the attribution SDKs and a repeating report timer. login, pay and openContactGM either
 * set sActivityType before opening SDKActivity or first query the server and act on its reply.
 * Reports are sent by httpGet, which queues each URL onto one background HandlerThread. The other
 * methods are independent helpers: pay-type lookups, once-per-day checks kept in
 * SharedPreferences, screenshots, manifest config, length limits and validation of role and order
 * data.
 */
package com.galtenix.sdk.util.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.bytedance.hume.readapk.HumeSDK;
import com.heepay.plugin.exception.CrashHandler;
import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.bean.sdk.CustomerServeiceInfo;
import com.galtenix.sdk.bean.sdk.SDKInfo;
import com.galtenix.sdk.bean.sdk.SDKUserDO;
import com.galtenix.sdk.bean.sdk.SDKUserData;
import com.galtenix.sdk.config.SDKConfig;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.handler.HttpHandler;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKHelper;
import com.galtenix.sdk.plugin.ApplicationInit;
import com.galtenix.sdk.plugin.KuaiShou;
import com.galtenix.sdk.plugin.TouTiao;
import com.galtenix.sdk.plugin.TrackingIO;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.ContactGMFragment;
import com.galtenix.sdk.util.AppUtils;
import com.galtenix.sdk.util.FileUtils;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtils {

    /**
     * Shared, mutable state written here and by other SDK classes; values persist for the life of
     * the process.
     */
    public static SDKInfo sSDKInfo = new SDKInfo();
    public static SDKUserData sSDKUserData = new SDKUserData();
    public static UserRoleData sUserRoleData = new UserRoleData();
    public static UserPayData sUserPayData = new UserPayData();
    /**
     * Pay types the SDK may offer; a null set is treated by the lookups below as "every type
     * allowed" with size 0.
     */
    public static HashSet<Integer> sPayTypeSet = new HashSet<>();
    /**
     * Read together with the SDKActivity launches below; each launch sets this first to mark which
     * flow is being started.
     */
    public static int sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
    public static String sFindAccount;
    public static String sADKey;
    public static String sADValue;
    private static HandlerThread mHandlerThread;
    private static HttpHandler mHttpHandler;
    /**
     * Elapsed-time counter for the alive report. It starts at 590000 so the first tick (+10000)
     * already reaches 600000 and does not have to wait a full cycle.
     */
    private static long mTimerTime = 590000;
    /**
     * Amount added to mTimerTime on each tick, and also the delay before the first tick.
     */
    private static long mTimerPeriod = 10000;
    /**
     * Delay between ticks after the first; each 60000 ms tick adds only mTimerPeriod to
     * mTimerTime.
     */
    private static long mTimerAdd = 60000;
    /**
     * Built in the static initializer, so it posts to the looper of the thread that first loads
     * SDKUtils.
     */
    private final static Handler MAIN_HANDLER = new Handler();
    /**
     * Non-null once init has run, so it doubles as the flag that makes init run only once.
     */
    private static ScheduledExecutorService scheduledExecutorService = null;

    /**
     * Order matters: getApkExtends must fill sSDKInfo's extends before getChannelTag reads sdk_tag
     * from it for tag1, and tags 3 and 4 copy tag1.
     */
    public static void applicationInit(Application application) {
        Utils.init(application);
        DeviceTool.loadOAID(application);
        getApkExtends(application);
        ApplicationInit.getData(application);
        String appID = getConfig(application, "xy_game_id");
        String appKey = getConfig(application, "xy_game_key");
        sSDKInfo.setAppId(appID);
        sSDKInfo.setAppKey(appKey);
        sSDKInfo.setAppTag(appID);
        sSDKInfo.setTag1(getChannelTag());
        sSDKInfo.setTag2(appID);
        sSDKInfo.setTag3(sSDKInfo.getTag1());
        sSDKInfo.setTag4(sSDKInfo.getTag1());
        // From Android 6.0 on, if either permission is missing at startup, init is not called here
        // and the report timer is not started from this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (application.getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!=PackageManager.PERMISSION_GRANTED){
                return;
            }
            if(application.getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
                return;
            }
        }
        init(application);
    }

    public static void init(Context context) {
        // Guard makes repeated calls no-ops after the first successful one.
        if (scheduledExecutorService == null) {
            CrashHandler.getInstance().init(context);
            // An empty cache value marks the very first launch; writing "true" makes later
            // launches skip this, so isFirstStart stays false on them.
            if (DeviceTool.readCache(context, "s_isfirstStart").equals("")) {
                sSDKInfo.setFirstStart(true);
                DeviceTool.writeCache(context, "s_isfirstStart", "true");
            }
            // Decided only once and then persisted: "true" when storage permissions are missing on
            // Android 6.0+, "false" otherwise.
            if (SPUtils.getInstance().getString("isUseSandbox").equals("")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    LogUtils.i("isUseSandbox: true");
                    SPUtils.getInstance().put("isUseSandbox", "true");
                } else {
                    LogUtils.i("isUseSandbox: false");
                    SPUtils.getInstance().put("isUseSandbox", "false");
                }
            }
            // These three stored values drive the silent-login branch in login.
            sSDKInfo.setAliveId(SPUtils.getInstance("yyUtils").getString("alive_id"));
            sSDKInfo.setLastPhoneNumber(SPUtils.getInstance("yyUtils").getString("phone_number"));
            sSDKInfo.setPhoneLoginUserName(SPUtils.getInstance("yyUtils").getString("phone_user_name"));
            // Runs after the extends were loaded in applicationInit, since it reads the channel
            // keys from them.
            InformationFlowinit(context);
            // Sends the start event now; the alive part returns early unless a user id is set and
            // the timer has reached the interval.
            onReport(false);
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
            // With scheduleWithFixedDelay the first tick runs after 10000 ms and later ticks 60000
            // ms apart. Each tick adds 10000 ms and lets onReport decide whether to send.
            // Exceptions are caught so one failure does not end the schedule.
            scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    try {
                        mTimerTime += mTimerPeriod;
                        onReport(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, mTimerPeriod, mTimerAdd, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Picks the first matching route in order: first launch with no stored users opens phone
     * registration; alive id plus phone and user name logs in silently; a last phone number opens
     * phone login; the first stored user with name and password logs in automatically; anything
     * else opens the account login screen.
     */
    public static void login(Activity activity) {
        List<SDKUserDO> userList = SDKDBUtils.getInstance().getUserDataList(activity);
        if (sSDKInfo.isFirstStart() && userList.size() == 0) {
            sActivityType = SDKConstants.ACTIVITY_TYPE_PHONE_REGISTER;
            activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
            return;
        }
        if (!Utils.isSpace(sSDKInfo.getAliveId()) && !Utils.isSpace(sSDKInfo.getLastPhoneNumber()) && !Utils.isSpace(sSDKInfo.getPhoneLoginUserName())) {
            SDKHelper.getInstance().autoLoginByAliveId(activity, sSDKInfo.getAliveId(), sSDKInfo.getLastPhoneNumber(), sSDKInfo.getPhoneLoginUserName());
            return;    //无感登录
        }
        if (!Utils.isSpace(sSDKInfo.getLastPhoneNumber())) {
            sActivityType = SDKConstants.ACTIVITY_TYPE_PHONE_LOGIN;
            activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
            return;
        }
        if (userList.size() > 0) {
            SDKUserDO sdkUserDO = userList.get(0);
            // Only the first entry of the stored list is tried; a blank name or password falls
            // back to the manual login screen.
            if (Utils.isSpace(sdkUserDO.getUserName()) || Utils.isSpace(sdkUserDO.getSafePassword())) {
                sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
            } else {
                SDKHelper.getInstance().autoLogin(activity, sdkUserDO.getUserName(), sdkUserDO.getSafePassword());
            }
        } else {
            sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
            activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
        }
    }

    /**
     * Fetches customer-service contacts and shows them in a fragment. The dialog is dismissed on
     * both success and failure; a network failure shows nothing further.
     */
    public static void openContactGM(FragmentActivity activity) {
        String requestUrl = SDKGetUrlHelper.getCustomerServiceUrl();
        LogUtils.i("openContactGM" + requestUrl);
        Request request = Request.withUrl(requestUrl);
        LoadWaitDialog.show(activity);
        HttpUtils.call(request, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                LoadWaitDialog.dismiss();
                String responseResult = response.getString();
                LogUtils.i("openContactGM: " + responseResult);
                String retCode = JsonUtils.getString(responseResult, "ret");
                String msg = JsonUtils.getString(responseResult, "msg");
                String data = JsonUtils.getString(responseResult, "data");
                if ("0".equals(retCode)) {
                    String officialWebsite = JsonUtils.getString(data, "official_website");
                    String phoneNumber = JsonUtils.getString(data, "phone_number");
                    String qq = JsonUtils.getString(data, "qq");
                    String wechatOfficialAccount = JsonUtils.getString(data, "wechat_official_account");
                    String wechatCustomerService = JsonUtils.getString(data, "wechat_customer_service");
                    String qqCustomerService = JsonUtils.getString(data, "qq_customer_service");
                    // Stored in the fragment's static field before the fragment is added.
                    ContactGMFragment.sCustomerServerInfo = new CustomerServeiceInfo(officialWebsite, phoneNumber, qq, wechatOfficialAccount, wechatCustomerService, qqCustomerService);
                    // Placed in the container found by the resource name "xf_fragment" and pushed
                    // on the back stack, so Back removes it.
                    activity.getSupportFragmentManager().beginTransaction().add(ResourceUtils.getIdByName("xf_fragment"), new ContactGMFragment(), "flag").addToBackStack(null).commit();
                } else {
                    // A server message is shown with a prefix; a blank one is replaced by a fixed
                    // fallback text.
                    if (!Utils.isSpace(msg)) {
                        msg = "：" + msg;
                    } else {
                        msg = "请求失败";
                    }
                    ToastUtils.showShort(msg);
                }
            }

            @Override
            public void onFailed(Exception e) {
                LoadWaitDialog.dismiss();
            }
        });

    }

    /**
     * Three routes. With real-name checks off, the pay screen opens at once. With checks on, a
     * required but missing certification opens the certification screen. Otherwise the server is
     * asked whether this amount may be paid before the pay screen opens.
     */
    public static void pay(Activity activity, UserPayData userPayData) {
        if (!sSDKUserData.isOpenRealNameCertification()) {//没有启用实名认证
            // Saved before launch so the pay screen can read the order from the shared field.
            sUserPayData = userPayData;
            sActivityType = SDKConstants.ACTIVITY_TYPE_PAY;
            activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
            return;
        } else if (sSDKUserData.isShowPayCertification() && !sSDKUserData.isRealNameCertificationState()) { //强制实名认证
            ToastUtils.showLong("根据相关法规，请先完成实名认证");
            sActivityType = SDKConstants.ACTIVITY_TYPE_PAY_CERTIFICATION;
            activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
            return;
        }
        LoadWaitDialog.show(activity);
        // The amount is sent as text, e.g. a money value of 6.0 becomes "6.0" in the URL.
        String requestUrl = SDKGetUrlHelper.getAllowPayUrl(String.valueOf(userPayData.getMoney()));
        LogUtils.i("getAllowPayUrl : " + requestUrl);
        Request request = Request.withUrl(requestUrl);
        HttpUtils.call(request, new ResponseCallback() {
            @Override
            public void onResponse(Response response) {
                LoadWaitDialog.dismiss();
                String responseResult = response.getString();
                LogUtils.i("getAllowPayUrl: " + responseResult);
                String retCode = JsonUtils.getString(responseResult, "ret");
                String msg = JsonUtils.getString(responseResult, "msg");
                String data = JsonUtils.getString(responseResult, "data");
                if ("0".equals(retCode)) {
                    String open = JsonUtils.getString(data, "open");
                    // Only "1" opens payment; any other value shows the server's text, if any, and
                    // nothing else.
                    if ("1".equals(open)) {
                        sUserPayData = userPayData;
                        sActivityType = SDKConstants.ACTIVITY_TYPE_PAY;
                        activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
                    } else {
                        String text = JsonUtils.getString(data, "text");
                        if (!Utils.isSpace(text)) {
                            ToastUtils.showLong(text);
                        }
                    }
                } else {
                    if (!Utils.isSpace(msg)) {
                        ToastUtils.showShort("支付失败：" + msg);
                    }
                }
            }

            @Override
            public void onFailed(Exception e) {
                LoadWaitDialog.dismiss();
                ToastUtils.showShort("网络错误");
            }
        });
    }

    /**
     * Sends two kinds of event. The start event repeats on every call until a reply with code 0
     * sets the started flag. The alive event carries user and role data. With isImmediately true
     * it needs only a user id; otherwise the timer must also have reached
     * SDKConfig.EVENT_INTERVAL. Any exception, including in formatting or encoding, is printed and
     * dropped.
     */
    public static void onReport(boolean isImmediately) {
        try {
            if (!sSDKInfo.isStartReport()) {
                // Seventeen tab-separated fields after the "start" tag. The values must stay in
                // this order because they are sent by position, not by name.
                String info = String.format("start\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%d\t%s",
                        sSDKInfo.getTag1(), sSDKInfo.getTag2(), sSDKInfo.getTag3(), sSDKInfo.getTag4(),
                        DeviceTool.getDeviceUUID(), "Android", Build.VERSION.RELEASE, Build.MODEL,
                        Utils.getApp().getPackageName(), AppUtils.getAppVersionCode(), AppUtils.getAppVersionName(),
                        "1.0.14", DeviceTool.getDeviceId(), DeviceTool.getAndroidId(), DeviceTool.getICCID(),
                        sSDKInfo.getFirstStart(), DeviceTool.getOaid());
                // URL-encoding is needed because the payload contains tabs and free text such as
                // the device model.
                String url = SDKGetUrlHelper.getStartEventUrl() + "?ver=1&data=" + URLEncoder.encode(info, "UTF-8");
                LogUtils.i("start url: " + url);
                httpGet(SDKConstants.REQUEST_TYPE_REPORT, url, new HttpCallback() {
                    @Override
                    public void httpCallback(int requestType, int responseCode, String responseResult) {
                        if (responseCode == 0) {
                            sSDKInfo.setStartReport(true);
                        }
                    }
                });
            }
            if (isImmediately && sSDKUserData.getCurUserId().equals("")) {
                LogUtils.i("please login first");
                return;
            }
            if (!isImmediately) {
                if (mTimerTime < SDKConfig.EVENT_INTERVAL || sSDKUserData.getCurUserId().equals("")) {
                    return;
                }
            }
            // Resets the timer on every alive send, immediate ones included, so the next timed
            // send needs a full interval of ticks again.
            mTimerTime = 0;
            String info = String.format("alive\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s\t%s",
                    sSDKInfo.getTag1(), sSDKInfo.getTag2(), sSDKInfo.getTag3(), sSDKInfo.getTag4(),
                    DeviceTool.getDeviceUUID(), sSDKUserData.getCurUserId(), sUserRoleData.getServerId(),
                    sUserRoleData.getRoleId(), sUserRoleData.getRoleName(), sUserRoleData.getRoleLevel());
            String url = SDKGetUrlHelper.getEventUrl() + "?ver=1&data=" + URLEncoder.encode(info, "UTF-8");
            LogUtils.i("update user info : " + isImmediately + " : " + url);
            httpGet(SDKConstants.REQUEST_TYPE_REPORT, url, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the runnable on MAIN_HANDLER's looper; it runs later, never inline.
     */
    public static void runMainThread(Runnable runnable) {
        MAIN_HANDLER.post(runnable);
    }

    /**
     * Packs the URL into the message data, the request type into what and the callback into obj,
     * and hands the message to HttpHandler on the "http" thread. Calls return at once, and a null
     * callback is passed through as is.
     */
    public static void httpGet(int requestType, String url, HttpCallback callback) {
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        msg.setData(bundle);
        msg.what = requestType;
        msg.obj = callback;
        getHttpHandler().sendMessage(msg);
    }

    public interface HttpCallback {
        void httpCallback(int requestType, int responseCode, String responseResult);
    }

    /**
     * Creates the "http" HandlerThread and its handler on first use; later calls reuse both, so
     * requests are handled one at a time in queue order.
     */
    private static HttpHandler getHttpHandler() {
        if (mHttpHandler == null) {
            if (mHandlerThread == null) {
                mHandlerThread = new HandlerThread("http");
                mHandlerThread.start();
            }
            mHttpHandler = new HttpHandler(mHandlerThread.getLooper());
        }
        return mHttpHandler;
    }

    /**
     * Fills sSDKInfo's extends from one of two sources. A channel string of exactly two
     * "_"-separated parts is used as is: "123_abc" gives TouTiao_Aid "123" and sdk_tag "abc".
     * Otherwise the text after the last newline in the APK file is read as URL-encoded JSON.
     * Failures leave the extends unchanged.
     */
    private static void getApkExtends(Context context) {
        JSONObject jsonExtends = new JSONObject();
        RandomAccessFile rf = null;
        String strLine = null;
        String channel = HumeSDK.getChannel(context);
        if (!Utils.isSpace(channel)) {
            String[] adData = channel.split("_");
            // Strings with any other number of parts, e.g. "a_b_c", fall through to reading the
            // APK.
            if (adData.length == 2) {
                try {
                    jsonExtends.put("TouTiao_Channel", channel);
                    jsonExtends.put("TouTiao_Aid", adData[0]);
                    jsonExtends.put("sdk_tag", adData[1]);
                    sSDKInfo.setExtends(jsonExtends);
                    return;
                } catch (JSONException e) {

                }
            }
        }
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            String src = appInfo.publicSourceDir;
            // Tries the public source path, then the private one, then the package code path,
            // taking the first non-empty one.
            if (null == src || src.length() <= 0) {
                src = appInfo.sourceDir;
                if (null == src || src.length() <= 0) {
                    src = context.getPackageCodePath();
                }
            }
            if (src.length() <= 0) return;
            // try read json data
            rf = new RandomAccessFile(src, "r");
            long offset = rf.length();
            long index = offset - 1;
            rf.seek(index);
            // Steps back one byte per pass from the end of the file until it reads a newline, then
            // reads the rest of the line after it.
            while (index >= 0) {
                if (rf.read() == '\n') {
                    strLine = rf.readLine();
                    // readLine turns each byte into one char, so taking the ISO-8859-1 bytes back
                    // gives the raw bytes, which are then decoded as GBK.
                    strLine = new String(strLine.getBytes("ISO-8859-1"), "gbk");
                    break;
                }
                rf.seek(index--);
            }
            try {
                LogUtils.i("AD INFO: " + strLine);
                String decodeStr = URLDecoder.decode(strLine, "UTF-8");
                // Only text that looks like a JSON object or array is parsed; anything else is
                // ignored. A parse error is printed and leaves the extends unchanged.
                if ((decodeStr.contains("{") && decodeStr.contains("}")) || (decodeStr.contains("[")) && decodeStr.contains("]")) {
                    LogUtils.i("AD INFO DECODE: " + decodeStr);
                    jsonExtends = new JSONObject(decodeStr);
                    sSDKInfo.setExtends(jsonExtends);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any other failure, such as a missing or unreadable file, only logs this line.
            LogUtils.i("activity ad not config");
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns sdk_tag from the extends, or the default tag when the key is missing, empty or
     * unreadable.
     */
    public static String getChannelTag() {
        String channelTag = SDKConstants.DEFAULT_CHANNEL_TAG;
        try {
            JSONObject jsonExtends = sSDKInfo.getExtends();
            if (jsonExtends.has("sdk_tag")) {
                channelTag = jsonExtends.getString("sdk_tag");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("".equals(channelTag)) {
            channelTag = SDKConstants.DEFAULT_CHANNEL_TAG;
        }
        return channelTag;
    }

    /**
     * Starts each attribution SDK whose keys are all present and non-blank in the extends. A
     * JSONException skips the remaining JSON checks, but the tracking setup below still runs.
     */
    public static void InformationFlowinit(Context context) {
        String tag = SDKConstants.DEFAULT_CHANNEL_TAG;
        try {
            JSONObject jsonExtends = sSDKInfo.getExtends();
            if (jsonExtends.has("sdk_tag")) {
                tag = jsonExtends.getString("sdk_tag");
            }
            if (jsonExtends.has("TouTiao_Channel") && jsonExtends.has("TouTiao_Aid")) {
                String CHANNEL = jsonExtends.getString("TouTiao_Channel");
                String AID = jsonExtends.getString("TouTiao_Aid");
                if (!CHANNEL.equals("") && !AID.equals("")) {
                    TouTiao.init(context, CHANNEL, AID);
                }
            }
            if (jsonExtends.has("KUAISHOU_APP_ID") && jsonExtends.has("KUAISHOU_APP_NAME") && jsonExtends.has("KUAISHOU_APP_CHANNEL")) {
                String KUAISHOU_APP_ID = jsonExtends.getString("KUAISHOU_APP_ID");
                String KUAISHOU_APP_NAME = jsonExtends.getString("KUAISHOU_APP_NAME");
                String KUAISHOU_APP_CHANNEL = jsonExtends.getString("KUAISHOU_APP_CHANNEL");
                if (!Utils.isSpace(KUAISHOU_APP_ID) && !Utils.isSpace(KUAISHOU_APP_NAME) && !Utils.isSpace(KUAISHOU_APP_CHANNEL)) {
                    KuaiShou.init(KUAISHOU_APP_ID, KUAISHOU_APP_NAME, KUAISHOU_APP_CHANNEL);
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
        // Read through DeviceTool.getConfig, not this class's getConfig, and tagged with sdk_tag
        // or the default tag.
        String trackingAppkey = DeviceTool.getConfig(context, "xy_tracking_key");
        if (!Utils.isSpace(trackingAppkey)) {
            sSDKInfo.setTrackingAppKey(trackingAppkey);
            TrackingIO.init(Utils.getApp(), trackingAppkey, tag);
        }

    }

    /**
     * Builds num random decimal digits, each 0–9, so 4 gives a string such as "0731"; num of zero
     * or less gives "".
     */
    public static String randNumberStr(int num) {
        String result = "";
        for (int i = 0; i < num; i++) {
            int ran = (int) (Math.random() * 10);
            result = result + String.valueOf(ran);
        }
        return result;
    }

    /**
     * A null set means no restriction, so every type counts as open.
     */
    public static boolean isOpenPayType(int payType) {
        if (sPayTypeSet == null) {
            return true;
        }
        return sPayTypeSet.contains(payType);
    }

    public static int getPayTypeSize() {
        if (sPayTypeSet == null) {
            return 0;
        }
        return sPayTypeSet.size();
    }

    /**
     * Returns the first element in HashSet iteration order, which need not be the order types were
     * added.
     */
    public static int getPayType() {
        if (sPayTypeSet == null) {
            return 0;
        }
        Iterator<Integer> iterator = sPayTypeSet.iterator();
        return iterator.next();
    }

    /**
     * Counts logins per account for the current local date in the "day_login_record" prefs. A new
     * date clears all counts. Returns true while the count before this call is 0 or 1: with
     * login_check true, the first call sees 0 and stores 1, the second sees 1 and stores 2, and
     * both return true; the third sees 2 and returns false.
     */
    public static boolean isDaysFirstLogin(String accountName, Boolean login_check) {
        String onceDayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        SharedPreferences sp = Utils.getApp().getSharedPreferences("day_login_record", Context.MODE_PRIVATE);
        String lastDate = sp.getString("time", "");
        SharedPreferences.Editor editor = sp.edit();
        if (lastDate.equals("") || !lastDate.equals(onceDayStr)) {
            editor.clear();
            editor.putString("time", onceDayStr);
        }

        // The count is read only when the stored date is today, so a stale count from another day
        // is never used even though the clear is not yet applied.
        int loginTimes = onceDayStr.equals(lastDate) ? sp.getInt(accountName, 0) : 0;
        LogUtils.i(onceDayStr + " " + accountName + " login times: " + loginTimes);
        // With login_check false the count is read but not raised, so repeated checks do not use
        // up the day's allowance.
        if (login_check) {
            editor.putInt(accountName, loginTimes + 1);
        }

        editor.apply();
        if (loginTimes == 0 || loginTimes == 1) {
            LogUtils.i("isDaysFirstLoginNew#true");
            return true;
        } else {
            LogUtils.i("isDaysFirstLoginNew#false");
            return false;
        }
    }

    /**
     * Returns true the first time each account is seen on the current date, and false after that.
     * Accounts seen today are kept in "auth_data" as one "&&"-joined string that is cleared when
     * the date changes.
     */
    public static boolean isDaysFirstShowAuth(String accountName) {
        String onceDayStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        SharedPreferences sp = Utils.getApp().getSharedPreferences("auth_data", Context.MODE_PRIVATE);
        String lastDate = sp.getString("time", "");
        SharedPreferences.Editor editor = sp.edit();
        if (lastDate.equals("") || !lastDate.equals(onceDayStr)) {
            editor.clear();
            editor.putString("time", onceDayStr);
        }
        String accountSetStr = onceDayStr.equals(lastDate) ? sp.getString("account", "") : "";
        if (!accountSetStr.equals("")) {
            String[] account = accountSetStr.split("&&");
            // Already recorded today: returns without writing anything.
            if (Arrays.asList(account).contains(accountName)) {
                return false;
            }
            StringBuilder accountBuilder = new StringBuilder();
            // Rebuilds the list and appends the new name, e.g. "a&&b" plus "c" gives "a&&b&&c".
            for (int i = 0; i < account.length; i++) {
                accountBuilder.append(account[i]);
                accountBuilder.append("&&");
            }
            accountBuilder.append(accountName);
            editor.putString("account", accountBuilder.toString());
        } else {
            editor.putString("account", accountName);
        }
        editor.apply();
        return true;
    }

    /**
     * Captures the window's decor view through the drawing cache and saves it as a PNG. It then
     * asks the media scanner to index the file and shows a toast based on whether compression
     * succeeded.
     */
    public static void screenshot(Activity activity) {
        Bitmap bitmap = null;
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        bitmap = decorView.getDrawingCache();
        try {
            if (bitmap != null) {
                // File names have one-second resolution, so two captures in the same second use
                // the same file name.
                SimpleDateFormat format = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                String name = format.format(new Date());
                String fileUrl = FileUtils.getSDKCacheDir().getAbsolutePath() + File.separator + "gamesdk";
                File file = new File(fileUrl);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String path = file + "/" + name + ".png";
                File fpath = new File(path);
                try {
                    FileOutputStream out = new FileOutputStream(fpath);
                    boolean saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                    Uri uri = Uri.fromFile(fpath); //图片路径。
                    // The broadcast is sent even when compress returned false.
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    if (saved) {
                        ToastUtils.showLong("截图成功，已保存至手机相册");
                    } else {
                        ToastUtils.showLong("截图失败，请手动保存哦");
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a value from the application's manifest meta-data and returns it as text; a number is
     * converted with String.valueOf. A missing key shows a toast naming it and returns "", as does
     * a missing package.
     */
    public static String getConfig(Context context, String key) {
        try {
            String packageName = context.getPackageName();
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null && bundle.containsKey(key)) {
                return String.valueOf(bundle.get(key));
            }
            ToastUtils.showShort("获取" + key + "失败");
            return "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Replaces all existing input filters on the field with this single length filter.
     */
    public static void setEditTextLengthLimit(EditText editText, int length) {
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(length)};
        editText.setFilters(filters);
    }

    /**
     * Light check used where only the server matters: server id and name must be non-blank. The
     * first blank field is logged and false is returned.
     */
    public static boolean verifyGameRoleDataSimple(UserRoleData roleData) {
        if (Utils.isSpace(roleData.getServerId())) {
            LogUtils.e("服务器ID为空");
            return false;
        }
        if (Utils.isSpace(roleData.getServerName())) {
            LogUtils.e("服务器名称为空");
            return false;
        }
        return true;
    }

    /**
     * Checks the fields in this order and logs only the first blank one: server id, server name,
     * role id, role name, role level.
     */
    public static boolean verifyGameRoleData(UserRoleData roleData) {
        if (Utils.isSpace(roleData.getServerId())) {
            LogUtils.e("服务器ID为空");
            return false;
        }
        if (Utils.isSpace(roleData.getServerName())) {
            LogUtils.e("服务器名称为空");
            return false;
        }
        if (Utils.isSpace(roleData.getRoleId())) {
            LogUtils.e("角色ID为空");
            return false;
        }
        if (Utils.isSpace(roleData.getRoleName())) {
            LogUtils.e("角色名称为空");
            return false;
        }
        if (Utils.isSpace(roleData.getRoleLevel())) {
            LogUtils.e("角色等级为空");
            return false;
        }
        return true;
    }

    /**
     * Amounts below 0.01 fail, e.g. 0.009 is rejected while 0.01 passes. A blank goods name or
     * order id also fails, and only the first failure is logged.
     */
    public static boolean verifyOrderData(UserPayData userPayData) {
        if (userPayData.getMoney() < 0.01) {
            LogUtils.e("支付金额不能小于1分钱");
            return false;
        }
        if (Utils.isSpace(userPayData.getGoodsName())) {
            LogUtils.e("商品名称为空");
            return false;
        }
        if (Utils.isSpace(userPayData.getOrderId())) {
            LogUtils.e("订单编号为空");
            return false;
        }
        return true;
    }

}
