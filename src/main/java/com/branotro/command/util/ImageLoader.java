/*
 * Thin wrappers around Glide: memory clearing and trimming go to the app-wide instance, while
 * loadImage ties a load to the activity and caches it on disk.
 */
package com.branotro.command.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.branotro.command.R;

public final class ImageLoader {

    public static void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    public static void trimMemory(Context context, int level) {
        Glide.get(context).trimMemory(level);
    }

    public static void loadImage(Activity activity, String url, ImageView view) {
        // Glide.with rejects a destroyed activity, so such loads are dropped with only a debug
        // log.
        if (activity == null || activity.isDestroyed()) {
            LogUtil.debug("GlideUtils", "activity is null or activity is destroyed");
            return;
        }

        Glide.with(activity).load(url).placeholder(R.drawable.icon_default).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
    }

}
