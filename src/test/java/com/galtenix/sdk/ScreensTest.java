/*
 * Drives SDKActivity while the account server answers its requests. Each activity type puts its
 * own fragment on top. The back title bar either pops a fragment or starts a new login screen. The
 * auto-login dialog's cancel button opens the right login screen and clears the alive id. The
 * certification tip box stops growing at a dimen. Screens are opened through TestSupport.open,
 * which waits for any HTTP the screen sends before the assertions run.
 */
package com.galtenix.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.dialog.AutoLoginDialog;
import com.galtenix.sdk.ui.fragment.*;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** SDKActivity's screens, the back title bar, the auto-login wait dialog, the tip box. */
public class ScreensTest extends TestSupport {

    /**
     * Finds a view under root by its resource name, resolved at run time through ResourceUtils.
     */
    private static <T extends View> T view(View root, String id) {
        return root.findViewById(ResourceUtils.getIdByName(id));
    }

    @Test
    public void everyActivityTypeOpensItsScreen() {
        // sUrl must be set before type 12 opens, because WebViewFragment loads it in onCreateView.
        WebViewFragment.sUrl = server().baseUrl() + "/user/article/user_agreement";
        // Each row holds an activity type, the fragment class expected on top, and a view id that
        // must be shown. Types 5, 6 and 11 share CertificationFragment, but type 5 shows the
        // switch-account text while 6 and 11 show the commit button.
        Object[][] screens = {{0, LoginFragment.class, "xf_login_login_bt"}, {1, PayFragment.class, "xf_pay_commit_bt"},
                {3, BindPhoneFragment.class, "xf_bind_phone_commit_bt"},
                {4, FastRegisterFragment.class, "xf_fast_register_fast_register_bt"},
                {5, CertificationFragment.class, "xf_certification_switch_account_tv"},
                {6, CertificationFragment.class, "xf_certification_commit_bt"},
                {11, CertificationFragment.class, "xf_certification_commit_bt"},
                {7, MsgLoginFragment.class, "xf_msg_login_login_bt"},
                {8, PhoneRegisterFragment.class, "xf_phone_register_register_bt"},
                {9, ContactGMFragment.class, "xf_contact_gm_telelphone_tv"},
                {10, FindPasswordFragment.class, "xf_reset_pwd_reset_pwd_bt"}, {12, WebViewFragment.class, "xf_web_view"}};
        // Indexed by type, so the later checks can reach the activities for types 9 and 12. A size
        // of 13 covers types 0 to 12.
        SDKActivity[] byType = new SDKActivity[13];
        for (Object[] screen : screens) {
            SDKActivity activity = byType[(Integer) screen[0]] = open((Integer) screen[0]);
            assertTrue(waitHttp());
            Fragment fragment = top(activity);
            assertEquals(screen[1], fragment.getClass());
            // The id doubles as the failure message, naming the screen whose view was not shown.
            assertTrue(screen[2] + "", view(fragment.getView(), (String) screen[2]).isShown());
        }
        // Customer service shows the server's answer; the agreement page loads sUrl; both without a back.
        String phone = ContactGMFragment.sCustomerServerInfo.getPhoneNumber();
        // A non-empty phone shows that the server's answer reached sCustomerServerInfo before the
        // text view was checked.
        assertFalse(phone.isEmpty());
        assertEquals(phone, ((TextView) view(top(byType[9]).getView(), "xf_contact_gm_telelphone_tv")).getText().toString());
        assertEquals(WebViewFragment.sUrl,
                shadowOf((WebView) view(top(byType[12]).getView(), "xf_web_view")).getLastLoadedUrl());
        for (int type : new int[]{9, 12}) {
            assertFalse(view(top(byType[type]).getView(), "xf_back_title_bar_back").isShown());
        }
    }

