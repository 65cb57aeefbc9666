/*
 * A fluent helper for handing extras back to an activity's caller. It writes the extras onto the
 * activity's own launching intent, then sets that intent as the RESULT_OK result and finishes the
 * activity. Extras put here therefore also show up in getIntent() until the activity finishes.
 */
package com.branotro.command.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import androidx.fragment.app.FragmentActivity;

public final class IntentBuilder {

    private final Intent intent;
    private FragmentActivity activity;

    private IntentBuilder(FragmentActivity activity) {
        this.activity = activity;
        intent = this.activity.getIntent();
    }

    public static IntentBuilder of(FragmentActivity activity) {
        return new IntentBuilder(activity);
    }

    public IntentBuilder putString(String name, String value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putParcelable(String name, Parcelable value) {
        intent.putExtra(name, value);
        return this;
    }

    public void finishWithResult() {
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
