/*
 * Drives SDKUtils.login from the game activity under different saved state in sSDKInfo, SPUtils
 * and the local account database. After each call it checks either which SDKActivity type
 * assertOpened sees, or what the game heard in sHeard. Some routes log in only after a delay, so
 * afterDelay advances the main looper before the HTTP answer is awaited.
 */
package com.galtenix.sdk;

import static com.galtenix.sdk.AccountLoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.galtenix.sdk.ui.dialog.AutoLoginDialog;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** SDKUtils.login's routes from the game's activity. */
public class LoginRoutingTest extends TestSupport {

    /** Runs the delayed login and waits for its answer. */
    private static void afterDelay() {
        // 1600 ms of looper time is enough for the delayed login to fire. Its request is then
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(waitHttp());
    }

    @Test
    public void firstStartPhoneOnlyAndNoneOpenScreens() {
        Activity game = game();
        // On first start, login opens type 8, the screen RegisterTest uses for phone registration.
        SDKUtils.sSDKInfo.setFirstStart(true);
        SDKUtils.login(game);
        assertOpened(game, 8);
        SDKUtils.sSDKInfo.setFirstStart(false);
        // Not a first start, but a remembered phone leads to type 7.
        SDKUtils.sSDKInfo.setLastPhoneNumber(phone());
        SDKUtils.sSDKInfo.setAliveId("a1");
        SDKUtils.login(game);
        assertOpened(game, 7);
        // With no remembered phone, the plain login screen (type 0) opens.
        SDKUtils.sSDKInfo.setLastPhoneNumber("");
        SDKUtils.login(game);
        assertOpened(game, 0);
        // Even after the delay, none of the three routes logged in.
        afterDelay();
        assertTrue(sHeard.isEmpty());
    }

    @Test
    public void silentLoginByAliveIdAndBadIdGoesToSms() {
        String phone = phone();
        // A real SMS login gives a valid alive_id and user_name from the server's data.
        data("/user/send_code.php?user_name=" + phone + "&phone=" + phone + "&type=login");
        String data = data("/user/login.php?type=sms&phone=" + phone + "&code=" + server().lastCode(phone));
        Activity game = game();
        SDKUtils.sSDKInfo.setAliveId(JsonUtils.getString(data, "alive_id"));
        SDKUtils.sSDKInfo.setLastPhoneNumber(phone);
        SDKUtils.sSDKInfo.setPhoneLoginUserName(JsonUtils.getString(data, "user_name"));
        // With a valid alive id, login runs silently after the delay. The game hears the phone and
        // no screen opens.
        SDKUtils.login(game);
        afterDelay();
        assertEquals(List.of(phone), sHeard);
        assertNull(shadowOf(game).getNextStartedActivity());

        // The bad id is stored both in SPUtils and in sSDKInfo, so the check proves both are
        // cleared.
        SPUtils.getInstance("yyUtils").put("alive_id", "bad");
        SDKUtils.sSDKInfo.setAliveId("bad");
        SDKUtils.login(game);
        afterDelay();
        assertOpened(game, 7);
        // Concatenating both values only equals "" when each one is empty.
        assertEquals("", SPUtils.getInstance("yyUtils").getString("alive_id") + SDKUtils.sSDKInfo.getAliveId());
        // The rejected id added nothing to what the game heard.
        assertEquals(1, sHeard.size());
    }

    @Test
    public void savedAccountAutoLoginCancelSuccessAndFailure() {
        String name = register(unique("rta"), "pass123");
        Activity game = game();
        SDKDBUtils.getInstance().saveUserData(game, name, "pass123");
        SDKUtils.sSDKInfo.setFirstStart(true);
        // A saved account with first start set still shows the auto-login dialog, read from its
        // static field.
        SDKUtils.login(game);
        AlertDialog dialog = (AlertDialog) getStatic(AutoLoginDialog.class, "mAlertDialog");
        TextView shown = dialog.findViewById(ResourceUtils.getIdByName("xfgame_login_wait_dialog_username"));
        assertEquals(name, shown.getText().toString());
        // Cancelling the dialog opens the login screen, and the delayed login never runs.
        dialog.findViewById(ResourceUtils.getIdByName("xf_login_wait_dialog_cancel")).performClick();
        assertOpened(game, 0);
        afterDelay();
        assertTrue(sHeard.isEmpty());

        // Without cancelling, the delayed login succeeds, the dialog is closed and no screen
        // opens.
        SDKUtils.login(game);
        afterDelay();
        assertEquals(List.of(name), sHeard);
        assertFalse(AutoLoginDialog.isShow());
        assertNull(shadowOf(game).getNextStartedActivity());

        // A wrong saved password makes the server's error appear as a toast, and the login screen
        // (type 0) opens.
        SDKDBUtils.getInstance().saveUserData(game, name, "wrong12");
        SDKUtils.login(game);
        afterDelay();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertOpened(game, 0);
    }
}
