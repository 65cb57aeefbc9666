/*
 * Binds the change-password screen's views onto the fields of ChangePasswordBase and wires their
 * events, using the AndroidAnnotations notifier pattern. onCreate registers this activity with its
 * own OnViewChangedNotifier. Every setContentView overload then fires that notifier, so
 * onViewChanged runs after each layout is set and assigns the fields by id. A tap on the confirm
 * view calls submitPasswordChange, and each edit in the three password fields calls
 * updateSubmitState. The nested IntentBuilder_ builds the Intent that opens this screen from a
 * Context or a Fragment.
 */
package com.branotro.command.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branotro.command.R;

import org.androidannotations.api.builder.PostActivityStarter;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePasswordActivity_
    extends ChangePasswordBase
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds this activity as its listener once init_ has run, and is
     * fired from each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Returns a builder aimed at this class; a result request made through it reaches the Context
     * only when that Context is an Activity.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Builder variant for a support Fragment, so that startForResult sends the result back to that
     * fragment.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Registers this activity with whichever notifier is current; onCreate makes sure that is
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the current layout lacks that id; the field then stays
        // null, and the matching listener below is skipped.
        oldPassword = hasViews.internalFindViewById(R.id.edit_old_password);
        newPassword = hasViews.internalFindViewById(R.id.edit_new_password);
        confirmPassword = hasViews.internalFindViewById(R.id.edit_again_new_password);
        sureView = hasViews.internalFindViewById(R.id.tv_sure);
        pwdHintView = hasViews.internalFindViewById(R.id.text_pwd_hint);
        {
            // Tapping the confirm view calls submitPasswordChange, which checks that the two new
            // passwords match before it makes any network call.
            if (sureView!= null) {
                sureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ChangePasswordActivity_.this.submitPasswordChange();
                    }

                }
                );
            }
        }
        {
            // Looked up again as a TextView so a watcher can be attached. Any text change, even
            // typing or deleting one character, reruns updateSubmitState, so the confirm view's
            // enabled state follows all three fields.
            TextView textView = hasViews.internalFindViewById(R.id.edit_old_password);
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ChangePasswordActivity_.this.updateSubmitState();
                    }

                }
                );
            }
        }
        {
            // The new-password field feeds the same check, since all three fields must pass the
            // length rule.
            TextView textView = hasViews.internalFindViewById(R.id.edit_new_password);
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ChangePasswordActivity_.this.updateSubmitState();
                    }

                }
                );
            }
        }
        {
            // The confirm field is watched too; the watcher does not compare it with the new
            // password, because that comparison happens only on submit.
            TextView textView = hasViews.internalFindViewById(R.id.edit_again_new_password);
            if (textView!= null) {
                textView.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ChangePasswordActivity_.this.updateSubmitState();
                    }

                }
                );
            }
        }
        // Runs after every field and listener is in place, so an override can rely on them; in
        // ChangePasswordBase it does nothing.
        onViewsBound();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Plain Activity.findViewById on the current content view; it returns null before
        // setContentView has run or for an id outside the layout.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // onViewChangedNotifier_ must be the current notifier while the listener registers; the old one is
        // restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This goes through the overridden setContentView(int), which fires onViewChangedNotifier_
        // and so runs onViewChanged; the fields stay null until this line.
        setContentView(R.layout.activity_change_password);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached so the lookups find the new views; any later call
        // to any overload rebinds the fields and adds the listeners again to the new views.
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
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ChangePasswordActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor; when it is non-null, startForResult reports the
         * result to the fragment instead of its activity.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, ChangePasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context; getActivity returns null
            // when the fragment is not attached.
            super(fragment.getActivity(), ChangePasswordActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Three paths: a request owned by the fragment; an Activity context, which gets the
            // request code and any stored options; or a plain start for other contexts, where
            // requestCode is dropped and no result comes back.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned wrapper holds the same context for calls made after the start.
            return new PostActivityStarter(context);
        }

    }

}
