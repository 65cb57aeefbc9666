// Stand-in for ToolsFinal's file helper (cn.finalteam:toolsfinal, served by no registry): mkdirs(dir) = make
// the directory and its parents; true when it exists after.
package cn.finalteam.toolsfinal.io;

import java.io.File;

public class FileUtils {

    public static boolean mkdirs(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}
