/*
 * Texts and the button count are stored by setters and applied in onCreate; setDialogTitle and
 * setProgress also update the views after creation. Cancel dismisses the dialog, then calls
 * listener 0. Confirm with no listener 1 just dismisses. Otherwise confirm keeps the dialog open,
 * replaces the content and buttons with the progress area at 0%, and passes the dialog to the
 * listener, so the listener can report progress through setProgress.
 */
package com.branotro.command.ui.view.dialog.widget.custom;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branotro.command.R;
import com.branotro.command.ui.view.dialog.widget.NormalDialog;

/**
 * 版本更新对话框：点击确定后同一对话框变为下载进度框(隐藏内容和按钮，显示百分比进度)
 */
public class NormalAppDialog extends Dialog {

    private String titleText;
    private String contentText;
    private String cancelText;
    private String positiveText;
    /**
     * Only 1 hides the cancel button and its divider; any other value shows both buttons.
     */
    private int btnCount = 2;
    /**
     * Index 0 is cancel and index 1 is confirm; either may be absent.
     */
    private OnAppBtnClickL[] btnClicks;

    private TextView titleView;
    private TextView contentView;
    private View buttonsLayout;
    private View progressLayout;
    private ProgressBar progressBar;
    private TextView progressView;

    public NormalAppDialog(Activity activity) {
        super(activity);
    }

    public NormalAppDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public NormalAppDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    public NormalAppDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public NormalAppDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    /**
     * Read only in onCreate, so this must be called before the dialog is first shown.
     */
    public void setBtnCount(int btnCount) {
        this.btnCount = btnCount;
    }

    public void setIsCancelable(boolean cancelable) {
        // With false, the back key no longer closes the dialog, including while the progress area
        // is showing.
        setCancelable(cancelable);
    }

    /**
     * @param btnClicks 依次为取消、确定按钮的监听，可为null
     */
    public void setOnBtnClickL(OnAppBtnClickL... btnClicks) {
        this.btnClicks = btnClicks;
    }

    public void setDialogTitle(int titleRes) {
        // The resource is resolved now; if the views exist the title changes at once, otherwise
        // onCreate applies it.
        titleText = getContext().getString(titleRes);
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    /**
     * @param progress 0~100
     */
    public void setProgress(int progress) {
        // Before onCreate the views do not exist and the value is dropped, not stored, so
        // setProgress(40) before show has no effect. The text shows the number as given, with no
        // range check.
        if (progressBar != null) {
            progressBar.setProgress(progress);
            progressView.setText(progress + "%");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal_app);
        NormalDialog.fitWindow(this);
        titleView = findViewById(R.id.tv_app_dialog_title);
        contentView = findViewById(R.id.tv_app_dialog_content);
        buttonsLayout = findViewById(R.id.ll_app_dialog_buttons);
        progressLayout = findViewById(R.id.ll_app_dialog_progress);
        progressBar = findViewById(R.id.pb_app_dialog);
        progressView = findViewById(R.id.tv_app_dialog_progress);
        titleView.setText(titleText);
        contentView.setText(contentText);
        TextView cancelView = findViewById(R.id.tv_app_dialog_cancel);
        TextView positiveView = findViewById(R.id.tv_app_dialog_positive);
        cancelView.setText(cancelText);
        positiveView.setText(positiveText);
        if (btnCount == 1) {
            cancelView.setVisibility(View.GONE);
            findViewById(R.id.v_app_dialog_divider).setVisibility(View.GONE);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses first, so listener 0 runs after the dialog has closed.
                dismiss();
                OnAppBtnClickL listener = getListener(0);
                if (listener != null) {
                    listener.onAppBtnClick(NormalAppDialog.this);
                }
            }
        });
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnAppBtnClickL listener = getListener(1);
                // Without a confirm listener, confirm acts as a plain close.
                if (listener == null) {
                    dismiss();
                    return;
                }
                // 转为下载进度显示
                contentView.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
                // Starts the bar and the text at 0% before the listener can report anything.
                setProgress(0);
                // Nothing in this class dismisses the dialog after this point, so closing it is
                // left to the listener or to a cancel.
                listener.onAppBtnClick(NormalAppDialog.this);
            }
        });
    }

    private OnAppBtnClickL getListener(int index) {
        // With a single listener given, index 1 returns null, so confirm just dismisses.
        return btnClicks != null && btnClicks.length > index ? btnClicks[index] : null;
    }

    /**
     * The listener receives the dialog itself so it can update progress or dismiss it.
     */
    public interface OnAppBtnClickL {
        void onAppBtnClick(NormalAppDialog dialog);
    }
}
