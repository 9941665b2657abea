/*
 * Launches the first screens with Robolectric and checks what each one leaves behind: the startup
 * activity after its permission answer, the privacy dialog on the main screen, and the last
 * welcome page. The first test answers the permission request by hand through the
 * "permissionCheck" fragment. It then waits for the activity to finish and for the application's
 * WeChat API, the JD setup and the stored push client id.
 */
package com.example.huilingquanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.example.huilingquanapp.ui.activity.StartupAppMVPActivity;
import com.example.huilingquanapp.ui.activity.WelcomeMVPActivity;
import com.example.huilingquanapp.ui.fragment.dialog.PrivacyProtocolDialogFrament;
import com.example.huilingquanapp.utlis.SPUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 21, 22 and 23: start, privacy agreement, welcome pages, push client id. */
public class StartupTest extends AppTestBase {
    @Test
    public void startAsksPermissionsThenOpensMainScreenAndSetsUpSdks() {
        StartupAppMVPActivity startup = Robolectric.buildActivity(StartupAppMVPActivity.class).setup().get();
        // Nothing opens until the permissions are answered.
        assertEquals(4, shadowOf(startup).getLastRequestedPermission().requestedPermissions.length);
        // Granting in the shadow only records the grant; the result must still be delivered to the
        // permission fragment by hand, with request code 1 and four granted results.
        shadowOf(startup).grantPermissions(shadowOf(startup).getLastRequestedPermission().requestedPermissions);
        startup.getSupportFragmentManager().findFragmentByTag("permissionCheck")
                .onRequestPermissionsResult(1, shadowOf(startup).getLastRequestedPermission().requestedPermissions, new int[]{0, 0, 0, 0});
        waitFor(startup::isFinishing);
        // Once the answer is in, startup opens the main screen and finishes itself.
        assertEquals(MainMVPActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
        MyApplication application = (MyApplication) app();
        // Both application hooks are set after the permission answer, so the test waits for them
        // rather than checking at once.
        waitFor(() -> application.getApi() != null && application.isJDInited());
        // The push stand-in hands the client id to HLQPushIntentService, which keeps it for login.
        waitFor(() -> SPUtils.getInstance(app(), "app_data").getString("cid", null) != null);
        // Analytics sets up without complaint: the Umeng SDK toasts when its companion is missing.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void privacyAgreementShowsUntilAgreed() {
        MainMVPActivity main = Robolectric.buildActivity(MainMVPActivity.class).setup().get();
        // The dialog is looked up by its tag on the first start of the main screen.
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("PrivacyProtocolDialogFrament");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.privacy_protocol_ok).performClick();
        // Tapping OK stores the agreement under this exact key, so a second main activity shows no
        // dialog.
        assertTrue(SPUtils.getInstance(app(), "app_data").getBoolean("Do you agree to the privacy agreement"));
        MainMVPActivity again = Robolectric.buildActivity(MainMVPActivity.class).setup().get();
        assertEquals(null, again.getSupportFragmentManager().findFragmentByTag("PrivacyProtocolDialogFrament"));
    }

    @Test
    public void lastWelcomePageOpensMainScreenOnce() {
        WelcomeMVPActivity welcome = Robolectric.buildActivity(WelcomeMVPActivity.class).setup().get();
        // Page 1 does nothing; reaching page 2 finishes the activity.
        welcome.onPageChange(1);
        assertFalse(welcome.isFinishing());
        welcome.onPageChange(2);
        // A repeated change to page 2 must not start the main screen again, so the second lookup
        // finds nothing.
        welcome.onPageChange(2);
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainMVPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }
}
