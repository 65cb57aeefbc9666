/*
 * A text view that draws its own rounded red badge behind white centred text. It keeps one
 * GradientDrawable as a field so setStrokeWidth can add a border to it later.
 */
package com.branotro.command.ui.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 未读消息红点/角标：圆角红底白字，可带白色描边
 */
public class MsgView extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        background.setColor(Color.RED);
        // A radius of 100 dp is larger than half the height of a small badge, so the ends are
        // drawn fully round; at density 3 it is 300 px.
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        setBackground(background);
    }

    public void setStrokeWidth(int strokeWidth) {
        // The width is in pixels as passed; the red fill set in the constructor stays.
        background.setStroke(strokeWidth, Color.WHITE);
    }
}
