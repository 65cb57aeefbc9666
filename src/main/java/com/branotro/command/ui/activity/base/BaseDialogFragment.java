/*
 * Base for dialog fragments that inflate a subclass layout and then apply stored texts, hints,
 * backgrounds and click listeners to views by id. Window size, gravity and animation come from
 * fields set before showing: a bottom dialog slides in from the bottom, otherwise it is centred.
 * With topPositioned set, onStart then moves it to the top. Setters return this so they can be
 * chained before showDialog.
 */
package com.branotro.command.ui.activity.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.branotro.command.R;

import java.lang.ref.WeakReference;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Called from onActivityCreated, not when the dialog closes.
     */
    private OnFinishListener finishListener;

    /**
     * Both default to wrap content, and only width has a setter here.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected abstract int getLayoutId();
    private boolean fromBottom; // 是否是从底部滑出来的dialog
    private boolean uncancelable;
    private boolean topPositioned;

    /**
     * Views are held weakly by id so that lookups repeated across the attribute loops do not keep
     * an old layout alive.
     */
    private SparseArray<WeakReference<View>> viewCache = new SparseArray<>();
    private SparseArray<CharSequence> texts = new SparseArray<>();
    private SparseArray<CharSequence> hints = new SparseArray<>();
    private SparseIntArray backgroundResIds = new SparseIntArray();
    private SparseArray<View.OnClickListener> clickListeners = new SparseArray<>();


    @SuppressWarnings("unchecked")
    private <T extends View> T findViewCached(View parent, int id) {
        View v = null;
        WeakReference<View> ref = viewCache.get(id);
        if (ref != null) {
            v = ref.get();
        }
        if (v == null) {
            v = parent.findViewById(id);
            if (v != null) {
                viewCache.put(id, new WeakReference<>(v));
            }
        }
        return (T) v;
    }

    /**
     * Each stored id must exist in the layout with the expected view type, or the setter call
     * fails on null or the cast fails.
     */
    private void applyViewAttributes(View parent) {
        final int textCount = texts.size();
        for (int i = 0; i < textCount; i++) {
            TextView textView = findViewCached(parent, texts.keyAt(i));
            textView.setText(texts.valueAt(i));
        }
        final int hintCount = hints.size();
        for (int i = 0; i < hintCount; i++) {
            TextView textView = findViewCached(parent, hints.keyAt(i));
            textView.setHint(hints.valueAt(i));
        }
        final int listenerCount = clickListeners.size();
        for (int i = 0; i < listenerCount; i++) {
            View view = findViewCached(parent, clickListeners.keyAt(i));
            view.setOnClickListener(clickListeners.valueAt(i));
        }
        final int imageCount = backgroundResIds.size();
        for (int i = 0; i < imageCount; i++) {
            ImageView imageView = findViewCached(parent, backgroundResIds.keyAt(i));
            imageView.setBackgroundResource(backgroundResIds.valueAt(i));
        }


        Window dialogWindow = getDialog().getWindow();
        // Removes the dialog title so that only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialogWindow != null) {
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            if (fromBottom) {
                layoutParams.windowAnimations = R.style.BottomDialogAnimation;
                layoutParams.gravity = Gravity.BOTTOM;
            } else {
                layoutParams.gravity = Gravity.CENTER;
            }
            dialogWindow.setAttributes(layoutParams);
            // The transparent background lets the layout's own shape show without the default
            // dialog frame.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * A true value makes the dialog impossible to dismiss.
     */
    public BaseDialogFragment setUncancelable(boolean uncancelable) {
        // When true, onCreateView turns off cancel and outside-touch cancel and swallows the back
        // key, so must be set before the dialog is shown.
        this.uncancelable = uncancelable;
        return this;
    }

    public void setTopPositioned(boolean top) {
        this.topPositioned = top;
    }

    public BaseDialogFragment setOnFinishListener(OnFinishListener listener) {
        finishListener = listener;
        return this;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if(dialog != null && uncancelable){
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Returning true consumes back; other keys fall through to normal
                        // handling.
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        // Views cached from an earlier layout of this dialog are not the new ones.
        viewCache.clear();
        applyViewAttributes(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so top placement overrides the gravity chosen there.
        if (topPositioned) {
            applyTopPosition();
        }
    }

    public BaseDialogFragment setClickListener(int viewId, View.OnClickListener listener) {
        // The map is created at construction, so the put always runs.
        if (clickListeners != null) {
            clickListeners.put(viewId, listener);
        }
        return this;
    }

    public BaseDialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }



    public void showDialog(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        if (activity.getSupportFragmentManager() != null) {
            // The activity's simple class name is the fragment tag.
            this.show(activity.getSupportFragmentManager(), activity.getClass().getSimpleName());
        }
    }

    public void applyTopPosition() {
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.TOP | Gravity.CENTER;
        // Offsets the dialog 150 pixels below the top edge.
        attributes.y = 150;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
