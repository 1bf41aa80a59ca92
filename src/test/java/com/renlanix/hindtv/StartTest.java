/*
 * Robolectric tests of how the app starts and logs in. AppHost.start picks the first screen from
 * the "login" preferences. With nothing remembered it opens LoginActivity, and with a remembered
 * email and password or a Facebook token it logs in against the server and opens MainActivity. The
 * login screen's tests type credentials, tick remember-me or skip, and read the result from
 * Constant.isLogged, Constant.user_id, Constant.userItem and the "rem" flag.
 */
package com.renlanix.hindtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.renlanix.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 to 3: the start, with a remembered email login or Facebook sign-in, and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The same "login" preferences the app reads at start; mode 0 is MODE_PRIVATE.
     */
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppHost.setUp();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
    }

    @Test
    public void startWithNothingRememberedOpensLogin() throws Exception {
        assertTrue(AppHost.start() instanceof LoginActivity);
    }

    @Test
    public void rememberedLoginOpensHomeLoggedIn() throws Exception {
        AppHost.startLoggedIn("asha@example.com", "asha123");
        assertTrue(Constant.isLogged);
        assertEquals("1", Constant.user_id);
        assertEquals("Asha Rao", Constant.userItem.getName());
    }

    @Test
    public void rememberedWrongPasswordOpensLoginWithToast() throws Exception {
        // commit writes synchronously, so the values are in place before start reads them; the
        // wrong password makes the remembered login fail.
        prefs.edit().putBoolean("rem", true).putString("user", "asha@example.com").putString("pass", "wrong").commit();
        assertTrue(AppHost.start() instanceof LoginActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_not_success), ShadowToast.getTextOfLatestToast());
        assertFalse(Constant.isLogged);
    }

    @Test
    public void rememberedFacebookSignInOpensHomeAndCanComment() throws Exception {
        prefs.edit().putString("fbtoken", "token-ravi").commit();
        // The current token carries user id "fb1002", which the Graph "me" request reports back as
        // the Facebook id.
        AccessToken.setCurrentAccessToken(new AccessToken("token-ravi", "fb1002"));
        Activity home = AppHost.withNews(AppHost.start());
        assertTrue(home instanceof MainActivity);
        assertTrue(Constant.isLogged);
        // the server knows Ravi (user 2) by the Facebook id, so it got it as fb_id
        assertEquals("2", Constant.user_id);
        // Posting a comment shows the Facebook user counts as logged in for the comments dialog
        // too.
        home.findViewById(R.id.textView_home_latest_comment).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_addcomment)).setText("Great raid");
        dialog.findViewById(R.id.button_postcomment).performClick();
        AppHost.waitFor(() -> !dialog.isShowing());
        assertEquals(home.getString(R.string.comm_posted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithRememberMeIsKeptForTheNextStart() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.editText_email)).setText("ravi@example.com");
        ((EditText) login.findViewById(R.id.editText_password)).setText("ravi123");
        // Ticking remember-me is what stores "rem" as true, checked below.
        login.findViewById(R.id.checkBox_rem).performClick();
        login.findViewById(R.id.button_login).performClick();
        // The login screen finishes only after the server accepts the credentials.
        AppHost.waitFor(login::isFinishing);
        assertTrue(AppHost.startNext() instanceof MainActivity);
        assertTrue(Constant.isLogged);
        assertEquals("ravi@example.com", Constant.userItem.getEmail());
        assertTrue(prefs.getBoolean("rem", false));

        // Clearing the flag and starting again shows the login comes back from the remembered
        // preferences; it completes asynchronously, so it is polled for.
        Constant.isLogged = false;
        assertTrue(AppHost.start() instanceof MainActivity);
        AppHost.waitFor(() -> Constant.isLogged);
    }

    @Test
    public void loginFailsWithToastOrGoesOnWithoutLogin() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.editText_email)).setText("ravi@example.com");
        ((EditText) login.findViewById(R.id.editText_password)).setText("asha123");
        // Ravi's email with Asha's password is rejected: a toast shows and the screen stays open.
        login.findViewById(R.id.button_login).performClick();
        String failed = login.getString(R.string.login_not_success);
        AppHost.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        // Skip opens the home screen without logging in.
        login.findViewById(R.id.button_skip).performClick();
        assertTrue(AppHost.startNext() instanceof MainActivity);
        assertFalse(Constant.isLogged);
    }
}
