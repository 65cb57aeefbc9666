/*
 * Binds the forgotten-password screen's views onto fields inherited from ForgetPasswordActivity
 * and connects their events. onCreate places this activity on its own OnViewChangedNotifier, then
 * loads the layout. Each setContentView overload fires that notifier, which calls onViewChanged to
 * look up eleven views by id. Four clickable views go to the shared onClick, and six input fields
 * call updateButtonState on every text change; initListeners runs last, once all of that is in
 * place. The nested IntentBuilder_ opens this screen from a Context or a support Fragment and can
 * route a result back.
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

public final class ForgetPasswordActivity_
    extends ForgetPasswordActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. Because onCreate makes it current while init_ runs, it is
     * the one that calls onViewChanged after each setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Returns a builder tied to the given Context and aimed at this class.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    /**
     * Fragment-based builder; the result of startForResult goes to the fragment's
     * onActivityResult.
     */
    public static IntentBuilder_ intent(Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * Must run while onViewChangedNotifier_ is the current notifier, which onCreate arranges before calling
     * it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups run against the current layout; any id it lacks gives null, which the guarded
        // blocks below check before adding listeners.
        etAccount = hasViews.internalFindViewById(R.id.edit_account);
        etPhone = hasViews.internalFindViewById(R.id.edit_mobile);
        etSmsCode = hasViews.internalFindViewById(R.id.edit_verification_code);
        etNewPassword = hasViews.internalFindViewById(R.id.edit_new_password);
        etConfirmPassword = hasViews.internalFindViewById(R.id.edit_confirm_new_password);
        tvCountdown = hasViews.internalFindViewById(R.id.tv_countdown);
        tvSure = hasViews.internalFindViewById(R.id.tv_sure);
        // The error hint view is bound here but gets no listener.
        tvError = hasViews.internalFindViewById(R.id.text_pwd_hint);
        tvGetGraphicCode = hasViews.internalFindViewById(R.id.text_get_graphic);
        etGraphicCode = hasViews.internalFindViewById(R.id.edit_graphic_code);
        // Image view for the graphic code; tapping it goes to onClick, just as the
        // get-graphic-code link does.
        imgGraphicCode = hasViews.internalFindViewById(R.id.img_graphic);
        {
            if (tvCountdown!= null) {
                // Countdown, confirm, graphic-code link and graphic image all share onClick,
                // which tells them apart by the view it receives.
                tvCountdown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ForgetPasswordActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            // Forwards the confirm tap unchanged; any checks are left to onClick.
            if (tvSure!= null) {
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ForgetPasswordActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            if (tvGetGraphicCode!= null) {
                tvGetGraphicCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ForgetPasswordActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            if (imgGraphicCode!= null) {
                imgGraphicCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ForgetPasswordActivity_.this.onClick(view);
                    }

                }
                );
            }
        }
        {
            // From here on, each input field gets a watcher that calls updateButtonState on every
            // onTextChanged; afterTextChanged and beforeTextChanged stay empty.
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
                        ForgetPasswordActivity_.this.updateButtonState();
                    }

                }
                );
            }
        }
        {
            // Changes to the mobile number rerun the same update.
            TextView textView = hasViews.internalFindViewById(R.id.edit_mobile);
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
                        ForgetPasswordActivity_.this.updateButtonState();
                    }

                }
                );
            }
        }
        {
            // The verification code field does the same.
            TextView textView = hasViews.internalFindViewById(R.id.edit_verification_code);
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
                        ForgetPasswordActivity_.this.updateButtonState();
                    }

                }
                );
            }
        }
        {
            // Both new-password entries also trigger the update, so an edit in either one is
            // noticed.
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
                        ForgetPasswordActivity_.this.updateButtonState();
                    }

                }
                );
            }
        }
        {
            // The confirmation entry uses the same watcher as the new-password field.
            TextView textView = hasViews.internalFindViewById(R.id.edit_confirm_new_password);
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
                        ForgetPasswordActivity_.this.updateButtonState();
                    }

                }
                );
            }
        }
        {
            // The graphic code field is watched too, which makes six fields that drive
            // updateButtonState.
            TextView textView = hasViews.internalFindViewById(R.id.edit_graphic_code);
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
                        ForgetPasswordActivity_.this.updateButtonState();
                    }

                }
                );
            }
        }
        // Called after every lookup and listener above, so it sees the bound fields.
        initListeners();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Delegates to Activity.findViewById, so a view is found only once a layout has been set.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in onViewChangedNotifier_ first means the registration in init_ attaches this
        // activity to it. The previous notifier is restored after super.onCreate, so later
        // registrations do not land on this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Loading the layout starts the binding through the overridden setContentView.
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fired after super attaches the views; before the first layout is attached, every lookup
        // would return null.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams lp) {
        super.setContentView(view, lp);
        // Sends the same notification for the overload that takes a view and layout params.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The plain-view overload notifies as well, so every way of setting content rebinds.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends org.androidannotations.api.builder.ActivityIntentBuilder<ForgetPasswordActivity_.IntentBuilder_>
    {

        /**
         * Non-null only when the builder is made from a Fragment.
         */
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, ForgetPasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The builder's context is the fragment's host activity at the moment of construction.
            super(fragment.getActivity(), ForgetPasswordActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment requests go through the fragment so that its onActivityResult receives the
            // result.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                // For an Activity context, the request code and the builder's stored options are
                // passed through ActivityCompat.
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // Any other Context, such as an application context, cannot receive a result,
                    // so the activity is started plainly and requestCode is ignored.
                    context.startActivity(intent);
                }
            }
            // Wraps the context for calls made after the start.
            return new PostActivityStarter(context);
        }

    }

}
