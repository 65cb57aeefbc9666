/*
 * Shows messages in a Toast built from a custom layout, reusing one Toast and one TextView for
 * every message. getInstance lazily creates a shared instance on the application context.
 */
package com.branotro.command.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.branotro.command.R;
import com.branotro.command.app.KpApplication;

public class ToastView {
    private Toast toast;
    private TextView textView;
    private View mView;
    private static ToastView mInstance;

    public ToastView(Context context) {
        init(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; it is built on the
     * application context rather than an activity.
     */
    public static synchronized ToastView getInstance() {
        if (mInstance == null) {
            mInstance = new ToastView(KpApplication.getInstance());
        }
        return mInstance;
    }

    private void init(Context context) {
        mView = View.inflate(context, R.layout.toast_style, null);
        textView = mView.findViewById(R.id.tv_toast);
        toast = new Toast(context);
        toast.setView(mView);
    }

    public void hideToast() {
        toast.cancel();
    }

    public void showToast(CharSequence charSequence, int duration) {
        // Null or empty text returns early and leaves any toast already showing as it is.
        if(TextUtils.isEmpty(charSequence)) {
            return;
        }
        textView.setText(charSequence);
        // Toast only knows LENGTH_SHORT and LENGTH_LONG; the millisecond values pick one of them.
        toast.setDuration(duration > 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
