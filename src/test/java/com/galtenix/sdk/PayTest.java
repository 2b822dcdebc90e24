/*
 * Tests SDKUtils.pay from the game activity. When the pay screen opens, it shows the order and
 * only the pay types the server allows. Committing a choice loads the server's pay page in
 * FloatWebActivity, and wallet-app links from that page fail with a toast when no app is
 * installed. The server can also block a payment for real-name certification or for its per-order
 * limit before any screen opens.
 */
package com.galtenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PayTest extends GameCase {

    /**
     * A unique order id each time, so the server never sees a repeat order.
     */
    private static UserPayData order(double money) {
        UserPayData order = new UserPayData();
        order.setOrderId("o" + System.nanoTime());
        order.setGoodsName("60钻石");
        order.setMoney(money);
        return order;
    }

    private static int shown(SDKActivity pay, String id) {
        return view(pay, id).getVisibility();
    }

    @Test
    public void payScreenOpensUnpaidPayPage() throws Exception {
        // With types 2 and 3, the pay screen shows the wechat and union rows and hides the alipay
        // and aibei rows.
        server().setPayTypes("2,3");
        String name = login(false);
        SDKUtils.pay(game, order(6));
        // Type 1 is the pay screen.
        assertEquals(1, SDKUtils.sActivityType);
        SDKActivity pay = next(game, SDKActivity.class);
        assertEquals(name, text(pay, "xf_pay_account_tv"));
        assertEquals("60钻石", text(pay, "xf_pay_goods_info_tv"));
        // The amount is shown with two decimals and a currency suffix.
        assertEquals("6.00元", text(pay, "xf_pay_amount_tv"));
        assertEquals(View.GONE, shown(pay, "xf_pay_alipay_ll"));
        assertEquals(View.VISIBLE, shown(pay, "xf_pay_wechat_ll"));
        assertEquals(View.VISIBLE, shown(pay, "xf_pay_union_ll"));
        assertEquals(View.GONE, shown(pay, "xf_pay_layout_aibei"));

        view(pay, "xf_pay_commit_bt").performClick();
        // Committing before choosing a pay row only shows a toast.
        assertEquals("请选择支付方式", toast());
        view(pay, "xf_pay_wechat_ll").performClick();
        view(pay, "xf_pay_commit_bt").performClick();
        // The commit asks the server for an order, then stores the pay page URL in
        // FloatWebActivity.sUrl and starts that activity.
        assertTrue(waitHttp());
        String url = FloatWebActivity.sUrl;
        assertTrue(url, url.startsWith(server().baseUrl() + "/pay/open.php?order_no="));
        WebView web = view(next(pay, FloatWebActivity.class), "xfgame_web_show_url");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        String page = get(url);
        // The freshly opened pay page reports the order as unpaid.
        assertTrue(page, page.contains("unpaid"));

        // no wallet app here
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The greedy pattern keeps the last href on the page. The client handles that link itself
        // and returns true.
        assertTrue(client.shouldOverrideUrlLoading(web, page.replaceAll("(?s).*href=\"([^\"]+)\".*", "$1")));
        assertEquals("请先安装微信", toast());
        // An alipays: link is handled the same way, with its own toast.
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp"));
        assertEquals("请先安装支付宝", toast());
    }

    @Test
    public void realNameAndServerAllowRules() {
        server().setRealNameRequired(true);
        login(false);
        // Discards the certification screen that logging in opened, so the next intent checked is
        // the one pay starts.
        shadowOf(game).getNextStartedActivity(); // the login's own verification screen
        SDKUtils.pay(game, order(6));
        // An uncertified account gets a toast and is sent to type 6 instead of the pay screen.
        assertEquals("根据相关法规，请先完成实名认证", toast());
        assertEquals(6, SDKUtils.sActivityType);
        next(game, SDKActivity.class);

        login(true);
        server().setPayLimit(100);
        // Above the 100 limit, the server's message is shown and nothing is started.
        SDKUtils.pay(game, order(648));
        assertTrue(waitHttp());
        assertEquals("单笔充值不能超过100元", toast());
        assertNull(shadowOf(game).getNextStartedActivity());
        // Exactly 100 passes, so the limit is inclusive.
        SDKUtils.pay(game, order(100));
        assertTrue(waitHttp());
        assertEquals(1, SDKUtils.sActivityType);
        next(game, SDKActivity.class);
    }
}
