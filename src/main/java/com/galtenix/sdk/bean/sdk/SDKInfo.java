/*
 * Holds the SDK's runtime state and settings in one mutable object: init and debug flags, app
 * identifiers, launch flags, four free tags, a JSON map of extra parameters, login-related values
 * and agreement URLs. Each field is read and written through a plain getter and setter pair with
 * no validation, so a value stays as last set. Of the five boolean flags, mDebug is the only one
 * that starts true.
 */
package com.galtenix.sdk.bean.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKInfo    //SDK信息
{
    private boolean mInit = false; //是否初始化
    private boolean mDebug = true; //是否开启调试模式
    private String mAppId = "";
    private String mAppKey = "";
    private String mAppTag = "";
    private String mTrackingAppKey = ""; //统计AppKey
    private boolean mFirstStart = false; //是否第一次启动
    private boolean mStartReport = false; //是否上报启动日志
    private boolean mAutoAgreeProtocol = false; //自动勾选用户协议
    private String mTag1 = "";
    private String mTag2 = "";
    private String mTag3 = "";
    private String mTag4 = "";
    /**
     * Starts as an empty object, so both getExtends forms work before any setExtends call.
     */
    private JSONObject mExtends = new JSONObject();
    private String mAliveId = ""; //实人认证alive_id
    private String mLastPhoneNumber = ""; //最近登录过的手机号码
    private String mPhoneLoginUserName = "";//手机一键登录userName
    /**
     * Has no initializer, so getWxAppID returns null rather than an empty string until setWxAppID
     * is called.
     */
    private String wxAppID;
    private  String mRealNameAuthTip = "";//实名认证框显示内容
    private String mUserAgreementUrl = "";//用户协议url
    private String mPrivacyAgreementUrl = "";//隐私协议url

    public boolean isInit()
    {
        return mInit;
    }

    public void setInit(boolean init)
    {
        mInit = init;
    }

    public boolean isDebug()
    {
        return mDebug;
    }

    public void setDebug(boolean debug)
    {
        mDebug = debug;
    }

    public String getAppId()
    {
        return mAppId;
    }

    /**
     * The string setters store null as given, so a getter can return null even though its field
     * started as an empty string.
     */
    public void setAppId(String appId)
    {
        mAppId = appId;
    }

    public String getAppKey()
    {
        return mAppKey;
    }

    public void setAppKey(String appKey)
    {
        mAppKey = appKey;
    }

    public String getAppTag()
    {
        return mAppTag;
    }

    public void setAppTag(String appTag)
    {
        mAppTag = appTag;
    }

    public boolean isFirstStart()
    {
        return mFirstStart;
    }

    /**
     * Gives the same flag as isFirstStart in numeric form for callers that need an int: true gives
     * 1 and false gives 0.
     */
    public int getFirstStart()
    {
        return mFirstStart ? 1 : 0;
    }

    public void setFirstStart(boolean firstStart)
    {
        mFirstStart = firstStart;
    }

    public boolean isStartReport()
    {
        return mStartReport;
    }

    public void setStartReport(boolean startReport)
    {
        mStartReport = startReport;
    }

    public boolean isAutoAgreeProtocol()
    {
        return mAutoAgreeProtocol;
    }

    public void setAutoAgreeProtocol(boolean autoAgreeProtocol)
    {
        mAutoAgreeProtocol = autoAgreeProtocol;
    }

    public String getTag1()
    {
        return mTag1;
    }

    public void setTag1(String tag1)
    {
        mTag1 = tag1;
    }

    public String getTag2()
    {
        return mTag2;
    }

    public void setTag2(String tag2)
    {
        mTag2 = tag2;
    }

    public String getTag3()
    {
        return mTag3;
    }

    public void setTag3(String tag3)
    {
        mTag3 = tag3;
    }

    public String getTag4()
    {
        return mTag4;
    }

    public void setTag4(String tag4)
    {
        mTag4 = tag4;
    }

    /**
     * Returns the stored object itself, not a copy, so a put on the result changes what later
     * keyed lookups see.
     */
    public JSONObject getExtends()
    {
        return mExtends;
    }

    /**
     * Looks the key up in mExtends and returns its string value. The default comes back both when
     * the key is absent and when getString throws, so the caller never sees a JSONException. For
     * example, with extends {"tag":"a"}, a lookup of tag gives a, and a lookup of x with default
     * "" gives "".
     */
    public String getExtends(String key, String defaultValue)
    {
        // Checking has first lets an absent key reach the default without raising an exception.
        if (mExtends.has(key))
        {
            try
            {
                return mExtends.getString(key);
            } catch (JSONException e)
            {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * @param extendsJson 扩展参数，为null时保留原值
     */
    public void setExtends(JSONObject extendsJson)
    {
        if (extendsJson != null)
        {
            // Keeps the caller's object by reference, so later changes the caller makes to it show
            // through getExtends.
            mExtends = extendsJson;
        }
    }

    public String getTrackingAppKey()
    {
        return mTrackingAppKey;
    }

    public void setTrackingAppKey(String trackingAppKey)
    {
        mTrackingAppKey = trackingAppKey;
    }

    public String getAliveId()
    {
        return mAliveId;
    }

    public void setAliveId(String aliveId)
    {
        mAliveId = aliveId;
    }

    public String getLastPhoneNumber()
    {
        return mLastPhoneNumber;
    }

    public void setLastPhoneNumber(String lastPhoneNumber)
    {
        mLastPhoneNumber = lastPhoneNumber;
    }

    public String getPhoneLoginUserName()
    {
        return mPhoneLoginUserName;
    }

    public void setPhoneLoginUserName(String phoneLoginUserName)
    {
        mPhoneLoginUserName = phoneLoginUserName;
    }

    public String getWxAppID()
    {
        return wxAppID;
    }

    public void setWxAppID(String wxAppID)
    {
        this.wxAppID = wxAppID;
    }

    public String getRealNameAuthTip() {
        return mRealNameAuthTip;
    }

    public void setRealNameAuthTip(String realNameAuthTip) {
        this.mRealNameAuthTip = realNameAuthTip;
    }

    public String getUserAgreementUrl() {
        return mUserAgreementUrl;
    }

    public void setUserAgreementUrl(String mUserAgreementUrl) {
        this.mUserAgreementUrl = mUserAgreementUrl;
    }

    public String getPrivacyAgreementUrl() {
        return mPrivacyAgreementUrl;
    }

    public void setPrivacyAgreementUrl(String mPrivacyAgreementUrl) {
        this.mPrivacyAgreementUrl = mPrivacyAgreementUrl;
    }
}
