/*
 * Binds the profile fragment's views: onCreate registers this fragment on its own notifier,
 * onCreateView inflates fragment_mine unless the parent supplies a view, and onViewCreated fires
 * the notifier so onViewChanged finds the name text view, wires the op_setting view to
 * openSettings and shows the nickname. onDestroyView drops the held name view, and builder()
 * creates instances with the builder's arguments.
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

public final class MineFragment extends MineBaseFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    /**
     * Own notifier for this fragment; onCreate installs it while registering, and onViewCreated
     * fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static Builder builder() {
        return new Builder();
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up in contentView; internalFindViewById returns null until onCreateView has set it.
        nickNameView = hasViews.internalFindViewById(R.id.tv_name);
        // The settings view is not kept in a field; only its click listener is set, and only when
        // op_setting exists in the layout.
        View view = hasViews.internalFindViewById(R.id.op_setting);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MineFragment.this.openSettings();
                }
            });
        }
        showNickName();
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
        // The parent's view takes precedence; fragment_mine is inflated unattached only when the
        // parent returns null.
        if ((contentView = super.onCreateView(inflater, group, bundle)) == null) {
            contentView = inflater.inflate(R.layout.fragment_mine, group, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With contentView null, later lookups return null until the next onCreateView.
        contentView = null;
        nickNameView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Binding runs after the view exists, so internalFindViewById can locate the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class Builder extends FragmentBuilder<Builder, MineBaseFragment> {
        public MineBaseFragment build() {
            MineFragment fragment = new MineFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
