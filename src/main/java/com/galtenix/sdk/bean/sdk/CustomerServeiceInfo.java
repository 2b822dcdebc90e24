/*
 * Immutable set of customer service contacts, built by
 * SDKHttpCallBackHelper.customerServiceCallback from the server's data and handed to
 * ContactGMFragment.
 */
package com.galtenix.sdk.bean.sdk;

/**
 * 客服信息
 */
public class CustomerServeiceInfo
{
    private String mOfficialWebsite; //官网
    private String mPhoneNumber; //客服电话
    private String mQQ;
    private String mWechatOfficialAccount; //微信公众号
    private String mWechatCustomerService; //微信客服页面
    private String mQQCustomerService; //QQ客服页面

    /**
     * Takes values in the order the callback reads them: website, phone, QQ, WeChat official
     * account, WeChat service page, QQ service page.
     */
    public CustomerServeiceInfo(String officialWebsite, String phoneNumber, String qq,
                                String wechatOfficialAccount, String wechatCustomerService, String qqCustomerService)
    {
        mOfficialWebsite = officialWebsite;
        mPhoneNumber = phoneNumber;
        mQQ = qq;
        mWechatOfficialAccount = wechatOfficialAccount;
        mWechatCustomerService = wechatCustomerService;
        mQQCustomerService = qqCustomerService;
    }

    public String getWebSite()
    {
        return mOfficialWebsite;
    }

    public String getPhoneNumber()
    {
        return mPhoneNumber;
    }

    public String getQQ()
    {
        return mQQ;
    }

    /**
     * Returns the QQ customer service page, not the QQ number held in mQQ.
     */
    public String getQQUrl()
    {
        return mQQCustomerService;
    }

    /**
     * Returns the WeChat official account; the customer service page comes from getWeChatUrl.
     */
    public String getWeChatAccount()
    {
        return mWechatOfficialAccount;
    }

    public String getWeChatUrl()
    {
        return mWechatCustomerService;
    }
}
