/*
 * Immutable record of one saved account: a numeric id together with the user name and password it
 * was saved under.
 */
package com.galtenix.sdk.bean.sdk;

/**
 * 本机保存的一条登录账号记录
 */
public class SDKUserDO
{
    private int mId;
    private String mUserName; //账号
    private String mSafePassword; //密码

    public SDKUserDO(int id, String userName, String safePassword)
    {
        mId = id;
        mUserName = userName;
        mSafePassword = safePassword;
    }

    public int getId()
    {
        return mId;
    }

    public String getUserName()
    {
        return mUserName;
    }

    public String getSafePassword()
    {
        return mSafePassword;
    }
}
