package com.galtenix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A game activity given to SDKManager (its listener counts logouts) and stand-in logins. */
abstract class GameCase extends TestSupport implements SDKManager.SDKListener {

    static final String PWD = "pass123";
    Activity game;
    int logouts;

    @Override
    public void onLogin(String userId, String userName, String token) {
    }

    @Override
    public void onLogout() {
        logouts++;
    }

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        SDKManager.getInstance().init(game, this);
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
        String name = "gx" + System.nanoTime();
        SDKUtils.httpGet(0, SDKGetUrlHelper.getRegisterUrl(name, PWD, ""), null);
        if (verified) {
            SDKUtils.httpGet(0, SDKGetUrlHelper.getCertificationUrl(name, "11010519491231002X", "张三"), null);
        }
        SDKUtils.httpGet(1, SDKGetUrlHelper.getLoginUrl(name, PWD),
                (t, code, str) -> assertTrue(str, LoginModule.callback(code, str, game, null, name, PWD)));
        assertTrue(waitHttp());
        return name;
    }

    /** The activity last started, of that type, set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String get(String url) throws IOException {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends View> T view(Activity a, String id) {
        return a.findViewById(ResourceUtils.getIdByName(id));
    }

    static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }
}
