/*
 * Mutable state of the signed-in player, shared as SDKUtils.sSDKUserData. The URL builders read
 * its id, name and token, SDKManager.showFloat treats a non-blank user id as logged in, and
 * SDKManager.logout calls resetData.
 */
package com.galtenix.sdk.bean.sdk;

/**
 * 当前登录玩家的信息，resetData() 清空全部
 */
public class SDKUserData    //玩家信息
{
    /**
     * Empty means no one is logged in, as far as SDKManager.showFloat is concerned.
     */
    private String mCurUserId = "";
    private String mCurUserName = "";
    private String mCurPassword = "";
    /**
     * Sent as the token parameter of getWebUrl and passed to the game in SDKManager.loginCallback.
     */
    private String mToken = "";
    private boolean mOpenRealNameCertification = false; //是否开启实名认证
    private boolean mShowPayCertification = false; //支付前是否强制实名认证
    private boolean mRealNameCertificationState = false; //是否已实名认证
    /**
     * Kept as text, for example "80" for 80 percent, and not parsed here.
     */
    private String mFloatWidth = ""; //悬浮窗网页宽度（百分比）

    /**
     * Puts every field back to its declared initial value; a field added to the class must be
     * added here too, or it survives logout.
     */
    public void resetData()
    {
        mCurUserId = "";
        mCurUserName = "";
        mCurPassword = "";
        mToken = "";
        mOpenRealNameCertification = false;
        mShowPayCertification = false;
        mRealNameCertificationState = false;
        mFloatWidth = "";
    }

    public String getCurUserId()
    {
        return mCurUserId;
    }

    public void setCurUserId(String curUserId)
    {
        mCurUserId = curUserId;
    }

    public String getCurUserName()
    {
        return mCurUserName;
    }

    public void setCurUserName(String curUserName)
    {
        mCurUserName = curUserName;
    }

    public String getCurPassword()
    {
        return mCurPassword;
    }

    public void setCurPassword(String curPassword)
    {
        mCurPassword = curPassword;
    }

    public String getToken()
    {
        return mToken;
    }

    public void setToken(String token)
    {
        mToken = token;
    }

    public boolean isOpenRealNameCertification()
    {
        return mOpenRealNameCertification;
    }

    public void setOpenRealNameCertification(boolean openRealNameCertification)
    {
        mOpenRealNameCertification = openRealNameCertification;
    }

    public boolean isShowPayCertification()
    {
        return mShowPayCertification;
    }

    public void setShowPayCertification(boolean showPayCertification)
    {
        mShowPayCertification = showPayCertification;
    }

    public boolean isRealNameCertificationState()
    {
        return mRealNameCertificationState;
    }

    public void setRealNameCertificationState(boolean realNameCertificationState)
    {
        mRealNameCertificationState = realNameCertificationState;
    }

    public String getFloatWidth()
    {
        return mFloatWidth;
    }

    public void setFloatWidth(String floatWidth)
    {
        mFloatWidth = floatWidth;
    }
}
