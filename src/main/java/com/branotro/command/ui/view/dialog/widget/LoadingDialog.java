/*
 * The loading text can be set before or after the dialog is shown. contentText stores it and, once
 * onCreate has found the text view, also updates that view, while onCreate applies whatever was
 * stored. The window has no title, has a transparent background behind the layout, and does not
 * close on touches outside.
 */
package com.branotro.command.ui.view.dialog.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.branotro.command.R;

/**
 * 加载中对话框：转圈和一行文字
 */
public class LoadingDialog extends Dialog {

    private final Activity activity;
    private TextView contentView;
    private String content;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * @return 创建对话框的Activity
     */
    public Context getInnerContext() {
        return activity;
    }

    /**
     * Returns this so the call can be chained with show().
     */
    public LoadingDialog contentText(String content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before setContentView; requesting it afterwards
        // makes the framework throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
        contentView = findViewById(R.id.tv_loading_content);
        // content may still be null here, which shows an empty text.
        contentView.setText(content);
    }
}
