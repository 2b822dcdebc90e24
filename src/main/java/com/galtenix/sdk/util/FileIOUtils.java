/*
 * Writes a string to a file and reads files or streams back as text, all in UTF-8. File reads go
 * through readStream2String, which HttpUtils also uses for response bodies; the caller closes the
 * stream in both cases. Failures come back as false or null, except that readStream2String passes
 * IOException on.
 */
package com.galtenix.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件读写工具类（UTF-8）
 */
public final class FileIOUtils {

    private FileIOUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 将字符串写入文件，目录不存在时先创建
     *
     * @param filePath 文件路径
     * @param content  写入内容
     * @param append   是否追加在文件末
     * @return {@code true}: 写入成功<br>{@code false}: 写入失败
     */
    public static boolean writeFileFromString(final String filePath, final String content, final boolean append) {
        File file = FileUtils.getFileByPath(filePath);
        // A null file or null content fails before anything is created. Empty content still
        // creates the file, and truncates it unless append is true.
        if (file == null || content == null) return false;
        if (!FileUtils.createOrExistsFile(file)) return false;
        try {
            // The finally closes the stream even when write throws, and an IOException from that
            // close is also caught below.
            OutputStream os = new FileOutputStream(file, append);
            try {
                os.write(content.getBytes("UTF-8"));
            } finally {
                os.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 读取整个文件为字符串
     *
     * @param filePath 文件路径
     * @return 文件内容；文件不存在或读取失败时返回 null
     */
    public static String readFile2String(final String filePath) {
        File file = FileUtils.getFileByPath(filePath);
        // A directory or a missing path gives null without throwing.
        if (file == null || !file.isFile()) return null;
        try {
            InputStream is = new FileInputStream(file);
            try {
                return readStream2String(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取整个输入流为字符串（UTF-8），不关闭流
     */
    public static String readStream2String(final InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until read returns -1, holding everything in memory; a 20,000-byte
        // file needs at least three reads.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        // Bytes are decoded only at the end, so a UTF-8 character split across two chunks still
        // decodes correctly.
        return os.toString("UTF-8");
    }
}
