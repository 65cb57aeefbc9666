/*
 * Chained setters only store settings, and onCreate applies them, so each one must be called
 * before the dialog is first shown. onCreate shows or hides the title, fills the content, and
 * binds the left button to index 0. It then either hides the right button and divider or binds the
 * right button to index 1. fitWindow is shared with NormalAppDialog for the window size.
 */
package com.branotro.command.ui.view.dialog.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.branotro.command.R;
import com.branotro.command.ui.view.dialog.listener.OnBtnClick;

/**
 * 通用提示对话框：可选标题、内容和一或两个按钮。点击按钮先关闭对话框，再回调该按钮的监听(左/单按钮为第一个)
 */
public class NormalDialog extends Dialog {

    private boolean titleShow = true;
    private String content;
    /**
     * -1 keeps the layout's own gravity; any other value, such as Gravity.CENTER, replaces it.
     */
    private int contentGravity = -1;
    /**
     * Only 1 hides the right button; any other value, 0 or 3 included, shows both.
     */
    private int btnNum = 2;
    /**
     * Button texts are read by index; a null or short array leaves the layout's own text on the
     * buttons it does not reach.
     */
    private String[] btnTexts;
    /**
     * Listeners are read by index; a null array, a short array or a null entry leaves that button
     * only dismissing the dialog.
     */
    private OnBtnClick[] btnClicks;

    public NormalDialog(Activity activity) {
        super(activity);
    }

    public NormalDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        this.contentGravity = gravity;
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        this.btnNum = btnNum;
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts;
        return this;
    }

    public NormalDialog setOnBtnClickL(OnBtnClick... btnClicks) {
        this.btnClicks = btnClicks;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature request has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        fitWindow(this);
        findViewById(R.id.tv_dialog_title).setVisibility(titleShow ? View.VISIBLE : View.GONE);
        TextView contentView = findViewById(R.id.tv_dialog_content);
        contentView.setText(content);
        if (contentGravity != -1) {
            contentView.setGravity(contentGravity);
        }
        TextView leftView = findViewById(R.id.tv_dialog_left);
        TextView rightView = findViewById(R.id.tv_dialog_right);
        bindButton(leftView, 0);
        if (btnNum == 1) {
            rightView.setVisibility(View.GONE);
            findViewById(R.id.v_dialog_divider).setVisibility(View.GONE);
        } else {
            bindButton(rightView, 1);
        }
    }

    /** 透明背景，宽为屏幕宽度的80% */
    public static void fitWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // 80% of the screen width in pixels, truncated; a 1080 px wide screen gives 864.
            lp.width = (int) (dialog.getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }
    }

    /**
     * With btnTexts {"Cancel"} and index 1, the right button keeps its layout text but still gets
     * a click listener.
     */
    private void bindButton(TextView button, final int index) {
        if (btnTexts != null && btnTexts.length > index) {
            button.setText(btnTexts[index]);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener always acts on
                // a dialog that is already closed.
                dismiss();
                if (btnClicks != null && btnClicks.length > index && btnClicks[index] != null) {
                    btnClicks[index].onBtnClick();
                }
            }
        });
    }
}
