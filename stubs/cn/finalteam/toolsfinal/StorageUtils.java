// Stand-in for ToolsFinal's storage helper (cn.finalteam:toolsfinal, served by no registry):
// getCacheDirectory(context, preferExternal, dirName) = dirName under the app's external cache directory (the
// internal one when external storage is not mounted or preferExternal is false);
// getInternalCacheDirectory(context, dirName) = dirName under the app's internal cache directory. Neither
// creates the directory.
package cn.finalteam.toolsfinal;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static File getCacheDirectory(Context context, boolean preferExternal, String dirName) {
        File root = null;
        if (preferExternal && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = context.getExternalCacheDir();
        }
        if (root == null) {
            root = context.getCacheDir();
        }
        return new File(root, dirName);
    }

    public static File getInternalCacheDirectory(Context context, String dirName) {
        return new File(context.getCacheDir(), dirName);
    }
}
