/*
 * Binds a title bar, web view and progress bar from activity_trip_user_web into fields inherited
 * from RiderDeliveryWebActivity, then calls that class's initViews. IntentBuilder_ starts the
 * screen as TripUserWebActivity_. The notifier is swapped in around super.onCreate for
 * registration, and the layout is set afterwards; that set fires onViewChanged, so the fields are
 * bound before initViews runs.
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

public final class TripUserWebActivity_ extends RiderDeliveryWebActivity implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance. Each setContentView overload fires it after the new content
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate arranges to be this
        // instance's own.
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
        // Each field is filled by an id lookup, and an id absent from the layout leaves that field
        // null.
        titleRightBar = hasViews.internalFindViewById(R.id.title_bar);
        webView = hasViews.internalFindViewById(R.id.web);
        progressBar = hasViews.internalFindViewById(R.id.progressbar);
        // Runs after all three fields are bound, once for each content change.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means the lookups see the new layout.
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
        // The previous notifier is saved so it can be put back once super.onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the restore, and this instance's notifier then calls
        // onViewChanged directly.
        setContentView(R.layout.activity_trip_user_web);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, TripUserWebActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TripUserWebActivity_.class);
            // The fragment's activity supplies the Context, and the fragment is kept so the result
            // returns to it.
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts for its own result, and an Activity context uses ActivityCompat
            // with the builder's options. Any other Context gets a plain start without a result.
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
