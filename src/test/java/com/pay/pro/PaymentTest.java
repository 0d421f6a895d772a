/*
 * Drives the app's payment screens end to end under Robolectric against the shared stub server,
 * and the tests in this class use distinct cell numbers. The helpers build on one another: funded
 * makes and tops up an account through Ui's direct server calls, open taps a dashboard tile and
 * returns the TransferSummaryActivity form, and pay checks fee and total, submits, reads the
 * receipt and returns the next DashBoardActivity, so one test can chain several payments. Amounts
 * are compared as the formatted strings the screens show, often joined into one string so a single
 * assertion reports every field.
 */
package com.pay.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Activity.TransferSummaryActivity;
import com.pay.pro.DashBoard.Fragment.WithdrawActivity;
import com.pay.pro.Printer.DeviceListActivity;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.Spalsh.SplashActivity;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;
import com.pay.pro.Utility.GlobalClass;
import com.zj.btsdk.BluetoothService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Set;

/** Paying services, banks and bills from the dashboard, withdrawing, and the receipt. */
@RunWith(PayRunner.class)
public class PaymentTest {

    /** A new account (password Secret1) topped up with P amount by bank transfer; returns its token. */
    private static String funded(String cell, int amount) {
        // Ui.newAccount and Ui.token talk to the stub server directly, not through the app's
        // screens; the returned token is what the direct topup-paypro call and later direct calls
        // send as check_api_token.
        Ui.newAccount(cell, "Secret1");
        String token = Ui.token(cell, "Secret1");
        // Skipped for 0 so a test can start from an empty wallet; the first test's top-up of 1000
        // is what its final balance of P 784.45 is counted from.
        if (amount > 0) Ui.post("topup-paypro", "check_api_token=" + token + "&id=3&amount=" + amount + "&passcode=&fnb_service=&cell_number=" + cell);
        return token;
    }

