/*
 * Extends the title bar by filling in and showing the right-hand text view that the base layout
 * holds. Its text comes from the rightText attribute of the same TitleBar styleable, and its
 * clicks go to a listener set later.
 */
package com.branotro.command.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.branotro.command.R;

/**
 * 带右侧文字按钮的标题栏(布局中用app:rightText设置右侧文字)
 */
public class TitleRightBar extends TitleBar {

    public TitleRightBar(Context context) {
        this(context, null);
    }

    public TitleRightBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the base constructor has inflated the layout, so rightView already exists;
        // the styleable is read a second time for the extra attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        setRightText(a.getString(R.styleable.TitleBar_rightText));
        a.recycle();
        // Shown even when no rightText is given, which leaves an empty view that can still take
        // clicks.
        rightView.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public void setOnTitleRightClickListener(final OnTitleRightClickListener listener) {
        // Each call replaces the earlier listener; with a null listener the view still takes the
        // click, but nothing is called.
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightText(v);
                }
            }
        });
    }

    public interface OnTitleRightClickListener {
        void onRightText(View v);
    }
}
