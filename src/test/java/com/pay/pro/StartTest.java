/*
 * Drives the launcher activity under Robolectric and checks where the splash sends a user. With no
 * saved token the splash opens MainActivity, whose fl_view container starts on the welcome
 * fragment; its two buttons swap in the login and signup forms. A token stored in the "logincheck"
 * preferences sends the user to the dashboard instead. A launch intent carrying "type" and "id"
 * extras decides whether a receipt screen or the dashboard opens. The routing tests only read the
 * intent the splash started and never bring that activity up.
 */
package com.pay.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.SignupFlow.Fragment.LoginFragment;
import com.pay.pro.SignupFlow.Fragment.SignupFragment;
import com.pay.pro.SignupFlow.Fragment.WelcomeFragment;
import com.pay.pro.Spalsh.SplashActivity;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(PayRunner.class)
public class StartTest {

    /**
     * Starts the splash with launch as its intent and returns the first activity intent it starts.
     * The one-element array lets the lambda hand that intent out while waitFor keeps polling, and
     * waitFor fails the test if nothing starts in time.
     */
    private static Intent routedFrom(Intent launch) {
        Activity splash = Ui.start(SplashActivity.class, launch);
        Intent[] next = new Intent[1];
        Ui.waitFor("the splash to route", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * commit writes synchronously, so a splash started right after already sees the token.
     */
    private static void saveToken(String token) {
        Ui.app().getSharedPreferences("logincheck", Context.MODE_PRIVATE).edit()
                .putString("check_api_token", token).commit();
    }

    @Test
    public void newUserSeesWelcomeThenSignInAndRegisterOpenTheirForms() {
        Activity splash = Ui.start(SplashActivity.class, null);
        MainActivity main = Ui.next(splash, MainActivity.class);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fl_view) instanceof WelcomeFragment);

        Ui.click(main, R.id.buttonSignInWelcome);
        // Makes sure the transaction the click committed has run before the container is read.
        main.getFragmentManager().executePendingTransactions();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fl_view) instanceof LoginFragment);

        // Pops the login form off the back stack so the welcome fragment, with its register
        // button, shows again before the second click.
        main.getFragmentManager().popBackStackImmediate();
        Ui.click(main, R.id.buttonRegisterWelcome);
        main.getFragmentManager().executePendingTransactions();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fl_view) instanceof SignupFragment);
    }

    @Test
    public void savedTokenGoesToTheDashboard() {
        saveToken("some-token");
        assertEquals(DashBoardActivity.class.getName(), routedFrom(null).getComponent().getClassName());
    }

    @Test
    public void notificationOpensItsReceipt() {
        saveToken("some-token");
        // A "payment" notification with id 42 should open the receipt screen, which gets the type
        // unchanged and the id under "notification_id".
        Intent launch = new Intent().putExtra("type", "payment").putExtra("id", "42");
        Intent next = routedFrom(launch);
        assertEquals(TransactionSuccessfulActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("payment", next.getStringExtra("type"));
        assertEquals("42", next.getStringExtra("notification_id"));

        // The token is saved again before the second launch; a "TopUp" type routes to the
        // dashboard rather than a receipt.
        saveToken("some-token");
        Intent topup = routedFrom(new Intent().putExtra("type", "TopUp").putExtra("id", "43"));
        assertEquals(DashBoardActivity.class.getName(), topup.getComponent().getClassName());
    }
}
