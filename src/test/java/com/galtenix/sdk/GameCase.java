/*
 * Base class for tests that need the game activity and a logged-in account. startGame creates the
 * game before each test. serverBack restores every server option the tests change, so a changed
 * pay limit or pay types do not leak into the next test. login registers a fresh account over
 * HTTP, optionally certifies it, and runs LoginModule.callback on the login answer. next replays
 * the last started intent as a real activity.
 */
package com.galtenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;


/** The game activity (TestSupport.game()) with stand-in logins, and the server options put back. */
abstract class GameCase extends TestSupport {

    /**
     * Every account made by login uses this password, so tests compare saved passwords against it.
     */
    static final String PWD = "pass123";
    /**
     * Set anew before each test.
     */
    Activity game;

    @Before
    public void startGame() {
        game = game();
    }

    @After
    public void serverBack() {
        server().setRealNameRequired(false);
        server().setPayLimit(Double.MAX_VALUE);
        server().setPayTypes("1,2");
        server().setCustomerService(server().baseUrl() + "/", "4000000000", "10000", "galtenix_game", "", "");
    }

    /** A new stand-in account (verified there if asked), logged in through LoginModule. */
    String login(boolean verified) {
        // nanoTime makes each name different within a run, so registration never hits a taken
        // name.
        String name = "gx" + System.nanoTime();
        SDKUtils.httpGet(0, SDKGetUrlHelper.getRegisterUrl(name, PWD, ""), null);
        if (verified) {
            SDKUtils.httpGet(0, SDKGetUrlHelper.getCertificationUrl(name, "11010519491231002X", "张三"), null);
        }
        // The callback asserts that LoginModule.callback accepted the answer, with the server's
        // text as the failure message.
        SDKUtils.httpGet(1, SDKGetUrlHelper.getLoginUrl(name, PWD),
                (t, code, str) -> assertTrue(str, LoginModule.callback(code, str, game, null, name, PWD)));
        // Waiting here means the callback's assertion has run before the name is returned.
        assertTrue(waitHttp());
        return name;
    }

    /** The activity last started, of that type, set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the started-activity queue and checks that it targets the requested
        // class. It then builds that class with the same intent, so its extras reach the new
        // activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
