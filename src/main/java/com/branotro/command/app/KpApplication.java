/*
 * Acts as the process-wide Application, holding a singleton reference, a registry of manager
 * objects and a separate map of UI listeners keyed by class. Managers are registered with
 * addManager, looked up by interface type through the cached getManagers, and notified of load,
 * login, logout, low memory, refresh and unload events. onLoaded starts a refresh loop on the
 * main-thread Handler that re-posts itself every 30 seconds until the closing flag is set.
 * requestToClose sets that flag and posts shutdownProcess, which notifies unload listeners and
 * then kills the process. A single low-priority daemon thread runs background work.
 */
package com.branotro.command.app;

import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;

import cn.finalteam.toolsfinal.CrashHandler;

import com.branotro.command.R;
import com.branotro.command.listener.AppListener;
import com.branotro.command.listener.CallbackListener;
import com.branotro.command.listener.ExtraListener;
import com.branotro.command.listener.Listener;
import com.branotro.command.listener.LowMemoryListener;
import com.branotro.command.listener.OnLoginListener;
import com.branotro.command.listener.OnLogoutListener;
import com.branotro.command.listener.RefreshListener;
import com.branotro.command.listener.UnloadListener;
import com.branotro.command.ui.bean.UserInfo;
import com.branotro.command.util.ImageLoader;
import com.branotro.command.util.LogUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class KpApplication extends Application {
    /**
     * Set in the constructor, so getInstance throws IllegalStateException only if called before
     * the framework has constructed the Application.
     */
    private static KpApplication instance;
    public static final String TAG = KpApplication.class.getSimpleName();
    /**
     * One worker thread means background tasks run one at a time in submission order; being a
     * daemon, it does not keep the process alive.
     */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Background executor service");
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Checked by the refresh loop after each run, so once requestToClose sets it the loop stops
     * re-posting itself.
     */
    private boolean closing = false;
    private boolean loaded = false;
    private final ArrayList<Listener> managers = new ArrayList<>();
    private Map<Class<? extends AppListener>, Collection<? extends AppListener>> managerCache = new HashMap<>();
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, which for an
     * Application is the main thread, so every post here runs on the UI thread.
     */
    private final Handler mainHandler = new Handler();
    private final Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            // Refresh listeners are notified before the closing check, so at most one more round
            // of onRefresh can run after closing is requested.
            for (RefreshListener listener : getManagers(RefreshListener.class)) {
                listener.onRefresh();
            }
            if (!closing) {
                schedulePeriodicTask();
            }
        }
    };
    /**
     * Set just before the process is killed; from then on getUIListeners returns an empty list.
     */
    private boolean shutDown = false;
    private Map<Class<? extends ExtraListener>, Collection<? extends ExtraListener>> uiListeners = new HashMap<>();

    public KpApplication() {
        instance = this;
    }

    /**
     * The unchecked cast holds because addUIListener only stores listeners of type T under
     * Class<T>; lists are created lazily on first access.
     */
    private <T extends ExtraListener> Collection<T> getOrCreateUIListeners(Class<T> cls) {
        Collection<T> listeners = (Collection) this.uiListeners.get(cls);
        if (listeners != null) {
            return listeners;
        }
        Collection<T> created = new ArrayList<>();
        this.uiListeners.put(cls, created);
        return created;
    }

    private void initToolsLibrary() {
        CrashHandler tools = CrashHandler.getInstance();
        tools.init(this);
        tools.setCrashSave(false);
    }

    public static KpApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException();
        }
        return instance;
    }

    private void shutdownProcess() {
        for (UnloadListener unloadListener : getManagers(UnloadListener.class)) {
            LogUtil.logChunkedObject(unloadListener, "onUnload");
            unloadListener.onUnload();
        }
        this.shutDown = true;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void schedulePeriodicTask() {
        // Each run re-posts itself after finishing, so the 30000 ms (30 s) gap is measured from
        // the end of one run to the start of the next.
        runOnUiThreadDelay(this.periodicTask, 30000);
    }

    /**
     * Duplicates are detected with equals and skipped, and the type cache is left untouched.
     */
    public void addManager(Listener manager) {
        if (!this.managers.contains(manager)) {
            this.managers.add(manager);
        }
    }

    public <T extends ExtraListener> void addUIListener(Class<T> cls, T listener) {
        getOrCreateUIListeners(cls).add(listener);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    // Results are cached per type, so managers added later are not seen by an already cached type
    public <T extends AppListener> Collection<T> getManagers(Class<T> cls) {
        Collection<T> cached = (Collection) this.managerCache.get(cls);
        if (cached == null) {
            Collection collection = new ArrayList();
            Iterator<Listener> it = this.managers.iterator();
            while (it.hasNext()) {
                Listener manager = it.next();
                if (cls.isInstance(manager)) {
                    collection.add((AppListener) manager);
                }
            }
            cached = Collections.unmodifiableCollection(collection);
            this.managerCache.put(cls, cached);
        }
        return cached;
    }

    public <T extends ExtraListener> Collection<T> getUIListeners(Class<T> cls) {
        if (this.shutDown) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableCollection(getOrCreateUIListeners(cls));
    }

    public boolean isClosing() {
        return this.closing;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Raises the priority of the thread running onCreate, the main thread.
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        // Load every manager class listed in resources so their static setup runs
        TypedArray classNamesArray = getResources().obtainTypedArray(R.array.managers);
        int numManagers = classNamesArray.length();
        int i = 0;
        while (i < numManagers) {
            try {
                // Class.forName initialises the class; any missing name becomes a RuntimeException
                // that aborts application startup.
                Class.forName(classNamesArray.getString(i));
                i++;
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        classNamesArray.recycle();
        initToolsLibrary();
    }

    public void onLoaded() {
        for (CallbackListener listener : getManagers(CallbackListener.class)) {
            LogUtil.logChunkedObject(listener, "onLoad");
            listener.onCleared();
        }
        this.loaded = true;
        // Each call starts its own 30-second refresh chain on the main Handler.
        schedulePeriodicTask();
    }

    public void onLogin(UserInfo user, OnLoginListener.LoginType loginType) {
        for (OnLoginListener onLoginListener : getManagers(OnLoginListener.class)) {
            LogUtil.logChunkedObject(onLoginListener, "onLogin");
            onLoginListener.onLogin(user, loginType);
        }
    }

    public void onLogout(OnLogoutListener.LogoutType logoutType) {
        for (OnLogoutListener onLogoutListener : getManagers(OnLogoutListener.class)) {
            LogUtil.logChunkedObject(onLogoutListener, "onLogout");
            onLogoutListener.onLogout(logoutType);
        }
    }

    @Override
    public void onLowMemory() {
        // Listeners release their memory first, then the framework callback runs and the image
        // cache is cleared.
        for (LowMemoryListener listener : getManagers(LowMemoryListener.class)) {
            listener.onLowMemory();
        }
        super.onLowMemory();
        ImageLoader.clearMemory(this);
    }

    @Override
    public void onTerminate() {
        requestToClose();
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The UI is no longer visible.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            ImageLoader.clearMemory(this);
        }
        // Runs for every trim level; at TRIM_MEMORY_UI_HIDDEN the cache has already been fully
        // cleared just above.
        ImageLoader.trimMemory(this, level);
    }

    public <T extends ExtraListener> void removeUIListener(Class<T> cls, T listener) {
        // Removing for a class that was never registered creates and stores an empty list for it.
        getOrCreateUIListeners(cls).remove(listener);
    }

    public void requestToClose() {
        this.closing = true;
        // closing is set at once, but shutdown is posted to the main thread, so it runs after
        // messages already queued there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shutdownProcess();
            }
        });
    }

    public void runInBackground(Runnable runnable) {
        // Exceptions are caught and logged here because submit would otherwise keep them in the
        // returned Future, which is discarded.
        this.backgroundExecutor.submit(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                LogUtil.logException(runnable, e);
            }
        });
    }

    public void runOnUiThread(Runnable runnable) {
        this.mainHandler.post(runnable);
    }

    public void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        this.mainHandler.postDelayed(runnable, delayMillis);
    }
}
