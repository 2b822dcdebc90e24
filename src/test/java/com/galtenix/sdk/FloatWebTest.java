/*
 * Robolectric tests of FloatWebActivity, the web page opened from the floating dot over the game.
 * Each test builds the activity and calls its bridge methods directly, as the page's JavaScript
 * would. Some arguments are Base64-encoded first. The tests then check the effects: the saved
 * account in SDKDBUtils, the sLogouts counter, toasts, started intents and the SDKActivity screen
 * that opens. Work the bridge posts to the main thread only runs after idle(). Accounts come from
 * GameCase.login, so the floating dot and a current user exist before most calls.
 */
package com.galtenix.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.fragment.BindPhoneFragment;
import com.galtenix.sdk.ui.fragment.CertificationFragment;
import com.galtenix.sdk.ui.fragment.ContactGMFragment;
import com.galtenix.sdk.ui.fragment.FindPasswordFragment;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowResolveInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class FloatWebTest extends GameCase {

    /**
     * Each call builds a new activity without an intent and runs it through create, start and
     * resume, so the tests never share page state.
     */
    private static FloatWebActivity web() {
        return Robolectric.buildActivity(FloatWebActivity.class).setup().get();
    }

    /**
     * NO_WRAP keeps the encoded text on one line with no trailing newline. The bytes use the
     * platform default charset.
     */
    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Runs every task queued on the main looper, so work a bridge method posts to the main thread
     * has finished before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The game's content view holds nothing of its own, so child 0 is the floating dot while it is
     * shown. getChildAt returns null once the dot is removed.
     */
    private ImageView floatDot() {
        // When the dot is gone, getChildAt(0) returns null and the cast passes null through.
        ViewGroup content = game.findViewById(android.R.id.content); // the game's own view is empty
        return (ImageView) content.getChildAt(0);
    }

    @Test
    public void floatButtonOpensFloatPageAndComesBack() throws Exception {
        // Logging in is what puts the floating dot on the game's content view.
        String name = login(false);
        ImageView dot = floatDot();
        assertEquals(ResourceUtils.getDrawableIdByName("xfgame_float_dot_icon"),
                shadowOf(dot.getDrawable()).getCreatedFromResId());
        // Clicking the dot removes it and starts FloatWebActivity from the game. The started
        // intent is replayed so the activity gets the same extras.
        dot.performClick();
        assertNull(floatDot());
        ActivityController<FloatWebActivity> web = Robolectric.buildActivity(FloatWebActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        String url = shadowOf((WebView) view(web.get(), "xfgame_web_show_url")).getLastLoadedUrl();
        assertEquals(SDKGetUrlHelper.getWebUrl(), url);
        // Fetching the loaded URL over HTTP returns a page that names the logged-in account, so
        // the URL alone identifies the session.
        assertTrue(get(url).contains(name));
        // Destroying the page brings the dot back.
        web.pause().stop().destroy();
        assertNotNull(floatDot());
    }

    @Test
    public void accountCallsReachTheGame() {
        String name = login(false);
        FloatWebActivity web = web();
        // resetPassword stores the decoded password as the account's saved password and logs out,
        // so the counter reaches 1.
        web.resetPassword(b64("newpass9"));
        idle();
        assertEquals("newpass9", SDKDBUtils.getInstance().getUserData(game, name).getSafePassword());
        assertEquals(1, sLogouts);
        // cancel_account deletes the local account row and logs out again. A fresh activity is
        // used because each test instance is separate.
        web().cancel_account();
        idle();
        assertNull(SDKDBUtils.getInstance().getUserData(game, name));
        assertEquals(2, sLogouts);
        // logout clears the current user id to "" and removes the dot, which is the third logout.
        web().logout();
        idle();
        assertEquals(3, sLogouts);
        assertEquals("", SDKUtils.sSDKUserData.getCurUserId());
        assertNull(floatDot());

        // A link to another site leaves the bridge's account, password and call methods inert.
        name = login(false);
        web = web();
        WebView page = view(web, "xfgame_web_show_url");
        // Starting a page on another origin switches the bridge off for that activity. The later
        // calls check this.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://gm.example/", null);
        web.resetPassword(b64("other99"));
        web.cancel_account();
        web.logout();
        // With CALL_PHONE granted, only the page's origin can stop callTellPhone from dialing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        web.callTellPhone("4000000000");
        idle();
        // The password is still PWD, the counter is still 3 and nothing was started, so each call
        // was ignored.
        assertEquals(PWD, SDKDBUtils.getInstance().getUserData(game, name).getSafePassword());
        assertEquals(3, sLogouts);
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void pageSecurityAndFileChooser() {
        FloatWebActivity web = web();
        WebView page = view(web, "xfgame_web_show_url");
        // Mixed content is never allowed on the page's WebView.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        List<String> answers = new ArrayList<>();
        // One foreign origin and the test server's own origin, answered in loop order.
        for (String origin : new String[]{"https://gm.example/", server().baseUrl() + "/"}) {
            chrome.onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse(origin); }
                public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
                public void grant(String[] resources) { answers.add("grant " + origin); }
                public void deny() { answers.add("deny " + origin); }
            });
        }
        // Only the server's origin is granted the camera resource. The other origin is denied.
        assertEquals(List.of("deny https://gm.example/", "grant " + server().baseUrl() + "/"), answers);

        // Every chooser is answered: an unhandled type at once, a pick that brings nothing back with null.
        List<Uri[]> files = new ArrayList<>();
        chrome.onShowFileChooser(page, files::add, chooser("text/plain"));
        chrome.onShowFileChooser(page, files::add, chooser("*/*"));
        // Returning RESULT_OK with no data intent completes the second chooser with null.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(2, files.size());
        assertNull(files.get(0));
        assertNull(files.get(1));
    }

    /**
     * Minimal chooser parameters in which only the accepted MIME type varies.
     */
    private static WebChromeClient.FileChooserParams chooser(String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    @Test
    public void wechatBindingAndRealName() {
        FloatWebActivity web = web();
        web.bindWX(b64("wx1"));
        // Before any login, bindWX only shows a toast.
        assertEquals("请先登录", toast());
        login(false);
        // A blank id after decoding is rejected with its own toast.
        web.bindWX(b64(" "));
        assertEquals("微信参数异常", toast());
        web.bindWX(b64("wx1"));
        // A valid id still fails here because no WeChat app is installed in the test environment.
        assertEquals("请先安装微信", toast());
        web.realNameSuccess();
        // realNameSuccess sets the current user's real-name flag directly.
        assertTrue(SDKUtils.sSDKUserData.isRealNameCertificationState());
    }

    @Test
    public void qqBrowserAndPhone() {
        FloatWebActivity web = web();
        // The mqqwpa URI is started from the application context, so it is read from the
        // application's shadow and not the activity's.
        web.openQQ("10000");
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10000",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        web.openBrowser("https://gm.example/");
        // With no activity resolving the VIEW intent, openBrowser only shows a toast.
        assertEquals("链接错误或无浏览器", toast());
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://gm.example/")),
                ShadowResolveInfo.newResolveInfo("Browser", "browser", "browser.Main"));
        // Once a browser resolves the link, openBrowser wraps the VIEW intent in ACTION_CHOOSER.
        // The original link travels in EXTRA_INTENT.
        web.openBrowser("https://gm.example/");
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://gm.example/", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        web.callTellPhone("4000000000");
        // Without CALL_PHONE, the permission request is made on the game activity.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);
        // Whatever is started here, it is not a dial intent.
        assertNotEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After the permission is granted, the same number becomes an ACTION_DIAL intent with a
        // tel: URI.
        web.callTellPhone("4000000000");
        Intent call = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    /**
     * Runs one bridge call and checks the full hand-off. The web page finishes,
     * SDKUtils.sActivityType records the screen type, and an SDKActivity is started. After its
     * HTTP work, that activity shows the expected fragment in xf_fragment.
     */
    private void opens(Consumer<FloatWebActivity> call, int type, Class<?> screen) {
        FloatWebActivity web = web();
        call.accept(web);
        assertTrue(web.isFinishing());
        assertEquals(type, SDKUtils.sActivityType);
        SDKActivity sdk = next(web, SDKActivity.class);
        assertTrue(waitHttp());
        assertTrue(screen.isInstance(sdk.getSupportFragmentManager()
                .findFragmentById(ResourceUtils.getIdByName("xf_fragment"))));
    }

    @Test
    public void windowsOpenTheirScreens() {
        login(false);
        // Each window maps to its own activity type: 11 certification, 3 bind phone, 9 contact GM
        // and 10 find password.
        opens(FloatWebActivity::openCertificationWindow, 11, CertificationFragment.class);
        opens(FloatWebActivity::openBindPhoneWindow, 3, BindPhoneFragment.class);
        opens(FloatWebActivity::openConactGMWindow, 9, ContactGMFragment.class);
        opens(FloatWebActivity::openFindPasswordWindow, 10, FindPasswordFragment.class);
    }
}