    /** Taps the dashboard tile called name in the list listId and waits for the form to show field. */
    private static TransferSummaryActivity open(DashBoardActivity dash, int listId, String name, int field) {
        RecyclerView list = dash.findViewById(listId);
        View[] tile = new View[1];
        // The tile is held in a one-element array because the lambda can only capture effectively
        // final locals. Each check scans the children currently laid out and, when none carries
        // the label, scrolls the list 100 px sideways so the next check sees further tiles; if
        // labels repeat, the last match wins.
        Ui.waitFor("the tile " + name, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(R.id.textViewServiceName);
                if (label.getText().toString().equals(name)) tile[0] = list.getChildAt(i);
            }
            if (tile[0] == null) list.scrollBy(100, 0);
            return tile[0] != null;
        });
        // The tile's centre in the list's own coordinates, since getLeft and getTop are relative
        // to the RecyclerView that receives the events.
        float x = tile[0].getLeft() + tile[0].getWidth() / 2f, y = tile[0].getTop() + tile[0].getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at one point form a tap that goes through the list's touch
        // handling rather than a direct click on the tile.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        TransferSummaryActivity s = Ui.next(dash, TransferSummaryActivity.class);
        // Every service opens TransferSummaryActivity, so the field passed in tells which
        // service's layout must become visible.
        Ui.waitFor("the payment form", () -> s.findViewById(field).isShown());
        return s;
    }

    private static TransactionSuccessfulActivity receipt(Activity from) {
        TransactionSuccessfulActivity r = Ui.next(from, TransactionSuccessfulActivity.class);
        // The receipt shows "-" as its transaction id until its data arrives, so any other value
        // means the reply has been filled in.
        Ui.waitFor("the receipt", () -> !Ui.text(r, R.id.tv_transaction_id).equals("-"));
        return r;
    }

    /** Checks the fee and total shown, pays, and checks the receipt; returns the dashboard it goes back to. */
    private static DashBoardActivity pay(TransferSummaryActivity s, String amount, String fee, String total) {
        // The form's fee and total are checked before paying, so a wrong charge rule fails here
        // rather than on the receipt.
        assertEquals(fee + " " + total, Ui.text(s, R.id.tv_transaction_fees) + " " + Ui.text(s, R.id.tv_total));
        Ui.click(s, R.id.btn_pay);
        TransactionSuccessfulActivity r = receipt(s);
        // Amount, fee and total joined with spaces, for example "12.05 2.50 14.55" for the first
        // TV payment.
        assertEquals(amount + " " + fee + " " + total, Ui.text(r, R.id.tv_amount) + " " + Ui.text(r, R.id.tv_fee) + " " + Ui.text(r, R.id.tv_total));
        Ui.click(r, R.id.btn_dashboard);
        return Ui.next(r, DashBoardActivity.class);
    }

    private static String error(Activity a, int layout) {
        // String.valueOf turns a missing error into "null" instead of throwing, so the assertion
        // reports what was shown.
        return String.valueOf(((TextInputLayout) a.findViewById(layout)).getError());
    }

    /**
     * Passes the position as the item id as well; the view argument is null.
     */
    private static void tap(Dialog d, int list, int position) {
        ((AdapterView<?>) d.findViewById(list)).performItemClick(null, position, position);
    }

    private static void okAlert(String message) {
        // The message is read before OK is tapped, because tapping OK closes the alert.
        assertEquals(message, Ui.alert());
        Ui.click(Ui.latestDialog().findViewById(R.id.tv_ok));
    }

    /** Taps Pay while the server answers with an error status: the generic error, and the form stays. */
    private static void payAgainstAnErrorStatus(TransferSummaryActivity s) {
        // Inside withErrorStatus the stub answers with an error status; the callers then pay on
        // the same form, which only works because it was left open.
        Ui.withErrorStatus(() -> {
            Ui.click(s, R.id.btn_pay);
            okAlert(Ui.app().getString(R.string.somethingwentwrong));
        });
    }

    @Test
    public void prepaidServiceOfEachKindPaysByItsChargeRuleAndShowsItsReceipt() {
        // The payer starts with 1000; the second account only receives the ReLoad below.
        funded("75100001", 1000);
        Ui.newAccount("75100002", "Secret1");
        DashBoardActivity dash = Ui.signIn("75100001", "Secret1");

        TransferSummaryActivity s = open(dash, R.id.recyclerViewPrepaid, "HomeView TV", R.id.et_smart_card_number);
        Ui.type(s, R.id.et_smart_card_number, "8001234567");
        Ui.type(s, R.id.et_amount, "12.05");
        // HomeView TV adds a flat 2.50 fee to the typed amount: 12.05 + 2.50 = 14.55.
        dash = pay(s, "12.05", "2.50", "14.55");

        s = open(dash, R.id.recyclerViewPrepaid, "DataLink Bundles", R.id.et_card_number);
        Ui.click(s, R.id.ll_sending_drop_down);
        tap(Ui.latestDialog(), R.id.list, 3);
        // Entry 3 of the bundle list is P20, whose 1.20 fee is already inside the 20.00 total;
        // entry 1, P50, likewise carries 3.00 inside 50.00, both 6 percent of the price.
        assertEquals("P20 1.20 20.00", Ui.text(s, R.id.tv_you_are_sending) + " " + Ui.text(s, R.id.tv_transaction_fees) + " " + Ui.text(s, R.id.tv_total));
        Ui.click(s, R.id.ll_sending_drop_down);
        tap(Ui.latestDialog(), R.id.list, 1);
        assertEquals("P50 Weekly 1GB", Ui.text(s, R.id.tv_you_are_sending));
        Ui.type(s, R.id.et_card_number, "12345678901");
        // The total equals the bundle price, so 50.00 is what leaves the wallet.
        dash = pay(s, "50.00", "3.00", "50.00");

        s = open(dash, R.id.recyclerViewPrepaid, "Prepaid Electricity", R.id.et_meter_number);
        Ui.type(s, R.id.et_meter_number, "04123456789");
        Ui.type(s, R.id.et_amount, "100");
        // Electricity also keeps its 2.50 fee inside the 100.00 total.
        dash = pay(s, "100.00", "2.50", "100.00");

        s = open(dash, R.id.recyclerViewPrepaid, "PayPro ReLoad", R.id.et_vendor_no);
        Ui.type(s, R.id.et_vendor_no, "75100002");
        Ui.type(s, R.id.et_amount, "50");
        // ReLoad adds its 1.00 fee on top: 51.00 in all.
        DashBoardActivity end = pay(s, "50.00", "1.00", "51.00");

        // 1000 − 14.55 − 50.00 − 100.00 − 51.00 = 784.45, so each receipt's total, whether or not
        // it includes the fee, is what left the wallet.
        Ui.waitFor("the balance", () -> Ui.text(end, R.id.tv_balance).equals("P 784.45"));
    }

    @Test
    public void formChecksShowTheirMessagesAndSendNothingAndAnEmptyWalletIsRefused() {
        // Funded with 0, so no top-up is made and the wallet stays at P 0.00.
        funded("75100009", 0);
        DashBoardActivity dash = Ui.signIn("75100009", "Secret1");
        TransferSummaryActivity s = open(dash, R.id.recyclerViewPrepaid, "Prepaid Electricity", R.id.et_meter_number);
        Ui.type(s, R.id.et_meter_number, "0412345678");
        Ui.type(s, R.id.et_amount, "100");
        Ui.click(s, R.id.btn_pay);
        // Ten digits fail the form's own check before any call; the eleven-digit number below
        // passes it and reaches the balance check.
        assertEquals("Meter number must be 11 digit", error(s, R.id.input_layout_meter_number));
        Ui.type(s, R.id.et_meter_number, "04123456789");
        Ui.click(s, R.id.btn_pay);
        okAlert("Insufficient balance. You need P 100.00 but have P 0.00.");
        // Finishing the form and starting a fresh dashboard gives the second service a new screen
        // to open from.
        s.finish();

        s = open(Ui.start(DashBoardActivity.class, null), R.id.recyclerViewPrepaid, "PayPro ReLoad", R.id.et_vendor_no);
        Ui.type(s, R.id.et_vendor_no, "12345678");
        Ui.click(s, R.id.btn_pay);
        assertEquals("Enter Valid Cell Number", error(s, R.id.input_layout_vendor_no));
        // The stub's log has no payment line for this account, so neither refused form reached the
        // payment call.
        assertTrue(PayRunner.server().log().stream().noneMatch(l -> l.startsWith("Payment by 75100009")));
    }

    @Test
    public void withdrawAsksForTheHoldersPinThenShowsTheReceipt() {
        String holder = funded("75100003", 500);
        // Sets the holder's withdraw PIN on the server directly, which makes 4321 the right PIN
        // and 1111 a wrong one below.
        Ui.post("my-profile", "check_api_token=" + holder + "&update=true&withdraw_pin=4321");
        funded("75100004", 0);
        TransferSummaryActivity s = open(Ui.signIn("75100004", "Secret1"), R.id.recyclerViewPrepaid, "Paypro Withdraw", R.id.et_id_number);
        Ui.type(s, R.id.et_vendor_no, "75100003");
        Ui.type(s, R.id.et_id_number, "123456789");
        Ui.type(s, R.id.et_amount, "100");
        // Withdrawing 100 costs a 5.00 fee, shown as 105.00 before the server is asked.
        assertEquals("5.00 105.00", Ui.text(s, R.id.tv_transaction_fees) + " " + Ui.text(s, R.id.tv_total));
        Ui.click(s, R.id.btn_pay);

        // Pay opens WithdrawActivity with the holder's details from the server instead of paying
        // at once.
        WithdrawActivity w = Ui.next(s, WithdrawActivity.class);
        assertEquals("75100003 Test User 100.00 5.00", Ui.text(w, R.id.tv_vendor_name) + " " + Ui.text(w, R.id.tv_name) + " "
                + Ui.text(w, R.id.tv_surname) + " " + Ui.text(w, R.id.tv_amount) + " " + Ui.text(w, R.id.tv_fee));
        Ui.type(w, R.id.et_withdraw_pin, "1111");
        Ui.click(w, R.id.btn_ok);
        okAlert("The withdraw PIN is not correct.");

        // A call that fails says whether the phone is offline.
        String base = GlobalClass.base_url;
        // The current network info is kept so the finally block can put it back.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        try {
            // Points the app at a local port where the call is expected to fail, giving a failed
            // call while the phone still reports a network.
            GlobalClass.base_url = "http://127.0.0.1:1/";
            Ui.click(w, R.id.btn_ok);
            Ui.waitFor("a snackbar", () -> w.findViewById(R.id.snackbar_text) != null);
            assertEquals(Ui.app().getString(R.string.somethingwentwrong), Ui.text(w, R.id.snackbar_text));
            // Runs 10 simulated seconds of the main looper's queued work before the next attempt.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            // With no active network the same failure must show the offline message instead of the
            // generic one.
            shadowOf(cm).setActiveNetworkInfo(null);
            Ui.click(w, R.id.btn_ok);
            Ui.waitFor("the offline message", () -> Ui.text(w, R.id.snackbar_text).equals(Ui.app().getString(R.string.noInternet)));
        } finally {
            // Restored in finally so the correct-PIN attempt below reaches the stub server again
            // with a network present.
            GlobalClass.base_url = base;
            shadowOf(cm).setActiveNetworkInfo(online);
        }

        Ui.type(w, R.id.et_withdraw_pin, "4321");
        Ui.click(w, R.id.btn_ok);
        TransactionSuccessfulActivity r = receipt(w);
        assertEquals("Paypro Withdraw 100.00", Ui.text(r, R.id.tv_service_name) + " " + Ui.text(r, R.id.tv_amount));
        // The holder's 500 loses the 100 withdrawn plus the 5.00 fee: 395.00, read straight from
        // the server.
        assertEquals("395.00", Ui.post("list-services-bank", "check_api_token=" + holder).getAsJsonObject("data").get("credit").getAsString());
    }

    @Test
    public void botswanaBanksPayWithTheAccountFormOrTheNamedRecipient() {
        funded("75100005", 1000);
        // The bank form takes recipient, account number, reference, sender name and cell; a 100
        // payment carries a 2.00 fee.
        TransferSummaryActivity s = open(Ui.signIn("75100005", "Secret1"), R.id.recyclerViewPayBillsBostwana, "Kalahari Savings Bank", R.id.et_account_no);
        Ui.type(s, R.id.et_reciepent_name, "Mpho");
        Ui.type(s, R.id.et_account_no, "1002003004");
        Ui.type(s, R.id.et_reference, "Rent");
        Ui.type(s, R.id.et_sender_name, "Test");
        Ui.type(s, R.id.et_sender_cell_number, "75100005");
        Ui.type(s, R.id.et_amount, "100");
        DashBoardActivity dash = pay(s, "100.00", "2.00", "102.00");

        s = open(dash, R.id.recyclerViewPayBillsBostwana, "City Water Utilities", R.id.et_reference);
        // A utility fills in the recipient name itself and hides the account number, so only
        // reference and amount are typed; 50 carries a 1.50 fee.
        assertEquals("City Water Utilities", Ui.text(s, R.id.et_reciepent_name));
        assertFalse(s.findViewById(R.id.et_account_no).isShown());
        Ui.type(s, R.id.et_reference, "W-2231");
        Ui.type(s, R.id.et_amount, "50");
        pay(s, "50.00", "1.50", "51.50");
    }

    @Test
    public void rsaAccountLooksUpTheReferenceAndItsPackageRulesThenPaysTheChosenPackage() {
        funded("75100006", 1000);
        TransferSummaryActivity s = open(Ui.signIn("75100006", "Secret1"), R.id.recyclerViewPayBills, "StarView TV (RSA)", R.id.et_reference);
        // An unknown reference answers with a toast and leaves the form as it is.
        Ui.type(s, R.id.et_reference, "4000999999");
        Ui.waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No account was found for this reference number.", ShadowToast.getTextOfLatestToast());

        // An upgrade-only account, then one whose payment day is today, refuse the cheapest package.
        String[][] refusals = {{"4000123457", "Only upgrades are allowed. You can not select amont less than displayed."},
                {"4000123458", "Changing to a lower package not allowed on the payment date"}, {"4000123456", null}};
        // Each reference is looked up and must show 199 due with a 5.00 fee, total 204.00. For the
        // two refusing accounts, picking package 0 in the dialog shows the refusal and leaves
        // submit unclickable before the dialog is dismissed; the last entry, with null, breaks out
        // with its dialog still open.
        for (String[] c : refusals) {
            Ui.type(s, R.id.et_reference, c[0]);
            Ui.waitFor("the amount due", () -> Ui.text(s, R.id.et_amount).equals("199"));
            assertEquals("204.00", Ui.text(s, R.id.tv_total));
            Ui.click(s, R.id.et_amount);
            Dialog d = Ui.latestDialog();
            if (c[1] == null) break;
            tap(d, R.id.gv_list_data, 0);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertFalse(d.findViewById(R.id.rv_submit).isClickable());
            d.dismiss();
        }
        // Package 2 in the dialog left open for 4000123456; submitting puts 399.0 in the amount
        // field, which then pays as 399.00 plus 5.00, total 404.00.
        tap(Ui.latestDialog(), R.id.gv_list_data, 2);
        Ui.click(Ui.latestDialog().findViewById(R.id.rv_submit));
        assertEquals("399.0", Ui.text(s, R.id.et_amount));
        payAgainstAnErrorStatus(s);
        pay(s, "399.00", "5.00", "404.00");
    }

    @Test
    public void rsaBillPaysTheAmountWithItsConvertedAmount() {
        funded("75100008", 1000);
        TransferSummaryActivity s = open(Ui.signIn("75100008", "Secret1"), R.id.recyclerViewPayBills, "Metro Municipal Bills (RSA)", R.id.et_reference);
        Ui.type(s, R.id.et_reference, "ACC-778");
        Ui.type(s, R.id.et_amount, "80");
        // Entering 80 shows 100.00 in the converted-amount field.
        assertEquals("100.00", Ui.text(s, R.id.tv_f_exchange_rate));
        // After the refused attempt the same form pays 80.00 with a 3.50 fee: 83.50.
        payAgainstAnErrorStatus(s);
        pay(s, "80.00", "3.50", "83.50");
    }

    @Test
    public void receiptFromANotificationPrintsOnThePickedPrinterThenGoesToTheDashboard() {
        String token = funded("75100010", 100);
        // Pays HomeView TV 20 through the server directly, which yields the notification id,
        // transaction id and print text the app's screens are compared with.
        JsonObject paid = Ui.post("payment", "check_api_token=" + token + "&id=1&type=service&amount=20&smartcard_number=8001234567")
                .getAsJsonObject("data").getAsJsonObject("transaction_summary");
        // Puts the token in the logincheck preferences so the app's calls from the receipt carry
        // it without a sign-in through the screens.
        Ui.app().getSharedPreferences("logincheck", Context.MODE_PRIVATE).edit().putString("check_api_token", token).commit();
        // Started with the notification's type and id, the splash goes straight on to that
        // payment's receipt.
        Activity splash = Ui.start(SplashActivity.class, new Intent().putExtra("type", "service").putExtra("id", paid.get("notification_id").getAsString()));
        TransactionSuccessfulActivity r = receipt(splash);
        // 20 plus HomeView TV's flat 2.50 fee gives the 22.50 total.
        assertEquals(paid.get("transaction_id").getAsString() + " HomeView TV 8001234567 22.50",
                Ui.text(r, R.id.tv_transaction_id) + " " + Ui.text(r, R.id.tv_service_name) + " " + Ui.text(r, R.id.tv_reference) + " " + Ui.text(r, R.id.tv_total));

        // Bluetooth on, one bonded device and both permissions granted, so printing reaches the
        // device list.
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        shadowOf(bt).setBondedDevices(Set.of(bt.getRemoteDevice("00:11:22:33:44:55")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT);
        // Cleared first so only this print can satisfy the wait below.
        BluetoothService.printed.clear();
        Ui.click(r, R.id.btn_print);
        DeviceListActivity devices = Ui.next(r, DeviceListActivity.class);
        ((AdapterView<?>) devices.findViewById(R.id.lv_paired_devices)).performItemClick(null, 0, 0);
        // Robolectric does not pass one activity's result back to another by itself, so the device
        // list's result intent is handed to the receipt here.
        shadowOf(r).receiveResult(devices.getIntent(), Activity.RESULT_OK, shadowOf(devices).getResultIntent());
        Ui.waitFor("the printout", () -> BluetoothService.printed.contains(paid.get("print").getAsString()));

        Ui.click(r, R.id.btn_dashboard);
        // The dashboard button must lead on to DashBoardActivity.
        Ui.next(r, DashBoardActivity.class);
    }

    @Test
    public void receiptShowsTheServersRefusalAndAnExpiredSessionSignsOut() {
        String token = funded("75100011", 0);
        Context app = Ui.app();
        app.getSharedPreferences("logincheck", Context.MODE_PRIVATE).edit().putString("check_api_token", token).commit();
        // The stub answers notification id 0 as not found; the same intent is started again below
        // with a different token.
        Intent open = new Intent(app, TransactionSuccessfulActivity.class).putExtra("notification_id", "0").putExtra("type", "service");
        Ui.start(TransactionSuccessfulActivity.class, open);
        okAlert("This notification was not found.");

        // With this token the server reports an expired session instead of the notification.
        app.getSharedPreferences("logincheck", Context.MODE_PRIVATE).edit().putString("check_api_token", "expired").commit();
        TransactionSuccessfulActivity r = Ui.start(TransactionSuccessfulActivity.class, open);
        okAlert("Your session has expired. Please sign in again.");
        // After OK the receipt moves on to MainActivity.
        Ui.next(r, MainActivity.class);
    }
}
