/*
 * Runs the app the way a phone launches it and reports what it shows. It creates a YoukuServer,
 * builds the activity the launch intent names, and lets the looper and background work run for
 * about four seconds. It then prints every row's title and length and saves a screenshot. The
 * finally block stops the server even when a step throws.
 */
package com.aldevia.xnhaizuof;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import youku.YoukuServer;

/**
 * The README's start, not a test: boots the app as a phone starts it (the Application and the
 * launcher activity from the manifest) against the Youku stand-in, lets the rows fill in, prints
 * each row's title and length and saves a screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        YoukuServer server = new YoukuServer();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The launch intent carries the class name of the manifest's launcher activity, and
            // that class is loaded by name and built with the intent.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // Each round sleeps 100 ms of real time so background fetches can finish, then runs
            // 100 ms of looper time so their posted results and delayed UI work happen, about four
            // seconds in all.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            ListView list = activity.findViewById(R.id.lv_video_list);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Rows are built fresh from the adapter, so rows beyond the visible area are
                // printed as well.
                View row = list.getAdapter().getView(i, null, list);
                System.out.println(((TextView) row.findViewById(R.id.tv_video_list_item_name)).getText() + "  "
                        + ((TextView) row.findViewById(R.id.tv_video_list_item_video_secs)).getText());
            }
            View window = activity.getWindow().getDecorView();
            // setup() has laid out the decor view, and its size gives the size of the bitmap.
            Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(screen));
            // The path is relative to the working directory, and FileOutputStream throws if the
            // target directory does not exist.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }
}
