/*
 * Defines the SDK's shared integer codes and string values: request types, screens to open,
 * payment types, ad-platform keys, a default channel tag, orientation names and verification-code
 * types. The integer groups reuse the same small numbers, so a code only has meaning together with
 * the group it is read against.
 */
package com.galtenix.sdk.constant;

public class SDKConstants
{

    /**
     * Request codes start at 0 and are mixed with dialog codes prefixed TO_. TO_MSG_LOGIN and
     * REQUEST_TYPE_RESET_PWD are both 10, TO_FORGET_ACCOUNT and
     * REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT are both 11, and TO_FAST_REGISTOR and
     * REQUEST_TYPE_CONTACT_GM_INFO are both 12, so one switch cannot take cases from both sets.
     */
    public final static int REQUEST_TYPE_CONF = 0;  //请求配置
    public final static int REQUEST_TYPE_LOGIN = 1;   //请求登录
    public final static int REQUEST_TYPE_AUTO_REG = 2; //自动注册
    public final static int REQUEST_TYPE_REGISTER = 3; //请求注册
    public final static int REQUEST_TYPE_UPDATE = 4; //请求修改
    public final static int REQUEST_TYPE_REPORT = 5; //请求上报
    public final static int REQUEST_TYPE_CODE = 6; //请求验证码
    public final static int REQUEST_TYPE_PAY_ORDER = 7; //请求支付订单
    public final static int REQUEST_TYPE_REAL_NAME = 8; //实名认证
    public final static int REQUEST_TYPE_PHONE_AUTO_LOGIN = 9;//phone autologin
    public final static int REQUEST_TYPE_MSG_LOGIN = 9;//构建弹出登录
    public final static int TO_MSG_LOGIN = 10;//弹出登录
    public final static int TO_FORGET_ACCOUNT = 11;//弹出找回密码小窗口
    public final static int REQUEST_TYPE_RESET_PWD = 10; //修改密码
    public final static int REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT = 11; //查询设备历史账号信息
    public final static int TO_FAST_REGISTOR = 12;//弹出快速注册
    public final static int REQUEST_TYPE_CONTACT_GM_INFO = 12; //获取默认游戏客服信息
    /**
     * Screen codes run from 0 to 12 without gaps and overlap the request codes numerically.
     */
    public final static int ACTIVITY_TYPE_LOGIN = 0;        //打开游戏登录界面
    public final static int ACTIVITY_TYPE_PAY = 1;          //打开游戏支付界面
    public final static int ACTIVITY_TYPE_FLOAT = 2;        //打开游戏浮动窗口界面
    public final static int ACTIVITY_TYPE_BIND_PHONE = 3;   //打开游戏绑定手机界面
    public final static int ACTIVITY_TYPE_FAST_REGISTER = 4;   //打开游戏快速注册界面
    public final static int ACTIVITY_TYPE_CERTIFICATION = 5;   //打开游戏实名认证界面
    public final static int ACTIVITY_TYPE_PAY_CERTIFICATION = 6;   //打开游戏支付实名认证界面
    public final static int ACTIVITY_TYPE_PHONE_LOGIN = 7;
    public final static int ACTIVITY_TYPE_PHONE_REGISTER = 8;
    public final static int ACTIVITY_TYPE_CONTACT_GM = 9;   //打开联系客服界面
    public final static int ACTIVITY_TYPE_FIND_PASSWORD = 10;   //打开找回密码界面
    public final static int ACTIVITY_TYPE_CERTIFICATION_FLOAT = 11;   //打开游戏实名认证悬浮窗
    public final static int ACTIVITY_TYPE_OPEN_WENVIEW = 12;   //打开网页界面

    /**
     * Payment type values are not consecutive: 1 to 5, then 10, 11, 20, 21 and 40, so code that
     * checks them has to compare exact values rather than a range.
     */
    public final static int PAY_TYPE_ALI = 1;    //支付宝支付
    public final static int PAY_TYPE_WEIXIN = 2; //APP微信支付
    public final static int PAY_TYPE_UNION = 3;  //银联支付
    public final static int PAY_TYPE_OFFICIAL_WEIXIN = 4; //公众号微信支付
    public final static int PAY_TYPE_WEB_ALI = 5; //Web支付宝
    public final static int PAY_TYPE_HEEPAY = 10; //汇付宝支付
    public final static int PAY_TYPE_YEEPAY_1 = 20; //易宝支付
    public final static int PAY_TYPE_YEEPAY_2 = 21; //易宝支付
    public final static int PAY_TYPE_WEB_WEIXIN = 11; //H5微信支付
    public final static int PAY_IAPP_PAY= 40;

    public final static int NUMBER_PHONE_NUMBERS = 11;


    /**
     * Short lower-case keys, one per ad platform, kept as strings rather than integer codes.
     */
    public static final String TOUTIAO_AD_KEY="toutiao";
    public static final String GDT_AD_KEY="gdt";
    public static final String KUAISHOU_AD_KEY="kuaishou";
    public static final String BAIDU_AD_KEY="baidu";
    public static final String GISM_AD_KEY="gism";

    public static final String DEFAULT_CHANNEL_TAG="0000000000";
    public static final String CURRENCY_UNIT = "元";

    /**
     * Orientation names are lower case, and a plain string comparison against them is
     * case-sensitive.
     */
    public  static final String ORIENTATION_LANDSCAPE = "landscape";
    public  static final String ORIENTATION_PORTRAIT = "portrait";

    /**
     * Code types are lower-case strings with underscores; the value of CODE_TYPE_SMS_LOGIN is just
     * login.
     */
    public static final String CODE_TYPE_REGISTER = "register";
    public static final String CODE_TYPE_BIND_PHONE= "bind_phone";
    public static final String CODE_TYPE_SMS_LOGIN = "login";
    public static final String CODE_TYPE_NEW_RESET_PWD = "new_reset_pwd";


    public static final String PHONE_SYSTEM = "Android";


}
