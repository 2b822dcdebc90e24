/*
 * Tests quick registration (screen type 4) and phone registration (type 8) through SDKActivity.
 * The screens are driven by filling fields and clicking views, and results are checked through
 * toasts, the server's answers and what the game heard. The static helpers create phone accounts,
 * pick wrong codes, and check agreement pages and the logged-in state, and AccountServiceTest uses
 * them too.
 */
package com.galtenix.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Button;

import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Quick and phone registration through SDKActivity; static helpers shared with AccountServiceTest. */
public class RegisterTest extends TestSupport {
    static int n;

    @Before
    public void startGame() {
        game();
    }

    /**
     * Reads the server's ret field, which is "0" on success.
     */
    static String ret(String json) { return JsonUtils.getString(json, "ret"); }

    /** A phone-registered account (name = phone, password 123456). */
    static String phoneAccount() {
        // Requests a register code, then registers with the code the server last sent to that
        // phone.
        String p = phone();
        serverGet("/user/send_code.php?type=register&user_name=" + p + "&phone=" + p);
        assertEquals("0", ret(serverGet("/user/register.php?uuid=x&password=123456&user_name=" + p + "&code=" + server().lastCode(p))));
        return p;
    }

    static boolean toasted(String res) {
        return ShadowToast.showedToast(Utils.getApp().getString(ResourceUtils.getStringIdByName(res)));
    }

    /** A code other than the phone's last one. */
    static String wrong(String p) { return "000000".equals(server().lastCode(p)) ? "000001" : "000000"; }

    /** The link opens WebViewFragment on that agreement page of the server. */
    static void assertPage(SDKActivity a, String link, String page) {
        // Clicking the link pushes WebViewFragment, which loads a page under /user/article/.
        // Popping the back stack returns to the screen so the next link can be clicked.
        click(a, link);
        assertTrue(top(a) instanceof WebViewFragment);
        assertTrue(WebViewFragment.sUrl, WebViewFragment.sUrl.startsWith(server().baseUrl() + "/user/article/" + page));
        assertEquals(WebViewFragment.sUrl, shadowOf((WebView) view(a, "xf_web_view")).getLastLoadedUrl());
        a.getSupportFragmentManager().popBackStackImmediate();
    }

    /** Logged in as name with pwd: the game heard it, the account is saved, the screen closes. */
    static void assertLoggedIn(Activity a, String name, String pwd) {
        // Checks the game was told, the session holds the name, the password was saved locally and
        // the screen closed.
        assertEquals(name, lastHeard());
        assertEquals(name, SDKUtils.sSDKUserData.getCurUserName());
        assertEquals(pwd, SDKDBUtils.getInstance().getUserData(a, name).getSafePassword());
        assertTrue(a.isFinishing());
    }

    @Test
    public void quickRegistration() {
        // The quick screen fills in a name of "xx" plus 7 digits and a 6-digit password.
        SDKActivity a = open(4);
        String name = text(a, "xf_fast_register_account_et");
        String pwd = text(a, "xf_fast_register_pwd_et");
        assertTrue(name + " " + pwd, name.matches("xx\\d{7}") && pwd.matches("\\d{6}"));

        // Without ticking the agreement, registration stops at a toast.
        click(a, "xf_fast_register_fast_register_bt");
        assertEquals("请先阅读并同意用户协议", toast());
        // Registering the prefilled name directly on the server makes it taken before the screen
        // tries it.
        assertEquals("0", ret(serverGet("/user/register.php?uuid=x&code=&password=1234567&user_name=" + name)));

        assertPage(a, "xf_fast_register_user_agreement_tv", "user_agreement");
        assertPage(a, "xf_fast_register_user_privacy_tv", "privacy_policy");

        // the name is taken now (registered above): the server's message, still on the screen
        click(a, "xf_fast_register_agree_agreement_iv");
        click(a, "xf_fast_register_fast_register_bt");
        assertEquals("账号已存在", toast());
        assertFalse(a.isFinishing());
        assertNull(lastHeard());
        // A new random name in the same format, so the second attempt succeeds.
        fill(a, "xf_fast_register_account_et", name = "xx" + SDKUtils.randNumberStr(7));
        click(a, "xf_fast_register_fast_register_bt");
        assertTrue(toasted("xfgame_register_success"));
        // A successful quick registration also saves a screenshot, leaving one file in the cache's
        // gamesdk folder.
        assertTrue(ShadowToast.showedToast("截图成功，已保存至手机相册"));
        assertEquals(1, new File(a.getCacheDir(), "gamesdk").list().length);
        assertLoggedIn(a, name, pwd);
    }

    @Test
    public void phoneRegistration() {
        SDKActivity a = open(8);
        String p = phone();
        fill(a, "xf_phone_register_phone_number_et", p);
        // Sending the code disables the button and shows a countdown, for example "59s".
        click(a, "xf_phone_register_get_verifycode_bt");
        assertTrue(toasted("xfgame_send_verification_code_success"));
        Button bt = (Button) view(a, "xf_phone_register_get_verifycode_bt");
        assertFalse(bt.isEnabled());
        assertTrue(bt.getText().toString().matches("\\d+s"));

        // A wrong code is first blocked by the unticked agreement, then rejected by the server,
        // and the game hears nothing.
        fill(a, "xf_phone_register_verifycode_et", wrong(p));
        click(a, "xf_phone_register_register_bt");
        assertEquals("请先阅读并同意用户协议", toast());
        click(a, "xf_phone_register_agree_agreement_iv");
        click(a, "xf_phone_register_register_bt");
        assertEquals("验证码错误或已失效", toast());
        assertNull(lastHeard());

        fill(a, "xf_phone_register_verifycode_et", server().lastCode(p));
        click(a, "xf_phone_register_register_bt");
        assertTrue(toasted("xfgame_register_success"));
        // The expected password is read from the session, since this screen does not fill one in.
        assertLoggedIn(a, p, SDKUtils.sSDKUserData.getCurPassword());
    }
}
