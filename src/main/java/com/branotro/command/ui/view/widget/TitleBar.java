/*
 * A title bar inflated from view_title_bar, with a back control, a title, and a right text view
 * that subclasses use. A back tap finds the ActivityHost by unwrapping the view's context and
 * calls its onBackClick. The title comes from the titleText attribute or from setTitle.
 */
package com.branotro.command.ui.view.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branotro.command.R;
import com.branotro.command.ui.activity.base.ActivityHost;

/**
 * 标题栏：返回键调用所在页面的onBackClick，中间为标题(布局中用app:titleText设置)
 */
public class TitleBar extends RelativeLayout {

    private TextView titleView;
    /**
     * Protected so TitleRightBar can set its text, click listener and visibility.
     */
    protected TextView rightView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        titleView = findViewById(R.id.tv_title_bar_title);
        rightView = findViewById(R.id.tv_title_bar_right);
        findViewById(R.id.tv_title_bar_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is looked up on each tap and not cached, so the bar keeps no reference
                // to it.
                ActivityHost host = findHost(getContext());
                // With no ActivityHost in the context chain, the tap does nothing.
                if (host != null) {
                    host.onBackClick(v);
                }
            }
        });
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        setTitle(a.getString(R.styleable.TitleBar_titleText));
        a.recycle();
    }

    /**
     * Walks from the given context through each base context until one implements ActivityHost,
     * and returns null at the first context that is not a ContextWrapper. An Activity is itself a
     * ContextWrapper, so a view inflated with a ContextThemeWrapper around an activity still finds
     * it on the second step.
     */
    private static ActivityHost findHost(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ActivityHost) {
                return (ActivityHost) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
