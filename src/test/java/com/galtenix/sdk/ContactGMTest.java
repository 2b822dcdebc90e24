/*
 * Robolectric tests of the customer-service screen, opened as screen 9 after the server is given
 * fixed contact details. They check the site, phone, QQ and WeChat texts shown. With empty page
 * URLs, tapping QQ or WeChat copies the value and shows a toast; with URLs set, the same taps open
 * FloatWebActivity on that URL. The phone number starts an ACTION_CALL intent once CALL_PHONE is
 * granted.
 */
package com.galtenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.SDKActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ContactGMTest extends GameCase {

    private static final String QQ = "xf_contact_gm_qq_tv";
    private static final String WECHAT = "xf_contact_gm_wechat_accounts_tv";

    private static SDKActivity contactGM(String wechatUrl, String qqUrl) {
        // The arguments are the website, phone, QQ number and WeChat account, then the WeChat and
        // QQ page URLs, in the order the later assertions read them.
        server().setCustomerService("http://gm.example/", "4001234567", "12345", "gxgame", wechatUrl, qqUrl);
        return open(9); // customer service as its own SDKActivity, opened once the server answers
    }

    private static void copied(SDKActivity sdk, String id, String value) {
        view(sdk, id).performClick();
        assertEquals("已复制“" + value + "”到剪贴板", toast());
        assertEquals(value, ((ClipboardManager) sdk.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    private void opened(SDKActivity sdk, String id, String url) {
        view(sdk, id).performClick();
        // The web page is started from the game activity, not from the SDK one, and its URL is
        // read back from FloatWebActivity.sUrl.
        assertEquals(FloatWebActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertEquals(url, FloatWebActivity.sUrl);
    }

    @Test
    public void showsServerDetailsCopiesAndDials() {
        SDKActivity sdk = contactGM("", "");
        assertEquals("http://gm.example/", text(sdk, "xf_contact_gm_game_web_tv"));
        assertEquals("4001234567", text(sdk, "xf_contact_gm_telelphone_tv"));
        assertEquals("12345", text(sdk, QQ));
        // The WeChat field wraps the account name in a follow prompt, while the copy below puts
        // only the bare name on the clipboard.
        assertEquals("关注“gxgame”公众号", text(sdk, WECHAT));
        copied(sdk, QQ, "12345");
        copied(sdk, WECHAT, "gxgame");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        view(sdk, "xf_contact_gm_telelphone_tv").performClick();
        Intent call = shadowOf(sdk).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4001234567", call.getDataString());
        sdk.onBackPressed();
        assertTrue(sdk.isFinishing());
    }

    @Test
    public void servicePagesOpenInFloatWeb() {
        SDKActivity sdk = contactGM("http://gm.example/wx", "http://gm.example/qq");
        opened(sdk, QQ, "http://gm.example/qq");
        opened(sdk, WECHAT, "http://gm.example/wx");
    }
}
