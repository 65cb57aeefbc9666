/*
 * Binds the visit shop layout to the view fields inherited from VisitShopActivity, runs
 * checkCameraAndLoad once those views exist, and forwards location results to onSelectedAddress.
 * onCreate makes onViewChangedNotifier_ the current AndroidAnnotations notifier while init_
 * registers this activity. It restores the earlier notifier after super.onCreate and then sets the
 * layout. The overriding setContentView fires the notifier that leads to onViewChanged.
 * IntentBuilder_ starts this activity from a context or a fragment.
 */
package com.branotro.command.ui.activity.web.visit;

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

public final class VisitShopActivity_ extends VisitShopActivity implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that init_ registers this activity with and that each setContentView
     * overload fires.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks any of these ids, findViewById returns null and the field stays null
        // when checkCameraAndLoad runs.
        this.webView = hasViews.internalFindViewById(R.id.web);
        this.progressBar = hasViews.internalFindViewById(R.id.progressbar);
        this.titleBar = hasViews.internalFindViewById(R.id.title_bar);
        // Runs after all three fields are assigned. Each later setContentView call repeats the
        // lookup and runs checkCameraAndLoad again.
        this.checkCameraAndLoad();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle saved) {
        // replaceNotifier returns the notifier that was current before. Restoring it after
        // super.onCreate limits the swap to this activity's creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(saved);
        super.onCreate(saved);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChangedNotifier_.notifyViewChanged(this) through the override, which leads to onViewChanged().
        setContentView(R.layout.activity_visit_shop_web);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires after the superclass call so the new views exist when onViewChanged
        // looks them up.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first for every request code, before a location result is
        // forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        // Only VISIT_LOCATION_REQUEST_CODE is handled; data is passed on as received, so it may be null when
        // the result was cancelled.
        if (requestCode == VISIT_LOCATION_REQUEST_CODE) {
            this.onSelectedAddress(data);
        }
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, VisitShopActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), VisitShopActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment builder starts through the fragment, which receives the result, and
            // lastOptions is not passed. An Activity context passes lastOptions. Any other context
            // starts the activity without a result and ignores requestCode.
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

    }

}
