/*
 * Sets up a BaseMainActivity subclass with the main layout. It binds the tab layout, view pager,
 * title bar and two header text views, wires a click on the zone name view, and then calls
 * initView. onCreate registers this activity with its own notifier while that notifier is current,
 * restores the previous one after super.onCreate, and then sets activity_main so onViewChanged
 * runs. Results for request code 100 are passed to handleIntent, and the intent builder starts the
 * activity from a Context or a Fragment.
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

public final class MainActivity_
    extends BaseMainActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This activity is added as a listener by init_; the notifier fires on every setContentView
     * overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration must happen while onViewChangedNotifier_ is the current notifier.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back before setContentView keeps later registrations by
        // other objects off this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires the notifier, which binds the views and runs initView.
        setContentView(R.layout.activity_main);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.tabLayout = hasViews.internalFindViewById(R.id.tl_main_indicator);
        this.viewPager = hasViews.internalFindViewById(R.id.vp_main_page);
        this.titleBar = hasViews.internalFindViewById(R.id.title_bar);
        this.zoneNameView = hasViews.internalFindViewById(R.id.text_business_name);
        // Header text views; zoneNameView also gets the click handler below.
        this.greetingView = hasViews.internalFindViewById(R.id.text_date);
        {
            if (this.zoneNameView!= null) {
                // The click hands the tapped view to onBusinessNameClick. No listener is attached
                // if the layout has no text_business_name.
                this.zoneNameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity_.this.onBusinessNameClick(view);
                    }

                }
                );
            }
        }

        // initView runs after all bindings and the click listener are in place.
        initView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView call rebinds the fields and repeats initView.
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

    public static MainActivity_.IntentBuilder_ intent(Context context) {
        return new MainActivity_.IntentBuilder_(context);
    }

    public static MainActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new MainActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the base class handles the result before this switch does.
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any result under request code 100 reaches handleIntent.
        // For example, a canceled request can pass a null data Intent. Other request codes are
        // ignored here.
        switch (requestCode) {
            case  100:
                handleIntent(data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_.class);
        }

        /**
         * The fragment's host activity is the Context, and the fragment is kept so that results
         * are routed to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself. An Activity context launches with
            // lastOptions. Any other Context uses startActivity, which loses requestCode.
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
