/*
 * Binds the login screen onto LoginActivity and connects its events. onCreate attaches this
 * activity to its own OnViewChangedNotifier and loads the layout, and each setContentView overload
 * fires the notifier so that onViewChanged looks up the views. The account, password and login
 * button are kept in inherited fields; four other clickable views and the agreement checkbox are
 * locals, used only to attach listeners. Clicks go to onClick, checkbox changes go to setAgreed,
 * and text edits in the account or password go to refreshLoginState, with initView called last.
 * IntentBuilder_ opens the screen from a Context or a Fragment.
 */
package com.branotro.command.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branotro.command.R;

import org.androidannotations.api.builder.PostActivityStarter;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onCreate makes it current only while init_ registers the
     * activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Registers with whichever notifier is current, so it must run between the two replaceNotifier
     * calls in onCreate.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        etAccount = hasViews.internalFindViewById(R.id.edit_account);
        etPassword = hasViews.internalFindViewById(R.id.edit_pwd);
        btnLogin = hasViews.internalFindViewById(R.id.tv_login);
        // Held only in locals, so after this method returns these views are reachable through the
        // layout, not through fields.
        View forgetPasswordView = hasViews.internalFindViewById(R.id.tv_forget_password);
        View beianView = hasViews.internalFindViewById(R.id.text_beian);
        View userAgreementView = hasViews.internalFindViewById(R.id.text_user);
        View privacyView = hasViews.internalFindViewById(R.id.text_privacy);
        CompoundButton agreeCheckBox = hasViews.internalFindViewById(R.id.cb_login);
        {
            // Login button, forget-password, filing text, user terms and privacy links all go to
            // onClick, which switches on the clicked view.
            if (btnLogin!= null) {
                btnLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LoginActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        // The forget-password link forwards to the same onClick.
        if (forgetPasswordView!= null) {
            forgetPasswordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onClick(view);
                }

            }
            );
        }
        // beianView forwards to the same handler.
        if (beianView!= null) {
            beianView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onClick(view);
                }

            }
            );
        }
        // The user agreement link goes to onClick too.
        if (userAgreementView!= null) {
            userAgreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onClick(view);
                }

            }
            );
        }
        // So does the privacy link; onClick must tell all five apart by the view it receives.
        if (privacyView != null) {
            privacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onClick(view);
                }

            }
            );
        }
        // setAgreed receives the new checked state on each toggle. Android does not call this
        // listener for the checkbox's starting state, so the initial value comes from
        // LoginActivity, not from here.
        if (agreeCheckBox!= null) {
            agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LoginActivity_.this.setAgreed(isChecked);
                }

            }
            );
        }
        {
            // Any change to the account text calls refreshLoginState, whatever the edit's start,
            // before or count values are.
            TextView textView = hasViews.internalFindViewById(R.id.edit_account);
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
                        LoginActivity_.this.refreshLoginState();
                    }

                }
                );
            }
        }
        {
            // Password edits run the same refresh, so both inputs feed one state check.
            TextView textView = hasViews.internalFindViewById(R.id.edit_pwd);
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
                        LoginActivity_.this.refreshLoginState();
                    }

                }
                );
            }
        }
        // Runs after all the bindings, so etAccount, etPassword and btnLogin are set whenever the
        // layout has those ids.
        initView();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Searches the activity's current content view.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The overridden setContentView(int) fires the notifier and so runs onViewChanged.
        setContentView(R.layout.activity_login);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding follows the attach; a second setContentView call rebinds and adds fresh
        // listeners to the new views.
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
        extends org.androidannotations.api.builder.ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        /**
         * Set only by the Fragment constructor.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Uses the fragment route first, then an Activity context with the request code and
            // options, and otherwise a plain start that returns no result.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returns a wrapper over the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
