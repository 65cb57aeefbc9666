/*
 * Gives the rest of the app its storage directories and keeps the login session in step with login
 * and logout. One instance is built in a static block and registered with the application as a
 * manager. It wraps a CacheDirectories made from the application, and each folder getter returns
 * one of that object's internal or external directories. On login it stores the access token in
 * SessionManager, and the token plus user info in UserSession. On logout it sets SessionManager's
 * authorization to an empty string and clears UserSession.
 */
package com.branotro.command.manager;

import com.branotro.command.app.KpApplication;
import com.branotro.command.listener.OnLoginListener;
import com.branotro.command.listener.OnLogoutListener;
import com.branotro.command.store.UserSession;
import com.branotro.command.ui.bean.UserInfo;
import com.branotro.command.util.CacheDirectories;
import com.branotro.command.util.SessionManager;

import java.io.File;

public class CacheManager implements OnLoginListener, OnLogoutListener {

    private static final CacheManager instance;

    private final KpApplication application;
    private final CacheDirectories cacheDirectories;


    static {
        instance = new CacheManager();
        KpApplication.getInstance().addManager(instance);
    }

    /**
     * App缓存
     */
    private CacheManager() {
        application = KpApplication.getInstance();
        cacheDirectories = new CacheDirectories(application);
    }

    /**
     * 获取CacheManager
     *
     * @return CacheManager实例
     */
    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * 获取Apk缓存目录
     *
     * @return Apk缓存目录
     */
    public File getApkCacheFolder()
    {
        return cacheDirectories.getExternalApkDir();
    }

    /**
     * 获取Apk存储目录
     *
     * @return Apk存储目录
     */
    public File getApkFolder()
    {
        return cacheDirectories.getInternalApkDir();
    }

    /**
     * 获取Db存储目录
     *
     * @return Db存储目录
     */
    public File getDbFolder()
    {
        return cacheDirectories.getInternalDbDir();
    }

    /**
     * 获取文件下载目录
     *
     * @return 文件下载目录
     */
    public File getDownloadFolder()
    {
        return cacheDirectories.getInternalDownloadDir();
    }

    /**
     * 获取编辑图片的缓存文件夹
     *
     * @return 编辑图片的缓存文件夹
     */
    public File getEditPhotoCacheFolder()
    {
        // Returns the same external image directory as getImageFolder, so edited-photo cache files
        // and stored images share one folder.
        return cacheDirectories.getExternalImageDir();
    }

    /**
     * 获取图片的对外存储文件夹
     *
     * @return 图片的对外存储文件夹
     */
    public File getImageFolder()
    {
        return cacheDirectories.getExternalImageDir();
    }

    /**
     * 获取拍照的内部存储目录
     *
     * @return 拍照的内部存储目录
     */
    public File getTakePhotoFolder()
    {
        return cacheDirectories.getInternalImageDir();
    }

    /**
     * Login
     * ---------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onLogin(UserInfo userInfo, OnLoginListener.LoginType loginType)
    {
        // The token goes to both SessionManager and UserSession, so both hold the same value after
        // any login, retries included.
        String token = userInfo.getAccessToken();
        SessionManager.getInstance().setAuthorization(token);
        UserSession.setAuthToken(token);
        UserSession.setUserInfo(userInfo);
    }

    /**
     * Logout
     * ---------------------------------------------------------------------------------------------------------
     */

    @Override
    public void onLogout(OnLogoutListener.LogoutType logoutType)
    {
        // Clears both places that onLogin filled, for every logout type alike.
        SessionManager.getInstance().setAuthorization("");
        UserSession.clearSession();
    }

}
