/*
 * Centres, in a vertical layout, the children inflated from view_empty, and looks up their image
 * and hint views once in the constructor so the two setters can change the picture and the text
 * shown for an empty list.
 */
package com.branotro.command.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branotro.command.R;

/**
 * 列表为空时显示的图片和提示文字
 */
public class EmptyView extends LinearLayout {

    private ImageView imageView;
    private TextView hintView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // attachToRoot true adds the inflated content as children of this view; this must come
        // before the findViewById calls.
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true);
        // Both lookups depend on view_empty defining these ids; a missing one leaves the field
        // null, and its setter then throws NullPointerException.
        imageView = findViewById(R.id.img_empty);
        hintView = findViewById(R.id.tv_empty_hint);
    }

    public void setEmptyViewHint(String hint) {
        hintView.setText(hint);
    }

    public void setEmptyViewBG(int drawableRes) {
        imageView.setImageResource(drawableRes);
    }
}
