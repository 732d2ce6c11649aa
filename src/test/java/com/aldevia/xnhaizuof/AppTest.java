/*
 * Base class for the Robolectric tests. Each test creates a YoukuServer before it runs and stops
 * it afterwards, and it holds the running MyApplication. Subclasses set activity themselves,
 * mostly through launch(), before they call the helpers that read its views. The helpers idle the
 * main looper so that posted work and fragment transactions have run before anything is asserted.
 */
package com.aldevia.xnhaizuof;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aldevia.xnhaizuof.activity.MainActivity;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import youku.YoukuServer;

/** Runs the app from its manifest under Robolectric, with the Youku stand-in as its HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String EMBED = "http://player.youku.com/embed/";

    protected MyApplication app;
    protected MainActivity activity;
    private YoukuServer server;

    @Before
    public void startServer() throws IOException {
        // Created before each test and stopped in stopServer, so every test starts against a new
        // server.
        server = new YoukuServer();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static MainActivity launch() {
        // setup() takes the activity through create, start and resume, so shown() finds
        // ContentFragment as soon as this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected Fragment shown() {
        // content_frame holds whichever screen is on top: ContentFragment at launch, or a list
        // screen after a drawer row is opened.
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Opens the drawer row at position and returns the list that its screen shows. */
    protected ListView openDrawerRow(int position) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        // The adapter's item id is passed along because MainActivity picks the screen by id, not
        // by position.
        drawer.performItemClick(null, position, drawer.getAdapter().getItemId(position));
        // The replace transaction is committed asynchronously, and idling runs it so shown()
        // returns the new list screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The list sits inside the pull-to-refresh container and is found by android.R.id.list.
        return shown().getView().findViewById(R.id.pull_to_refresh_listview).findViewById(android.R.id.list);
    }

    protected void back() {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, while fetches run in the background, until done holds. */
    protected static void settle(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times at 25 ms, about five seconds. The final assert makes a timeout
        // fail instead of passing quietly.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected static String rowText(ListView list, int position, int textId) {
        ListAdapter adapter = list.getAdapter();
        // Header views come first in the adapter, so position is shifted past them. getView with
        // no convertView builds a new row whether or not that row is laid out on screen.
        View row = adapter.getView(position + list.getHeaderViewsCount(), null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }
}
