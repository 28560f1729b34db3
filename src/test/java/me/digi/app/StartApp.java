package me.digi.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import backend.BackendServer;
import me.digi.app.screens.NavigationActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the backend stand-in, then the app from its launcher
 * through the real manifest and BaseApplication, and plays the steps of -Dsteps, e.g.
 * "click:Get started;click:Add source". After each step it prints the texts on the screen and
 * saves target/start-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private Activity current;
    /** The screens under the current one, which a finished screen returns to. */
    private final java.util.ArrayDeque<Activity> below = new java.util.ArrayDeque<>();
    private int startId;

    @Test
    public void start() throws Exception {
        Path data = Paths.get("target/backend-data");
        Files.createDirectories(data);
        BackendServer server = BackendServer.start(Paths.get("stubs/backend"), 8443, data);
        try {
            // The system starts the manifest's providers with the app; Robolectric leaves that to us.
            Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
            current = Robolectric.buildActivity(NavigationActivity.class).setup().visible().get();
            settle();
            show(0);
            String steps = System.getProperty("steps", "");
            int n = 1;
            for (String step : steps.split(";")) {
                if (step.isEmpty()) continue;
                String[] parts = step.split(":", 2);
                if (parts[0].equals("click")) {
                    // "Row>Button": the button shown nearest to the text "Row".
                    String[] path = parts[1].split(">", 2);
                    View view = find(root(), path[0]);
                    while (view != null && path.length > 1) {
                        View inner = find(view, path[1]);
                        view = inner != null || !(view.getParent() instanceof View) ? inner : (View) view.getParent();
                        if (inner != null) break;
                    }
                    if (view == null) throw new AssertionError("No view shows \"" + parts[1] + "\"");
                    tap(view);
                } else if (parts[0].equals("type")) {
                    // "name=text": types into the field with that id name or hint.
                    String[] field = parts[1].split("=", 2);
                    View view = find(root(), field[0]);
                    if (!(view instanceof android.widget.EditText)) throw new AssertionError("No field \"" + field[0] + "\"");
                    ((TextView) view).setText(field[1]);
                } else if (parts[0].equals("scroll")) {
                    // As a swipe up: the list on top moves its content up by half a screen.
                    View list = scrollable(root());
                    if (list == null) throw new AssertionError("Nothing to scroll");
                    list.scrollBy(0, root().getHeight() / 2);
                } else if (parts[0].equals("back")) {
                    current.onBackPressed();
                } else if (parts[0].equals("wait")) {
                    Thread.sleep(Long.parseLong(parts[1]));
                }
                settle();
                show(n++);
            }
        } finally {
            server.stop();
        }
    }

    /** The window of the last shown dialog that still shows, else the activity's. */
    private View root() {
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i).getWindow().getDecorView();
        }
        return current.getWindow().getDecorView();
    }

    /** Runs the main looper until the app is idle and follows any activity it started. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(current.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    below.push(current);
                    current = Robolectric.buildActivity(cls, next).setup().visible().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            } else if (current.isFinishing() && !below.isEmpty()) {
                current = below.pop();
            } else if (next != null) {
                System.out.println("[outside the app] " + next);
            }
            // A service the app started runs as the system would run it.
            Intent service = shadowOf(current.getApplication()).getNextStartedService();
            if (service != null) {
                try {
                    Class<? extends android.app.Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(android.app.Service.class);
                    Robolectric.buildService(cls, service).create().startCommand(0, ++startId);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    private void show(int step) throws Exception {
        View root = root();
        System.out.println("== step " + step + ": " + current.getClass().getSimpleName());
        print(root);
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-" + step + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private static void print(View view) {
        if (!onScreen(view)) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }

    /** The view on top (drawn last) that shows the text, or has it as hint or id name. */
    private static View find(View view, String text) {
        if (!onScreen(view)) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        boolean named = false;
        if (view.getId() != View.NO_ID) try {
            named = text.equals(view.getResources().getResourceEntryName(view.getId()));
        } catch (RuntimeException noName) {
            // an id made at run time has no name
        }
        if ((view instanceof TextView && (text.contentEquals(((TextView) view).getText())
                || text.contentEquals(String.valueOf(((TextView) view).getHint()))))
                || (view.getContentDescription() != null && text.contentEquals(view.getContentDescription())) || named) {
            return view;
        }
        return null;
    }

    /** The view on top that can scroll down. */
    private static View scrollable(View view) {
        if (!onScreen(view)) return null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = scrollable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return view.canScrollVertically(1) ? view : null;
    }

    /** Taps the middle of the view as a finger does, on whatever lies over it. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long t = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }
}
