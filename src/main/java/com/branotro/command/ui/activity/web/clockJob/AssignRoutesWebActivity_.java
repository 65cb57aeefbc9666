/*
 * Binds the web view and progress bar of AssignRoutesWebActivity from its layout, runs initViews,
 * and supplies IntentBuilder_ to start the screen from a Context or a Fragment. In onCreate it
 * swaps in its own OnViewChangedNotifier, registers itself on it, and puts the previous notifier
 * back after super.onCreate. The later setContentView fires that notifier, which calls
 * onViewChanged, so the calls run in this order: onCreate, the layout, view binding, then the page
 * load.
 */
package com.branotro.command.ui.activity.web.clockJob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branotro.command.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires this screen's views and starts it. Views are bound only after the layout is
 * set, so the parent's fields are null until then.
 */
public final class AssignRoutesWebActivity_ extends AssignRoutesWebActivity implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance. Every setContentView overload fires it, so onViewChanged runs each
     * time the content is replaced.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id that is not in the layout, so both ids must exist in
        // activity_assign_routes_web.
        webView = hasViews.internalFindViewById(R.id.web);
        progressBar = hasViews.internalFindViewById(R.id.progressbar);
        // Runs once for each content change, so a second setContentView call would load the page
        // again.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means the new views already exist when onViewChanged looks them
        // up.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ adds to whichever notifier is current, so this
        // instance's notifier is made current first and the previous one is restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore. The overridden setContentView fires this instance's own
        // notifier, which binds the views and loads the page.
        setContentView(R.layout.activity_assign_routes_web);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor. When present, the result goes back to this
         * fragment rather than to its activity.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, AssignRoutesWebActivity_.class);
        }

        public IntentBuilder_ (Fragment fragment) {
            // The fragment's activity serves as the Context that builds the intent.
            super(fragment.getActivity(), AssignRoutesWebActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the screen for its own result. An Activity context goes through
            // ActivityCompat with any options set on the builder. Any other Context gets a plain
            // start, and the request code is dropped because no caller can receive a result.
            if (fragment!= null) {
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
