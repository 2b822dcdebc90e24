/*
 * Carries one game order for payment; SDKGetUrlHelper.getPayOrderUrl reads its order id, goods
 * name and money from SDKUtils.sUserPayData.
 */
package com.galtenix.sdk.bean;

/**
 * 游戏下单信息
 */
public class UserPayData    //订单信息
{
    private String mOrderId = ""; //游戏订单号
    private String mGoodsName = ""; //商品名称
    /**
     * Sent through String.valueOf, so 6 becomes "6.0" in the URL.
     */
    private double mMoney = 0; //金额（元）

    public String getOrderId()
    {
        return mOrderId;
    }

    public void setOrderId(String orderId)
    {
        mOrderId = orderId;
    }

    public String getGoodsName()
    {
        return mGoodsName;
    }

    public void setGoodsName(String goodsName)
    {
        mGoodsName = goodsName;
    }

    public double getMoney()
    {
        return mMoney;
    }

    public void setMoney(double money)
    {
        mMoney = money;
    }
}
