/*
 * Subclass of LaunchActivity that hooks view setup into the activity lifecycle and offers builders
 * for starting it. onCreate installs its own OnViewChangedNotifier, registers the activity in it
 * through init_, runs LaunchActivity's onCreate, restores the previous notifier and then inflates
 * activity_welcome. Each setContentView overload notifies that notifier, which calls onViewChanged
 * and so setupViews once the views exist. intent(...) returns an IntentBuilder_ that starts the
 * screen from a Context or a support Fragment.
 */
package com.branotro.command.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branotro.command.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

/**
 * Launch this subclass through intent(...) rather than LaunchActivity, so the binding hooks below
 * run around the base activity's lifecycle.
 */
public final class WelcomeActivity_ extends LaunchActivity implements HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in init_ and is notified after every setContentView, so
     * setupViews runs again whenever the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static WelcomeActivity_.IntentBuilder_ intent(Context context) {
        return new WelcomeActivity_.IntentBuilder_(context);
    }

    public static WelcomeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new WelcomeActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Registers with whichever notifier is current, which onCreate has just set to
     * onViewChangedNotifier_; the bundle is not read.
     */
    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        setupViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets code holding this only as HasViews look up views through the activity's
        // findViewById.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onViewChangedNotifier_ is current only while extras are injected and super.onCreate runs. The
        // previous state is then put back, so this activity does not stay registered afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored, but the registration lives in
        // onViewChangedNotifier_, so this inflation still reaches setupViews.
        setContentView(R.layout.activity_welcome);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<WelcomeActivity_.IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, WelcomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as context, so the fragment should be attached;
            // the fragment is kept so results go back to it.
            super(fragment.getActivity(), WelcomeActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder starts through fragment.startActivityForResult and an Activity
            // context through ActivityCompat with the last options; any other context falls back
            // to startActivity, which drops the request code so no result comes back.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
