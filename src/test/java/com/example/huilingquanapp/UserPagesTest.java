/*
 * Signs in a known user, opens each profile page against the test server and works its controls
 * through Robolectric's shadows. The settings test covers the version, the cache size and clearing
 * it, the agreement link and signing out. Feedback must stay disabled until text is typed. The
 * customer service and invite pages save an image to the public pictures folder. recordWeChat then
 * swaps the app's IWXAPI for a dynamic proxy, so the test can see what a WeChat share sends.
 */
package com.example.huilingquanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.huilingquanapp.ui.activity.CustomerServiceMVPActivity;
import com.example.huilingquanapp.ui.activity.FeedbackMVPActivity;
import com.example.huilingquanapp.ui.activity.InviteFriendsMVPActivity;
import com.example.huilingquanapp.ui.activity.SetingMVPActivity;
import com.example.huilingquanapp.ui.activity.WebViewMVPActivity;
import com.example.huilingquanapp.utlis.LiveDataBus;
import com.example.huilingquanapp.utlis.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 15 to 18: settings, feedback, customer service and invite friends. */
public class UserPagesTest extends AppTestBase {
    /**
     * Reads the text of the view with this id, which must be a TextView or the cast fails.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowVersionCacheAgreementsAndSignOut() throws Exception {
        Accounts.signIn("wx-code-alice");
        // A 2048-byte file in the cache folder gives a size shown in KB before clearing.
        new File(app().getCacheDir(), "cached.bin").createNewFile();
        java.nio.file.Files.write(new File(app().getCacheDir(), "cached.bin").toPath(), new byte[2048]);
        SetingMVPActivity page = launch(SetingMVPActivity.class, new Intent(app(), SetingMVPActivity.class)).get();
        assertEquals("1.0.14", text(page, R.id.mVersion_number));
        // The server's 1.0.15 is newer than the app's 1.0.14.
        waitFor(() -> page.findViewById(R.id.mNew).getVisibility() == View.VISIBLE);
        assertTrue(text(page, R.id.clear_cache).endsWith("KB"));

        page.findViewById(R.id.clear_cache_linear).performClick();
        // Clearing asks for confirmation first; the positive button deletes the file and resets
        // the label to "0Byte".
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "0Byte".equals(text(page, R.id.clear_cache)));
        waitFor(() -> !new File(app().getCacheDir(), "cached.bin").exists());

        page.findViewById(R.id.user_pro).performClick();
        Intent agreement = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewMVPActivity.class.getName(), agreement.getComponent().getClassName());

        // Starts as null, so that "never posted" can be told apart from a posted false.
        Boolean[] signedOut = {null};
        LiveDataBus.get().with("sign_out", Boolean.class).observeForever(v -> signedOut[0] = v);
        // Sign-out takes effect at once: the stored login is gone, sign_out posts false and the
        // page is finishing.
        page.findViewById(R.id.mSign_out).performClick();
        assertFalse(SPUtils.isLogin(app()));
        assertEquals(Boolean.FALSE, signedOut[0]);
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackSendsOnlyWithText() {
        Accounts.signIn("wx-code-alice");
        FeedbackMVPActivity page = launch(FeedbackMVPActivity.class, new Intent(app(), FeedbackMVPActivity.class)).get();
        View send = page.findViewById(R.id.mSend);
        // Send stays disabled while the box is empty; with two characters typed, the counter reads
        // "2/100".
        assertFalse(send.isEnabled());
        ((EditText) page.findViewById(R.id.mAppCompatEditText)).setText("好用");
        assertTrue(send.isEnabled());
        assertEquals("2/100", text(page, R.id.number));
        send.performClick();
        // The server keeps the feedback it received, so the text itself is checked on arrival.
        waitFor(() -> server.feedback.contains("好用"));
        waitFor(() -> "success".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void customerServiceShowsAndSavesTheQrImage() {
        Accounts.signIn("wx-code-alice");
        CustomerServiceMVPActivity page = launch(CustomerServiceMVPActivity.class, new Intent(app(), CustomerServiceMVPActivity.class)).get();
        waitFor(() -> page.findViewById(R.id.mVxImg) != null);
        assertEquals("客服微信二维码：", text(page, R.id.mTitle_kf));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        page.findViewById(R.id.mcopy_vx_start_img).performClick();
        waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The saved QR image lands in the public pictures folder.
        assertTrue(pictures.listFiles().length > 0);
    }

    @Test
    public void inviteFriendsShowsPostersAndSharesThem() {
        Accounts.signIn("wx-code-alice");
        InviteFriendsMVPActivity page = launch(InviteFriendsMVPActivity.class, new Intent(app(), InviteFriendsMVPActivity.class)).get();
        RecyclerView posters = page.findViewById(R.id.mRecyclerView);
        waitFor(() -> posters.getAdapter().getItemCount() == 3);
        page.findViewById(R.id.mShareHttp).performClick();
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        // The same popup is reused: opened for the link it hides the album entry, and opened for
        // the image after moving to page 2 it shows that entry.
        assertEquals(View.GONE, popup.findViewById(R.id.album).getVisibility());
        popup.findViewById(R.id.mCancel).performClick();
        page.onPageChange(2);
        page.findViewById(R.id.mShareImg).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.album).getVisibility());
        popup.findViewById(R.id.album).performClick();
        waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // A WeChat friend gets what the popup was last opened for: the image, not the link.
        List<BaseReq> sent = recordWeChat();
        popup.findViewById(R.id.vx_frinde).performClick();
        waitFor(() -> !sent.isEmpty());
        assertTrue(((SendMessageToWX.Req) sent.get(0)).message.mediaObject instanceof WXImageObject);
    }

    /** Puts a recorder in place of the app's WeChat API, once the app has set that up. */
    private static List<BaseReq> recordWeChat() {
        MyApplication application = (MyApplication) app();
        // Waits for the application's own API before replacing it.
        waitFor(() -> application.getApi() != null);
        // A thread-safe list, so the waiting test can read it while a share adds to it.
        List<BaseReq> sent = new CopyOnWriteArrayList<>();
        application.setApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") && sent.add((BaseReq) args[0])));
        return sent;
    }
}
