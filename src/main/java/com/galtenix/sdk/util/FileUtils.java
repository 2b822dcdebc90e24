/*
 * Resolves and creates files and directories, checks whether a path exists, turns files into
 * shareable URIs and picks cache directories for the SDK. Existence checks cascade:
 * isFileExists(File) falls back to the path form, which falls back to a ContentResolver lookup on
 * Android Q and later, so a content URI string can also count as existing. getSDKCacheDir chooses
 * between the app's private cache and the external storage root by storage permissions, with an
 * optional sandbox override read through SPUtils.
 */
package com.galtenix.sdk.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 文件工具类
 */
public final class FileUtils {

    /**
     * Throwing here keeps even reflective instantiation from producing an instance, so the class
     * is used only through its static methods.
     */
    private FileUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 根据文件路径获取文件
     *
     * @param filePath 文件路径
     * @return 文件
     */
    public static File getFileByPath(final String filePath) {
        // A blank path gives null rather than a File, so callers such as isFileExists must check
        // for null.
        return Utils.isSpace(filePath) ? null : new File(filePath);
    }

    /**
     * 判断文件是否存在，不存在则判断是否创建成功
     *
     * @param file 文件
     * @return {@code true}: 存在或创建成功<br>{@code false}: 不存在或创建失败
     */
    public static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        // 如果存在，是文件则返回true，是目录则返回false
        if (file.exists()) return file.isFile();
        // Parent directories are created first because createNewFile fails when the parent is
        // missing; a relative name such as "a.txt" has a null parent, so createOrExisstDir returns
        // false and no file is created.
        if (!createOrExisstDir(file.getParentFile())) return false;
        try {
            // createNewFile returns false if the file appeared between the exists check and this
            // call.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断目录是否存在，不存在则判断是否创建成功
     *
     * @param file 文件
     * @return {@code true}: 存在或创建成功<br>{@code false}: 不存在或创建失败
     */
    public static boolean createOrExisstDir(final File file) {
        // 如果存在，是目录则返回true，是文件则返回false，不存在则返回是否创建成功
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }

    /**
     * 判断文件是否存在
     *
     * @param file 文件
     * @return {@code true}: 存在<br>{@code false}: 不存在
     */
    public static boolean isFileExists(final File file) {
        if (file == null) return false;
        if (file.exists()) return true;
        // Retrying by absolute path reaches the string overload and, through it, the
        // ContentResolver fallback on Q and later.
        return isFileExists(file.getAbsolutePath());
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径
     * @return {@code true}: 存在<br>{@code false}: 不存在
     */
    public static boolean isFileExists(final String filePath) {
        File file = getFileByPath(filePath);
        if (file == null) return false;
        if (file.exists()) return true;
        // A plain File check fails for strings such as content URIs, so on Q and later the same
        // string is tried again as a Uri.
        return isFileExistsApi29(filePath);
    }

    /**
     * Android Q 及以上通过 ContentResolver 判断文件是否存在
     *
     * @param filePath 文件路径
     * @return {@code true}: 存在<br>{@code false}: 不存在
     */
    public static boolean isFileExistsApi29(String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                Uri uri = Uri.parse(filePath);
                ContentResolver cr = Utils.getApp().getContentResolver();
                // Existence is proven by opening the Uri read-only; only FileNotFoundException is
                // mapped to false here.
                AssetFileDescriptor afd = cr.openAssetFileDescriptor(uri, "r");
                if (afd == null) return false;
                try {
                    // The descriptor is closed right away, and a failed close is ignored because
                    // opening already proved the target exists.
                    afd.close();
                } catch (IOException ignore) {
                }
            } catch (FileNotFoundException e) {
                return false;
            }
            return true;
        }
        // Below Q there is no second lookup, so a path the File check missed counts as absent.
        return false;
    }

    /**
     * 根据文件路径获取uri
     *
     * @param filePath 文件路径
     * @return uri
     */
    public static Uri getUriByPath(String filePath) {
        // Unlike getFileByPath there is no blank check, so the path goes straight into a File.
        return getUriByFile(new File(filePath));
    }

    /**
     * 根据文件获取uri
     *
     * @param file 文件
     * @return uri
     */
    public static Uri getUriByFile(File file) {
        // 在AndroidManifest.xml中配置的provider的authorities
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(Utils.getApp(), Utils.getApp().getPackageName() + ".XYFileProvider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 获取外部缓存路径
     *
     * @return 外部缓存路径
     */
    public static String getExternalCacheDir() {
        String cachePath = Utils.getApp().getCacheDir().getPath();
        // External cache is used when storage is mounted or is built-in (not removable); otherwise
        // the internal cache path set above is kept.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            File file = Utils.getApp().getExternalCacheDir();
            // getExternalCacheDir can return null, in which case the internal cache path stays in
            // place.
            if (file != null)
                cachePath = file.getPath();
        }
        // The trailing slash lets callers append a file name directly.
        return cachePath + "/";
    }

    /**
     * 获取SDK缓存路径
     *
     * @param force 是否允许在开启沙盒配置时使用内部沙盒缓存路径
     * @return SDK缓存路径
     */
    public static File getSDKCacheDir(boolean force) {
        // The sandbox cache is chosen only when force is true and the stored "isUseSandbox" value
        // is exactly "true"; otherwise the permission-based choice applies.
        if (force && SPUtils.getInstance().getString("isUseSandbox").equals("true")) {
            LogUtils.i("back sandbox path");
            return Utils.getApp().getCacheDir();
        } else {
            return getSDKCacheDir();
        }
    }

    /**
     * 获取SDK缓存路径
     *
     * @return SDK缓存路径
     */
    public static File getSDKCacheDir() {
        // On M and later both read and write runtime permissions must be granted to use the
        // external storage root; if either is missing the app's private cache is returned. Before
        // M, permissions are granted at install, so the external root is returned directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(Utils.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            return Utils.getApp().getCacheDir();
        } else {
            return Environment.getExternalStorageDirectory();
        }
    }
}
