/*
 * Sets up a BaseCaptureActivity subclass. It copies intent extras into fields, sets the capture
 * layout, binds the preview, scan frame, address, shop info and submit views, wires the flashlight
 * and submit clicks, and then calls initData. onCreate makes onViewChangedNotifier_ current while
 * init_ registers this activity and reads extras, then restores the previous notifier and sets
 * activity_capture, whose notification drives onViewChanged. setIntent re-reads the extras, and
 * the builder's jsonValue method writes the extra that becomes addressJson.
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

public final class CaptureActivity_
    extends BaseCaptureActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before super.onCreate, so addressJson is already set when the base class
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier before setContentView keeps later registrations by other
        // objects off this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_capture);
    }

    /**
     * Registration has to happen while onViewChangedNotifier_ is current, which onCreate arranges
     * before calling this.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        // getExtras is null when the intent carries no extras; addressJson then keeps whatever
        // value it already holds. If the key holds a value that is not a String, getString returns
        // null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("jsonValue")) {
                this.addressJson = extras_.getString("jsonValue");
            }
            if (extras_.containsKey("type")) {
                extras_.getInt("type");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field may be null if activity_capture lacks that id. The click wiring below checks
        // for null before attaching a listener.
        this.surfaceView = hasViews.internalFindViewById(R.id.capture_preview);
        this.contentLayout = hasViews.internalFindViewById(R.id.capture_container);
        this.scanFrameView = hasViews.internalFindViewById(R.id.capture_crop_view);
        this.scanLine = hasViews.internalFindViewById(R.id.capture_scan_line);
        this.photoView = hasViews.internalFindViewById(R.id.img_group_photo);
        this.addressView = hasViews.internalFindViewById(R.id.text_location);
        this.shopInfoLayout = hasViews.internalFindViewById(R.id.lin_shop_info);
        this.shopLogoView = hasViews.internalFindViewById(R.id.img_shop_logo);
        this.shopNameView = hasViews.internalFindViewById(R.id.text_shop_name);
        this.submitButton = hasViews.internalFindViewById(R.id.text_submit);
        {
            // The flashlight view is not kept in a field. A click on it calls toggleTorch on this
            // activity.
            View flashlightView = hasViews.internalFindViewById(R.id.capture_flashlight);
            if (flashlightView!= null) {
                flashlightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CaptureActivity_.this.toggleTorch();
                    }

                }
                );
            }
        }
        {
            // This check relies on submitButton having been looked up a few lines above, so the
            // lookup has to stay ahead of it.
            if (this.submitButton!= null) {
                this.submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CaptureActivity_.this.onSubmitClick();
                    }

                }
                );
            }
        }

        // initData runs after every field and both click listeners are in place, so it can use
        // them.
        initData();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras when the intent is replaced, so addressJson follows the newest intent.
        readIntentExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Rebinds fields and runs initData again on each call.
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

    /**
     * Returns a new builder each call; the extras set on one builder do not carry over to another.
     */
    public static CaptureActivity_.IntentBuilder_ intent(Context context) {
        return new CaptureActivity_.IntentBuilder_(context);
    }

    public static CaptureActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new CaptureActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CaptureActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, CaptureActivity_.class);
        }

        /**
         * The fragment's host activity is the Context, and the kept fragment receives the result.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CaptureActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment gets the result in its own onActivityResult. An Activity context launches
            // with lastOptions. Any other Context falls back to startActivity, which ignores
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

        /**
         * Stores the string under "jsonValue", the key readIntentExtras copies into addressJson.
         * For example, jsonValue(null) still makes containsKey true, so addressJson in the new
         * activity becomes null.
         */
        public CaptureActivity_.IntentBuilder_ jsonValue(String jsonValue) {
            super.extra("jsonValue", jsonValue);
            return this;
        }

    }

}
