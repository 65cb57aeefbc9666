/*
 * Sets up a ShopAuditDetailActivity subclass on the web layout. It copies the "idType" extra into
 * auditId, binds the web view, progress bar and title bar, and then calls initViews. onCreate
 * registers this activity with its own notifier and reads extras before super.onCreate, restores
 * the previous notifier, and then sets activity_web so the notification runs onViewChanged.
 * setIntent re-reads the extra, and the builder's type method writes it.
 */
package com.branotro.command.ui.activity;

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

public final class ShopDetailsActivity_
    extends ShopAuditDetailActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen while onViewChangedNotifier_ is current. Reading extras here
        // also sets auditId before the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Put the previous notifier back before setContentView, so later registrations by other
        // objects do not attach to this one.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_web);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The key is "idType" while the field is auditId. This key must match the one the
            // builder's type method writes. If the key is missing, auditId keeps its existing
            // value.
            if (extras_.containsKey("idType")) {
                this.auditId = extras_.getString("idType");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.webView = hasViews.internalFindViewById(R.id.web);
        this.progressBar = hasViews.internalFindViewById(R.id.progressbar);
        this.titleBar = hasViews.internalFindViewById(R.id.title_bar);

        // initViews runs after the three views are bound, and again after every later
        // setContentView.
        initViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent re-reads "idType". A new intent without that key leaves auditId
        // unchanged.
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call rebinds the views and repeats initViews.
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

    public static ShopDetailsActivity_.IntentBuilder_ intent(Context context) {
        return new ShopDetailsActivity_.IntentBuilder_(context);
    }

    public static ShopDetailsActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ShopDetailsActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShopDetailsActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, ShopDetailsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the Context, and the fragment is kept for
            // routing results.
            super(fragment.getActivity(), ShopDetailsActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result. An Activity context launches with lastOptions. Other
            // Contexts use startActivity, which discards requestCode.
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

        /**
         * Writes "idType", the key readIntentExtras copies into auditId. For example, type(null)
         * still sets the key, so auditId becomes null.
         */
        public ShopDetailsActivity_.IntentBuilder_ type(String idType) {
            super.extra("idType", idType);
            return this;
        }

    }

}
