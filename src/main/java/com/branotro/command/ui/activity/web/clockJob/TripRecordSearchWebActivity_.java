/*
 * Starts TripRecordSearchWebActivity with optional type and name extras, reads them into the
 * parent's fields, binds the search box, web view and progress bar, and routes taps on the back
 * and filter views to onToolbarClick. init_ reads the extras before super.onCreate and before the
 * layout is set. The later setContentView fires this instance's notifier, whose onViewChanged
 * binds everything and then calls setupViews, so type and name are known when the keyboard, the
 * text and the URL are decided. setIntent re-reads both extras.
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

public final class TripRecordSearchWebActivity_ extends TripRecordSearchWebActivity implements HasViews, OnViewChangedListener {

    /**
     * Belongs to this instance. The setContentView overloads fire it after the new content exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The extras are read before the layout, because setupViews and loadPage depend on type
        // and name.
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
        searchEdit = hasViews.internalFindViewById(R.id.edit_search);
        webView = hasViews.internalFindViewById(R.id.web);
        progressBar = hasViews.internalFindViewById(R.id.progressbar);
        // These two views are not kept as fields. They only receive listeners here.
        View backView = hasViews.internalFindViewById(R.id.img_back);
        View filterView = hasViews.internalFindViewById(R.id.img_filter);
        // A view missing from the layout is null and simply gets no listener.
        if (backView!= null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both listeners forward to onToolbarClick, which tells back and filter apart
                    // by the view's id.
                    TripRecordSearchWebActivity_.this.onToolbarClick(view);
                }

            });
        }
        if (filterView!= null) {
            filterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TripRecordSearchWebActivity_.this.onToolbarClick(view);
                }

            });
        }
        // Called last, after every field and listener is bound, because setupViews uses searchEdit
        // and webView.
        setupViews();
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
        // registerOnViewChangedListener adds to the current notifier, so this instance's notifier
        // is made current for init_ and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView fires the notifier, which binds the views and runs
        // setupViews.
        setContentView(R.layout.activity_trip_record_search_web);
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reading keeps type and name in step with the newest intent for later use.
        readExtras();
    }

    private void readExtras() {
        // With no extras at all, both fields keep their earlier values.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is checked on its own, so passing only type leaves name as it was, which is
            // null on first creation.
            if (extras_.containsKey("type")) {
                type = extras_.getString("type");
            }
            if (extras_.containsKey("name")) {
                name = extras_.getString("name");
            }
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, TripRecordSearchWebActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TripRecordSearchWebActivity_.class);
            // Kept so that startForResult can send the result back to this fragment.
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

        public TripRecordSearchWebActivity_.IntentBuilder_ type(String type) {
            // Stored under "type", the key readExtras looks up. The caller screen passes "search"
            // or "filter".
            return super.extra("type", type);
        }

        public TripRecordSearchWebActivity_.IntentBuilder_ name(String name) {
            // Stored under "name", which readExtras reads into the field that prefills the box and
            // triggers a search after each load.
            return super.extra("name", name);
        }

    }

}
