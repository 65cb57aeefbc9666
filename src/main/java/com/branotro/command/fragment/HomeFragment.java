/*
 * Gives the index web fragment its views via a notifier: onCreate registers this fragment on its
 * own notifier, onCreateView inflates fragment_home unless the parent returns a view, and
 * onViewCreated fires the notifier so onViewChanged finds the index web view, progress bar and AI
 * button, links the button to openAi and calls afterViews to load the page. onDestroyView releases
 * the view references, and builder() makes instances carrying the builder's arguments.
 */
package com.branotro.command.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.branotro.command.R;

import org.androidannotations.api.builder.FragmentBuilder;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeFragment extends IndexWebFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    /**
     * This fragment's own notifier; onCreate installs it while registering, and onViewCreated
     * fires it after each view creation.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Registers with whichever notifier is installed at the time, which onCreate has just set to
     * onViewChangedNotifier_; the bundle is not read.
     */
    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up in contentView; internalFindViewById returns null until onCreateView has set it.
        webView = hasViews.internalFindViewById(R.id.web_data_index);
        progressBar = hasViews.internalFindViewById(R.id.progressbar);
        aiButton = hasViews.internalFindViewById(R.id.btn_ai);
        if (aiButton != null) {
            aiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeFragment.this.openAi();
                }
            });
        }
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // register with this fragment's onViewChangedNotifier_ during creation, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // A view from the parent is used as is; fragment_home is inflated, unattached to group,
        // only when the parent returns null.
        if ((contentView = super.onCreateView(inflater, group, bundle)) == null) {
            contentView = inflater.inflate(R.layout.fragment_home, group, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once cleared, internalFindViewById returns null until onCreateView provides a new
        // content view.
        contentView = null;
        webView = null;
        progressBar = null;
        aiButton = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Binding runs after the view exists, so internalFindViewById can locate the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, IndexWebFragment> {
        public IndexWebFragment build() {
            HomeFragment fragment = new HomeFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
