/*
 * Immutable row of the device's login history, built by queryAccountCallback from user_name,
 * phone_number, game_name and login_time and shown by DeviceLoginAccountAdapter.
 */
package com.galtenix.sdk.bean.sdk;

/**
 * 本设备登录过的账号（找回账号列表的一项）
 */
public class DeviceLoginedAccount
{
    private String mAccount; //账号
    private String mPhoneNumber; //绑定手机
    private String mLastGame; //最近登录的游戏
    /**
     * Kept as the server's text and shown as is, with no parsing.
     */
    private String mLastLoginTime; //最近登录时间

    public DeviceLoginedAccount(String account, String phoneNumber, String lastGame, String lastLoginTime)
    {
        mAccount = account;
        mPhoneNumber = phoneNumber;
        mLastGame = lastGame;
        mLastLoginTime = lastLoginTime;
    }

    public String getAccount()
    {
        return mAccount;
    }

    public String getPhoneNumber()
    {
        return mPhoneNumber;
    }

    public String getLastGame()
    {
        return mLastGame;
    }

    public String getLastLoginTime()
    {
        return mLastLoginTime;
    }
}
