/*
 * Looks up the web view, progress bar and title bar for SalaryAdjustWebActivity, then runs its
 * setupPage to load the page. The activity registers itself on its own view-change notifier during
 * onCreate, before the parent's onCreate. When the layout is set afterwards, onViewChanged is
 * called to do the lookups. A nested builder, reached through the static intent methods, starts
 * this activity from a Context or a support Fragment.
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

public final class JobListWebActivity_ extends SalaryAdjustWebActivity implements HasViews, OnViewChangedListener {
  /**
   * The listener list that setContentView notifies; only registrations made while this was the
   * current static notifier are in it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier swap makes init_'s registration land on this instance; the old notifier
    // is restored right after.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting this layout is what triggers view binding and the page load; nothing is bound before
    // this line.
    setContentView(R.layout.activity_job_list_web);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies after the superclass swaps the layout, so lookups always target the
    // current views.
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
    // All three ids must exist in the layout, because setupPage attaches the title bar to webView
    // and hands progress to progressBar.
    webView = hasViews.internalFindViewById(R.id.web);
    progressBar = hasViews.internalFindViewById(R.id.progressbar);
    titleBar = hasViews.internalFindViewById(R.id.title_bar);
    setupPage();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Delegates to findViewById; the type parameter is inferred from each field it is assigned to.
    return findViewById(id);
  }

  public static JobListWebActivity_.IntentBuilder_ intent(Context context) {
    return new JobListWebActivity_.IntentBuilder_(context);
  }

  public static JobListWebActivity_.IntentBuilder_ intent(Fragment supportFragment) {
    return new JobListWebActivity_.IntentBuilder_(supportFragment);
  }

  /**
   * Builds the launch intent; a Fragment is stored only when the builder comes from one.
   */
  public static class IntentBuilder_ extends ActivityIntentBuilder<JobListWebActivity_.IntentBuilder_> {

    private Fragment fragment;

    public IntentBuilder_(Context context) {
      super(context, JobListWebActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Reads the fragment's activity at once, so an unattached fragment cannot be used to build
      // this.
      super(fragment.getActivity(), JobListWebActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // With a fragment the result goes back to it. With an Activity context ActivityCompat
      // applies any options on the builder. Otherwise the activity starts without a result and
      // requestCode has no effect.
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
