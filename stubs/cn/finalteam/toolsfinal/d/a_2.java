// Stand-in for ToolsFinal's file helper (cn.finalteam:toolsfinal, served by no registry), under the
// obfuscated names the app calls: b(dir) = make the directory and its parents; true when it exists after.
package cn.finalteam.toolsfinal.d;

import java.io.File;

public class a_2 {

    public static boolean b(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}
