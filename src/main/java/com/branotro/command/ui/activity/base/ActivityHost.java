/*
 * Forwards each lifecycle step, activity results and new intents to the ActivityManager singleton.
 * In every override the superclass call comes first and the report second, so the framework has
 * applied each step before the manager hears of it. Subclasses that override these methods must
 * call super, or the manager misses that step.
 */
package com.branotro.command.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.branotro.command.manager.ActivityManager;

/**
 * Activity base under BaseActivity and host of BaseFragment; reports every lifecycle step to
 * ActivityManager, which tracks the live activities.
 */
public class ActivityHost extends AppCompatActivity {

    /** 拜访定位页面的请求码 */
    public static final int VISIT_LOCATION_REQUEST_CODE = 104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering after super.onCreate means the activity is already created when the manager
        // first sees it.
        ActivityManager.getInstance().onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityManager.getInstance().onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The destroy report comes after super.onDestroy, so it is the last thing the activity
        // does in this callback.
        ActivityManager.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded here, including VISIT_LOCATION_REQUEST_CODE, together
        // with the result code and the intent, which may be null.
        ActivityManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityManager.getInstance().onNewIntent(this, intent);
    }

    /**
     * 标题栏返回键，关闭当前页面
     */
    public void onBackClick(View v) {
        // Only finishes the activity without setting a result, so a caller waiting in
        // onActivityResult receives the default canceled result.
        finish();
    }
}
