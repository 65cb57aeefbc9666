/*
 * Looks up the web view, progress bar and title bar for RiderClockWebActivity and then calls its
 * setupPage, which loads the page. onCreate registers the activity on its own notifier and runs
 * the parent's onCreate. The layout is set last, and the resulting notification calls
 * onViewChanged. The static intent methods give a builder that starts this activity either from a
 * Context or from a support Fragment, with or without a request code.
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

public final class CommonWebActivity_ extends RiderClockWebActivity implements HasViews, OnViewChangedListener {
  /**
   * Per-instance notifier; onCreate makes it the current static one only long enough for init_ to
   * register this activity on it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping the static notifier ensures init_ registers with this instance's notifier,
    // not whichever one was active before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The view fields are null until this call; the notification it triggers binds them and runs
    // setupPage.
    setContentView(R.layout.activity_common_web);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Calling the notifier after the superclass call guarantees the lookups see the freshly
    // inflated views.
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

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // setupPage uses webView, progressBar and titleBar, so each id must be present in the layout
    // before it runs.
    webView = hasViews.internalFindViewById(R.id.web);
    progressBar = hasViews.internalFindViewById(R.id.progressbar);
    titleBar = hasViews.internalFindViewById(R.id.title_bar);
    setupPage();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Plain delegation to the activity's findViewById, typed so the assignments in onViewChanged
    // compile without casts.
    return findViewById(id);
  }

  public static CommonWebActivity_.IntentBuilder_ intent(Context context) {
    return new CommonWebActivity_.IntentBuilder_(context);
  }

  public static CommonWebActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new CommonWebActivity_.IntentBuilder_(supportFragment);
  }

  /**
   * Builder for the launch intent; it keeps a Fragment only when created from one.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<CommonWebActivity_.IntentBuilder_> {

    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, CommonWebActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment must be attached here, since its activity is read immediately as the
      // builder's context.
      super(fragment.getActivity(), CommonWebActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A fragment receives the result itself. An Activity context starts through ActivityCompat
      // with the builder's options. A non-Activity Context cannot receive results, so it starts
      // normally and requestCode is ignored.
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
