/*
 * Base for Robolectric tests that run the app's activities on a 360x640dp xhdpi screen with a
 * paused main looper, next to one in-process BackendServer held in a static field. The server
 * starts when the class initialises, and its base URL is set as the "api.base.url" system property
 * before any activity is built. Because the looper is paused, tests move time forward themselves:
 * waitFor pumps the main looper while HTTP replies arrive from other threads. The other helpers
 * grant start permissions, fake connectivity, drag a refresh layout, record adapter notices,
 * follow started activities and save screenshots.
 */
package com.example.huilingquanapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Runs the app in Robolectric against the backend replacement, which starts once per JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    /**
     * Set when the class initialises, so startServer, and with it the system property, runs before
     * any test method in a subclass.
     */
    protected static final BackendServer server = startServer();

    private static BackendServer startServer() {
        try {
            BackendServer started = new BackendServer();
            System.setProperty("api.base.url", started.url());
            return started;
        } catch (Exception e) {
            // A static field initialiser can't throw checked exceptions, so a failed start is
            // wrapped and the test class fails to initialise.
            throw new IllegalStateException(e);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as requests come back from the server. */
    protected static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline of 10 seconds. The condition is checked first, so a condition that
        // already holds returns after only the final idle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advances the paused looper's clock by 50 ms and runs the tasks that fall due. The
            // real 10 ms sleep gives server and network threads time to post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            SystemClock.sleep(10);
        }
        // Runs anything the step that met the condition posted right after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many rows the list under root holds. */
    protected static int count(View root, int id) {
        // Throws if the id isn't found, isn't a RecyclerView or has no adapter yet.
        return ((RecyclerView) root.findViewById(id)).getAdapter().getItemCount();
    }

    /** Takes the device off the network, or back on it. */
    protected static void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline; otherwise the device reports a
        // connected Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Drags the content up from its end, as a user asks for the next page. */
    protected static void pullUp(SmartRefreshLayout layout) {
        // Measures and lays the layout out at an exact 720 x 100000 px, so its children have
        // bounds before the gesture is fed.
        layout.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 720, 100000);
        // A down at y=300 followed by a move to y=10 is a 290 px upward drag. It goes only through
        // onInterceptTouchEvent, and no up event follows.
        layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
    }

    /** What the adapter is told from now on: "+start,count" for inserted rows, "~start,count" for changed ones. */
    protected static List<String> notices(RecyclerView.Adapter<?> adapter) {
        // Filled as the adapter notifies. Removals, moves and full data-set changes are not
        // recorded. For example, inserting 10 rows after 20 gives "+20,10".
        List<String> told = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("+" + start + "," + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("~" + start + "," + count);
            }
        });
        return told;
    }

    protected static void grantStartPermissions() {
        // Granted on the shadow application, so checks for these four permissions report them
        // granted.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started
        // activity can be followed only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        // Building with the captured intent passes its extras to the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns the controller so that the caller can drive later lifecycle steps.
     */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    protected static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's current size. A view that has not been laid out has zero width,
        // and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
