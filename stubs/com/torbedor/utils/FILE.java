package com.torbedor.utils;

import java.io.File;

/**
 * Stands in for the reading app's file helpers (com.torbedor.utils.FILE).
 */
public class FILE {
    /** Makes the folder and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
