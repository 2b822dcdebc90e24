/*
 * Robolectric tests of DeviceTool's cached device values and of FileUtils paths. A device value
 * lives in a static field and in the XuanYou preferences, and the UUID also lives in a cache file.
 * forget clears the first two, so the next call must rebuild the value from whatever remains. The
 * tests also pin which ID strings count as invalid and where the SDK cache directory points as
 * storage permissions are granted.
 */
package com.galtenix.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.galtenix.sdk.util.FileIOUtils;
import com.galtenix.sdk.util.FileUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.DeviceTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;

public class DeviceToolTest extends TestSupport {

    /** Forgets the static and the stored preference of one DeviceTool value. */
    private static void forget(String name) {
        setStatic(DeviceTool.class, name, "");
        Utils.getApp().getSharedPreferences("XuanYou", Context.MODE_PRIVATE).edit().remove(name).commit();
    }

    @Test
    public void uuidKeptInFileAndPreferences() {
        String file = Utils.getApp().getCacheDir() + "/xiangxingsdk/data/uuid";
        String uuid = DeviceTool.getDeviceUUID();
        // A freshly generated UUID must itself pass the invalid-ID check.
        assertFalse(DeviceTool.isEquals(uuid));
        assertEquals(uuid, FileIOUtils.readFile2String(file));
        assertEquals(uuid, DeviceTool.readCache(Utils.getApp(), "s_deviceUUID"));
        // With only the static cleared, the UUID comes back unchanged from the stored copies.
        setStatic(DeviceTool.class, "s_deviceUUID", "");
        assertEquals(uuid, DeviceTool.getDeviceUUID());

        FileIOUtils.writeFileFromString(file, "0f0e-file-uuid", false);
        // With the static and the preference both cleared, the file's value wins and is written
        // back to the preference.
        forget("s_deviceUUID");
        assertEquals("0f0e-file-uuid", DeviceTool.getDeviceUUID());
        assertEquals("0f0e-file-uuid", DeviceTool.readCache(Utils.getApp(), "s_deviceUUID"));
    }

    @Test
    public void invalidIdRules() {
        // Expected invalid: null, blank, unknown, the text null, and strings of one repeated
        // character; 7787 and 0000-0000 mix characters and pass.
        for (String s : new String[]{null, " ", "unknown", "null", "00000000000000", "7777", "7"}) {
            assertTrue(s, DeviceTool.isEquals(s));
        }
        assertFalse(DeviceTool.isEquals("7787"));
        assertFalse(DeviceTool.isEquals("0000-0000"));
        // For OAIDs, zeros with dashes and a single 0 are invalid, while one non-zero character,
        // as in 0000-000a, makes the value valid.
        for (String s : new String[]{null, " ", "unknown", "null", "0000-0000", "0"}) {
            assertTrue(s, DeviceTool.isEqualsOAID(s));
        }
        assertFalse(DeviceTool.isEqualsOAID("aaaa"));
        assertFalse(DeviceTool.isEqualsOAID("0000-000a"));
    }

    @Test
    public void emulatorAndUserAgent() {
        assertEquals("0", DeviceTool.isEmulator());
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        // The first answer is kept, so a changed fingerprint has no effect until forget clears
        // sIsVM.
        assertEquals("0", DeviceTool.isEmulator()); // kept
        forget("sIsVM");
        assertEquals("1", DeviceTool.isEmulator());
        assertFalse(DeviceTool.getUserAgent().trim().isEmpty());
    }

    @Test
    public void files() {
        Application app = Utils.getApp();
        File f = new File(app.getCacheDir(), "a/b/c.txt");
        assertFalse(FileUtils.isFileExists(f));
        assertTrue(FileUtils.createOrExistsFile(f));
        assertTrue(FileUtils.isFileExists(f));
        assertTrue(FileUtils.createOrExistsFile(f));
        // The parent path is a folder, not a file, so createOrExistsFile reports false.
        assertFalse(FileUtils.createOrExistsFile(f.getParentFile())); // a folder

        assertEquals(app.getCacheDir(), FileUtils.getSDKCacheDir());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Read permission alone keeps the cache directory internal; only write permission moves it
        // to external storage.
        assertEquals(app.getCacheDir(), FileUtils.getSDKCacheDir());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Environment.getExternalStorageDirectory(), FileUtils.getSDKCacheDir());

        Uri uri = FileUtils.getUriByFile(f);
        assertEquals("content", uri.getScheme());
        // File URIs are content URIs under the app's FileProvider authority.
        assertEquals("com.lansaren.xzmyd.XYFileProvider", uri.getAuthority());
    }
}
