/*
 * Runs the app's start-up on the JVM and leaves evidence of it. It starts the stub server as a
 * child `java` process, waits for its port, and sets `server.url` to that address. It then builds
 * the activity that the manifest names as launcher and idles the main looper in timed steps.
 * Finally it renders the decor view to a PNG and prints its visible texts. The server process is
 * destroyed in the `finally` block whether or not any step throws.
 */
package com.raltevo.multilanguagetranslate.dictionary.itranslate.voicetranslator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/**
 * Not a test: the app's start under Robolectric, its host here (`mvn -q test -Dtest=Start`).
 * Brings up the stub server, starts the application and the manifest's launcher activity, lets
 * the main looper run, writes the window to target/start.png and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Without `-Dport` the port is 8089; the same string is passed to the server and used in
        // the URL below.
        String port = System.getProperty("port", "8089");
        Process server = new ProcessBuilder("java", "stubs/server/StubServer.java", port).inheritIO().start();
        try {
            // Polls at most 100 times with 100 ms sleeps, about ten seconds; if the port never
            // opens the loop just ends and the run goes on regardless.
            for (int i = 0; i < 100 && !listening(Integer.parseInt(port)); i++) {
                Thread.sleep(100);
            }
            // Set only after the wait and before the activity is built, so code that reads the
            // property during start-up finds the stub's address.
            System.setProperty("server.url", "http://127.0.0.1:" + port);
            // The launcher is looked up from the package manager instead of being named, so this
            // keeps working if the manifest's launcher changes.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // `asSubclass` throws `ClassCastException` if the launcher class is not an `Activity`.
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            // `setup()` drives the activity through create, start, resume and making its window
            // visible.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Twenty rounds of 100 ms looper time plus 100 ms real sleep give background work
            // about two seconds to post results to the main thread before the picture is taken.
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
            View window = activity.getWindow().getDecorView();
            // The size comes from the laid-out decor view; a zero width or height makes
            // `createBitmap` throw.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            // The return value of `mkdirs` is ignored, so an existing `target` directory is fine.
            new File("target").mkdirs();
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote target/start.png; the window shows:");
            printTexts(window);
        } finally {
            server.destroy();
        }
    }

    /**
     * True only if a TCP connection to the local port opens; any exception, refusal included,
     * means not listening. Try-with-resources closes the probe socket at once.
     */
    private static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Depth-first walk in child order. A view that is not `VISIBLE` is skipped together with its
     * whole subtree. Buttons and edit fields are `TextView`s too, so their non-empty texts are
     * printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
