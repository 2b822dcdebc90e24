/*
 * Gathers the SDK's fixed settings as compile-time constants: a log tag, server hosts, endpoint
 * paths, key names, a version string and two timing intervals in milliseconds. Most paths begin
 * with a slash and carry no host, so callers join them to a base such as BASE_URL; START_EVENT_URL
 * and LOG_URL are already absolute.
 */
package com.galtenix.sdk.config;

public class SDKConfig   //信息配置
{
    public static final String TAG = "SampleSDK";
    /**
     * Spelled out in full rather than built from BASE_URL and EVENT_URL, so changing either of
     * those leaves this value as it is.
     */
    public static final String START_EVENT_URL = "https://gw1.gateway.example/log/event.php";
    public static final String BASE_URL = "https://gw1.gateway.example";
    /**
     * Concatenated at compile time from BASE_URL, so changing the host there moves this endpoint
     * too.
     */
    public static final String CONF_URL = BASE_URL + "/sdk/conf.php";
    public static final String ENCRYPT_KEY = "YOUR_ENCRYPT_KEY";
    public static final String SDK_VERSION = "1.0.14";
    public static final String SDK_DIR_NAME = "samplesdk";
    public static final String FLOAT_WINDOW_IMAGE = "/static/img/float/";
    public static final String LOGIN_URL = "/user/login.php";
    public static final String REGISTER_URL = "/user/register.php";
    public static final String UPDATE_URL = "/user/update.php";
    /**
     * 10 * 60 * 1000 gives 600000 milliseconds, that is ten minutes.
     */
    public static final long EVENT_INTERVAL = 10 * 60 * 1000;
    public static final String WEB_URL = "/bubble/home.php";
    public static final String PAY_ORDER_URL = "/pay/list.php";
    public static final String SIGN_URL = "/pay/open.php";
    public static final String CERTIFICATION_URL = "/fcm/check_auth.php";
    public static final String SEND_CODE = "/user/send_code.php";
    /**
     * 60 * 1000 gives 60000 milliseconds, one minute.
     */
    public static final long SEND_VERIFY_CODE_INTERVAL =60 * 1000;
    public static final String ALLOW_PAY_URL = "/fcm/check_pay.php";
    public static final String ONLINE_TIME = "/fcm/online_duration.php";
    public static final String QUERY_DEVICE_ACCOUNT_URL ="/user/user_device.php";
    public static final String BIND_WE_CHAT = "/user/bind_weixin.php";
    public static final String QQ_WEB_CHAT = "/user/qq.php";
    public static final String QUERY_QUERY_ORDER = "/pay/get_order_state.php";
    public static final String QUERY_CUSTOMER_SERVICE = "/user/customer_service.php";
    public static final String SDK_ACCOUNT_PREFIX="xx";
    /**
     * Each of these four strings equals its constant's name in lower case.
     */
    public static final String XY_GAME_ID="xy_game_id";
    public static final String XY_GAME_KEY="xy_game_key";
    public static final String XY_TRACKING_KEY="xy_tracking_key";
    public static final String XY_SCREEN_ORIENTATION="xy_screen_orientation";
    public static final String USER_AGREEMENT_URL = "/user/article/user_agreement"; //用户协议
    public static final String PRIVACY_AGREEMENT_URL = "/user/article/privacy_policy"; //隐私政策
    public static final String LOG_URL = "https://log1.gateway.example";


    public static final String EVENT_URL = "/log/event.php";



}
