/*
 * Exercises the dashboard's Profile tab, its drawer and Contact us, the profile picture pickers
 * and the load-money screens against the shared stub server. Most tests make their own account,
 * open the Profile view with profile(), then act through Ui's taps and typing; answer() and
 * alerts() read the app's alert dialogs, while effects on the server are checked by direct Ui.post
 * calls, the stub's log or the files it serves. Main-looper time is moved on by hand in settle(),
 * slid() and tapRow(), since posted layout, clicks and the drawer's slide only progress when the
 * looper runs. Native graphics is the class default, so the PNG bytes built here decode to real
 * sizes; the file-gallery test switches to legacy graphics.
 */
package com.pay.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.Contactus.Fragment.ContactUsFragment;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Fragment.DrawerFragment;
import com.pay.pro.HowToLoadMoney.Activity.BankInfoActivity;
import com.pay.pro.HowToLoadMoney.Activity.HowToLoadActivity;
import com.pay.pro.Utility.GlobalClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(PayRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {
    /**
     * Password of every account made by signIn; the password-change test gives it as the current
     * password.
     */
    private static final String PW = "Profile1";
    /**
     * The refusal an employee account gets from both load-money screens.
     */
    private static final String REFUSED = "Employee accounts are loaded by their employer.";

    /**
     * Creates the account on the stub server, then signs in through Ui.signIn.
     */
    private static DashBoardActivity signIn(String cell) {
        Ui.newAccount(cell, PW);
        return Ui.signIn(cell, PW);
    }

    private static void settle() {
        // 200 ms of simulated time lets layout and click work posted to the main looper run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The Profile tab once my-profile has filled it; the user has allowed the camera and storage it asks for. */
    private static View profile(DashBoardActivity d) {
        // Granted before the tab opens, so the app finds both permissions already held.
        shadowOf(d.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.click(d, R.id.cLProfile);
        // The first-name field is filled only once my-profile has answered, so a non-empty field
        // means the server's data is in.
        Ui.waitFor("the profile", () -> d.findViewById(R.id.et_First_Name) != null
                && ((EditText) d.findViewById(R.id.et_First_Name)).length() > 0);
        // The profile's own root view, used to find its fields among the dashboard's views.
        return d.findViewById(R.id.coordinatorlayout);
    }

    /** The app's alert message, then OK. */
    private static String answer() {
        String message = Ui.alert();
        Ui.click(Ui.latestDialog().findViewById(R.id.tv_ok));
        return message;
    }

    /** Whether the server lets this cell and password sign in (from another phone). */
    private static boolean signsIn(String cell, String password) {
        // A direct login call to the server; code "100" is the answer counted as a successful
        // sign-in.
        return Ui.post("login", "cell_number=" + cell + "&password=" + password).get("code").getAsString().equals("100");
    }

    private static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank w×h bitmap compressed to PNG, so tests can check the size of the picture the
        // server stores.
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Taps the picture, picks an entry of the sheet and returns the picker the app started. */
    private static Intent pick(DashBoardActivity d, View profile, int entry) {
        Ui.click(profile.findViewById(R.id.iv_logo));
        // Entry 0 of the sheet starts the camera and entry 1 the gallery in the tests below.
        shadowOf((ListView) profile.findViewById(R.id.chooselist)).performItemClick(entry);
        // The app starts the picker for a result, so the test later answers it with receiveResult.
        return shadowOf(d).getNextStartedActivityForResult().intent;
    }

    /** Saves the profile with a PIN and returns the picture the server stored and serves. */
    private static Bitmap saveAndServe(View profile) throws IOException {
        // Saving goes through the PIN's edit button with a four-digit PIN, which the profile
        // accepts.
        Ui.type(profile, R.id.et_withdraw_Password, "4321");
        Ui.click(profile.findViewById(R.id.textViewEditPin));
        assertEquals("Your profile has been updated.", answer());
        // The app keeps the stored file's name under profilepic; an empty value would mean nothing
        // was uploaded.
        String img = Ui.app().getSharedPreferences("logincheck", 0).getString("profilepic", "");
        assertFalse(img.isEmpty());
        // Fetches the file from the stub server's vendor_profile folder to check what it actually
        // stored.
        try (InputStream in = new URL(GlobalClass.base_url + "files/vendor_profile/" + img).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** The profile's Contact us, whose menu icon opens the drawer. */
    private static void drawer(DashBoardActivity d, View profile) {
        Ui.click(profile.findViewById(R.id.llContact));
        // On the Contact us screen the menu icon opens the drawer, which slid must find open.
        Ui.click(d, R.id.iv_menu);
        assertTrue(slid(d));
    }

    /** Runs the drawer's slide as drawn frames would; true when it ends open. */
    private static boolean slid(DashBoardActivity d) {
        DrawerLayout drawer = d.findViewById(R.id.drawer_layout);
        // Ten steps of 100 ms give the slide one simulated second, with computeScroll moving it on
        // after each step.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    /** Glide has put a picture in the view, which fills it (the layout's default is 24 px). */
    private static boolean loaded(ImageView view) {
        // The width check tells a picture Glide has loaded from the smaller placeholder drawable.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == view.getWidth();
    }

    /** A finger tap on one row of a RecyclerView. */
    private static void tapRow(RecyclerView list, int position) {
        // Rows only exist once the main looper has run layout; findViewByPosition returns null for
        // a row that is not laid out.
        settle();
        View row = list.getLayoutManager().findViewByPosition(position);
        // getX and getY include any translation, so the tap lands on the row as drawn.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click work that the up event posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On a load-money screen: contact i's popup, then bank i's BankInfoActivity. */
    private static void banksAndContacts(Activity screen, int i, String account, String contact) {
        RecyclerView banks = screen.findViewById(R.id.rv_bank_view);
        // The banks come from the server, and the adapter is set only once they arrive.
        Ui.waitFor("the deposit banks", () -> banks.getAdapter() != null);
        settle();
        // Row i of the deposit banks is expected to show an empty service-name label.
        assertEquals("", Ui.text(banks.getLayoutManager().findViewByPosition(i), R.id.textViewServiceName));
        tapRow(screen.findViewById(R.id.rv_vendor_contact), i);
        // The popup's contact text starts with a line break before the contact itself.
        assertEquals("\n" + contact, Ui.text(Ui.latestDialog().getWindow().getDecorView(), R.id.tv_contact));
        Ui.click(Ui.latestDialog().findViewById(R.id.tv_ok));
        tapRow(banks, i);
        // Tapping bank i opens BankInfoActivity with that bank's account number.
        assertEquals(account, Ui.text(Ui.next(screen, BankInfoActivity.class).getWindow().getDecorView(), R.id.tv_account_number));
    }

    /** Bottom bar add → top-up dialog → Cash Deposit (is_topup "NO") → HowToLoadActivity. */
    private static HowToLoadActivity howToLoadFromTopUp(DashBoardActivity d) {
        // Four top-up services must have come from the server before the add button is used.
        Ui.waitFor("the top-up services", () -> DashBoardActivity.top_up_list.size() == 4);
        Ui.click(d, R.id.imageViewAddBackground);
        settle();
        RecyclerView services = Ui.latestDialog().findViewById(R.id.rn_recycle);
        // Scrolling to position 2 and settling binds its holder; findViewHolderForAdapterPosition
        // returns null for a position that is not bound.
        services.scrollToPosition(2);
        settle();
        // Tapping position 2's logo opens HowToLoadActivity.
        Ui.click(services.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_service_logo));
        return Ui.next(d, HowToLoadActivity.class);
    }

    @Test
    public void profileShowsTheServersDataAndAnEditIsKept() {
        DashBoardActivity d = signIn("78000001");
        View p = profile(d);
        // Name and cell come from the server's my-profile answer for a new account.
        assertEquals("Test User", Ui.text(p, R.id.textViewNameMyProfile));
        assertEquals("78000001", Ui.text(p, R.id.textViewCellMyProfile));

        Ui.type(p, R.id.et_First_Name, "Neo");
        Ui.type(p, R.id.et_Plot_No, "42");
        Ui.type(p, R.id.et_Town, "Maun");
        Ui.type(p, R.id.et_withdraw_Password, "4321");
        // One edit button saves every typed field, since first name, plot, town and PIN all read
        // back after this single save.
        Ui.click(p.findViewById(R.id.textViewEditFirstName));
        assertEquals("Your profile has been updated.", Ui.alert());
        // The header shows the new name while the alert is still up, before OK is tapped.
        assertEquals("Neo User", Ui.text(p, R.id.textViewNameMyProfile));
        Ui.click(Ui.latestDialog().findViewById(R.id.tv_ok));
        p = profile(d); // read again from the server
        assertEquals("Neo", Ui.text(p, R.id.et_First_Name));
        assertEquals("42", Ui.text(p, R.id.et_Plot_No));
        assertEquals("Maun", Ui.text(p, R.id.et_Town));
        // The PIN is also read back from the server's profile.
        assertEquals("4321", Ui.text(p, R.id.et_withdraw_Password));
        drawer(d, p);
        // The drawer's name follows the edit as well.
        assertEquals("Neo User", DrawerFragment.tv_drawer_name.getText().toString());
    }

    @Test
    public void badFieldsSendNothingAndAPasswordChangeNeedsTheCurrentOne() {
        DashBoardActivity d = signIn("78000002");
        View p = profile(d);
        // A two-digit PIN fails the form's check, and the stub's log shows no profile update for
        // this cell.
        Ui.type(p, R.id.et_withdraw_Password, "12");
        Ui.click(p.findViewById(R.id.textViewEditPin));
        assertEquals(d.getString(R.string.txt_error_withdraw_pin),
                ((TextInputLayout) p.findViewById(R.id.input_layout_withdraw_pin)).getError().toString());
        assertFalse(PayRunner.server().log().contains("Profile updated for 78000002"));

        Ui.type(p, R.id.et_withdraw_Password, "4321");
        Ui.type(p, R.id.et_Current_Password, "Wrong1");
        Ui.type(p, R.id.et_Create_Password, "Changed1");
        Ui.type(p, R.id.et_Confirm_Password, "Changed1");
        // A wrong current password is refused by the server, and the new password does not sign
        // in.
        Ui.click(p.findViewById(R.id.textViewEditCreatePassword));
        assertEquals("Your current password is not correct.", answer());
        assertFalse(signsIn("78000002", "Changed1"));

        // Reopening the profile reloads it from the server before the second attempt.
        p = profile(d);
        Ui.type(p, R.id.et_withdraw_Password, "4321");
        Ui.type(p, R.id.et_Current_Password, PW);
        Ui.type(p, R.id.et_Create_Password, "Changed1");
        Ui.type(p, R.id.et_Confirm_Password, "Changed1");
        Ui.click(p.findViewById(R.id.textViewEditCurrentPassword));
        assertEquals("Your profile has been updated.", answer());
        // The new password now signs in through a direct login call.
        assertTrue(signsIn("78000002", "Changed1"));
    }

    @Test
    public void cameraPictureIsPreviewedAndSavedWithTheProfile() throws IOException {
        DashBoardActivity d = signIn("78000003");
        View p = profile(d);
        Intent camera = pick(d, p, 0);
        // Entry 0 starts the image-capture action.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes its picture where EXTRA_OUTPUT points and answers with no data.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 100×50 PNG is registered at the output Uri as the camera's picture.
        shadowOf(d.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(png(100, 50)));
        shadowOf(d).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // Robolectric decodes a content Uri as 100x100, which the app resizes to 500 wide.
        Bitmap preview = ((BitmapDrawable) ((ImageView) p.findViewById(R.id.iv_logo)).getDrawable()).getBitmap();
        // The preview is resized to 500 wide.
        assertEquals(500, preview.getWidth());
        Bitmap kept = saveAndServe(p);
        // The stored picture has the preview's size, 500 wide and the same height.
        assertEquals(500, kept.getWidth());
        assertEquals(preview.getHeight(), kept.getHeight());

        // The drawer's photo must load from the server; tapping it closes the drawer and shows the
        // enlarged photo in frm_middle, and its cross goes back to ContactUsFragment.
        drawer(d, profile(d));
        Ui.waitFor("the drawer's photo", () -> loaded(DrawerFragment.iv_profile_image));
        Ui.click(DrawerFragment.iv_profile_image);
        assertFalse(slid(d));
        View enlarge = d.getFragmentManager().findFragmentById(R.id.frm_middle).getView();
        Ui.waitFor("the enlarged photo", () -> loaded(enlarge.findViewById(R.id.iv_profile_enlarge)));
        Ui.click(enlarge.findViewById(R.id.iv_cross));
        assertTrue(d.getFragmentManager().findFragmentById(R.id.frm_middle) instanceof ContactUsFragment);
    }

    /** Legacy graphics: native BitmapFactory.decodeFile needs --add-opens java.base/java.io on JDK 17. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void galleryPictureIsSavedWithTheProfile() throws IOException {
        DashBoardActivity d = signIn("78000004");
        View p = profile(d);
        Intent gallery = pick(d, p, 1);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The gallery answers with a media store Uri; the picture's file is at its DATA path.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "picked.png");
        // Inserting into the gallery's Uri gives a media-store row whose DATA column holds a file
        // path, where the test writes the PNG.
        Uri picked = d.getContentResolver().insert(gallery.getData(), values);
        try (Cursor row = d.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            row.moveToFirst();
            File file = new File(row.getString(0));
            // The parent folder is created first so the FileOutputStream can open the path.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(png(30, 60));
            }
        }
        shadowOf(d).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Bitmap kept = saveAndServe(p);
        // The saved and served picture keeps the picked 30×60 size.
        assertEquals(30, kept.getWidth());
        assertEquals(60, kept.getHeight());
    }

    @Test
    public void galleryPictureFromAProviderWithoutAFileIsPreviewed() {
        DashBoardActivity d = signIn("78000007");
        View p = profile(d);
        Intent gallery = pick(d, p, 1);
        // A cloud gallery serves the picture itself and has no file path for it.
        Uri picked = Uri.parse("content://com.example.photos/picked");
        // The Uri has only an input stream registered, with no DATA file behind it.
        shadowOf(d.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png(30, 60)));
        shadowOf(d).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The preview still shows the 30-wide picture read from the stream.
        Bitmap preview = ((BitmapDrawable) ((ImageView) p.findViewById(R.id.iv_logo)).getDrawable()).getBitmap();
        assertEquals(30, preview.getWidth());
    }

    @Test
    public void contactUsFromTheProfileSendsTheChosenSubject() {
        DashBoardActivity d = signIn("78000005");
        View p = profile(d);
        // The subjects' request answered with an error status: the generic error, and no progress left up.
        Ui.withErrorStatus(() -> {
            Ui.click(p.findViewById(R.id.llContact));
            Ui.waitFor("the error toast", () -> d.getString(R.string.somethingwentwrong).equals(ShadowToast.getTextOfLatestToast()));
            // No dialog may be left showing after the failed subjects request.
            assertNull(Ui.latestDialog());
        });
        Ui.click(profile(d).findViewById(R.id.llContact));
        Ui.click(d, R.id.btn_send_messages);
        // Sending with no subject chosen shows the select_subject alert.
        assertEquals(d.getString(R.string.select_subject), answer());

        Ui.click(d, R.id.tv_subject);
        ListView subjects = Ui.latestDialog().findViewById(R.id.list);
        // The subjects come from the server: 11 of them, HomeView TV first and City Water
        // Utilities last, with Paypro Withdraw at index 5.
        Ui.waitFor("the subjects", () -> subjects.getAdapter().getCount() == 11);
        assertEquals("HomeView TV", subjects.getAdapter().getItem(0));
        assertEquals("City Water Utilities", subjects.getAdapter().getItem(10));
        shadowOf(subjects).performItemClick(5);
        assertEquals("Paypro Withdraw", Ui.text(d.getWindow().getDecorView(), R.id.tv_subject));
        Ui.click(d, R.id.btn_send_messages);
        // A subject with no message shows the message field's error instead of sending.
        assertEquals(d.getString(R.string.txt_error_message),
                ((TextInputLayout) d.findViewById(R.id.input_layout_message)).getError().toString());

        Ui.type(d.getWindow().getDecorView(), R.id.et_message, "My withdrawal is late.");
        Ui.click(d, R.id.btn_send_messages);
        assertEquals("Thank you. We will get back to you soon.", answer());
        // The stub logs the sender's cell and the chosen subject.
        assertTrue(PayRunner.server().log().contains("Contact from 78000005: Paypro Withdraw"));

        // A message the server answers with an error status: the failed send's alert.
        Ui.click(profile(d).findViewById(R.id.llContact));
        Ui.click(d, R.id.tv_subject);
        ListView again = Ui.latestDialog().findViewById(R.id.list);
        Ui.waitFor("the subjects", () -> again.getAdapter().getCount() == 11);
        shadowOf(again).performItemClick(0);
        Ui.type(d.getWindow().getDecorView(), R.id.et_message, "My top-up is late.");
        Ui.withErrorStatus(() -> {
            Ui.click(d, R.id.btn_send_messages);
            // The failed send's alert is read while the error status still applies.
            assertEquals(d.getString(R.string.txt_error_msg), Ui.alert());
        });
    }

    @Test
    public void loadMoneyFromTheDrawerAndFromADepositServiceShowsBanksAndContacts() {
        DashBoardActivity d = signIn("78000006");
        drawer(d, profile(d));
        Ui.click(d, R.id.ll_load_money);
        // The drawer's Load money shows the banks inside the dashboard; row 0 holds the first bank
        // and contact.
        banksAndContacts(d, 0, "62012345678", "Main Mall kiosk: 71230000");
        // After the bank screen the menu must reopen the drawer, whose Contact us replaces the
        // middle fragment.
        Ui.click(d, R.id.iv_menu);
        assertTrue(slid(d));
        Ui.click(d, R.id.ll_contact_us);
        assertTrue(d.getFragmentManager().findFragmentById(R.id.frm_middle) instanceof ContactUsFragment);

        banksAndContacts(howToLoadFromTopUp(d), 1, "1002003004", "Blue Jacket Street: 71230001");
        // Opening HowToLoadActivity from the top-up dialog finishes the dashboard.
        assertTrue(d.isFinishing());
    }

    /** Both load-money screens show a refusal's own message (code 101) and no other alert. */
    @Test
    public void aRefusedLoadMoneyShowsTheServersMessage() {
        // Signs in without Ui.newAccount, so the stub server must already know this employee
        // account.
        DashBoardActivity d = Ui.signIn("71000001", "Employee1");
        drawer(d, profile(d));
        Ui.click(d, R.id.ll_load_money);
        Ui.waitFor("the drawer screen's refusal", () -> alerts().contains(REFUSED));
        // Exactly one alert so far, carrying the refusal.
        assertEquals(List.of(REFUSED), alerts());
        howToLoadFromTopUp(d);
        // The deposit screen adds its own refusal, making two alerts in all.
        Ui.waitFor("the deposit screen's refusal", () -> alerts().size() > 1);
        assertEquals(List.of(REFUSED, REFUSED), alerts());
    }

    /** The drawer's load-money screen, failed and answered, with both replies after the dashboard is gone. */
    @Test
    public void loadMoneyRepliesAfterTheDashboardIsGoneEndQuietly() throws Exception {
        signIn("78000007");
        // A second dashboard built with a controller, so the test can take it through pause, stop
        // and destroy itself.
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class).setup();
        DashBoardActivity d = controller.get();
        Ui.waitFor("the dashboard", () -> ((RecyclerView) d.findViewById(R.id.recyclerViewPrepaid)).getAdapter() != null);
        Ui.withFailedCalls(() -> {
            // Switches to the load-money screen while calls fail; executePendingTransactions
            // commits the fragment now, so its request starts inside withFailedCalls.
            d.onScreenChangeListner("loadmoney", null, null, null);
            d.getFragmentManager().executePendingTransactions();
        });
        // The same screen again, with calls answered normally.
        d.onScreenChangeListner("loadmoney", null, null, null);
        d.getFragmentManager().executePendingTransactions();
        // The dashboard is destroyed before either reply has been handled.
        controller.pause().stop().destroy();
        // Finishes the work still in flight now, after destroy, so both replies land with no
        // dashboard.
        Ui.finishWorkInFlight();
        assertTrue(alerts().isEmpty());
    }

    /** The messages of the app's alerts shown so far. */
    private static List<String> alerts() {
        List<String> shown = new ArrayList<>();
        // getShownDialogs lists every dialog shown so far in the test, dismissed ones included, so
        // the list only grows; only dialogs with a tv_message view count as the app's alerts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tv_message);
            if (message != null) shown.add(message.getText().toString());
        }
        return shown;
    }
}
