package com.common.file.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File facts for an upload: name extension, size, MD5 and the upload type code.
 */
public class FileUtils {

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp");
    private static final List<String> AUDIO = Arrays.asList("mp3", "aac", "m4a", "wav", "amr", "ogg");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "webm");
    private static final List<String> DOCUMENTS = Arrays.asList("txt", "doc", "docx", "xls", "xlsx", "pdf");

    /**
     * The extension with its dot, ".jpg" for "a/b.jpg"; "" when the name has none.
     */
    public static String getFileExtension(String fileName) {
        String name = new File(fileName).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * The extension without its dot, "jpg" for "a/b.jpg", as the allow-rules list suffixes.
     */
    public static String getFileSuffix(String path) {
        String extension = getFileExtension(path);
        return extension.isEmpty() ? "" : extension.substring(1);
    }

    public static long getFileSize(File file) {
        return file.length();
    }

    /**
     * Lowercase hex MD5 of the file's bytes.
     */
    public static String getFileMD5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The file type code of AllowFileRule, from the suffix: 2 image (as OssUploadUtil reads a
     * rule's type), 1 audio, 0 video, 3 document, 4 HTML; -1 for anything else.
     */
    public static int getFileUploadType(String path) {
        String suffix = getFileSuffix(path).toLowerCase(Locale.ROOT);
        if (IMAGES.contains(suffix)) {
            return 2;
        }
        if (AUDIO.contains(suffix)) {
            return 1;
        }
        if (VIDEO.contains(suffix)) {
            return 0;
        }
        if (DOCUMENTS.contains(suffix)) {
            return 3;
        }
        return suffix.equals("html") || suffix.equals("htm") ? 4 : -1;
    }
}
