/*
 * Connects the settings screen's views to SettingsActivity. During onCreate, this activity joins
 * its own OnViewChangedNotifier and then loads the layout. Every setContentView overload fires
 * that notifier, so onViewChanged runs after the views exist. Only versionBar is stored in a
 * field; the five other rows are locals used just to attach click listeners, and initVersionText
 * runs after all of them. IntentBuilder_ starts the screen from a Context or a support Fragment.
 */
package com.branotro.command.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branotro.command.R;

import org.androidannotations.api.builder.PostActivityStarter;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Settings screen activity; binds the version bar and option rows and sends all their clicks to
 * onClick.
 */
public final class SettingActivity_
    extends SettingsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Its listener is this activity, added by init_ while onCreate has it installed as the current
     * notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Valid only between the two replaceNotifier calls in onCreate, where this instance's notifier
     * is current.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // versionBar is the one view kept as a field, so it stays available to SettingsActivity
        // after binding; a missing id leaves it null.
        versionBar = hasViews.internalFindViewById(R.id.op_current_version);
        View logoutView = hasViews.internalFindViewById(R.id.text_logout);
        View changePasswordView = hasViews.internalFindViewById(R.id.ob_change_password);
        View userAgreementView = hasViews.internalFindViewById(R.id.op_user);
        View privacyView = hasViews.internalFindViewById(R.id.op_privacy);
        View cancelAccountView = hasViews.internalFindViewById(R.id.op_cancel_account);
        // Logout row; its taps go to onClick, along with those of every other row here.
        if (logoutView!= null) {
            logoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClick(view);
                }

            }
            );
        }
        {
            // The version bar is clickable as well as being kept in a field.
            if (versionBar!= null) {
                versionBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SettingActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        // The change-password row forwards to onClick.
        if (changePasswordView != null) {
            changePasswordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClick(view);
                }

            }
            );
        }
        if (userAgreementView!= null) {
            userAgreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClick(view);
                }

            }
            );
        }
        if (privacyView != null) {
            privacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClick(view);
                }

            }
            );
        }
        // The cancel-account row is forwarded like the rest, so onClick must tell the rows apart
        // by the view it is passed.
        if (cancelAccountView!= null) {
            cancelAccountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingActivity_.this.onClick(view);
                }

            }
            );
        }
        // Called only after versionBar is assigned, so it sees the bound view.
        initVersionText();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Looks up the id in the current content view; returns null for ids that are not in the
        // layout.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout load runs through the override below, which fires the notifier and binds the
        // rows.
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after attaching, so the lookups find the new views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<SettingActivity_.IntentBuilder_>
    {

        /**
         * Non-null only for builders made from a Fragment.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, SettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SettingActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The result goes to the fragment when there is one, otherwise to an Activity context
            // along with the stored options; for any other context, requestCode is not used.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Wrapper over the context for follow-up calls.
            return new PostActivityStarter(context);
        }

    }

}
