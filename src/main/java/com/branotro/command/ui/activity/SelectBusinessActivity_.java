/*
 * Sets up a BaseSelectBusinessActivity subclass. It copies the "from" extra into a field, sets the
 * business-selection layout, binds the swipe refresh layout and the search input, wires the search
 * icon, and then calls initList and initEmptyView. onCreate registers this activity with its own
 * notifier and reads extras before super.onCreate, restores the previous notifier, and then sets
 * activity_select_business, which notifies and triggers the binding. setIntent re-reads the extra,
 * and the builder's fromType method writes it.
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

public final class SelectBusinessActivity_
    extends BaseSelectBusinessActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // By this point from is already read, so the base class's onCreate can see it.
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier before setContentView stops later registrations from
        // landing on this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_select_business);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // With no extras, or no "from" key, from keeps the value it already holds. A non-String
        // value under the key reads as null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("from")) {
                this.from = extras_.getString("from");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.refreshView = hasViews.internalFindViewById(R.id.swipe_refresh_layout);
        this.searchInput = hasViews.internalFindViewById(R.id.edit_zone_name);
        {
            // The search icon is not stored in a field. A click passes the icon view to
            // onSearchClick.
            View searchView = hasViews.internalFindViewById(R.id.img_search);
            if (searchView!= null) {
                searchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SelectBusinessActivity_.this.onSearchClick(view);
                    }

                }
                );
            }
        }

        // initList runs after both fields are bound and before initEmptyView.
        initList();
        // Loading follows initList and is repeated on every setContentView call, since each one
        // fires onViewChanged.
        initEmptyView();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Replacing the intent re-reads "from". If the new intent lacks the key, the old value stays
     * rather than being cleared.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Triggers a rebind and a fresh initEmptyView.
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

    public static SelectBusinessActivity_.IntentBuilder_ intent(Context context) {
        return new SelectBusinessActivity_.IntentBuilder_(context);
    }

    public static SelectBusinessActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new SelectBusinessActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectBusinessActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SelectBusinessActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the Context, and the fragment is kept to
            // receive results.
            super(fragment.getActivity(), SelectBusinessActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result in its onActivityResult. An Activity context launches
            // with lastOptions. Any other Context calls startActivity, where requestCode has no
            // effect.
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
         * Writes the same key readIntentExtras reads, so the launched activity's from holds this
         * exact string, null included.
         */
        public SelectBusinessActivity_.IntentBuilder_ fromType(String from) {
            super.extra("from", from);
            return this;
        }

    }

}
