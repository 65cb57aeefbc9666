/*
 * Drives the app's UI step by step in Robolectric and keeps its own stack of ActivityControllers
 * in place of the system's task. start launches the welcome activity; settle runs the main looper
 * and applies the app's startActivity and finish calls to that stack; perform turns one step
 * string into touches, key events, permission results, bridge calls or camera frames; and show
 * prints and saves the top screen. The stopped and surfaces sets and the answered request carry
 * state between steps, so covered activities restart, surfaces are created once and each prompt is
 * answered once. The run ends on "quit", when the given steps run out, or when every activity has
 * finished.
 */
package com.branotro.command;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.branotro.command.ui.activity.BaseCaptureActivity;
import com.branotro.command.ui.activity.WelcomeActivity_;
import com.branotro.command.ui.view.KpWebView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs the real app (manifest, KpApplication, launcher activity) in Robolectric, its host here,
 * against the backend that -Dkp.backend names. After the start and after each user step of -Dsteps it prints the
 * screen (activity, toast, the texts shown) and saves it as target/screens/NN.png. Steps, separated by ';':
 * tap:ID_OR_TEXT, type:ID=TEXT, allow or deny (a permission prompt), back, wait:SECONDS,
 * js:METHOD(ARG|ARG) (a page's kpApp call) and scan:TEXT (a QR code before the scan screen's camera).
 * With -Dsteps=@FILE the steps are read from the file's lines as they are written, until a line "quit". Surefire leaves it out unless it is asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    /**
     * Ordered bottom to top; the last entry is the screen on top, as top() reads it.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The toast count at the last show, so only toasts shown since then are printed.
     */
    private int toasts;
    /**
     * The permission request already answered, so show stops listing it and a second allow or deny
     * reports that no prompt is open.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Activities stopped because an opaque activity covers them; settle restarts them when they
     * are uncovered.
     */
    private final Set<Activity> stopped = new HashSet<>();
    /**
     * Callbacks that have already had surfaceCreated, so each gets the call only once.
     */
    private final Set<SurfaceHolder.Callback> surfaces = new HashSet<>();

    @Test
    public void start() throws Exception {
        // Starts the welcome activity with ACTION_MAIN, as a launcher would.
        launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), WelcomeActivity_.class));
        settle(2);
        show("00", "start");
        String steps = System.getProperty("steps", "");
        // "@FILE" reads the steps from the file as it grows; otherwise the property is split once
        // into a list.
        BufferedReader live = steps.startsWith("@") ? new BufferedReader(new FileReader(steps.substring(1))) : null;
        // With no steps the split gives one empty string, which is skipped, and the next read
        // gives "quit".
        List<String> given = new ArrayList<>(Arrays.asList(steps.split(";")));
        int n = 0;
        // Stops as soon as every activity has finished, even before the steps run out.
        while (!stack.isEmpty()) {
            String step = live == null ? (given.isEmpty() ? "quit" : given.remove(0)) : live.readLine();
            // readLine returns null at the current end of the file; the loop keeps polling, so
            // lines added later still run.
            if (step == null) {
                settle(0.2); // waits for the next line of the steps file
            } else if (step.trim().equals("quit")) {
                break;
            } else if (!step.trim().isEmpty() && !step.startsWith("@")) {
                // perform returns how long to settle: 1 s for most steps, and the given seconds
                // for wait.
                settle(perform(step.trim()));
                // Steps are numbered from 01; the start picture is 00.
                show(String.format("%02d", ++n), step.trim());
            }
        }
    }

    private double perform(String step) throws Exception {
        // Everything after the first ':' is the argument, so "type:tv=a:b" types "a:b" into the
        // view with id tv.
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:")) {
            // Taps the view found in the top window by id name or by the text it shows.
            touch(find(arg));
        } else if (step.startsWith("type:")) {
            ((EditText) find(arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
        } else if (step.equals("allow") || step.equals("deny")) {
            // Only the latest request of the top activity can be answered.
            ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
            // Settles for 1 s even when there is nothing to answer.
            if (request == null || request == answered) {
                System.out.println("(no permission prompt is open)");
                return 1;
            }
            // Starts as all zeros, which equals PERMISSION_GRANTED, and stays so unless the step
            // is deny.
            int[] results = new int[request.requestedPermissions.length];
            if (step.equals("allow")) {
                // Allow also grants the permissions to the application, so later permission checks
                // pass.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            } else {
                java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            answered = request;
            // Delivers the answer straight to the activity's callback, as the system would after
            // its dialog.
            top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else if (step.equals("back")) {
            // Back goes to the last root, which is an extra shown window if there is one, so a
            // dialog gets it before the activity.
            List<View> roots = roots();
            View window = roots.get(roots.size() - 1);
            // A full down-and-up pair, since the activity's back handling acts on the up event
            // after a matching down.
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (step.startsWith("js:")) {
            // "js:name(a|b)" is split at the first '(' and the last ')', so arguments may contain
            // parentheses.
            callBridge(arg.substring(0, arg.indexOf('(')), arg.substring(arg.indexOf('(') + 1, arg.lastIndexOf(')')));
        } else if (step.startsWith("scan:")) {
            // The top activity must be the scan screen, or the cast throws ClassCastException.
            showCode((BaseCaptureActivity) top(), arg);
        } else if (step.startsWith("wait:")) {
            // Only wait sets its own settling time, which may be fractional, such as wait:0.5.
            return Double.parseDouble(arg);
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        return 1;
    }

    /** The screen's surfaces are made once it shows, as on a phone, so a camera preview can start on them. */
    private void createSurfaces(View view) {
        // isShown leaves surfaces in hidden parts of the screen uncreated.
        if (view instanceof SurfaceView && view.isShown()) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            // Iterates over a copy, so callbacks added or removed during surfaceCreated do not
            // disturb the loop.
            for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                // add returns false for a callback seen before, so repeated settle passes do not
                // create its surface twice.
                if (surfaces.add(callback)) {
                    callback.surfaceCreated(holder);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Calls a kpApp method on the top screen's web view, as its page would; arguments are separated by '|'. */
    private void callBridge(String name, String args) throws Exception {
        // The first shown KpWebView found depth first under the top activity's decor view.
        KpWebView webView = webView(top().getWindow().getDecorView());
        Object bridge = shadowOf(webView).getJavascriptInterface("kpApp");
        // Limit -1 keeps trailing empty arguments, so "a|" gives two values, "a" and ""; an empty
        // argument string gives none.
        String[] values = args.isEmpty() ? new String[0] : args.split("\\|", -1);
        for (Method method : bridge.getClass().getMethods()) {
            // Methods are told apart only by name and argument count; the first public match wins.
            if (method.getName().equals(name) && method.getParameterCount() == values.length) {
                Object[] params = new Object[values.length];
                for (int i = 0; i < values.length; i++) {
                    // Only int parameters are parsed; any other type gets the raw string, so "5"
                    // becomes 5 for an int but stays "5" for a String.
                    params[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(values[i]) : values[i];
                }
                // Needed when the bridge class itself is not public, even though the method is.
                method.setAccessible(true);
                // Runs synchronously on the test thread; a void method prints null.
                System.out.println("kpApp." + name + " returned " + method.invoke(bridge, params));
                return;
            }
        }
        throw new IllegalArgumentException("kpApp has no " + name + " with " + values.length + " arguments");
    }

    /**
     * Returns the first shown KpWebView, searching depth first, or null if there is none.
     */
    private KpWebView webView(View view) {
        if (view instanceof KpWebView && view.isShown()) {
            return (KpWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                KpWebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Hands the scan screen's camera an NV21 preview frame with a QR code of the text inside the scan frame. */
    public static void showCode(BaseCaptureActivity activity, String text) throws Exception {
        // The preview size as the camera delivers its frames, which the code below treats as
        // landscape.
        int width = activity.getCameraManager().getCameraResolution().x;
        int height = activity.getCameraManager().getCameraResolution().y;
        // The scan frame is measured on the frame turned to portrait (height x width).
        Rect rect = new Rect(activity.getFramingRect());
        // Clips the scan frame to the portrait frame, height wide and width tall; a 1280x720
        // preview gives a 720x1280 area.
        rect.intersect(0, 0, height, width);
        // The code takes three quarters of the shorter side of the clipped frame, which leaves a
        // margin; a 600x400 frame gives a 300 px code.
        int size = Math.min(rect.width(), rect.height()) * 3 / 4;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 is a full-size luma plane followed by an interleaved chroma plane of half that
        // size, so 1.5 bytes per pixel; 1280x720 gives 1,382,400 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 in every chroma byte means no colour.
        Arrays.fill(frame, (byte) 128);
        // Luma 230 in the first width*height bytes gives a light grey background.
        Arrays.fill(frame, 0, width * height, (byte) 230);
        // The code's top-left corner in portrait coordinates, which centres it in the clipped
        // frame.
        int left = rect.centerX() - size / 2;
        int top = rect.centerY() - size / 2;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules get luma 20; light ones keep the background.
                if (matrix.get(x, y)) {
                    // Portrait (px, py) comes from landscape (py, height - 1 - px).
                    frame[(top + y) + (height - 1 - (left + x)) * width] = 20;
                }
            }
        }
        // Reads the field named camera from the activity's camera manager by reflection.
        Camera camera = ReflectionHelpers.getField(activity.getCameraManager(), "camera");
        // Delivers the frame to the preview callback the app registered, as if the camera had
        // produced it.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** A finger's tap on the middle of the view, sent to its window as touch events. */
    private void touch(View view) {
        // Window coordinates of the view's top-left corner.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view: at x=40 with width 100 this gives 90.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the root view, so normal dispatch picks the target, including any parent that
        // intercepts the touch.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms later in event time, so the touch counts as a tap and not a long
        // press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A view on screen in the topmost window, by id name or by the text it shows. */
    private View find(String key) {
        // Searches only the last root: the last extra window listed, or the activity window when
        // no other window is shown.
        List<View> roots = roots();
        // Reads the key as an id name in the app package; 0 means there is no such id, and the key
        // is then matched against the text shown.
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(key, "id", "com.branotro.command");
        View view = find(roots.get(roots.size() - 1), id, key);
        if (view == null) {
            throw new IllegalArgumentException("no view " + key + " in the top window");
        }
        return view;
    }

    private View find(View view, int id, String text) {
        // Hidden or fully clipped views, and everything below them, are skipped.
        if (!onScreen(view)) {
            return null;
        }
        // With an id, only the id counts; without one, the first TextView whose text equals the
        // key exactly, and contentEquals compares characters so styled text matches its plain
        // string.
        if (id != 0 ? view.getId() == id : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The view's own visibility must be VISIBLE, and for anything but a root some part of it must
     * lie inside its window; a root, whose parent is not a View, passes that second check.
     */
    private static boolean onScreen(View view) {
        return view.getVisibility() == View.VISIBLE
                && (!(view.getParent() instanceof View) || view.getGlobalVisibleRect(new Rect()));
    }

    private List<View> roots() {
        // The top activity's window comes first; show relies on this and draws it as the
        // background.
        List<View> roots = new ArrayList<>();
        roots.add(top().getWindow().getDecorView());
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        // Adds the other shown windows, such as dialogs, toasts or popups, in the window manager's
        // order, and skips any window that belongs to an activity on the stack.
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            if (root != null && root.isShown() && !isActivityWindow(root)) {
                roots.add(root);
            }
        }
        return roots;
    }

    private boolean isActivityWindow(View root) {
        for (ActivityController<? extends Activity> controller : stack) {
            // peekDecorView does not create a decor view for an activity that has none yet.
            if (controller.get().getWindow().peekDecorView() == root) {
                return true;
            }
        }
        return false;
    }

    private Activity top() {
        // Throws IndexOutOfBoundsException on an empty stack, so callers check isEmpty first.
        return stack.get(stack.size() - 1).get();
    }

    /** Starts the activity over the top one, which is paused, and stopped unless the new one is translucent. */
    private void launch(Intent intent) throws ClassNotFoundException {
        // The activity about to be covered, or null for the first launch.
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null) {
            // Paused before the new activity is set up, as onPause comes before the next
            // activity's onCreate.
            below.pause();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible.
        stack.add(Robolectric.buildActivity(type, intent).setup());
        // Reads windowIsTranslucent from the new activity's theme; a translucent activity leaves
        // the one below paused but not stopped.
        TypedArray window = top().getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        if (below != null && !window.getBoolean(0, false)) {
            below.stop();
            // Remembered so it is restarted, and not only resumed, when it comes back to the top.
            stopped.add(below.get());
        }
        window.recycle();
    }

    /** Runs the main looper for the given seconds, starting and finishing activities as the app asks. */
    private void settle(double seconds) throws Exception {
        // A do-while, so settle(0) still runs one pass.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        do {
            // the app's clock goes on with the wall clock, so its delayed messages come due
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Repeats until a pass neither launches nor removes an activity, so a chain such as a
            // screen that finishes on start and opens another is worked through in one settle.
            boolean changed = true;
            while (changed && !stack.isEmpty()) {
                changed = false;
                // Only the top activity's started intents are polled, and each one only once.
                ShadowActivity.IntentForResult started = shadowOf(top()).getNextStartedActivityForResult();
                // Intents with a component become activities on this stack; one without a
                // component, such as an ACTION_VIEW intent, is only logged.
                if (started != null && started.intent.getComponent() != null) {
                    launch(started.intent);
                    changed = true;
                } else if (started != null) {
                    System.out.println("handed to another app: " + started.intent);
                }
                // Walks from the top down, so removing entry i does not shift the entries still to
                // visit.
                for (int i = stack.size() - 1; i >= 0; i--) {
                    Activity activity = stack.get(i).get();
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        if (i > 0) {
                            ShadowActivity shadow = shadowOf(activity);
                            try {
                                // Hands the finished activity's result code and data to the
                                // activity below it, which receives them as onActivityResult.
                                shadowOf(stack.get(i - 1).get()).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                            } catch (RuntimeException notForResult) {
                                // started with a plain start(): nobody waits for its result
                            }
                        }
                        // A finishing activity that is not yet destroyed goes through the rest of
                        // its lifecycle; one in stopped is already stopped and needs only destroy.
                        if (!activity.isDestroyed()) {
                            if (!stopped.remove(activity)) {
                                stack.get(i).pause().stop();
                            }
                            stack.get(i).destroy();
                        }
                        stack.remove(i);
                        // The activity below comes back only when the removed entry was the top:
                        // restarted first if it had been stopped, then resumed.
                        if (i == stack.size() && !stack.isEmpty()) {
                            ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
                            if (stopped.remove(back.get())) {
                                back.restart();
                            }
                            back.resume();
                        }
                        changed = true;
                    }
                }
                // Runs what the lifecycle calls posted before the next pass checks the stack
                // again.
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (!stack.isEmpty()) {
                // Creates surfaces after each pass, so a newly shown camera screen gets them.
                createSurfaces(top().getWindow().getDecorView());
            }
            // Sleeps 50 ms of real time to match the 50 ms the looper was advanced, so settle(s)
            // takes about s seconds.
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    private void show(String number, String step) throws Exception {
        System.out.println("==== " + number + " after: " + step);
        if (stack.isEmpty()) {
            System.out.println("(the app has closed)");
            return;
        }
        System.out.println("screen: " + top().getClass().getName());
        Toast toast = ShadowToast.getLatestToast();
        // The latest toast is printed only if the count rose since the last show; earlier toasts
        // of the same step are not printed.
        if (ShadowToast.shownToastCount() > toasts) {
            System.out.println("toast:");
            // A toast with a custom view is printed through print, and a plain one by its text.
            if (toast.getView() != null) {
                print(toast.getView());
            } else {
                System.out.println("  " + ShadowToast.getTextOfLatestToast());
            }
        }
        toasts = ShadowToast.shownToastCount();
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        // A prompt is listed after each step until allow or deny answers it.
        if (request != null && request != answered) {
            System.out.println("asks for permissions (allow/deny): " + String.join(", ", request.requestedPermissions));
        }
        List<View> roots = roots();
        // roots() puts the activity window first, so the picture takes its size.
        View screen = roots.get(0);
        // At least 1x1, since createBitmap rejects a size of 0, which a screen has before its
        // first layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots) {
            if (root != screen) {
                System.out.println("-- window " + root.getClass().getSimpleName());
                // Each extra window dims everything drawn so far and is drawn centred over it,
                // like a dialog over its screen.
                canvas.drawColor(Color.argb(120, 0, 0, 0));
                canvas.save();
                // A 300 px wide dialog on a 720 px wide screen is moved right by 210 px.
                canvas.translate((screen.getWidth() - root.getWidth()) / 2f, (screen.getHeight() - root.getHeight()) / 2f);
            }
            print(root);
            root.draw(canvas);
            if (root != screen) {
                canvas.restore();
            }
        }
        File file = new File("target/screens/" + number + ".png");
        // Creates target/screens if needed; a later run overwrites pictures with the same number.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getPath());
    }

    private void print(View view) {
        if (view instanceof WebView && view.isShown()) {
            // web views are not laid out here, so they have no size on screen
            System.out.println("  web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        // Hidden or clipped views and their children print nothing.
        if (!onScreen(view)) {
            return;
        }
        // Empty TextViews are left out, except edit fields, which print their hint in parentheses
        // when empty.
        if (view instanceof TextView && (((TextView) view).length() > 0 || view instanceof EditText)) {
            // A view with no positive id prints without a name.
            String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && ((TextView) view).getHint() != null) {
                text = "(" + ((TextView) view).getHint() + ")";
            }
            // Each line holds the id in brackets, the text, and a disabled mark when the view is
            // not enabled.
            System.out.println("  " + (id.isEmpty() ? "" : "[" + id + "] ") + text + (view.isEnabled() ? "" : "  (disabled)"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
