/*
 * Robolectric tests that drive the SDK login screens through TestSupport helpers such as game,
 * open, fill, click and view, against the server reached by serverGet. Accounts are first created
 * on the server through register. Each test then checks the fields, the toasts, the rows
 * SDKDBUtils saved, whether the SDK activity finishes, and what sHeard holds. Names come from
 * unique, so tests that share the server never reuse an account.
 */
package com.galtenix.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Account login and SMS login on the SDK's screens. */
public class AccountLoginTest extends TestSupport {

    private static int sCount;

    /** A name no other test uses. */
    static String unique(String prefix) {
        // The format is the prefix, then the nanosecond clock modulo one million padded to six
        // digits, then a running counter. For example, acl with a clock ending in 421337 and a
        // count of 4 gives acl4213374. floorMod keeps the middle part non-negative.
        return String.format("%s%06d%d", prefix, Math.floorMod(System.nanoTime(), 1000000), sCount++);
    }

    /** GET on the stand-in; returns the answer's data. */
    static String data(String pathAndQuery) {
        // The uuid parameter is joined with & rather than ?, so the given path must already
        // contain a query string.
        return JsonUtils.getString(serverGet(pathAndQuery + "&uuid=x"), "data");
    }

    static String register(String name, String pwd) {
        // The registration answer is ignored; the test only needs the account to exist on the
        // server.
        data("/user/register.php?user_name=" + name + "&password=" + pwd + "&code=");
        return name;
    }

    @Test
    public void rightPasswordLogsInSavesAndShowsFloat() {
        String name = register(unique("acl"), "pass123");
        Activity game = game();
        // An older saved account gives the later check meaning: after login, the new name must
        // sort ahead of it in the newest-first list.
        SDKDBUtils.getInstance().saveUserData(game, unique("old"), "oldpwd");
        SDKActivity sdk = open(0);
        fill(sdk, "xf_login_account_et", name);
        fill(sdk, "xf_login_pwd_et", "pass123");
        click(sdk, "xf_login_login_bt");
        // sHeard must hold exactly this name, so the login was reported once and for this account.
        assertEquals(List.of(name), sHeard);
        assertEquals(name, SDKDBUtils.getInstance().getUserDataList(game).get(0).getUserName());
        assertTrue(sdk.isFinishing());
        ViewGroup content = game.findViewById(android.R.id.content);
        // The float button is expected as the last view added to the game's content frame.
        assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof ImageView);
    }

    @Test
    public void wrongPasswordAndEmptyFieldStayOnScreen() {
        String name = register(unique("acw"), "pass123");
        game();
        SDKActivity sdk = open(0);
        fill(sdk, "xf_login_account_et", name);
        fill(sdk, "xf_login_pwd_et", "wrong12");
        click(sdk, "xf_login_login_bt");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A rejected password must leave no saved row for the account.
        assertNull(SDKDBUtils.getInstance().getUserData(sdk, name));
        fill(sdk, "xf_login_pwd_et", "");
        click(sdk, "xf_login_login_bt");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(sdk.isFinishing());
        assertTrue(sHeard.isEmpty());
    }

    @Test
    public void savedAccountsEyeAndClear() {
        Activity game = game();
        String first = unique("dda");
        SDKDBUtils.getInstance().saveUserData(game, first, "first1");
        SDKDBUtils.getInstance().saveUserData(game, unique("ddb"), "second2");
        SDKActivity sdk = open(0);
        // Index 1 of the popup is the first account. It was saved before the second one, and the
        // list is newest first, with a tie in time broken by the higher id.
        view(sdk, "xf_login_show_account").performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        TextView account = view(sdk, "xf_login_account_et");
        TextView pwd = view(sdk, "xf_login_pwd_et");
        assertEquals(first, account.getText().toString());
        assertEquals("first1", pwd.getText().toString());
        assertFalse(popup.isShowing());

        // The eye icon toggles: one click shows the password as visible text, and a second click
        // restores the masking transformation.
        view(sdk, "xf_login_pwd_visibility_iv").performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        view(sdk, "xf_login_pwd_visibility_iv").performClick();
        assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);

        view(sdk, "xf_login_cls").performClick();
        // Joining both fields checks in one assertion that the clear button emptied the account
        // and the password.
        assertEquals("", account.getText().toString() + pwd.getText());
    }

    @Test
    public void smsLoginCountsDownAndKeepsAliveId() {
        String phone = phone();
        game();
        SDKActivity sdk = open(7);
        fill(sdk, "xf_msg_login_phone_number_et", phone);
        click(sdk, "xf_msg_login_get_verifycode_bt");
        TextView button = view(sdk, "xf_msg_login_get_verifycode_bt");
        assertFalse(button.isEnabled());
        assertEquals("60s", button.getText().toString());
        // Idling the main looper for three seconds moves the label from 60s to 57s, so the
        // countdown drops by one each second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("57s", button.getText().toString());
        // lastCode returns the code the server issued to this phone, which the test types in as
        // the user would.
        fill(sdk, "xf_msg_login_verifycode_et", server().lastCode(phone));
        click(sdk, "xf_msg_login_login_bt");
        assertEquals(List.of(phone), sHeard);
        assertTrue(sdk.isFinishing());
        // An SMS login leaves a non-empty alive_id and stores the phone as both phone_number and
        // phone_user_name in the yyUtils preferences.
        SPUtils sp = SPUtils.getInstance("yyUtils");
        assertFalse(sp.getString("alive_id").isEmpty());
        assertEquals(phone + phone, sp.getString("phone_number") + sp.getString("phone_user_name"));
    }
}
