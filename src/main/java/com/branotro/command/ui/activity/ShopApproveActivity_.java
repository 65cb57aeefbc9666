/*
 * Sets up a BaseShopApproveActivity subclass on the shared web layout. It binds the web view,
 * progress bar and title bar, and then calls initView. onCreate registers this activity with its
 * own notifier before super.onCreate, restores the previous notifier, and then sets activity_web
 * so the notification triggers onViewChanged. Results for request code 101 go to handleRefresh.
 * The builder starts the activity from a Context or a Fragment and sets no extras.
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

public final class ShopApproveActivity_
    extends BaseShopApproveActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Register while onViewChangedNotifier_ is current, before super.onCreate.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The previous notifier is back in place before the layout is set, so later registrations
        // elsewhere do not attach here.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChangedNotifier_, which binds the three views and runs
        // initView.
        setContentView(R.layout.activity_web);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are inherited from the base class. Each lookup is null if activity_web lacks
        // that id.
        this.webView = hasViews.internalFindViewById(R.id.web);
        this.progressBar = hasViews.internalFindViewById(R.id.progressbar);
        this.titleBar = hasViews.internalFindViewById(R.id.title_bar);

        // initView runs once webView, progressBar and titleBar are all assigned.
        initView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each call rebinds the fields and repeats initView.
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

    public static ShopApproveActivity_.IntentBuilder_ intent(Context context) {
        return new ShopApproveActivity_.IntentBuilder_(context);
    }

    public static ShopApproveActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new ShopApproveActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A canceled result under request code 101 still reaches
        // handleRefresh, and any other code is ignored.
        switch (requestCode) {
            // Only code 101 reaches handleRefresh; data may be null.
            case  101:
                handleRefresh(data);
                break;
            default:
                break;
        }
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ShopApproveActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, ShopApproveActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The host activity of the fragment becomes the Context, and the fragment is kept so
            // it receives the result.
            super(fragment.getActivity(), ShopApproveActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment receives the result itself. An Activity context launches with
            // lastOptions. Any other Context falls back to startActivity, which ignores
            // requestCode.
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
