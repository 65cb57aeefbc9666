/*
 * Sizes and labels a MsgView badge from an unread count, turning dp sizes into pixels with the
 * screen density and always making the badge visible.
 */
package com.branotro.command.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.branotro.command.ui.view.widget.MsgView;

public class MsgViewUtils {

    public static void setBadgeCount(MsgView msgView, int count) {
        if (msgView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        Resources resources = msgView.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);
        // A zero or negative count becomes a bare dot of 8 dp with no text or stroke.
        if (count <= 0) {
            msgView.setStrokeWidth(0);
            msgView.setText("");
            lp.width = (int) (8 * dm.density);
            lp.height = (int) (8 * dm.density);
            msgView.setLayoutParams(lp);
        } else {
            lp.height = (int) (18 * dm.density);
            // 1 to 9 fit an 18 dp circle; for example, a density of 2.0 gives a 36 px square.
            if (count > 0 && count < 10) {
                lp.width = (int) (18 * dm.density);
                msgView.setText(count + "");
            } else if (count > 9 && count < 100) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText(count + "");
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText("99+");
            }
            msgView.setLayoutParams(lp);
        }
    }
}
