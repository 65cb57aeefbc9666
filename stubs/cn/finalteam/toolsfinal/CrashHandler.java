// Stand-in for ToolsFinal's crash handler (cn.finalteam:toolsfinal, served by no registry): getInstance() = the
// single instance, init(Context) = install as the default uncaught exception handler, setCrashSave(boolean) =
// whether crashes are also written to a log file. A crash is always passed on to the handler that was installed
// before.
package cn.finalteam.toolsfinal;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler previous;
    private boolean crashSave;

    public static CrashHandler getInstance() {
        return instance;
    }

    public CrashHandler init(Context context) {
        this.context = context.getApplicationContext();
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
        return this;
    }

    public CrashHandler setCrashSave(boolean crashSave) {
        this.crashSave = crashSave;
        return this;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (crashSave) {
            File dir = new File(context.getCacheDir(), "crash");
            dir.mkdirs();
            try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")))) {
                throwable.printStackTrace(writer);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
