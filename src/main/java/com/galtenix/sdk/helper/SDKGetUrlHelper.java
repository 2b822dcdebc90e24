/*
 * Builds the request URLs that are sent through SDKUtils.httpGet, by joining a base host, a path
 * constant and a query string. Most methods go through url, which starts the query with game_id
 * from SDKUtils.sSDKInfo and then appends name/value pairs. Several methods read the session from
 * SDKUtils.sSDKUserData and SDKUtils.sUserPayData, so those must be filled in before the call.
 */
package com.galtenix.sdk.helper;

import com.galtenix.sdk.config.SDKConfig;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.DeviceTool;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the server URLs. Each one (except the event URLs, to which the caller appends its own
 * "?ver=1&data=") carries game_id; values are URL-encoded. The manifest meta-data xy_base_url, when
 * set, replaces both SDKConfig.BASE_URL and SDKConfig.LOG_URL.
 */
public class SDKGetUrlHelper {

    /**
     * The type value selects which other parameters the server reads; all three login URLs send
     * the device UUID.
     */
    public static String getLoginUrl(String name, String pwd) {
        return url(SDKConfig.LOGIN_URL, "type", "account", "user_name", name, "password", pwd,
                "uuid", DeviceTool.getDeviceUUID());
    }

    public static String getMsgLoginUrl(String phone, String code) {
        return url(SDKConfig.LOGIN_URL, "type", "sms", "phone", phone, "code", code,
                "uuid", DeviceTool.getDeviceUUID());
    }

    public static String getAliveLoginUrl(String aliveId, String phone, String userName) {
        return url(SDKConfig.LOGIN_URL, "type", "alive", "alive_id", aliveId, "phone", phone,
                "user_name", userName, "uuid", DeviceTool.getDeviceUUID());
    }

    /**
     * An empty code is a quick registration; with a code, name is the phone number.
     */
    public static String getRegisterUrl(String name, String pwd, String code) {
        return url(SDKConfig.REGISTER_URL, "user_name", name, "password", pwd, "code", code,
                "uuid", DeviceTool.getDeviceUUID());
    }

    /**
     * Sends no uuid, unlike the login and register URLs.
     */
    public static String getSendCodeUrl(String user, String phone, String type) {
        return url(SDKConfig.SEND_CODE, "user_name", user, "phone", phone, "type", type);
    }

    public static String getResetPwdUrl(String phone, String pwd, String code) {
        return url(SDKConfig.UPDATE_URL, "type", "reset_pwd", "phone", phone, "password", pwd, "code", code);
    }

    public static String getBindingMobileUrl(String user, String phone, String code) {
        return url(SDKConfig.UPDATE_URL, "type", "bind_phone", "user_name", user, "phone", phone, "code", code);
    }

    public static String getCertificationUrl(String user, String idCard, String realName) {
        return url(SDKConfig.CERTIFICATION_URL, "user_name", user, "id_card", idCard, "real_name", realName);
    }

    public static String getDeviceHistoryAccountUrl() {
        return url(SDKConfig.QUERY_DEVICE_ACCOUNT_URL, "uuid", DeviceTool.getDeviceUUID());
    }

    public static String getCustomerServiceUrl() {
        return url(SDKConfig.QUERY_CUSTOMER_SERVICE);
    }

    /**
     * The money is sent as given, together with the current user's name.
     */
    public static String getAllowPayUrl(String money) {
        return url(SDKConfig.ALLOW_PAY_URL, "user_name", SDKUtils.sSDKUserData.getCurUserName(), "money", money);
    }

    /**
     * Reads the pending order, so SDKUtils.sUserPayData must be set first; pay_type is the int as
     * text, so 2 becomes "2".
     */
    public static String getPayOrderUrl(int payType) {
        return url(SDKConfig.PAY_ORDER_URL, "user_name", SDKUtils.sSDKUserData.getCurUserName(),
                "order_id", SDKUtils.sUserPayData.getOrderId(),
                "money", String.valueOf(SDKUtils.sUserPayData.getMoney()),
                "goods_name", SDKUtils.sUserPayData.getGoodsName(), "pay_type", String.valueOf(payType));
    }

    /**
     * Returns host plus path only, with no game_id.
     */
    public static String getEventUrl() {
        return base(SDKConfig.LOG_URL) + SDKConfig.EVENT_URL;
    }

    /**
     * The start report's URL: BASE_URL's host (or xy_base_url) + EVENT_URL.
     */
    public static String getStartEventUrl() {
        return base(SDKConfig.BASE_URL) + SDKConfig.EVENT_URL;
    }

    public static String getWebUrl() {
        return url(SDKConfig.WEB_URL, "user_id", SDKUtils.sSDKUserData.getCurUserId(),
                "user_name", SDKUtils.sSDKUserData.getCurUserName(), "token", SDKUtils.sSDKUserData.getToken());
    }

    public static String getUserAgreementUrl() {
        String url = SDKUtils.sSDKInfo.getUserAgreementUrl();
        // A blank URL from the SDK info falls back to the server's default page.
        return Utils.isSpace(url) ? url(SDKConfig.USER_AGREEMENT_URL) : url;
    }

    public static String getPrivacyAgreementUrl() {
        String url = SDKUtils.sSDKInfo.getPrivacyAgreementUrl();
        return Utils.isSpace(url) ? url(SDKConfig.PRIVACY_AGREEMENT_URL) : url;
    }

    private static String base(String defaultHost) {
        // Looked up on every call rather than cached.
        String host = DeviceTool.getConfig(Utils.getApp(), "xy_base_url");
        return Utils.isSpace(host) ? defaultHost : host;
    }

    /**
     * BASE host + path + "?game_id=..." followed by the name/value pairs in params.
     */
    private static String url(String path, String... params) {
        // For example, path /p with params ("phone", "a b") gives host + "/p?game_id=" + the
        // encoded app id + "&phone=a+b"; URLEncoder turns the space into +.
        StringBuilder url = new StringBuilder(base(SDKConfig.BASE_URL)).append(path)
                .append("?game_id=").append(encode(SDKUtils.sSDKInfo.getAppId()));
        // Pairs are read two at a time; an odd trailing name has no value and is skipped, and
        // names are appended unencoded.
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.append('&').append(params[i]).append('=').append(encode(params[i + 1]));
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty string, so the pair still appears as name=.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset that every Java platform must support, so this branch exists only
            // to satisfy the checked exception.
            return value;
        }
    }
}
