/*
 * Adds start-up wiring to ScheduleSubWebActivity. The "params" and "type" extras are read into the
 * inherited fields, the layout is set, the title bar, web view and progress bar are bound by id,
 * and setUpViews runs. It optionally changes the title and loads the page with both values. Extras
 * come first in onCreate because the binding and the load happen inside setContentView. The static
 * builders launch it from a Context or a support Fragment and write both keys that
 * readIntentExtras reads.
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
import com.branotro.command.ui.view.widget.TitleBar;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class AdvScheduleSubActivity_
    extends ScheduleSubWebActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as its listener after init_ runs, and is fired from every setContentView
     * overload to bind the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this activity's binding state is current while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run while onViewChangedNotifier_ is installed, because init_ registers this
        // activity with the current notifier. It also loads params and type before any layout
        // exists.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Hands the global notifier slot back to its earlier holder once this activity's
        // registration is done.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged(), the title change and the page load, so this must
        // come after the extras are read.
        setContentView(R.layout.activity_adv_schedule_sub_web);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fired after the layout is in place so the lookups succeed. Calling setContentView again
        // reruns setUpViews and reloads the page.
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
        // A replacement intent updates params and type, but nothing here reloads the page.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras, or with a key absent, the matching field keeps its prior value, which
        // starts as null.
        if (extras_!= null) {
            if (extras_.containsKey("params")) {
                this.params = extras_.getString("params");
            }
            if (extras_.containsKey("type")) {
                this.type = extras_.getString("type");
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

    public static AdvScheduleSubActivity_.IntentBuilder_ intent(Context context) {
        return new AdvScheduleSubActivity_.IntentBuilder_(context);
    }

    public static AdvScheduleSubActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AdvScheduleSubActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AdvScheduleSubActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AdvScheduleSubActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AdvScheduleSubActivity_.class);
            // The fragment is kept so startForResult can deliver the result to it rather than to
            // the host activity.
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment builders start through the fragment. Activity contexts go through
            // ActivityCompat with lastOptions. Other contexts use startActivity, which gives no
            // result.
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

        public AdvScheduleSubActivity_.IntentBuilder_ params(String params) {
            return super.extra("params", params);
        }

        /**
         * Setting any non-empty type here is what makes the launched screen show its alternate
         * title.
         */
        public AdvScheduleSubActivity_.IntentBuilder_ type(String type) {
            return super.extra("type", type);
        }

    }

}
