/*
 * Looks up the web view, progress bar and title bar for UploadWebActivity, then starts that
 * parent's camera-permission check, which loads the page. AndroidAnnotations' view-change notifier
 * drives this: onCreate registers the activity as a listener, runs the parent's onCreate, and sets
 * the layout. Every setContentView overload then fires onViewChanged. The static intent methods
 * return a builder that launches this activity from a Context or a support Fragment.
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

/**
 * Subclass that binds views for its parent, then runs the parent's setup once the layout exists.
 */
public final class BillListWebActivity_ extends UploadWebActivity implements HasViews, OnViewChangedListener {
  /**
   * Only listeners registered while this object was the current static notifier are reached by
   * notifyViewChanged on it, which is why onCreate swaps it in before init_.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The static notifier is swapped in so init_ registers this activity with this
    // instance's notifier; the previous one is put back after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The notifier was already restored, but setContentView notifies through the instance field,
    // so the listener still fires and checkCameraPermission runs from this call.
    setContentView(R.layout.activity_bill_list_web);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying only after super.setContentView means findViewById in onViewChanged searches the
    // new layout, not the old or an empty one.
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
    // The layout must contain all three ids, because checkCameraPermission right below calls
    // webView.setTitleBar(titleBar) and so uses both fields.
    webView = hasViews.internalFindViewById(R.id.web);
    progressBar = hasViews.internalFindViewById(R.id.progressbar);
    titleBar = hasViews.internalFindViewById(R.id.title_bar);
    checkCameraPermission();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Meets HasViews by delegating to the activity's own lookup; the generic T lets the fields
    // above take each result without a cast.
    return findViewById(id);
  }

  public static BillListWebActivity_.IntentBuilder_ intent(Context context) {
    return new BillListWebActivity_.IntentBuilder_(context);
  }

  public static BillListWebActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new BillListWebActivity_.IntentBuilder_(supportFragment);
  }

  public static class IntentBuilder_ extends ActivityIntentBuilder<BillListWebActivity_.IntentBuilder_> {

    /**
     * Set only by the Fragment constructor; when non-null, startForResult routes the launch and
     * its result through the fragment.
     */
    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, BillListWebActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // fragment.getActivity() is read at construction, so the fragment must already be attached
      // to an activity when the builder is made.
      super(fragment.getActivity(), BillListWebActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // There are three paths. A fragment launch delivers the result to the fragment. An Activity
      // context goes through ActivityCompat with any options set on the builder. Any other Context
      // gets a plain start, so requestCode is dropped and no result returns.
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
