package com.example.huilingquanapp;

import android.view.View;
import com.example.huilingquanapp.ui.activity.StartupAppMVPActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app (README): launches StartupAppMVPActivity, follows it to the
 * main screen, waits for the home tab's content and saves target/app.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {
    @Test
    public void launch() throws Exception {
        grantStartPermissions();
        StartupAppMVPActivity startup = Robolectric.buildActivity(StartupAppMVPActivity.class).setup().get();
        waitFor(() -> org.robolectric.Shadows.shadowOf(startup).getNextStartedActivity() != null || startup.isFinishing());
        MainMVPActivity main = Robolectric.buildActivity(MainMVPActivity.class).setup().get();
        View goods = main.findViewById(R.id.mGoodsRecyclerView);
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) goods).getAdapter().getItemCount() > 0);
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) waitFor(() -> true);
        screenshot(main, "target/app.png");
        System.out.println("The app is on its main screen; screenshot: target/app.png");
    }
}
