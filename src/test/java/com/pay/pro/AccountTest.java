/*
 * Drives sign-up, sign-in, password reset, the privacy policy page and logout under Robolectric,
 * with PayRunner supplying a server whose log and base URL the tests read. Each test begins at
 * SplashActivity or a directly built MainActivity, moves through screens by clicking, and then
 * checks the fragment in fl_view, toasts, alert text and the "logincheck" preferences. Helpers
 * flush pending fragment transactions before looking up the shown screen, and pull one-time codes
 * out of the server log. Each test uses its own cell number.
 */
package com.pay.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.SignupFlow.Fragment.ChangePasswordFragment;
import com.pay.pro.SignupFlow.Fragment.LoginFragment;
import com.pay.pro.SignupFlow.Fragment.OtpFragment;
import com.pay.pro.SignupFlow.Fragment.PrivacyPolicyFragment;
import com.pay.pro.SignupFlow.Fragment.WelcomeFragment;
import com.pay.pro.Spalsh.SplashActivity;
import com.pay.pro.Utility.SharedPrefrance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(PayRunner.class)
public class AccountTest {

    /**
     * Starts at SplashActivity rather than building MainActivity directly, so every test that uses
     * it also goes through the splash screen's routing for a signed-out user.
     */
    private static MainActivity welcome() {
        return Ui.next(Ui.start(SplashActivity.class, null), MainActivity.class);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static Fragment shown(MainActivity main) {
        // Without this flush, a replace that was just committed would not have run yet, and
        // findFragmentById would still return the previous screen.
        main.getFragmentManager().executePendingTransactions();
        return main.getFragmentManager().findFragmentById(R.id.fl_view);
    }

    private static SharedPreferences login() {
        // The session lives in these preferences: tests read Vendor_number and check_api_token
        // from here, and plant a token here.
        return Ui.app().getSharedPreferences("logincheck", Context.MODE_PRIVATE);
    }

    private static void ok() {
        // Dismisses the current alert through its tv_ok button before the next step uses the
        // screen beneath it.
        Ui.click(Ui.latestDialog().findViewById(R.id.tv_ok));
    }

    /**
     * Fills every sign-up field with valid values except the cell number, which the caller picks;
     * the password and its confirmation match, which leaves the cell number as the one value a
     * test varies.
     */
    private static MainActivity signupForm(String cell) {
        MainActivity main = welcome();
        Ui.click(main, R.id.buttonRegisterWelcome);
        View v = root(main);
        Ui.type(v, R.id.et_First_Name, "Ann");
        Ui.type(v, R.id.et_Last_Name, "Moyo");
        Ui.type(v, R.id.et_Passport_No, "555");
        Ui.type(v, R.id.et_Cell_No, cell);
        Ui.type(v, R.id.et_Plot_No, "12");
        Ui.type(v, R.id.et_Town, "Gaborone");
        Ui.type(v, R.id.et_Create_Password, "Secret1");
        Ui.type(v, R.id.et_Confirm_Password, "Secret1");
        return main;
    }

    /**
     * Keeps the last word of the last "OTP for <cell>: " line in the log, so a later code replaces
     * an earlier one; the result is null when no code has been logged for that cell.
     */
    private static String otp(String cell) {
        String code = null;
        for (String line : PayRunner.server().log())
            if (line.startsWith("OTP for " + cell + ": ")) code = line.substring(line.lastIndexOf(' ') + 1);
        return code;
    }

    @Test
    public void registerMakesTheAccountAndOpensTheDashboard() {
        MainActivity main = signupForm("73000001");
        Ui.click(main, R.id.btn_Signup);
        Ui.next(main, DashBoardActivity.class);
        // The server's log of the sign-up shows that the request reached it.
        assertTrue(PayRunner.server().log().contains("Signed up 73000001"));
        // Signing up also signs in: the cell number becomes Vendor_number and a non-empty token is
        // stored.
        assertEquals("73000001", login().getString("Vendor_number", ""));
        assertFalse(login().getString("check_api_token", "").isEmpty());
    }

    @Test
    public void signupStopsOnABadCellAndShowsTheServersMessageForATakenOne() {
        // This number is registered first, so the second attempt collides with it.
        Ui.newAccount("73000002", "Secret1");
        MainActivity main = signupForm("63000002");
        Ui.click(main, R.id.btn_Signup);
        // 63000002 fails the check on the device: the invalid-cell toast shows and no dialog has
        // opened.
        assertEquals(main.getString(R.string.txt_error_validcellnum), ShadowToast.getTextOfLatestToast());
        assertNull(Ui.latestDialog());

        Ui.type(root(main), R.id.et_Cell_No, "73000002");
        Ui.click(main, R.id.btn_Signup);
        // The taken number passes the check on the device, so this refusal text comes from the
        // server's reply.
        assertEquals("This cell number is already registered.", Ui.alert());
    }

    @Test
    public void loginOpensTheDashboard() {
        Ui.newAccount("73000003", "Secret1");
        Ui.signIn("73000003", "Secret1");
        assertFalse(login().getString("check_api_token", "").isEmpty());
    }

    @Test
    public void loginShowsTheServersRefusalAndAnEmptyCellError() {
        Ui.newAccount("73000004", "Secret1");
        MainActivity main = welcome();
        Ui.click(main, R.id.buttonSignInWelcome);
        Ui.type(root(main), R.id.et_Cell_Num, "73000004");
        Ui.type(root(main), R.id.et_Password, "Wrong1");
        Ui.click(main, R.id.btn_Login);
        // A wrong password brings the server's refusal text up as an alert.
        assertEquals("Invalid cell number or password.", Ui.alert());
        ok();
        Ui.type(root(main), R.id.et_Cell_Num, "");
        Ui.click(main, R.id.btn_Login);
        // An empty cell number gets the cell-number toast.
        assertEquals(main.getString(R.string.txt_error_cellno), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The forgot and new-password screens set a layout param on every layout pass, which asks for
     * another pass. Robolectric runs such frames at once, so they would lay out forever: with the
     * choreographer paused, this moves the clock a frame at a time until cond holds.
     */
    private static void frames(String what, BooleanSupplier cond) {
        // A 15-second wall-clock limit turns a screen that never appears into a failure naming
        // what was awaited, instead of a test that hangs.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Moving the clock 16 ms, about one frame at 60 Hz, lets one paused-choreographer
            // frame run before cond is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static boolean alertShows() {
        // An alert is told apart from other dialogs, such as a progress dialog whose text view is
        // tv_progress_message, by having a tv_message view.
        return Ui.latestDialog() != null && Ui.latestDialog().findViewById(R.id.tv_message) != null;
    }

    @Test
    public void forgottenPasswordIsResetThroughTheOtpScreen() {
        String cell = "73000005";
        Ui.newAccount(cell, "Old1234");
        MainActivity main = welcome();
        Ui.click(main, R.id.buttonSignInWelcome);
        // Pausing has to happen before the forgot screen opens; from here on, the test waits
        // through frames() instead of idling freely.
        ShadowChoreographer.setPaused(true);
        Ui.click(main, R.id.tv_Forgot_Password);
        frames("the forgot screen", () -> main.findViewById(R.id.et_omanag_number) != null);
        Ui.type(root(main), R.id.et_Cell_Num, cell);
        Ui.type(root(main), R.id.et_omanag_number, "123456789");
        Ui.type(root(main), R.id.et_sur_name, "User");
        Ui.click(main, R.id.btn_restore_password);
        frames("the OTP screen", () -> shown(main) instanceof OtpFragment);

        // Putting a 9 in front of the logged code gives a code that is not the one issued, so this
        // first attempt is refused.
        Ui.type(root(main), R.id.et_otp, "9" + otp(cell));
        Ui.click(main, R.id.btn_validate);
        frames("an alert", AccountTest::alertShows);
        assertEquals("The code you entered is not valid.", Ui.alert());
        ok();
        // A reply with no body (a path the server does not know) shows the error and hides the progress.
        Ui.withErrorStatus(() -> {
            Ui.click(main, R.id.btn_validate);
            frames("an alert", AccountTest::alertShows);
        });
        assertEquals(main.getString(R.string.txt_error_msg), Ui.alert());
        ok();
        shown(main);
        // After the flush, no fragment is left under the empty tag once the error alert has been
        // dismissed.
        assertNull(main.getFragmentManager().findFragmentByTag(""));
        // The code exactly as logged now passes and leads to the new-password screen.
        Ui.type(root(main), R.id.et_otp, otp(cell));
        Ui.click(main, R.id.btn_validate);
        frames("the new-password screen", () -> shown(main) instanceof ChangePasswordFragment);
        // The OTP and forgot screens are gone: Login, then ChangePassword.
        assertEquals(2, main.getFragmentManager().getBackStackEntryCount());

        Ui.type(root(main), R.id.et_New_Password, "New1234");
        // The confirmation differs only in letter case, so the mismatch error must appear on the
        // confirmation field's layout.
        Ui.type(root(main), R.id.et_Confirm_Password, "new1234");
        Ui.click(main, R.id.btn_change_password);
        assertEquals(main.getString(R.string.txt_error_matchesconfirmpassword),
                ((TextInputLayout) main.findViewById(R.id.input_layout_Confirm_Password)).getError().toString());
        Ui.type(root(main), R.id.et_Confirm_Password, "New1234");
        Ui.click(main, R.id.btn_change_password);
        frames("an alert", AccountTest::alertShows);
        assertEquals("Your password has been changed.", Ui.alert());
        ok();
        // After the success alert, the flow ends on the dashboard.
        Ui.next(main, DashBoardActivity.class);

        // Direct logins check the server's state: the old password now gets code 101, and the new
        // one gets 100.
        assertEquals("101", Ui.post("login", "cell_number=" + cell + "&password=Old1234").get("code").getAsString());
        assertEquals("100", Ui.post("login", "cell_number=" + cell + "&password=New1234").get("code").getAsString());
    }

    @Test
    public void aRecreatedSignInScreenKeepsItsStep() {
        // Built directly, without the splash, so that the controller can recreate the activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.click(controller.get(), R.id.buttonSignInWelcome);
        // recreate() destroys and rebuilds the activity as a configuration change would; the login
        // screen and its single back-stack entry must come through it.
        MainActivity main = controller.recreate().get();
        assertTrue(shown(main) instanceof LoginFragment);
        assertEquals(1, main.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void privacyPolicyLinkOpensTheServersPage() throws Exception {
        MainActivity main = welcome();
        Ui.click(main, R.id.buttonRegisterWelcome);
        Ui.click(main, R.id.ll_privacypolicy);
        assertTrue(shown(main) instanceof PrivacyPolicyFragment);
        String url = shadowOf((WebView) main.findViewById(R.id.wv_view)).getLastLoadedUrl();
        // The WebView is pointed at policy-paypro under the server's base URL.
        assertEquals(PayRunner.server().baseUrl() + "policy-paypro", url);
        // Fetching the same URL checks that the server really serves a page containing that text,
        // not only that the WebView was given the address.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy policy"));
        }
    }

    @Test
    public void logoutFromProfileClearsTheSessionAndReturnsToWelcome() {
        // The profile screen asks for these when they are missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.newAccount("73000006", "Secret1");
        DashBoardActivity dash = Ui.signIn("73000006", "Secret1");
        // A saved BleAddress lets the test check that logout clears app preferences beyond the
        // session token.
        new SharedPrefrance(dash).savePrefString("BleAddress", "00:11:22:33:44:55");
        Ui.click(dash, R.id.cLProfile);
        Ui.click(dash, R.id.iv_img_setting);
        // The settings image on the profile screen logs out, leading to MainActivity showing the
        // welcome fragment.
        assertTrue(shown(Ui.next(dash, MainActivity.class)) instanceof WelcomeFragment);
        // The default "x" tells a missing key apart from an empty value: the token must be present
        // and blank.
        assertEquals("", login().getString("check_api_token", "x"));
        assertEquals("", new SharedPrefrance(dash).loadPrefString("BleAddress"));

        // A fresh launch afterwards also lands on the welcome screen, so the cleared session is
        // what the splash reads.
        assertTrue(shown(welcome()) instanceof WelcomeFragment);
    }

    @Test
    public void sessionEndedByTheServerReturnsToSignIn() {
        // A token the server does not recognise is stored before launch, so the splash treats the
        // user as signed in and opens the dashboard.
        login().edit().putString("check_api_token", "unknown-token").commit();
        DashBoardActivity dash = Ui.next(Ui.start(SplashActivity.class, null), DashBoardActivity.class);
        // The server rejects the token, and the dashboard reports the expired session in an alert.
        assertEquals("Your session has expired. Please sign in again.", Ui.alert());
        ok();
        Ui.next(dash, MainActivity.class);
        // Confirming the alert returns to MainActivity with the token blanked, not removed.
        assertEquals("", login().getString("check_api_token", "x"));
    }
}
