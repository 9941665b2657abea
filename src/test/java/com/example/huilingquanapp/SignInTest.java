/*
 * Covers what follows once a WeChat code arrives on the LiveDataBus "wx_code" channel. A known
 * user is signed in at once, while a new user is sent to RegisterActivity to enter an invite code.
 * Each login activity is launched with a "go" value in its "bundle" extra. The tests check where
 * each one lands: finishing back to the caller, opening the main screen with the same go, or
 * closing both screens after sign-up.
 */
package com.example.huilingquanapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import com.example.huilingquanapp.ui.activity.LoginMVPActivity;
import com.example.huilingquanapp.ui.activity.RegisterActivity;
import com.example.huilingquanapp.utlis.LiveDataBus;
import com.example.huilingquanapp.utlis.SPUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 6: WeChat sign-in, and sign-up with an invite code for a new user; "go" decides the landing. */
public class SignInTest extends AppTestBase {
    @Before
    public void pushClientId() {
        // Stores a push client id under "cid" in app_data before each test, so the sign-in has one
        // to send.
        SPUtils.getInstance(app(), "app_data").put("cid", "test-client");
    }

    private static LoginMVPActivity login(int go) {
        Bundle bundle = new Bundle();
        bundle.putInt("go", go);
        return launch(LoginMVPActivity.class, new Intent(app(), LoginMVPActivity.class).putExtra("bundle", bundle)).get();
    }

    @Test
    public void knownUserReturnsToCallerOrOpensMainScreen() {
        // An array, so the observer lambda can set the flag.
        boolean[] posted = {false};
        LoginMVPActivity fromTab = login(2);
        LiveDataBus.get().with("login_success", Boolean.class).observeForever(v -> posted[0] = true);
        LiveDataBus.get().with("wx_code", String.class).setValue("wx-code-alice");
        // With go 2 the login only finishes: the user is signed in, login_success is posted and no
        // activity starts.
        waitFor(fromTab::isFinishing);
        assertTrue(SPUtils.isLogin(app()));
        assertTrue(posted[0]);
        assertEquals(null, shadowOf(fromTab).getNextStartedActivity());

        // With go 0 it opens MainMVPActivity instead and passes go 0 along.
        LoginMVPActivity plain = login(0);
        LiveDataBus.get().with("wx_code", String.class).setValue("wx-code-bob");
        waitFor(() -> shadowOf(plain).peekNextStartedActivity() != null);
        Intent main = shadowOf(plain).getNextStartedActivity();
        assertEquals(MainMVPActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("go", -1));
    }

    @Test
    public void newUserSignsUpWithAnExistingUsersInviteCode() {
        LoginMVPActivity login = login(3);
        LiveDataBus.get().with("wx_code", String.class).setValue("wx-code-new");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The new user stays signed out until a valid invite code is accepted.
        assertFalse(SPUtils.isLogin(app()));
        RegisterActivity register = follow(login, RegisterActivity.class);

        ((EditText) register.findViewById(R.id.refer_code_edittext)).setText("NOPE00");
        // An unknown code brings back the server's message as a toast and leaves the user signed
        // out.
        register.findViewById(R.id.mRegister).performClick();
        waitFor(() -> "邀请码不存在！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.isLogin(app()));

        // With go 3 the sign-up closes both screens and leaves the user where the login began.
        ((EditText) register.findViewById(R.id.refer_code_edittext)).setText("BOB222");
        // BOB222 belongs to an existing user, so this sign-up succeeds.
        register.findViewById(R.id.mRegister).performClick();
        waitFor(register::isFinishing);
        assertTrue(SPUtils.isLogin(app()));
        assertTrue(login.isFinishing());
    }
}
