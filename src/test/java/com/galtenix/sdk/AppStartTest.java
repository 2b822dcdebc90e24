/*
 * Robolectric tests of MainActivity's start: the privacy dialog and its two linked pages, agreeing
 * or refusing, the permission request, and the splash. The splash ends by handing the activity to
 * SDKManager and opening the login screen. splashEnds advances the main looper past the splash,
 * then checks the hidden splash layout, its image, the registered activity and the opened screen.
 * Each test reaches it only after the dialog and the permissions are settled.
 */
package com.galtenix.sdk;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.ui.dialog.PrivacyDialog;
import com.galtenix.sdk.ui.fragment.WebViewFragment;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.DeviceTool;
import com.galtenix.sdk.util.sdk.SDKUtils;
import com.lansaren.xzmyd.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

/** The app's start, privacy dialog, permissions and splash. */
public class AppStartTest extends TestSupport {

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static TextView dialogView(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtils.getIdByName(id));
    }

    private static ViewGroup splash(MainActivity activity) {
        // The splash layout is the first child of the first child of the content frame, and its
        // own first child is the splash image.
        return (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** Once the splash image's animation ends, onSplashStop hands over the activity and logs in. */
    private static void splashEnds(MainActivity activity) {
        // Idling 2100 ms on the main looper lets the splash animation run out before the checks
        // below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitHttp();
        ViewGroup layout = splash(activity);
        assertEquals(View.INVISIBLE, layout.getVisibility());
        assertEquals(ResourceUtils.getDrawableIdByName("xygame_splash_image_landscape_0"),
                shadowOf(((ImageView) layout.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertSame(activity, SDKManager.getActivity());
        // The opened screen must be the one recorded in SDKUtils.sActivityType.
        assertOpened(activity, SDKUtils.sActivityType);
    }

    @Test
    public void firstLaunchLinksAgreeThenSplashAndLogin() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = first.get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        TextView content = dialogView(dialog, "xfgame_privacy_dialog_content_tv");
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links are expected, user agreement first and privacy policy second, each
        // spanning its string resource's text.
        assertEquals(2, links.length);
        String[][] pages = {{"xfgame_privacy_user_agreement", SDKGetUrlHelper.getUserAgreementUrl()},
                {"xfgame_privacy_privacy_policy", SDKGetUrlHelper.getPrivacyAgreementUrl()}};
        for (int i = 0; i < 2; i++) {
            assertEquals(activity.getString(ResourceUtils.getStringIdByName(pages[i][0])),
                    text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Each link opens screen 12 with the page URL in WebViewFragment.sUrl, and the dialog
            // stays up behind it.
            links[i].onClick(content);
            assertOpened(activity, 12);
            assertEquals(pages[i][1], WebViewFragment.sUrl);
        }
        assertTrue(dialog.isShowing());

        dialogView(dialog, "xfgame_privacy_dialog_agree_tv").performClick();
        assertFalse(dialog.isShowing());
        // Agreeing stores AGREE_PRIVACY as "true" and then asks for phone-state and storage
        // permissions.
        assertEquals("true", DeviceTool.readCache(activity, "AGREE_PRIVACY"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Both permissions are denied, -1 being PackageManager.PERMISSION_DENIED. The splash still
        // shows, and SDKManager has no activity until the splash ends.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        assertEquals(View.VISIBLE, splash(activity).getVisibility());
        assertNull(SDKManager.getActivity());
        splashEnds(activity);

        // A second instance finishes at once; a second launch after the first is gone skips the dialog.
        assertTrue(Robolectric.buildActivity(MainActivity.class).create().get().isFinishing());
        // The first instance is destroyed and SDKManager is reset with nulls, so the next launch
        // starts without a registered activity.
        first.pause().stop().destroy();
        SDKManager.getInstance().init(null, null);
        MainActivity second = launch();
        // No new dialog appears, because the latest one is still the first launch's, and no
        // permission request follows.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(second).getLastRequestedPermission());
        splashEnds(second);
    }

    @Test
    public void noDialogAndPermissionsGrantedEndTheSplashOnce() throws Exception {
        // With sdk_tag set to ks and both permissions already granted, the launch shows no dialog
        // and goes straight to the splash.
        SDKUtils.sSDKInfo.getExtends().put("sdk_tag", "ks");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        MainActivity activity = launch();
        assertNull(ShadowDialog.getLatestDialog());
        splashEnds(activity);
        assertNull(shadowOf(activity).getNextStartedActivity()); // login is asked once
    }

    @Test
    public void refuseEndsTheApp() {
        MainActivity activity = launch();
        SecurityManager old = System.getSecurityManager();
        // This manager allows everything except exit, which it turns into an exception. The test
        // can then read the exit code without stopping the JVM, and finally restores the previous
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialogView(ShadowDialog.getLatestDialog(), "xfgame_privacy_dialog_refuse_tv").performClick();
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(old);
        }
        assertTrue(activity.isFinishing());
        // Refusing leaves AGREE_PRIVACY unstored as well as finishing the activity.
        assertEquals("", DeviceTool.readCache(activity, "AGREE_PRIVACY"));
    }
}
