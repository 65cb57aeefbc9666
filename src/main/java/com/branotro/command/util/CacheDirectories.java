package com.branotro.command.util;

import android.app.Application;

import cn.finalteam.toolsfinal.b_2;
import cn.finalteam.toolsfinal.d.a_2;

import java.io.File;

/**
 * External and internal roots are both requested under the name "kp". The same subdirectory name
 * is used under each root, e.g. "apk".
 */
public class CacheDirectories {
    public final Application app;

    public CacheDirectories(Application app) {
        this.app = app;
    }

    private File getExternalRoot() {
        return b_2.a(this.app, true, "kp");
    }

    private File getInternalRoot() {
        return b_2.d(this.app, "kp");
    }

    /**
     * The directory is passed to a_2.b on every call before the File is returned.
     */
    private File getExternalDir(String dirName) {
        File dir = new File(getExternalRoot(), dirName);
        a_2.b(dir);
        return dir;
    }

    private File getInternalDir(String dirName) {
        File dir = new File(getInternalRoot(), dirName);
        a_2.b(dir);
        return dir;
    }

    public File getExternalApkDir() {
        return getExternalDir("apk");
    }

    public File getInternalApkDir() {
        return getInternalDir("apk");
    }

    public File getInternalDbDir() {
        return getInternalDir("db");
    }

    public File getInternalDownloadDir() {
        return getInternalDir("download");
    }

    public File getExternalImageDir() {
        return getExternalDir("image");
    }

    public File getInternalImageDir() {
        return getInternalDir("image");
    }
}
