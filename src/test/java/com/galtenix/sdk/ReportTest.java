/*
 * Tests what SDKUtils sends and where. applicationInit reads the app id, key and tags from the
 * manifest and from a URL-encoded JSON line at the end of the APK. The start report is sent once,
 * and the alive report depends on a logged-in user and the mTimerTime counter. URLs follow the
 * xy_base_url meta-data. A server that refuses connections yields a non-zero code with an empty
 * body, and the start report is sent again later.
 */
package com.galtenix.sdk;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.bean.sdk.SDKInfo;
import com.galtenix.sdk.config.SDKConfig;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;
import com.galtenix.sdk.util.sdk.DeviceTool;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** applicationInit, init's start report, the alive report; the xy_base_url setting and a server that is down. */
public class ReportTest extends TestSupport {

    /**
     * Tag value used when the APK gives no usable sdk_tag.
     */
    private static final String TEN_ZEROS = "0000000000";

    /**
     * The package manager's own copy, whose metaData holds xy_base_url, so removing or setting it
     * here changes the URLs.
     */
    private static ApplicationInfo appInfo() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
    }

    /** Points the app's APK at a file of some bytes ending in tail, then runs applicationInit afresh. */
    private static SDKInfo initWithApk(String tail) throws IOException {
        File apk = File.createTempFile("apk", ".apk");
        apk.deleteOnExit();
        // ISO_8859_1 turns each character into exactly one byte, so the file ends with tail's
        // bytes unchanged.
        Files.write(apk.toPath(), ("PK\3\4\0\1" + tail).getBytes(StandardCharsets.ISO_8859_1));
        Application app = RuntimeEnvironment.getApplication();
        // the context's own ApplicationInfo, which the package manager's copy does not reach
        app.getApplicationInfo().publicSourceDir = app.getApplicationInfo().sourceDir = apk.getPath();
        // A fresh SDKInfo, so no value from an earlier init survives into this one.
        SDKUtils.sSDKInfo = new SDKInfo();
        SDKUtils.applicationInit(app);
        return SDKUtils.sSDKInfo;
    }

    /**
     * A newline followed by the URL-encoded JSON, the form applicationInit reads from the end of
     * the APK.
     */
    private static String trailer(String json) throws IOException {
        return "\n" + URLEncoder.encode(json, "UTF-8");
    }

    /** The report lines starting with prefix that the server got since it held n lines. */
    private static List<String> since(int n, String prefix) {
        assertTrue(waitHttp());
        List<String> all = server().events();
        return all.subList(n, all.size()).stream().filter(l -> l.startsWith(prefix)).collect(Collectors.toList());
    }

    /**
     * Records the event count before onReport so only the lines it caused are returned.
     */
    private static List<String> report(boolean now, String prefix) {
        int n = server().events().size();
        SDKUtils.onReport(now);
        return since(n, prefix);
    }

    @Test
    public void applicationInitReadsManifestAndApkTrailer() throws IOException {
        // sdk_tag fills tags 1, 3 and 4, tag 2 takes the app id 1001, and other keys are read with
        // getExtends.
        SDKInfo info = initWithApk(trailer("{\"sdk_tag\":\"abc\",\"ad\":\"x1\"}"));
        assertEquals(Arrays.asList("1001", "xzmydgamekey", "abc", "1001", "abc", "abc", "x1"),
                Arrays.asList(info.getAppId(), info.getAppKey(), info.getTag1(), info.getTag2(),
                        info.getTag3(), info.getTag4(), info.getExtends("ad", "")));
        // no trailer line, an empty tag, a line that is not JSON
        for (String tail : new String[]{"no line", trailer("{\"sdk_tag\":\"\"}"), "\n{oops"}) {
            info = initWithApk(tail);
            assertEquals(tail, TEN_ZEROS, info.getTag1());
            assertEquals(TEN_ZEROS, info.getTag4());
            assertEquals("1001", info.getTag2());
        }
    }

    @Test
    public void initSendsStartReportOnce() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        int n = server().events().size();
        initWithApk(trailer("{\"sdk_tag\":\"r4init\"}"));
        // Tab-separated fields: tags and app id, device UUID, then the platform name. Exactly one
        // such line arrives.
        List<String> start = since(n, "start\tr4init\t1001\tr4init\tr4init\t" + DeviceTool.getDeviceUUID() + "\tAndroid\t");
        assertEquals(1, start.size());
        assertTrue(start.get(0).contains("\tcom.lansaren.xzmyd\t"));
        assertTrue(SDKUtils.sSDKInfo.isStartReport());
        // Once isStartReport is set, a later onReport sends no second start line.
        assertEquals(0, report(false, "start\t").size());
    }

    @Test
    public void aliveReportNeedsLoginAndTimer() {
        SDKUtils.sSDKInfo.setStartReport(true);
        UserRoleData role = SDKUtils.sUserRoleData;
        role.setServerId("s4");
        role.setRoleId("r4role");
        role.setRoleName("勇者 1&2");
        role.setRoleLevel("12");
        setStatic(SDKUtils.class, "mTimerTime", 600000L);
        // Even with the timer at 600000, no alive line is sent from either call while no user id
        // is set.
        assertEquals(0, report(true, "alive").size() + report(false, "alive").size());
        SDKUtils.sSDKUserData.setCurUserId("r4user");
        // The role name keeps its space and & in the logged line, and the tags are the TEN_ZEROS
        // defaults.
        assertEquals(Arrays.asList("alive\t" + TEN_ZEROS + "\t1001\t" + TEN_ZEROS + "\t" + TEN_ZEROS + "\t"
                + DeviceTool.getDeviceUUID() + "\tr4user\ts4\tr4role\t勇者 1&2\t12"), report(true, "alive"));
        // the report set the timer back to 0
        assertEquals(0, report(false, "alive").size());
        // 599999 is below the threshold, while 600000 (590000 + 10000) sends one report and resets
        // the timer to 0.
        setStatic(SDKUtils.class, "mTimerTime", 599999L);
        assertEquals(0, report(false, "alive").size());
        setStatic(SDKUtils.class, "mTimerTime", 590000L + 10000L);
        assertEquals(1, report(false, "alive\t" + TEN_ZEROS).size());
        assertEquals(0L, getStatic(SDKUtils.class, "mTimerTime"));
    }

    @Test
    public void urlsFollowXyBaseUrlSetting() {
        String base = server().baseUrl();
        // Query values are form-encoded: a space becomes +, & becomes %26 and = becomes %3D.
        assertTrue(SDKGetUrlHelper.getLoginUrl("a b", "p&=").startsWith(base
                + "/user/login.php?game_id=1001&type=account&user_name=a+b&password=p%26%3D&uuid="));
        assertEquals(base + "/log/event.php", SDKGetUrlHelper.getEventUrl());
        assertEquals(base + "/log/event.php", SDKGetUrlHelper.getStartEventUrl());
        // Without the meta-data, event URLs split: getEventUrl uses LOG_URL while getStartEventUrl
        // uses BASE_URL.
        appInfo().metaData.remove("xy_base_url");
        assertEquals(SDKConfig.LOG_URL + SDKConfig.EVENT_URL, SDKGetUrlHelper.getEventUrl());
        assertEquals(SDKConfig.BASE_URL + SDKConfig.EVENT_URL, SDKGetUrlHelper.getStartEventUrl());
        assertEquals(SDKConfig.BASE_URL + SDKConfig.USER_AGREEMENT_URL + "?game_id=1001", SDKGetUrlHelper.getUserAgreementUrl());
        // A privacy URL set on sSDKInfo replaces the built one.
        SDKUtils.sSDKInfo.setPrivacyAgreementUrl("https://x.example/p");
        assertEquals("https://x.example/p", SDKGetUrlHelper.getPrivacyAgreementUrl());
    }

    @Test
    public void serverDownGivesErrorCodeAndOnFailed() throws IOException {
        String down;
        // Binding to port 0 and closing at once leaves a local port where nothing listens, so
        // connections to it are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            down = "http://127.0.0.1:" + s.getLocalPort();
        }
        // Points the base URL at the closed port, so the start report from onReport below has
        // nowhere to go.
        appInfo().metaData.putString("xy_base_url", down);
        Object[] got = new Object[5];
        // Stores each answer at its request type's index, so the three calls can be told apart.
        SDKUtils.HttpCallback cb = (type, code, body) -> got[type] = code + ":" + body;
        SDKUtils.httpGet(0, down + SDKConfig.LOGIN_URL, cb);
        SDKUtils.httpGet(1, server().baseUrl() + "/no/such.php?game_id=1", cb); // answered 404
        SDKUtils.httpGet(2, server().baseUrl() + SDKConfig.EVENT_URL + "?ver=1&data=r4ok", cb);
        HttpUtils.call(Request.withUrl(down + SDKConfig.LOGIN_URL), new ResponseCallback() {
            public void onResponse(Response response) {
                got[3] = response;
            }

            public void onFailed(Exception e) {
                got[4] = e;
            }
        });
        SDKUtils.onReport(false);
        assertTrue(waitHttp());
        // a non-zero code with "" for no answer and for a 404, code 0 with the body for an answer
        assertTrue(got[0] + " " + got[1], (got[0] + " " + got[1]).matches("-?[1-9]\\d*: -?[1-9]\\d*:"));
        assertTrue((String) got[2], ((String) got[2]).startsWith("0:{\"ret\":\"0\""));
        // With no server, HttpUtils.call reports through onFailed and never calls onResponse.
        assertNull(got[3]);
        assertNotNull(got[4]);
        // the start report that no server took goes again, to the server once it is back
        assertFalse(SDKUtils.sSDKInfo.isStartReport());
        pointAt(server());
        assertEquals(1, report(false, "start\t").size());
        assertTrue(SDKUtils.sSDKInfo.isStartReport());
    }
}
