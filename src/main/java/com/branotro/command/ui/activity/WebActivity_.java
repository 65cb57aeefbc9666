/*
 * Sets up an AgreementActivity subclass on the web layout. It copies the "type" extra into
 * documentType, binds the web view, progress bar and title bar, and then calls loadDocument.
 * onCreate registers this activity with its own notifier and reads extras before super.onCreate,
 * restores the previous notifier, and then sets activity_web, whose notification runs
 * onViewChanged. setIntent re-reads the extra, and the builder's msgType method writes it.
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

public final class WebActivity_
    extends AgreementActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration happens while onViewChangedNotifier_ is current, and documentType is set
        // before the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier before setContentView keeps later registrations
        // elsewhere off this activity's notifier.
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
            // Without extras or the "type" key, documentType keeps its current value. A non-String
            // value under "type" reads as null.
            if (extras_.containsKey("type")) {
                this.documentType = extras_.getString("type");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.webView = hasViews.internalFindViewById(R.id.web);
        this.progressBar = hasViews.internalFindViewById(R.id.progressbar);
        this.titleBar = hasViews.internalFindViewById(R.id.title_bar);

        // loadDocument runs after the three views are bound, so it can use webView and the rest.
        loadDocument();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Replacing the intent re-reads "type". A missing key leaves documentType as it was.
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call rebinds the fields and repeats loadDocument.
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

    public static WebActivity_.IntentBuilder_ intent(Context context) {
        return new WebActivity_.IntentBuilder_(context);
    }

    public static WebActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new WebActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<WebActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, WebActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is the Context, and the fragment is kept so the result
            // goes to it.
            super(fragment.getActivity(), WebActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result directly. An Activity context launches with
            // lastOptions. Any other Context uses startActivity, which drops requestCode.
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
         * Writes a String under "type", the key readIntentExtras copies into documentType. For
         * example, an int put under "type" some other way would read back as null.
         */
        public WebActivity_.IntentBuilder_ msgType(String type) {
            super.extra("type", type);
            return this;
        }

    }

}
