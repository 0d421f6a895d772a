package com.pay.pro;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.Spalsh.SplashActivity;
import com.pay.pro.Utility.GlobalClass;
import com.pay.pro.Utility.ServiceGenerator;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would: taps, typing, and waiting for the stub server's replies. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper until cond holds; replies from the server arrive on other threads first. */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits for the app's calls and image loads in flight and runs what they post (PayRunner, after
     * each test). Glide starts anew for the next test, with that test's application.
     */
    public static void finishWorkInFlight() {
        Dispatcher dispatcher;
        try {
            Field client = ServiceGenerator.class.getDeclaredField("httpClient");
            client.setAccessible(true);
            dispatcher = ((OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        do {
            waitFor("the app's calls in flight", () -> dispatcher.runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (dispatcher.runningCallsCount() > 0);
        Glide.tearDown();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs steps while the app's calls go to a path the stub doesn't serve: each gets an error status with no body. */
    public static void withErrorStatus(Runnable steps) {
        withServerAt(GlobalClass.base_url + "gone/", steps);
    }

    /** Runs steps while the app's calls fail: nothing listens on that port. */
    public static void withFailedCalls(Runnable steps) {
        withServerAt("http://127.0.0.1:1/", steps);
    }

    private static void withServerAt(String url, Runnable steps) {
        String base = GlobalClass.base_url;
        GlobalClass.base_url = url;
        try {
            steps.run();
        } finally {
            GlobalClass.base_url = base;
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** Waits for from to start another activity, then brings that one up with its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] intent = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(intent[0].getComponent());
        if (!intent[0].getComponent().getClassName().equals(expected.getName()))
            fail("started " + intent[0].getComponent().getClassName() + ", expected " + expected.getName());
        return start(expected, intent[0]);
    }

    public static void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    public static void type(View root, int id, String text) {
        EditText edit = root.findViewById(id);
        assertNotNull(edit);
        edit.setText(text);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The message of the app's alert (customalertdialog) shown last, once one shows. */
    public static String alert() {
        waitFor("an alert", () -> latestDialog() != null && latestDialog().findViewById(R.id.tv_message) != null);
        return ((TextView) latestDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Makes an account on the stub server, as a sign-up from another phone would. */
    public static void newAccount(String cell, String password) {
        post("signup", "email=&firstname=Test&lastname=User&town_village=Town&house_plot_number=1&id_passport_number=123456789"
                + "&cell_number=" + cell + "&password=" + password);
    }

    /** Posts a form to the stub server, as another phone would, and returns its reply. */
    public static JsonObject post(String path, String form) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(PayRunner.server().baseUrl() + path).openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = http.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The api token of a login on the stub server. */
    public static String token(String cell, String password) {
        return post("login", "cell_number=" + cell + "&password=" + password).getAsJsonObject("data").get("api_token").getAsString();
    }

    /** From the app's start: the splash, Welcome, Sign in, the form, and the dashboard it opens. */
    public static DashBoardActivity signIn(String cell, String password) {
        Activity splash = start(SplashActivity.class, null);
        MainActivity main = next(splash, MainActivity.class);
        click(main, R.id.buttonSignInWelcome);
        type(main.getWindow().getDecorView(), R.id.et_Cell_Num, cell);
        type(main.getWindow().getDecorView(), R.id.et_Password, password);
        click(main, R.id.btn_Login);
        return next(main, DashBoardActivity.class);
    }

    public static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
