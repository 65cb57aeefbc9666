/*
 * Binds the record layout to the inherited view fields, reads the optional userId extra from the
 * launching intent, and provides an intent builder that can set it. onCreate swaps in
 * onViewChangedNotifier_ so that init_ can register this activity and read userId before
 * super.onCreate. It then sets the layout, whose notification runs onViewChanged and then
 * initViews. Because initViews builds the URL from userId, the extra has to be read before the
 * layout is set.
 */
package com.branotro.command.ui.activity.web.rider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.branotro.command.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class RiderRecordWebActivity_ extends RiderRecordBaseActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.webView = hasViews.internalFindViewById(R.id.web);
        this.progressBar = hasViews.internalFindViewById(R.id.progressbar);
        this.titleBar = hasViews.internalFindViewById(R.id.title_bar);
        // Runs only after all three fields are assigned, because initViews uses titleBar and
        // webView and the progress listener uses progressBar.
        this.initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle saved) {
        // The notifier that was current before is returned here and restored after super.onCreate,
        // so only this creation registers with onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(saved);
        super.onCreate(saved);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_common_web);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read here, before setContentView, so userId is already in place when initViews builds
        // the page URL.
        loadUserId();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadUserId();
    }

    private void loadUserId() {
        Bundle bundle = getIntent().getExtras();
        // If the extras bundle or the key is missing, userId keeps its earlier value. A key that
        // maps to null sets userId to null, which the URL builder treats as unset.
        if(bundle != null && bundle.containsKey("userId")) {
            this.userId = bundle.getString("userId");
        }
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, RiderRecordWebActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RiderRecordWebActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder starts through the fragment without lastOptions. An Activity
            // context passes lastOptions. Any other context starts the activity without a result
            // and ignores requestCode.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public RiderRecordWebActivity_.IntentBuilder_ userId(String userId) {
            // Stores the value under the same "userId" key that loadUserId reads back, and returns
            // the builder so calls can be chained.
            super.extra("userId", userId);
            return this;
        }

    }

}