    @Test
    public void backTitleBarPopsOrReturnsToLogin() {
        // From the login screen, the SMS link pushes MsgLoginFragment onto the back stack. Its
        // back button pops it, leaving 0 entries and the activity still open.
        SDKActivity activity = open(0);
        view(top(activity).getView(), "xf_login_login_by_msg_tv").performClick();
        Fragment msg = top(activity);
        assertTrue(msg instanceof MsgLoginFragment);
        FragmentManager manager = activity.getSupportFragmentManager();
        assertEquals(1, manager.getBackStackEntryCount());
        view(msg.getView(), "xf_back_title_bar_back").performClick();
        assertTrue(top(activity) instanceof LoginFragment);
        assertEquals(0, manager.getBackStackEntryCount());
        assertFalse(activity.isFinishing());

        // Once SDKManager holds an activity, an SMS login opened on its own (type 7) has nothing
        // to pop. Back then starts a type 0 SDKActivity from the held activity and finishes
        // itself.
        SDKManager.getInstance().init(activity, null);
        SDKActivity smsLogin = open(7);
        view(top(smsLogin).getView(), "xf_back_title_bar_back").performClick();
        assertOpened(activity, 0);
        assertTrue(smsLogin.isFinishing());

        // Hidden twice, then shown again.
        SDKBackTitleBar bar = new SDKBackTitleBar(activity);
        bar.setBackVisibility(false);
        bar.setBackVisibility(false);
        // getVisibility is checked after showing because the bar is never attached to a window, so
        // isShown alone could not show it as visible.
        assertFalse(view(bar, "xf_back_title_bar_back").isShown());
        bar.setBackVisibility(true);
        assertEquals(View.VISIBLE, view(bar, "xf_back_title_bar_back").getVisibility());
    }

    @Test
    public void autoLoginDialogShowsAccountAndCancelOpensLogin() {
        // A plain activity takes the game's part; it is handed to init with a null listener.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(game, null);
        // Runs once with no alive id and once with one. Each pass sets the id both in sSDKInfo and
        // in the yyUtils prefs.
        for (String aliveId : new String[]{"", "alive5"}) {
            SDKUtils.sSDKInfo.setAliveId(aliveId);
            SPUtils.getInstance("yyUtils").put("alive_id", aliveId);
            AutoLoginDialog.show(game, "screens_acc");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog's views are found under its window's decor view.
            View root = dialog.getWindow().getDecorView();
            assertEquals("screens_acc", ((TextView) view(root, "xfgame_login_wait_dialog_username")).getText().toString());
            view(root, "xf_login_wait_dialog_cancel").performClick();
            assertFalse(dialog.isShowing());
            // With an alive id the SMS login opens instead, and the id is dropped.
            assertOpened(game, aliveId.isEmpty() ? 0 : 7);
            // After cancel, both copies of the alive id are empty on either pass.
            assertEquals("", SPUtils.getInstance("yyUtils").getString("alive_id"));
            assertEquals("", SDKUtils.sSDKInfo.getAliveId());
        }
        // A dialog cancelled by a held back key is not reused for the next activity.
        AutoLoginDialog.show(game, "screens_acc");
        ShadowDialog.getLatestDialog().cancel();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        AutoLoginDialog.show(next, "screens_acc");
        // The latest dialog's base context is the new activity, so show built a fresh dialog
        // rather than reusing the cancelled one.
        assertSame(next, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        assertTrue(AutoLoginDialog.isShow());
    }

    @Test
    public void certificationTipBoxCapsItsHeight() {
        // The cap is in pixels, read from the dimen by name. It must be positive for the
        // comparison below to mean anything.
        int cap = (int) RuntimeEnvironment.getApplication().getResources()
                .getDimension(ResourceUtils.getDimenIdByName("xfgame_scrollview_maxheight_0"));
        assertTrue(cap > 0);
        // The nine-character tip stays within the cap, while sixty lines exceed it. In both cases
        // the box height must equal min(content, cap).
        for (String tip : new String[]{"short tip", "long tip\n".repeat(60)}) {
            SDKUtils.sSDKInfo.setRealNameAuthTip(tip);
            // A fresh type 5 screen is opened for each tip, so the tip is read when the screen is
            // built.
            ViewGroup box = view(top(open(5)).getView(), "xf_certification_tip_sv");
            int content = box.getChildAt(0).getHeight();
            assertEquals(Math.min(content, cap), box.getHeight());
            assertEquals(tip.length() > 9, content > cap);
        }
    }
}
