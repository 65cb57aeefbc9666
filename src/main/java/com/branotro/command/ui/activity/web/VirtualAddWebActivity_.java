/*
 * Reads the id and type extras and looks up the views for OperateFrameWebActivity, then starts its
 * page setup. onCreate registers the activity on its own notifier and reads the extras, both
 * before the parent's onCreate. Setting the layout then fires onViewChanged, which looks up the
 * views and calls setupPage. The intent builder writes the id and type extras, and setIntent
 * rereads them whenever the activity is given a new intent.
 */
package com.branotro.command.ui.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.branotro.command.R;
import com.branotro.command.ui.view.widget.TitleRightBar;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VirtualAddWebActivity_ extends OperateFrameWebActivity implements HasViews, OnViewChangedListener {
  /**
   * Only registrations made while this was the current static notifier are notified through it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the static notifier makes init_ register with this instance; the previous
    // notifier is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ both registers the listener and reads the extras, so it has to run while this
    // instance's notifier is current.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Extras are read in init_ before this point, so setupPage builds its URL from them.
    setContentView(R.layout.activity_virtual_add_web);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying after the layout is in place lets onViewChanged find the views and run setupPage
    // with the stored extras.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Rereading after super.setIntent keeps operateFrameId and operateType in step with the latest
    // intent; the page already loaded is not rebuilt here.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    readIntentExtras();
  }

  private void readIntentExtras() {
    // With no extras both fields keep their previous values. A missing key leaves its field
    // unchanged too, so a new intent without type keeps the old type.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("id")) {
        // Bundle.getInt returns 0 when the stored value is not an int, so a mistyped extra turns
        // into id 0.
        operateFrameId = (extras_.getInt("id"));
      }
      if (extras_.containsKey("type")) {
        operateType = (extras_.getString("type"));
      }
    }
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // setupPage uses titleBar and webView straight away, so these lookups must succeed before it
    // is called.
    webView = hasViews.internalFindViewById(R.id.web);
    progressBar = hasViews.internalFindViewById(R.id.progressbar);
    titleBar = hasViews.internalFindViewById(R.id.title_bar);
    setupPage();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  public static VirtualAddWebActivity_.IntentBuilder_ intent(Context context) {
    return new VirtualAddWebActivity_.IntentBuilder_(context);
  }

  public static VirtualAddWebActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new VirtualAddWebActivity_.IntentBuilder_(supportFragment);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<VirtualAddWebActivity_.IntentBuilder_> {

    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, VirtualAddWebActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity is read here, so the fragment must be attached when the builder is
      // created.
      super(fragment.getActivity(), VirtualAddWebActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment gets the result itself, and an Activity context starts through ActivityCompat
      // with the builder's options. Any other Context starts without a result.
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
     * Stored under the same key readIntentExtras checks; renaming one without the other loses the
     * id.
     */
    public VirtualAddWebActivity_.IntentBuilder_ id(int id) {
      super.extra("id", id);
      return this;
    }

    public VirtualAddWebActivity_.IntentBuilder_ type(String type) {
      // A null type is still stored under the key, so containsKey is true and readIntentExtras
      // sets operateType to null.
      super.extra("type", type);
      return this;
    }

  }

}
