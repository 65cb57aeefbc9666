/*
 * Attaches the web layout to a BaseKpWebActivity subclass, binds its web view, progress bar and
 * title bar, and then loads the chat page. onCreate makes this activity's own notifier the current
 * one while init_ registers the activity as its listener, then puts the previous notifier back and
 * sets the layout. Each setContentView overload then notifies, which runs onViewChanged to look up
 * the views by id and call loadChatPage. The static intent factories return a builder that starts
 * the activity from a Context or a support Fragment.
 */
package com.branotro.command.ui.activity;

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

public final class AIActivity_
    extends BaseKpWebActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this activity as a listener once init_ has run; each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // Registers with whatever notifier is current, which onCreate has just swapped to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The webView, progressBar and titleBar fields are inherited. Each lookup is null if the
        // current layout lacks that id.
        webView = hasViews.internalFindViewById(R.id.web);
        progressBar = hasViews.internalFindViewById(R.id.progressbar);
        titleBar = hasViews.internalFindViewById(R.id.title_bar);

        // Runs after all three fields are assigned, so loadChatPage may use them.
        loadChatPage();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back after
        // super.onCreate. Listeners registered in between, including this activity through init_,
        // attach to onViewChangedNotifier_.
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, so its notification reaches this
        // activity's listeners and the views exist when onViewChanged looks them up.
        setContentView(R.layout.activity_web);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so a later setContentView rebinds the fields and runs loadChatPage
        // again.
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

    public static AIActivity_.IntentBuilder_ intent(Context context) {
        return new AIActivity_.IntentBuilder_(context);
    }

    public static AIActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new AIActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Builds the launch Intent for AIActivity_. It declares no extra setters of its own.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<AIActivity_.IntentBuilder_>
    {

        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, AIActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the Context, and the fragment is kept so
            // startForResult can route through it.
            super(fragment.getActivity(), AIActivity_.class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With a fragment, the result goes to the fragment's onActivityResult. With an
            // Activity context, the builder's lastOptions bundle is passed along. Any other
            // Context gets a plain startActivity, which drops requestCode and delivers no result.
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
