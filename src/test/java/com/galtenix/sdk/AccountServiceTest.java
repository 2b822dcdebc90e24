/*
 * Robolectric tests for the recovery screens reached from the login page's forget link, and for
 * phone binding and real-name checks opened directly by screen number. startGame launches the game
 * before each test. Accounts are created on the server with plain GETs. Each test then drives the
 * SDKActivity by view id and checks toasts, the top fragment, the listener's last event and
 * whether the activity finishes. A shared counter n keeps account names distinct between tests.
 */
package com.galtenix.sdk;

import static com.galtenix.sdk.RegisterTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.fragment.ContactGMFragment;
import com.galtenix.sdk.ui.fragment.FindAccountFragment;
import com.galtenix.sdk.ui.fragment.ForgetAccOrPwdFragment;
import com.galtenix.sdk.ui.fragment.LoginFragment;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.DeviceTool;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Before;
import org.junit.Test;

/** Recovery (device accounts, password reset, customer service), phone binding, real-name. */
public class AccountServiceTest extends TestSupport {

    @Before
    public void startGame() {
        game();
    }

    static String account() {
        // Names are acst plus a four-digit counter; for example, n reaching 6 gives acst0006. The
        // registration answer is not checked.
        String u = String.format("acst%04d", ++n);
        serverGet("/user/register.php?uuid=x&code=&password=123456&user_name=" + u);
        return u;
    }

    static SDKActivity forget() {
        SDKActivity a = open(0);
        // Screen 0 is the account login page, and its forget link must put ForgetAccOrPwdFragment
        // on top.
        click(a, "xf_login_forget_account_pwd_tv");
        assertTrue(top(a) instanceof ForgetAccOrPwdFragment);
        return a;
    }

    @Test
    public void accountsUsedOnThisDeviceAndCustomerService() {
        // A fresh device UUID means the server knows of no logins from this device, so the first
        // lookup has to answer with the no-accounts toast and stay on the page.
        setStatic(DeviceTool.class, "s_deviceUUID", "acst-device-" + ++n);
        SDKActivity a = forget();
        click(a, "xf_forget_find_account_fl");
        assertEquals("该设备暂无登录过的账号", toast());
        assertTrue(top(a) instanceof ForgetAccOrPwdFragment);

        String p = phoneAccount();
        // Logging in through the server with this device's UUID ties the account to the device, so
        // the second lookup lists exactly one row.
        serverGet("/user/login.php?type=account&password=123456&user_name=" + p + "&uuid=" + DeviceTool.getDeviceUUID());
        click(a, "xf_forget_find_account_fl");
        assertTrue(top(a) instanceof FindAccountFragment);
        ListView lv = (ListView) view(a, "xf_device_logined_account_lv");
        assertEquals(1, lv.getCount());
        // populateItems makes the ListView build its rows, so getChildAt(0) returns a real row.
        shadowOf(lv).populateItems();
        View row = lv.getChildAt(0);
        assertEquals(p, ((TextView) row.findViewById(ResourceUtils.getIdByName("xf_find_logined_account"))).getText().toString());
        row.findViewById(ResourceUtils.getIdByName("xf_find_to_login_iv")).performClick();
        waitHttp();
        // The row's arrow returns to the login page with that account already filled in.
        assertTrue(top(a) instanceof LoginFragment);
        assertEquals(p, text(a, "xf_login_account_et"));

        a = forget();
        click(a, "xf_forget_contact_gm_tv");
        assertTrue(top(a) instanceof ContactGMFragment);
        // The expected QQ value is read from the server's customer_service answer, so the check
        // follows whatever the server holds.
        String data = JsonUtils.getString(serverGet("/user/customer_service.php?"), "data");
        assertEquals(JsonUtils.getString(data, "qq"), text(a, "xf_contact_gm_qq_tv"));
        // Back pops only the customer-service fragment; the activity stays open.
        a.onBackPressed();
        assertTrue(top(a) instanceof ForgetAccOrPwdFragment);
        assertFalse(a.isFinishing());
    }

    @Test
    public void passwordResetThenLogin() {
        String p = phoneAccount();
        SDKActivity a = forget();
        click(a, "xf_forget_find_password_fl");
        fill(a, "xf_reset_pwd_phone_number_et", p);
        click(a, "xf_reset_pwd_get_verifycode_bt");
        assertTrue(toasted("xfgame_send_verification_code_success"));
        // A wrong code is rejected with a toast, and nothing reaches the listener.
        fill(a, "xf_reset_pwd_verifycode_et", wrong(p));
        fill(a, "xf_reset_pwd_new_pwd_et", "newpwd7");
        click(a, "xf_reset_pwd_reset_pwd_bt");
        assertEquals("验证码错误或已失效", toast());
        assertNull(lastHeard());

        // The issued code then resets the password, after which the account must log in with the
        // new password.
        fill(a, "xf_reset_pwd_verifycode_et", server().lastCode(p));
        click(a, "xf_reset_pwd_reset_pwd_bt");
        assertTrue(toasted("xfgame_reset_pwd_success"));
        assertLoggedIn(a, p, "newpwd7");
    }

    @Test
    public void phoneBinding() {
        String u = account(), p = phone();
        // Binding acts on the current user, so the name is set on the shared user data before
        // screen 3 opens.
        SDKUtils.sSDKUserData.setCurUserName(u);
        SDKActivity a = open(3);
        fill(a, "xf_bind_phone_phone_number_et", p);
        click(a, "xf_bind_phone_get_verify_code_bt");
        assertTrue(toasted("xfgame_send_verification_code_success"));
        fill(a, "xf_bind_phone_verify_code_et", wrong(p));
        click(a, "xf_bind_phone_commit_bt");
        assertEquals("验证码错误或已失效", toast());
        // A rejected code keeps the binding screen open for another try.
        assertFalse(a.isFinishing());

        fill(a, "xf_bind_phone_verify_code_et", server().lastCode(p));
        click(a, "xf_bind_phone_commit_bt");
        assertEquals("绑定成功", toast());
        assertTrue(a.isFinishing());
        // Proof of the binding: an SMS login with this phone returns the bound account's
        // user_name.
        serverGet("/user/send_code.php?type=login&user_name=&phone=" + p);
        String login = serverGet("/user/login.php?type=sms&uuid=x&phone=" + p + "&code=" + server().lastCode(p));
        assertEquals(u, JsonUtils.getString(JsonUtils.getString(login, "data"), "user_name"));
    }

    @Test
    public void realNameVerification() {
        // This name is not registered yet, so a well-formed ID number first fails with the
        // missing-account toast.
        String u = String.format("acst%04d", ++n);
        SDKUtils.sSDKUserData.setCurUserName(u);
        SDKActivity a = open(5);
        fill(a, "xf_certification_id_card_et", "1101051949123100");
        fill(a, "xf_certification_real_name_et", "张三");
        click(a, "xf_certification_commit_bt");
        assertEquals("请输入正确的身份证号", toast());
        fill(a, "xf_certification_id_card_et", "11010519491231002x");
        click(a, "xf_certification_commit_bt");
        assertEquals("账号不存在", toast());
        // After both failures, the user must not be marked as verified and the screen must stay
        // open.
        assertFalse(SDKUtils.sSDKUserData.isRealNameCertificationState() || a.isFinishing());

        // Registering the name afterwards makes the same submission succeed without refilling
        // either field.
        serverGet("/user/register.php?uuid=x&code=&password=123456&user_name=" + u);
        click(a, "xf_certification_commit_bt");
        assertTrue(SDKUtils.sSDKUserData.isRealNameCertificationState());
        assertTrue(a.isFinishing());
    }
}
