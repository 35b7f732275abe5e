package com.common.operator.utils;

/**
 * File names of downloads.
 */
public class FileUtils {

    /**
     * The extension of the URL's file name with its dot ("http://h/a/ring.mp3?x=1" gives ".mp3"); ""
     * when the name has none.
     */
    public static String getFileExtension(String url) {
        if (url == null) {
            return "";
        }
        String name = url.replaceAll("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
