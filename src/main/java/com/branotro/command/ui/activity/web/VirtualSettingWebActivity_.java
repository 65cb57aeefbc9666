/*
 * Looks up the web, progress bar and title bar views for FrameWebActivity, then calls its
 * setUpViews. The lookup is driven by AndroidAnnotations' view-change notifier. onCreate registers
 * this activity on a notifier owned by the instance, then runs the parent's onCreate and sets the
 * layout. The static intent methods return a builder that starts the activity from a Context or an
 * attached support Fragment.
 */
package com.branotro.command.ui.activity.web;

import android.app.Activity;
import android.content.Context;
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

public final class VirtualSettingWebActivity_ extends FrameWebActivity implements HasViews, OnViewChangedListener {
  /**
   * Each activity has its own notifier, so notifications from one instance do not reach listeners
   * of another.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier swap makes the registration in init_ reach this instance's
    // notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Registration must happen while this instance's notifier is the current static one, which is
    // why it comes before the restore.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout after super.onCreate fires onViewChanged and then setUpViews.
    setContentView(R.layout.activity_virtual_setting_web);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every overload notifies, so a replaced layout rebinds the fields and reruns setUpViews.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    // Notifies only after the superclass has installed the view, so the lookups search the new
    // hierarchy.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Missing ids leave null fields that setUpViews would dereference.
    webView = hasViews.internalFindViewById(R.id.web);
    progressBar = hasViews.internalFindViewById(R.id.progressbar);
    titleBar = hasViews.internalFindViewById(R.id.title_bar);
    setUpViews();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Delegates to the activity's findViewById; the type parameter comes from the field each
    // result is assigned to.
    return findViewById(id);
  }

  public static VirtualSettingWebActivity_.IntentBuilder_ intent(Context context) {
    return new VirtualSettingWebActivity_.IntentBuilder_(context);
  }

  public static VirtualSettingWebActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new VirtualSettingWebActivity_.IntentBuilder_(supportFragment);
  }

  /**
   * Holds the launch intent; a Fragment is kept only when the builder is created from one.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<VirtualSettingWebActivity_.IntentBuilder_> {

    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, VirtualSettingWebActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Reads the fragment's activity at once, so the fragment must already be attached.
      super(fragment.getActivity(), VirtualSettingWebActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment receives the result. An Activity context uses ActivityCompat with any options
      // set on the builder. Other contexts start the activity plainly, so requestCode is not used.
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
