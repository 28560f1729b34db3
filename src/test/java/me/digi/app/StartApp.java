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

    @Test
    public void start() throws Exception {
        Path data = Paths.get("target/backend-data");
        Files.createDirectories(data);
        BackendServer server = BackendServer.start(Paths.get("stubs/backend"), 8443, data);
        try {
            current = Robolectric.buildActivity(NavigationActivity.class).setup().visible().get();
            settle();
            show(0);
            String steps = System.getProperty("steps", "");
            int n = 1;
            for (String step : steps.split(";")) {
                if (step.isEmpty()) continue;
                String[] parts = step.split(":", 2);
                if (parts[0].equals("click")) {
                    View view = find(current.getWindow().getDecorView(), parts[1]);
                    if (view == null) throw new AssertionError("No view shows \"" + parts[1] + "\"");
                    clickable(view).performClick();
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

    /** Runs the main looper until the app is idle and follows any activity it started. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(current.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    current = Robolectric.buildActivity(cls, next).setup().visible().get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            } else if (next != null) {
                System.out.println("[outside the app] " + next);
            }
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    private void show(int step) throws Exception {
        View root = current.getWindow().getDecorView();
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

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if ((view instanceof TextView && text.contentEquals(((TextView) view).getText()))
                || (view.getContentDescription() != null && text.contentEquals(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        View v = view;
        while (v != null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v != null && v.isClickable() ? v : view;
    }
}
