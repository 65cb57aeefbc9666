/*
 * A horizontal settings row inflated from view_option_bar, with a title, a sub text on the right
 * and a badge. The constructor reads the optionTitle and subText attributes from the layout once;
 * after that only the sub text and the badge can change, through the public methods.
 */
package com.branotro.command.ui.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branotro.command.R;
import com.branotro.command.util.MsgViewUtils;

/**
 * 设置项：标题、右侧说明文字和红点(布局中用app:optionTitle、app:subText设置)
 */
public class OptionBar extends LinearLayout {

    private TextView subTextView;
    private MsgView msgView;

    public OptionBar(Context context) {
        this(context, null);
    }

    public OptionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflated into this view before the lookups below, which need the children to exist.
        LayoutInflater.from(context).inflate(R.layout.view_option_bar, this, true);
        TextView titleView = findViewById(R.id.tv_option_title);
        subTextView = findViewById(R.id.tv_option_sub);
        msgView = findViewById(R.id.msg_option_dot);
        // With null attrs, as from the one-argument constructor, getString returns null and both
        // texts are set empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OptionBar);
        titleView.setText(a.getString(R.styleable.OptionBar_optionTitle));
        setSubText(a.getString(R.styleable.OptionBar_subText));
        // Recycled as soon as both strings are read; the TypedArray is not used after this.
        a.recycle();
    }

    public void setSubText(String text) {
        subTextView.setText(text);
    }

    public void showMsgDot() {
        // Hands the badge to MsgViewUtils with a count of 0; what that shows is decided there.
        MsgViewUtils.setBadgeCount(msgView, 0);
    }

    public void hideMsg() {
        // GONE also frees the space the badge took in the row.
        msgView.setVisibility(View.GONE);
    }
}
