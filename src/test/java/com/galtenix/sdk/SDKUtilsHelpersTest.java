/*
 * Checks SDKUtils' plain helpers and SDKDBUtils' saved accounts: role and order validation, random
 * digit strings, once-a-day counters kept in SharedPreferences, the open pay types, config and
 * channel tag lookup, and the order of saved accounts. Each test inherits TestSupport, so
 * SDKUtils' static fields are put back after it.
 */
package com.galtenix.sdk;

import static org.junit.Assert.*;

import android.content.Context;

import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.bean.sdk.SDKUserDO;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

public class SDKUtilsHelpersTest extends TestSupport {

    /**
     * Builds a role from five values in this order: server id, server name, role id, role name,
     * level. v must hold at least five entries.
     */
    private static UserRoleData role(String... v) {
        UserRoleData r = new UserRoleData();
        r.setServerId(v[0]);
        r.setServerName(v[1]);
        r.setRoleId(v[2]);
        r.setRoleName(v[3]);
        r.setRoleLevel(v[4]);
        return r;
    }

    /**
     * Wraps verifyOrderData so each case below reads as one call with the money, the goods name
     * and the order id.
     */
    private static boolean order(double money, String goods, String id) {
        UserPayData p = new UserPayData();
        p.setMoney(money);
        p.setGoodsName(goods);
        p.setOrderId(id);
        return SDKUtils.verifyOrderData(p);
    }

    @Test
    public void roleAndOrderChecks() {
        String[] full = {"s1", "S", "r1", "R", "9"};
        assertTrue(SDKUtils.verifyGameRoleData(role(full)));
        // Blanks each field in turn: even indexes get a space and odd ones get null, so both blank
        // forms are covered. For example, i = 1 nulls the server name.
        for (int i = 0; i < 5; i++) {
            // The clone keeps full intact for the next round.
            String[] v = full.clone();
            v[i] = i % 2 == 0 ? " " : null;
            assertFalse(SDKUtils.verifyGameRoleData(role(v)));
            // the simple check asks only for the server id and name
            assertEquals(i >= 2, SDKUtils.verifyGameRoleDataSimple(role(v)));
        }
        // 0.01 passes and 0.009 fails, so the lowest accepted amount lies between the two. A
        // negative amount, an empty goods name and a blank order id each fail.
        assertTrue(order(0.01, "gem", "o1"));
        assertFalse(order(0.009, "gem", "o1"));
        assertFalse(order(-1, "gem", "o1"));
        assertFalse(order(6, "", "o1"));
        assertFalse(order(6, "gem", " "));
    }

    @Test
    public void randNumberStr() {
        // Six characters, all digits. A length of zero gives the empty string rather than
        // throwing.
        assertTrue(SDKUtils.randNumberStr(6).matches("\\d{6}"));
        assertEquals("", SDKUtils.randNumberStr(0));
    }

    @Test
    public void dailyCounters() {
        for (int i = 0; i < 3; i++) {
            assertTrue(SDKUtils.isDaysFirstLogin("a", false)); // a read-only call doesn't count
        }
        // After three read-only calls, counted calls for a report true, true, false, so only the
        // third counted login of one name on one day reports false.
        assertTrue(SDKUtils.isDaysFirstLogin("a", true));
        assertTrue(SDKUtils.isDaysFirstLogin("a", true));
        assertFalse(SDKUtils.isDaysFirstLogin("a", true));
        // Counts are kept per name, so b is still fresh.
        assertTrue(SDKUtils.isDaysFirstLogin("b", true));
        oldDate("day_login_record"); // a new day clears the counts
        assertTrue(SDKUtils.isDaysFirstLogin("a", true));

        // The auth prompt counts once per name per day. a's second call is false, b is counted
        // apart, and a stays false until the date changes.
        assertTrue(SDKUtils.isDaysFirstShowAuth("a"));
        assertFalse(SDKUtils.isDaysFirstShowAuth("a"));
        assertTrue(SDKUtils.isDaysFirstShowAuth("b"));
        assertFalse(SDKUtils.isDaysFirstShowAuth("a"));
        oldDate("auth_data");
        assertTrue(SDKUtils.isDaysFirstShowAuth("a"));
    }

    /**
     * Writes an old date under the "time" key of that prefs file, so the next call sees a new day
     * and starts over.
     */
    private static void oldDate(String prefs) {
        Utils.getApp().getSharedPreferences(prefs, Context.MODE_PRIVATE).edit().putString("time", "2000-01-01").commit();
    }

    @Test
    public void payTypes() {
        // A set holding only type 2. That type is open and type 1 is not, the size is 1, and
        // getPayType returns the single type.
        SDKUtils.sPayTypeSet = new HashSet<>(Arrays.asList(2));
        assertTrue(SDKUtils.isOpenPayType(2));
        assertFalse(SDKUtils.isOpenPayType(1));
        assertEquals(1, SDKUtils.getPayTypeSize());
        assertEquals(2, SDKUtils.getPayType());
        SDKUtils.sPayTypeSet = null; // every type open
        assertTrue(SDKUtils.isOpenPayType(1));
        // With no set, both the size and getPayType report 0.
        assertEquals(0, SDKUtils.getPayTypeSize());
        assertEquals(0, SDKUtils.getPayType());
    }

    @Test
    public void configAndChannelTag() throws Exception {
        // A key present in the app's meta-data returns its value and shows no toast. A missing key
        // returns "" and toasts a message naming the key.
        assertEquals("1001", SDKUtils.getConfig(Utils.getApp(), "xy_game_id"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", SDKUtils.getConfig(Utils.getApp(), "xy_none"));
        assertEquals("获取xy_none失败", ShadowToast.getTextOfLatestToast());

        // With no sdk_tag in sSDKInfo's extends, the tag falls back to ten zeros. An empty sdk_tag
        // falls back the same way.
        assertEquals("0000000000", SDKUtils.getChannelTag());
        SDKUtils.sSDKInfo.setExtends(new JSONObject("{\"sdk_tag\":\"abc\"}"));
        assertEquals("abc", SDKUtils.getChannelTag());
        SDKUtils.sSDKInfo.setExtends(new JSONObject("{\"sdk_tag\":\"\"}"));
        assertEquals("0000000000", SDKUtils.getChannelTag());
    }

    /**
     * Gives the saved user names, space-separated, in the order getUserDataList returns them.
     */
    private static String names() {
        StringBuilder b = new StringBuilder();
        for (SDKUserDO u : SDKDBUtils.getInstance().getUserDataList(Utils.getApp())) {
            b.append(u.getUserName()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void savedAccounts() {
        SDKDBUtils db = SDKDBUtils.getInstance();
        Context c = Utils.getApp();
        db.saveUserData(c, "u1", "p1");
        db.saveUserData(c, "u2", "p2");
        // The newest save comes first: u2, then u1.
        assertEquals("u2 u1", names());
        // Saving u1 again moves it to the front and replaces its password rather than adding a
        // second row.
        db.saveUserData(c, "u1", "p9");
        assertEquals("u1 u2", names());
        assertEquals("p9", db.getUserData(c, "u1").getSafePassword());
        // Deleting removes only that name; looking it up afterwards returns null.
        db.deleteUserData(c, "u2");
        assertEquals("u1", names());
        assertNull(db.getUserData(c, "u2"));
    }
}
