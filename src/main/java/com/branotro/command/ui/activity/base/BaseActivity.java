/*
 * Keeps at most one live instance per activity class by finishing an older instance of the same
 * class when a new one is created.
 */
package com.branotro.command.ui.activity.base;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends ActivityHost {

    /**
     * Static, so it is shared by every subclass, with one entry per concrete class.
     */
    private static Map<Class<? extends Activity>, Activity> activities = new HashMap<>();

    protected void onCreate(Bundle bundle) {
        Activity activity = activities.get(getClass());
        if(activity != null){
            activity.finish();
        }
        activities.put(getClass(), this);
        super.onCreate(bundle);
    }

    protected void onDestroy() {
        Activity activity = activities.get(getClass());
        // An older instance destroyed after its replacement registered must not remove the newer
        // entry.
        if(activity == this){
            activities.remove(getClass());
        }
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStop() {
        super.onStop();
    }
}
