/*
 * Checks that a signed-in screen coming back from the background shows a dialog offering the
 * clipboard text for search, and that no dialog appears otherwise. Before each test, copyText puts
 * a shopping-style text on the clipboard. stopAndResume reports a chosen process importance while
 * the activity stops, switches back to foreground before restarting, then advances the main looper
 * past the delay and returns the dialog found by its tag. The tests then check the dialog's text
 * and where its button leads, or expect null in the signed-out, in-app and blank-clipboard cases.
 */
package com.example.huilingquanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import com.example.huilingquanapp.ui.activity.FeedbackMVPActivity;
import com.example.huilingquanapp.ui.activity.SearchResultMVPActivity;
import com.example.huilingquanapp.ui.activity.TJPActivePageActivity;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 20: back from the background while signed in, the clipboard's text is offered for a product
 * search (BaseMVPActivity and BaseActivity alike).
 */
public class ClipboardTest extends AppTestBase {
    @Before
    public void copyText() {
        // Runs before every test, so each test starts with this clip; the second test replaces it
        // partway through.
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", "【淘宝】碎花连衣裙 https://m.tb.cn/abc"));
    }

    private static void processImportance(int importance) {
        // The shadow's process list gets only this single entry for the app's own package and pid,
        // so any code reading the running processes sees exactly the importance passed in.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app().getPackageName(), Process.myPid(), null);
        info.importance = importance;
        shadowOf(app().getSystemService(ActivityManager.class)).setProcesses(List.of(info));
    }

    /** Stops the activity with the app in the given state, then brings it back. */
    private static DialogFragment stopAndResume(ActivityController<? extends FragmentActivity> controller, int importance) {
        processImportance(importance);
        // The importance is set before the stop, so the stop happens while the app looks cached or
        // foreground, depending on the caller.
        controller.pause().stop();
        // Resets to foreground before the restart, so the resumed screen sees the app in front
        // again.
        processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        controller.restart().resume();
        // The clipboard is read a second after the screen comes back.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        // Returns null when no dialog was added, which the assertNull cases rely on.
        return (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("mProductIdentificationDialogFragment");
    }

    @Test
    public void backFromBackgroundOffersTheClipboardTextForSearch() {
        Accounts.signIn("wx-code-alice");
        ActivityController<FeedbackMVPActivity> controller = Robolectric.buildActivity(FeedbackMVPActivity.class).setup();
        // IMPORTANCE_CACHED makes the stop look like the whole app went to the background.
        DialogFragment dialog = stopAndResume(controller, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        assertNotNull(dialog);
        assertEquals("【淘宝】碎花连衣裙 https://m.tb.cn/abc", ((TextView) dialog.getView().findViewById(R.id.mGoods_text)).getText().toString());
        // The mJd button starts the search result screen with mType 1 in the "bundle" extra.
        dialog.getView().findViewById(R.id.mJd).performClick();
        Intent search = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(SearchResultMVPActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getBundleExtra("bundle").getInt("mType"));
    }

    @Test
    public void noOfferWithinTheAppSignedOutOrForBlankText() {
        Bundle bundle = new Bundle();
        bundle.putString("platform", "tb");
        // One controller is reused for four stop/resume cycles, each changing a single condition:
        // sign-in, importance, then clipboard text.
        ActivityController<TJPActivePageActivity> controller = Robolectric.buildActivity(TJPActivePageActivity.class,
                new Intent(app(), TJPActivePageActivity.class).putExtra("bundle", bundle)).setup();
        // Signed out: nothing.
        assertNull(stopAndResume(controller, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED));
        Accounts.signIn("wx-code-alice");
        // Stopped while the app stays in the foreground (another screen opened): nothing.
        assertNull(stopAndResume(controller, ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND));
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", "   "));
        // Text of only spaces gets no offer, even when signed in and returning from the
        // background.
        assertNull(stopAndResume(controller, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED));
        ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", "¥AbCd1234Ef¥"));
        // A ¥-wrapped text without any link is still offered, so the offer does not depend on
        // finding a URL.
        assertNotNull(stopAndResume(controller, ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED));
    }
}
