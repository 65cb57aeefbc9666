/*
 * Wraps IncomeWebActivity with its start-up wiring. The "params" extra is copied into the
 * inherited field, the layout is set, the web view and progress bar are found by id, and
 * setUpViews then loads the page. Because the lookup and the load happen inside setContentView,
 * the extras have to be read first. The nested IntentBuilder_ launches the activity from a Context
 * or a support Fragment and stores params under the key readIntentExtras expects.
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

public final class AdvIncomeActivity_
    extends IncomeWebActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. Its only listener is registered during onCreate, and the
     * setContentView overloads trigger it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // this activity's binding state is current while the superclass is created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate and before the layout is set, so params is filled
        // when onViewChanged() calls setUpViews() and builds the URL.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Reinstalls the notifier that was current before onCreate, so that registrations made
        // elsewhere afterwards do not attach to this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged() and the page load, so this must come after the extras
        // are read.
        setContentView(R.layout.activity_adv_income_web);
    }

    private void init_(Bundle savedInstanceState) {
        // The registration goes to the notifier installed at this moment, which is
        // onViewChangedNotifier_, so this call depends on running inside the replaceNotifier pair
        // in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views exist only after the super call, so the notification has to follow it. A second
        // setContentView call would run setUpViews and load the page again.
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
        // Keeps params in step with a replacement intent. The page already shown is not reloaded
        // here.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Absent extras or an absent "params" key leave the field untouched.
        if (extras_!= null) {
            if (extras_.containsKey("params")) {
                this.params = extras_.getString("params");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout's title bar is not bound, as IncomeWebActivity has no titleBar field; only the
        // web view and progress bar are needed.
        this.webView = hasViews.internalFindViewById(R.id.web);
        this.progressBar = hasViews.internalFindViewById(R.id.progressbar);
        setUpViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        return findViewById(viewId);
    }

    public static AdvIncomeActivity_.IntentBuilder_ intent(Context context) {
        return new AdvIncomeActivity_.IntentBuilder_(context);
    }

    public static AdvIncomeActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AdvIncomeActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AdvIncomeActivity_.IntentBuilder_>
    {

        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AdvIncomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AdvIncomeActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three routes are possible. A fragment builder lets the fragment receive the result.
            // An Activity context uses ActivityCompat with lastOptions. A plain Context falls back
            // to startActivity, so no result can arrive.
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

        public AdvIncomeActivity_.IntentBuilder_ params(String params) {
            // Writes the "params" key. This name must match the one readIntentExtras looks up, or
            // the value never reaches the activity.
            return super.extra("params", params);
        }

    }

}
