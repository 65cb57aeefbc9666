/*
 * Resolves named cache subdirectories under a "kp" cache root, either the external or the internal
 * one from StorageUtils. Each public getter picks a root and a fixed subdirectory name and goes
 * through getExternalDir or getInternalDir, which ask for the directory to be created before
 * returning it. Nothing is cached, so every call recomputes the root from the Application given at
 * construction.
 */
package com.branotro.command.util;

import android.app.Application;

import cn.finalteam.toolsfinal.StorageUtils;
import cn.finalteam.toolsfinal.io.FileUtils;

import java.io.File;

public class CacheDirectories {
    public final Application app;

    public CacheDirectories(Application app) {
        this.app = app;
    }

    private File getExternalRoot() {
        return StorageUtils.getCacheDirectory(this.app, true, "kp");
    }

    /**
     * It uses the same "kp" folder name as the external root, so both trees share one layout of
     * subfolders.
     */
    private File getInternalRoot() {
        return StorageUtils.getInternalCacheDirectory(this.app, "kp");
    }

    /**
     * The directory is passed to FileUtils.mkdirs on every call before the File is returned.
     */
    private File getExternalDir(String dirName) {
        File dir = new File(getExternalRoot(), dirName);
        FileUtils.mkdirs(dir);
        return dir;
    }

    private File getInternalDir(String dirName) {
        File dir = new File(getInternalRoot(), dirName);
        FileUtils.mkdirs(dir);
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
