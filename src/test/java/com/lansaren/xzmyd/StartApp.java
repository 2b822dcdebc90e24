/*
 * Launches MainActivity with the SDK pointed at the account server and waits for its HTTP to
 * finish. It then prints the visible text of the activity and of the latest showing dialog to
 * standard output. It does not extend TestSupport, so the SDK state it leaves behind is not put
 * back.
 */
package com.lansaren.xzmyd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenix.sdk.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountServer;

/**
 * The start command (README): the app's first launch under Robolectric against the account
 * server stand-in, printing what the screen shows. Surefire leaves it out of the normal run;
 * mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        AccountServer server = TestSupport.server();
        TestSupport.pointAt(server);
        System.out.println("account server stand-in: " + server.baseUrl());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The result is ignored, so the screen is printed even if HTTP is still busy after 5 s.
        TestSupport.waitHttp();

        System.out.println("== screen: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        // Only a dialog that is still showing is printed; a closed one would show nothing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog: " + dialog.getClass().getName());
            print(dialog.getWindow().getDecorView());
        }
    }

    /**
     * Walks the shown views depth first, skipping hidden views and all of their children.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Prints the text, or the hint in brackets when the text is empty; a TextView with
            // neither prints nothing.
            if (text.length() > 0) {
                System.out.println(text);
            } else if (hint != null) {
                System.out.println("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
