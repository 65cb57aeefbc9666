/*
 * Tracks the app's live activities in a list kept in creation order, which the lifecycle methods
 * below fill and empty as each activity is created and destroyed. One instance is created in a
 * static block and registered with the application as a manager. As a login, logout and unload
 * listener it prunes finishing activities from the list. On a logout of any type other than
 * CRUSH_OFFLINE, it finishes everything and opens the login screen. Separately it groups
 * activities into numbered tasks through a weak map, carries a task number to the next activity as
 * an Intent extra, and lets cancelTask finish every activity sharing one number. The static
 * helpers start an activity only when the package manager resolves the Intent.
 */
package com.branotro.command.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.branotro.command.app.KpApplication;
import com.branotro.command.listener.OnLoginListener;
import com.branotro.command.listener.OnLogoutListener;
import com.branotro.command.listener.UnloadListener;
import com.branotro.command.ui.activity.BaseMainActivity;
import com.branotro.command.ui.activity.LaunchActivity;
import com.branotro.command.ui.activity.user.LoginActivity_;
import com.branotro.command.ui.bean.UserInfo;
import com.branotro.command.ui.view.dialog.LoadDialogControl;
import com.branotro.command.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class ActivityManager implements OnLoginListener, OnLogoutListener, UnloadListener
{

    private static final String TAG = ActivityManager.class.getSimpleName();

    /**
     * 是否打印日志
     */
    private static final boolean LOG = false;

    private final KpApplication application;

    /**
     * The sole instance, built in the static block below; the private constructor keeps other code
     * from making another.
     */
    private static final ActivityManager instance;

    /**
     * Activities in the order onCreate added them, so the last element is the most recently
     * created; rebuildStack drops entries that are already finishing.
     */
    private final ArrayList<Activity> activities;


    /**
     * Runs on first use of the class, creating the instance and registering it with the
     * application through addManager; the constructor relies on KpApplication.getInstance()
     * already returning the application.
     */
    static
    {
        instance = new ActivityManager();
        KpApplication.getInstance().addManager(instance);
    }

    private ActivityManager()
    {
        application = KpApplication.getInstance();
        activities = new ArrayList<>();
    }

    /**
     * Static Methods
     * =========================================================================================================================================================
     */

    /**
     * @return 实例对象
     */
    public static ActivityManager getInstance()
    {
        return instance;
    }


    /**
     * Asks the package manager, with MATCH_DEFAULT_ONLY, whether any activity resolves the
     * explicit Intent before starting it for a result; if none does, it only logs, and no result
     * ever comes back to the caller.
     */
    public static void startActivityForResult(FragmentActivity activity, Class<?> cls, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            LogUtil.logChunked(TAG, "没有找到指定的activity");
        }
    }

    /**
     * Same resolve check as startActivityForResult, but starts the target without asking for a
     * result.
     */
    public static void startToActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
        } else {
            LogUtil.logChunked(TAG, "没有找到指定的activity");
        }
    }

    /**
     * Starts the target, then finishes the calling activity so the target replaces it; when the
     * target does not resolve, the caller stays open.
     */
    public static void startActivityFinish(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            activity.startActivity(intent);
            activity.finish();
        } else {
            LogUtil.logChunked("TAG", "找不到指定activity");
        }
    }

    /**
     * Public Methods
     * =========================================================================================================================================================
     */

    /**
     * 结束所有的Activity
     */
    public void finishAllActivity()
    {
        if (activities == null)
        {
            return;
        }
        //移除并结束所有的Activity
        for (int i = 0; i < activities.size(); i++)
        {
            try
            {
                if (activities.get(i) != null)
                {
                    activities.get(i).finish();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        activities.clear();
    }

    /**
     * 重建栈
     */
    private void rebuildStack()
    {
        // An explicit Iterator lets entries be removed while walking; removing through the list
        // inside a for-each would throw ConcurrentModificationException.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext())
        {
            Activity activity = iterator.next();
            // isFinishing turns true as soon as finish() is called, even before onDestroy runs, so
            // only activities still in use survive.
            if (activity.isFinishing())
            {
                iterator.remove();
            }
        }
    }

    /**
     * 清理栈中已结束的界面
     */
    @SuppressWarnings("unused")
    public void clearStack(boolean isAllOut)
    {
        // Prunes finishing activities from the list; login and logout pass isAllOut false, unload
        // passes true.
        rebuildStack();

        BaseMainActivity mainActivity = null;

        for (Activity activity : activities)
        {
            if (!isAllOut && mainActivity == null && activity instanceof BaseMainActivity)
            {
                mainActivity = (BaseMainActivity) activity;
            }
        }

        rebuildStack();
    }

    /**
     * 结束指定类型的Activity
     */
    public <T extends Activity> void finishActivity(Class<T> cls)
    {
        // Prunes first so activities already finishing are skipped; the match is on the exact
        // runtime class, so subclasses of cls are left open, and finished entries stay listed
        // until onDestroy or the next prune.
        rebuildStack();
        for (Activity activity : activities)
        {
            if (activity.getClass() == cls)
            {
                activity.finish();
            }
        }
    }

    /**
     * 获取顶部Activity
     *
     * @return 顶部Activity实例
     */
    public Activity getTopActivity() {
        // Returns the last-created tracked activity, or null when the list is empty; it does not
        // prune first, so the result may already be finishing.
        int size = activities.size();
        return size > 0 ? activities.get(size - 1) : null;
    }

    /**
     * @return 是否存在MainActivity
     */
    public boolean hasMainActivity(Context context) {
        // Prunes first so a finishing main activity does not count; any subclass of
        // BaseMainActivity counts.
        rebuildStack();
        for (Activity activity : activities) {
            if (activity instanceof BaseMainActivity) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLogin(UserInfo userInfo, LoginType loginType)
    {
        // A retry login leaves the list alone; the other two login types prune finished
        // activities.
        if (LoginType.LOGIN_RETRY_ACTIVE != loginType)
        {
            clearStack(false);
        }
    }

    @Override
    public synchronized void onLogout(LogoutType logoutType)
    {
        // Declared synchronized, so two logout calls on this instance do not interleave.
        clearStack(false);
        if (logoutType != LogoutType.CRUSH_OFFLINE)
        {
            // The top activity is read before finishAllActivity empties the list, because it is
            // still needed as the Context that starts the login screen; with no tracked activity
            // nothing is finished or started.
            Activity topActivity = getTopActivity();
            if (topActivity != null)
            {
                finishAllActivity();
                LoginActivity_.intent(topActivity).start();
            }
        }
    }

    @Override
    public void onUnload()
    {
        clearStack(true);
    }


    /**
     * 压栈
     */
    public void onCreate(Activity activity)
    {
        // Adds the new activity on top, prunes finishing ones, then stores any task number carried
        // by the Intent that started it.
        activities.add(activity);
        rebuildStack();
        fetchTaskIndex(activity, activity.getIntent());
    }

    /**
     * 出栈
     */
    public void onDestroy(Activity activity)
    {
        // Besides removing the activity, this cancels HTTP requests tagged with it and dismisses
        // the shared loading dialog, so pending callbacks for that activity are cancelled along
        // with it.
        activities.remove(activity);
        HttpManager.getInstance().cancelRequest(activity);
        LoadDialogControl.getInstance().dismissDialog();
    }

    public void onStart(Activity activity)
    {
        // Counts started activities; onStop decrements the count, so zero means none is started.
        compatStartCount++;
    }

    public void onResume(Activity activity)
    {
        // The first LaunchActivity to resume while the application is not yet loaded marks it
        // loaded; later resumes do nothing here.
        if (!application.isLoaded())
        {
            if (activity instanceof LaunchActivity)
            {
                application.onLoaded();
            }
        }
    }

    public void onPause(Activity activity)
    {
    }

    public void onStop(Activity activity)
    {
        // When the last started activity stops, the count reaches zero and the foreground flag is
        // cleared.
        if (--compatStartCount == 0)
        {
            isCompatForeground = false;
        }
    }

    /**
     * Task
     * ---------------------------------------------------------------------------------------------------------
     */

    /**
     * Task管理的下一个Task号
     */
    private int nextTaskIndex = 0;
    /**
     * Weak keys let destroyed activities be collected without explicit removal; activities that
     * share a number belong to the same task.
     */
    private final WeakHashMap<Activity, Integer> taskIndexes = new WeakHashMap<>();

    private static final String EXTRA_TASK_INDEX = "com.branotro.command.manager.ActivityManager.EXTRA_TASK_INDEX";

    /**
     * 启动新的Activity Task
     *
     * @param activity
     *            将要启动的Activity
     */
    public void startNewTask(Activity activity)
    {
        // Gives the activity a fresh number and advances the counter, so startNewTask hands out 0,
        // 1, 2 and so on in call order.
        taskIndexes.put(activity, nextTaskIndex);
        LogUtil.logChunkedObject(activity, "Start new task " + nextTaskIndex);
        nextTaskIndex++;
    }

    /**
     * 取消此Activity的Task，使其之前的Activity全部被退出
     *
     * @param activity
     *            Task列表中任意位置的Activity
     */
    public void cancelTask(Activity activity)
    {
        // With no task number, the whole Android task moves to the back; otherwise every mapped
        // activity with the same number is finished, including this one. Example: A and B hold 2
        // and C holds 3, so cancelTask(B) finishes A and B only.
        Integer currentTaskIndex = taskIndexes.get(activity);
        LogUtil.logChunkedObject(activity, "Cancel task " + currentTaskIndex);
        if (currentTaskIndex == null)
        {
            activity.moveTaskToBack(true);
        }
        else
        {
            for (Map.Entry<Activity, Integer> entry : taskIndexes.entrySet())
            {
                if (currentTaskIndex.equals(entry.getValue()))
                {
                    entry.getKey().finish();
                }
            }
        }
    }

    private void fetchTaskIndex(Activity activity, Intent intent)
    {
        // -1 is the default when the extra is absent, and such activities get no map entry.
        int taskIndex = intent.getIntExtra(EXTRA_TASK_INDEX, -1);
        if (taskIndex == -1)
        {
            return;
        }
        LogUtil.logChunkedObject(activity, "Fetch task index " + taskIndex);
        taskIndexes.put(activity, taskIndex);
    }

    /**
     * 获取Activity的Task信息，附加到Intent中
     *
     * @param activity
     *            需要获取Task信息的Activity
     * @param intent
     *            需要被附加信息的将要被使用的Intent
     */
    public void updateIntent(Activity activity, Intent intent)
    {
        // Copies the caller's task number into an Intent about to start another activity, whose
        // onCreate reads it back through fetchTaskIndex; without a number, the Intent is left
        // unchanged.
        Integer activityTaskIndex = taskIndexes.get(activity);
        if (activityTaskIndex == null)
        {
            return;
        }
        intent.putExtra(EXTRA_TASK_INDEX, activityTaskIndex);
    }

    /**
     * Backward Compat
     * ---------------------------------------------------------------------------------------------------------
     */

    /**
     * 兼容低版本
     */
    private int compatStartCount = 0;
    /**
     * Starts true and is cleared in onStop once the start count reaches zero.
     */
    private boolean isCompatForeground = true;

    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data)
    {
    }

    public void onNewIntent(final Activity activity, Intent intent)
    {
    }

}
