/*
 * Starts TripRecordDetailsActivity with a params string as an intent extra, reads that extra into
 * the parent's field, and binds the web view and progress bar once the layout is set. The extra is
 * read in init_ before super.onCreate and before setContentView, so params is ready when the
 * layout's notifier calls onViewChanged and that call leads to initViews and the page load.
 * setIntent reads the extras again, and IntentBuilder_ writes them under the same key.
 */
package com.branotro.command.ui.activity.web.clockJob;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public final class TripRecordDetailsActivity_ extends TripRecordDetailsActivity implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance. Each setContentView overload fires it, so the views are bound
     * after the content exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Reads the extras before the layout is set, which is what puts params in place before the
        // page load begins.
        readExtras();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = hasViews.internalFindViewById(R.id.web);
        progressBar = hasViews.internalFindViewById(R.id.progressbar);
        // Runs once for each content change; a repeated setContentView would start another page
        // load.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after super means findViewById sees the new layout.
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
        // registerOnViewChangedListener adds to the current notifier, so this instance's notifier
        // is made current for init_ and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView notifies this instance's notifier, which binds the views
        // and loads the page.
        setContentView(R.layout.activity_trip_record_details_web);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads the extras from the replacing intent, so params follows the newest intent from
        // this point on.
        readExtras();
    }

    private void readExtras() {
        // getExtras is null when the intent carries no extras, and in that case params keeps its
        // earlier value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // A missing key leaves params unchanged, which is null on first creation. A key that
            // is present but holds null sets params to null.
            if (extras_.containsKey("params")) {
                params = extras_.getString("params");
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, TripRecordDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TripRecordDetailsActivity_.class);
            // Kept so that startForResult delivers the result to the fragment instead of its
            // activity.
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts for its own result, and an Activity context uses ActivityCompat
            // with any builder options. Other Contexts use a plain start that drops the request
            // code.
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

        public TripRecordDetailsActivity_.IntentBuilder_ params(String params) {
            // The key must match the "params" key that readExtras looks up, or the screen opens
            // with params unset.
            return super.extra("params", params);
        }

    }

}
