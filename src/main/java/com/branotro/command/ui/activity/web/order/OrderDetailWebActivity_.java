/*
 * Concrete order detail activity that reads the "params" extra, inflates activity_common_web,
 * binds the web view, progress bar and title bar by id and runs initViews to load the page. The
 * order is onCreate, then init_ to register the listener and read params, then setContentView,
 * which triggers onViewChanged. IntentBuilder_ writes the same "params" key when building a launch
 * intent.
 */
package com.branotro.command.ui.activity.web.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public final class OrderDetailWebActivity_ extends OrderDetailBaseWebActivity implements HasViews, OnViewChangedListener {

    /**
     * The view-ready callback to onViewChanged is delivered through this per-instance notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static OrderDetailWebActivity_.IntentBuilder_ intent(Context context) {
        return new OrderDetailWebActivity_.IntentBuilder_(context);
    }

    public static OrderDetailWebActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new OrderDetailWebActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Making this notifier current lets init_ register the activity on it. Putting the
        // previous notifier back after super.onCreate keeps later registrations off this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last so params is already in place when onViewChanged leads to
        // loadPage.
        setContentView(R.layout.activity_common_web);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readParams();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Any setContentView overload re-triggers binding and initViews, so calling one again
        // reloads the page.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // params follows the replacement intent, but the displayed page does not change until a
        // reload.
        readParams();
    }

    private void readParams() {
        Bundle extras_ = getIntent().getExtras();
        // params changes only when the extras exist and contain the key, so it stays null
        // otherwise on first launch.
        if (extras_ != null) {
            if (extras_.containsKey("params")) {
                params = extras_.getString("params");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = hasViews.internalFindViewById(R.id.web);
        progressBar = hasViews.internalFindViewById(R.id.progressbar);
        titleBar = hasViews.internalFindViewById(R.id.title_bar);
        // initViews runs after binding because it uses webView and titleBar immediately.
        initViews();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<OrderDetailWebActivity_.IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, OrderDetailWebActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity of the fragment becomes the context, and the fragment itself is
            // kept for result delivery.
            super(fragment.getActivity(), OrderDetailWebActivity_.class);
            this.fragment = fragment;
        }

        public OrderDetailWebActivity_.IntentBuilder_ params(String params) {
            super.extra("params", params);
            return this;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
