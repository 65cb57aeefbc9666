/*
 * Makes EffectWebActivity runnable. It copies the "params" extra of the launching intent into the
 * inherited field, sets the layout, looks up the title bar, web view and progress bar by id, and
 * then calls setUpViews, which loads the page. The order in onCreate matters because setting the
 * layout is what triggers the lookup and the load. The static intent() builders start the screen
 * from a Context or a support Fragment, writing params under the same key that readIntentExtras
 * reads.
 */
package com.branotro.command.ui.activity.web.adv;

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

public final class AdvEffectActivity_
    extends EffectWebActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds this activity as its listener. Every setContentView
     * overload fires it so the views are bound again.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this activity's binding state is current while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate and before any layout is set, so params is already
        // filled when onViewChanged() calls setUpViews() and the page URL is built.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous binding state is put back before setContentView, which binds through this
        // instance's own onViewChangedNotifier_ field.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged(), which runs setUpViews() and loads the page, so this
        // must stay after the extras are read.
        setContentView(R.layout.activity_adv_effect_web);
    }

    private void init_(Bundle savedInstanceState) {
        // registerOnViewChangedListener adds this activity to whichever notifier is installed at
        // that moment. onCreate has just installed onViewChangedNotifier_, so init_ must run
        // between the two replaceNotifier calls.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This fires after the super call so the new layout's views exist when onViewChanged looks
        // them up. Any later setContentView call rebinds the fields and runs setUpViews again,
        // which reloads the page.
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only params is refreshed here; a later setUpViews call would build its URL from the new
        // value.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or key leaves params as it was, which is null on first creation.
        if (extras_!= null) {
            if (extras_.containsKey("params")) {
                this.params = extras_.getString("params");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.titleBar = hasViews.internalFindViewById(R.id.title_bar);
        this.webView = hasViews.internalFindViewById(R.id.web);
        this.progressBar = hasViews.internalFindViewById(R.id.progressbar);
        setUpViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    public static AdvEffectActivity_.IntentBuilder_ intent(Context context) {
        return new AdvEffectActivity_.IntentBuilder_(context);
    }

    public static AdvEffectActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AdvEffectActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AdvEffectActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AdvEffectActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment for
            // startForResult.
            super(fragment.getActivity(), AdvEffectActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment starts the activity itself so the result comes back to it. An Activity
            // context goes through ActivityCompat with any stored options. Any other context can
            // only start it plainly, and requestCode and the options are dropped.
            if (fragment_ == null) {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            } else {
                fragment_.startActivityForResult(intent, requestCode);
            }
            return new PostActivityStarter(context);
        }

        public AdvEffectActivity_.IntentBuilder_ params(String params) {
            return super.extra("params", params);
        }

    }

}
