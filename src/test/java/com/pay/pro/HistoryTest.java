/*
 * Robolectric tests that drive the app's history, top-up and notification screens against the
 * server the helpers post to. Each test first seeds data with form posts: post sends fields, pay
 * records a payment and returns its id, and vendor creates a loaded account. It then signs in
 * through dashboard and reaches a screen through transactionTab or history. Results are read back
 * without scrolling: row binds an adapter row directly, column gathers one view per row, and
 * showing lists open dialogs. pick, choose and search drive the filter controls. Tests that change
 * the shadow network put the saved network back.
 */
package com.pay.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.NotificationHistory.Activity.NotificationActivity;
import com.pay.pro.Printer.DeviceListActivity;
import com.pay.pro.TopupHistory.Activity.SalesReportAndHistoryActivity;
import com.pay.pro.TransactionHistory.Activity.BankPrepaidHistoryActivity;
import com.pay.pro.TransactionHistory.Activity.PloadWithDrawActivity;
import com.pay.pro.TransactionSuccessful.Activity.TransactionSuccessfulActivity;
import com.zj.btsdk.BluetoothService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(PayRunner.class)
public class HistoryTest {
    /**
     * Shared password for every account the tests create; employee sign-ins pass their own
     * password instead.
     */
    private static final String PW = "Secret12";
    /**
     * Read once when the class loads, so every date the tests pick or expect is relative to the
     * same day.
     */
    private static final LocalDate TODAY = LocalDate.now();

    /** A form POST to the stub server, as another phone would send it (values need no escaping). */
    private static JsonObject post(String path, String token, String... kv) {
        // The token is always the first field. The kv array holds name, value pairs, so ("amount",
        // "10") adds "&amount=10".
        StringBuilder form = new StringBuilder("check_api_token=" + token);
        // kv must have an even length; with an odd count the last kv[i + 1] reads past the end and
        // throws.
        for (int i = 0; i < kv.length; i += 2) form.append('&').append(kv[i]).append('=').append(kv[i + 1]);
        return Ui.post(path, form.toString());
    }

    /** Returns the transaction id. */
    private static String pay(String path, String token, String... kv) {
        JsonObject r = post(path, token, kv);
        // A reply code other than 100 fails the test, and the full reply becomes the failure
        // message.
        assertEquals(r.toString(), 100, r.get("code").getAsInt());
        // The id is read from data.transaction_summary.transaction_id, so a reply without that
        // path fails here rather than later.
        return r.getAsJsonObject("data").getAsJsonObject("transaction_summary").get("transaction_id").getAsString();
    }

    /** A new vendor with a loaded wallet; returns its token. */
    private static String vendor(String cell, String amount) {
        Ui.newAccount(cell, PW);
        String token = Ui.token(cell, PW);
        // The passcode is the cell number plus "00", e.g. "7600000100" for "76000001". The top-up
        // must answer code "100" before the token is handed back.
        assertEquals("100", post("topup-paypro", token, "id", "1", "amount", amount, "cell_number", cell, "passcode", cell + "00").get("code").getAsString());
        return token;
    }

    private static DashBoardActivity dashboard(String cell, String password) {
        DashBoardActivity d = Ui.signIn(cell, password);
        // The dashboard counts as ready only once the prepaid RecyclerView has an adapter; until
        // then its lists cannot be read.
        Ui.waitFor("the dashboard", () -> ((RecyclerView) d.findViewById(R.id.recyclerViewPrepaid)).getAdapter() != null);
        return d;
    }

    private static RecyclerView transactionTab(DashBoardActivity d) {
        Ui.click(d, R.id.cLTransactionHistory);
        // The tab counts as open once its scroll view is visible.
        Ui.waitFor("the transaction history", () -> d.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
        return d.findViewById(R.id.list);
    }

    /**
     * The adapter's element type is unknown here, so the raw type is used to create and bind a
     * holder for any row.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter a = list.getAdapter();
        // A fresh holder is created and bound for position i, so rows can be read whether or not
        // the list has laid them out on screen.
        RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    private static View row(ListView list, int i) {
        // Passing null for the recycled view makes the adapter inflate a new row each time.
        return list.getAdapter().getView(i, null, list);
    }

    private static void tap(RecyclerView list, int i, int id) {
        Ui.click(row(list, i).findViewById(id));
    }

    /** Opens what a row of the Transaction tab opens. */
    private static void open(RecyclerView list, int i) {
        tap(list, i, R.id.ll_main_layout);
    }

    /** One view's text in each row of a shown list. */
    private static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // The loop stops as soon as the list is hidden or has no adapter, so a hidden list yields
        // an empty column rather than stale rows.
        for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) out.add(Ui.text(row(list, i), id));
        return out;
    }

    /** The alerts and wait dialogs that show now: an alert's message, or "wait". */
    private static List<String> showing() {
        List<String> out = new ArrayList<>();
        // The shown-dialog list also keeps dialogs already dismissed, which is why each check
        // below also tests isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tv_message);
            // The two checks are independent, so a dialog holding both views adds its message and
            // then "wait".
            if (dialog.isShowing() && message != null) out.add(message.getText().toString());
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_progress_message) != null) out.add("wait");
        }
        return out;
    }

    private static ConnectivityManager network() {
        return (ConnectivityManager) Ui.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static void pick(Activity a, int field, LocalDate date) {
        Ui.click(a, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero and LocalDate months from one, so a March date is
        // passed as month 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        Ui.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Row i of the app's list dialog (service, bank or status). */
    private static void choose(Activity a, int field, int i) {
        Ui.click(a, field);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The row's position is also passed as its id, so the listener sees the same index either
        // way.
        list.performItemClick(row(list, i), i, i);
    }

    private static void search(BankPrepaidHistoryActivity a, String... ids) {
        Ui.click(a, R.id.btn_search);
        shows(a, ids);
    }

    /** Waits for these transaction ids as the rows, or the no-data text for none. */
    private static BankPrepaidHistoryActivity shows(BankPrepaidHistoryActivity a, String... ids) {
        // The ids must match in order, so a list sorted differently fails even when it holds the
        // same rows.
        Ui.waitFor("rows " + List.of(ids), () -> column(a.findViewById(R.id.list), R.id.tv_transaction_id).equals(List.of(ids)));
        // The no-data text must show exactly when no ids are expected, and stay hidden whenever
        // rows are listed.
        assertEquals(ids.length == 0, a.findViewById(R.id.tv_no_data_found).isShown());
        return a;
    }

    @Test
    public void transactionTabShowsBalanceAndOpensEachHistory_reloadListsDepositsWithTotal() {
        // The 100 top-up is the only deposit, so both the balance and the reload total read
        // 100.00.
        vendor("76000001", "100");
        DashBoardActivity d = dashboard("76000001", PW);
        RecyclerView list = transactionTab(d);
        assertEquals("P 100.00", Ui.text(d, R.id.tv_balance));
        // A vendor sees no next-payment panel; the employee test checks the employee-only date
        // controls instead.
        assertEquals(View.GONE, d.findViewById(R.id.cnNextPaymentData).getVisibility());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(Ui.text(row(list, i), R.id.tv_service_label_name));
        assertEquals(List.of("ReLoad", "Withdraw", "Paybill", "Prepaid"), names);

        open(list, 0);
        PloadWithDrawActivity reload = Ui.next(d, PloadWithDrawActivity.class);
        assertEquals("ReLoad History", Ui.text(reload, R.id.tv_header_label));
        ListView deposits = reload.findViewById(R.id.list);
        Ui.waitFor("the deposits", () -> column(deposits, R.id.tv_deposits).equals(List.of("100.00")));
        assertEquals("P 100.00", Ui.text(reload, R.id.tv_label_grand_total_amount));

        // From tomorrow to the day after excludes today's deposit, so the search finds nothing and
        // the grand total drops to P 0.00.
        pick(reload, R.id.tv_from, TODAY.plusDays(1));
        pick(reload, R.id.tv_to, TODAY.plusDays(2));
        Ui.click(reload, R.id.iv_search);
        Ui.waitFor("no deposits", () -> reload.findViewById(R.id.tv_no_data_found).isShown());
        assertEquals(View.GONE, reload.findViewById(R.id.ll_table_view).getVisibility());
        assertEquals("P 0.00", Ui.text(reload, R.id.tv_label_grand_total_amount));
        // Clearing the dates brings back the unfiltered list with today's 100.00 deposit.
        Ui.click(reload, R.id.tv_clear);
        Ui.waitFor("the deposits again", () -> column(deposits, R.id.tv_deposits).equals(List.of("100.00")));

        open(list, 1);
        assertEquals("PWithdraw History", Ui.text(Ui.next(d, PloadWithDrawActivity.class), R.id.tv_header_label));
        open(list, 2);
        // Rows 2 and 3 open the same history screen and differ only in the type extra, bank or
        // prepaid. The history helper relies on this.
        assertEquals("bank", Ui.next(d, BankPrepaidHistoryActivity.class).getIntent().getStringExtra("type"));
        open(list, 3);
        assertEquals("prepaid", Ui.next(d, BankPrepaidHistoryActivity.class).getIntent().getStringExtra("type"));
    }

    /**
     * tabRow picks the Transaction tab row: 2 opens the bank history and 3 the prepaid one.
     */
    private static BankPrepaidHistoryActivity history(String cell, int tabRow) {
        DashBoardActivity d = dashboard(cell, PW);
        open(transactionTab(d), tabRow);
        return Ui.next(d, BankPrepaidHistoryActivity.class);
    }

    @Test
    public void prepaidHistoryFiltersByServiceStatusCardVoucherIdAndDates() {
        String t = vendor("76000002", "200");
        String card = pay("payment", t, "type", "service", "id", "1", "amount", "10", "smartcard_number", "11112222");
        String voucher = pay("payment", t, "type", "service", "id", "2", "amount", "10", "digital_card_number", "99990000");
        // The voucher was paid after the card, and the expected order puts it first.
        BankPrepaidHistoryActivity a = shows(history("76000002", 3), voucher, card);
        // Row 1 is the card payment, so its smart card column shows the number it was paid with.
        assertEquals("11112222", Ui.text(row((ListView) a.findViewById(R.id.list), 1), R.id.tv_smart_card));

        // Service 0 is the one the card payment used, so only the card remains.
        choose(a, R.id.tv_service_name, 0);
        search(a, card);
        // Status 1 is "Cancelled". Neither payment is cancelled, so the search finds no rows.
        choose(a, R.id.tv_status, 1);
        assertEquals("Cancelled", Ui.text(a, R.id.tv_status));
        search(a);
        Ui.click(a, R.id.tv_clear);
        shows(a, voucher, card);
        // Part of a number is enough: "9999" matches the voucher "99990000" and, below, "1111"
        // matches the card "11112222".
        Ui.type(a, R.id.et_voucher_number, "9999");
        search(a, voucher);
        // Each field is emptied before the next one is tried, so only one number filter applies
        // per search.
        Ui.type(a, R.id.et_voucher_number, "");
        Ui.type(a, R.id.et_smart_account_number, "1111");
        search(a, card);
        Ui.type(a, R.id.et_smart_account_number, "");
        Ui.type(a, R.id.et_transaction_id, voucher);
        search(a, voucher);
        // The transaction id is still typed in, and a start date of tomorrow excludes it as well,
        // so the search comes back empty.
        pick(a, R.id.tv_from, TODAY.plusDays(1));
        search(a);
    }

    @Test
    public void bankHistoryFiltersAndReprintsThroughPermissionBluetoothAndThePrinterList() {
        String t = vendor("76000003", "200");
        String bill = pay("pay-bill-rsa", t, "id", "7", "reference", "REF-1", "amount", "20");
        String bank = pay("payment", t, "type", "botswana", "id", "12", "amount", "30", "reference", "ACC-9");
        BankPrepaidHistoryActivity a = shows(history("76000003", 2), bank, bill);
        // Service 1 is the bill payment's service, so filtering leaves only the bill.
        choose(a, R.id.tv_service_name, 1);
        search(a, bill);
        Ui.click(a, R.id.tv_clear);
        shows(a, bank, bill);
        Ui.type(a, R.id.et_transaction_id, bank);
        search(a, bank);

        // Receipts from earlier tests are dropped, so the receipt found below belongs to this
        // print.
        BluetoothService.printed.clear();
        ListView list = a.findViewById(R.id.list);
        Ui.click(row(list, 0).findViewById(R.id.iv_print));
        // Without location permission, the first tap on print stops at this alert and starts no
        // Bluetooth step.
        assertEquals("You need to allow access to Location permissions to print the reciept", Ui.alert());
        Ui.click(Ui.latestDialog().findViewById(R.id.tv_ok));
        ShadowActivity shadow = shadowOf(a);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is delivered by hand with request code 200, the code the screen's permission
        // result handler is tested with here.
        a.onRequestPermissionsResult(200, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});

        // Once permission is in, the screen asks to switch Bluetooth on through a request for
        // result.
        ShadowActivity.IntentForResult enable = shadow.getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.intent.getAction());
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // One bonded device is registered so the printer list has a row to pick.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        // Returning RESULT_OK for the enable request moves the screen on to choosing a printer.
        shadow.receiveResult(enable.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult pickPrinter = shadow.getNextStartedActivityForResult();
        // The printer list is started from the very intent the history screen asked for, so its
        // result can be relayed back.
        DeviceListActivity devices = Ui.start(DeviceListActivity.class, pickPrinter.intent);
        ListView printers = devices.findViewById(R.id.lv_paired_devices);
        printers.performItemClick(row(printers, 0), 0, 0);
        // The list's own result code and intent go back to the history screen, which then prints.
        shadow.receiveResult(pickPrinter.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        Ui.waitFor("the receipt printed", () -> BluetoothService.printed.stream().anyMatch(s -> s.contains(bank)));
        String receipt = BluetoothService.printed.stream().filter(s -> s.contains(bank)).findFirst().get();
        // The receipt is found by the bank payment's id and must carry that payment's biller and
        // fee lines but not the web address line.
        assertTrue(receipt, receipt.contains("Company: City Water Utilities") && receipt.contains("TYME transaction fees apply"));
        assertTrue(receipt, !receipt.contains("www.shop.example"));
    }

    @Test
    public void employeeChoosesPayoutSeesTodaysSalesAndOpensSalesDepositsAndPayout() {
        // The employee account is not created by the test; its token is fetched with its own
        // password.
        String t = Ui.token("71000001", "Employee1");
        pay("payment", t, "type", "service", "id", "1", "amount", "10", "smartcard_number", "33334444");
        pay("payment", t, "type", "botswana", "id", "12", "amount", "20", "reference", "ACC-7");
        DashBoardActivity d = dashboard("71000001", "Employee1");
        RecyclerView list = transactionTab(d);
        assertEquals(View.VISIBLE, d.findViewById(R.id.cnDateAndTimes).getVisibility());
        assertEquals("Sales", Ui.text(row(list, 0), R.id.tv_service_label_name));
        // Of the two payments only the 10.00 service one shows in today's sales: one sold, 10.00
        // sold and 1.50 profit.
        Ui.waitFor("today's totals", () -> Ui.text(row(list, 0), R.id.tv_no_sold).equals("1"));
        assertEquals("10.00", Ui.text(row(list, 0), R.id.tv_emp_amount_sold));
        assertEquals("1.50", Ui.text(row(list, 0), R.id.tv_emp_profit));

        DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);
        RecyclerView options = d.findViewById(R.id.rvFilterData);
        NetworkInfo online = network().getActiveNetworkInfo();
        // Tapping option 0 with no active network should raise only the no-internet alert. The
        // network is restored right after the tap so the later options can load.
        shadowOf(network()).setActiveNetworkInfo(null);
        tap(options, 0, R.id.cnMainFilter);
        shadowOf(network()).setActiveNetworkInfo(online);
        assertEquals(List.of(d.getString(R.string.noInternet)), showing());
        tap(options, 1, R.id.cnMainFilter);
        // Option 1 moves the next payment one week ahead, shown as day, three-letter month and
        // four-digit year.
        Ui.waitFor("weekly", () -> Ui.text(d, R.id.tvNextPaymentDate).equals("Next payment is on " + TODAY.plusWeeks(1).format(shown)));
        tap(options, 3, R.id.cnMainFilter);
        // Option 3 first asks for confirmation; only after yes does the date move one month ahead.
        Ui.click(Ui.latestDialog().findViewById(R.id.tv_yes));
        Ui.waitFor("monthly", () -> Ui.text(d, R.id.tvNextPaymentDate).equals("Next payment is on " + TODAY.plusMonths(1).format(shown)));

        open(list, 0);
        SalesReportAndHistoryActivity sales = Ui.next(d, SalesReportAndHistoryActivity.class);
        assertEquals("Sales History", Ui.text(sales, R.id.tv_header_label));
        // The sales screen's start date defaults to one month before today, in ISO form.
        assertEquals(TODAY.minusMonths(1).toString(), Ui.text(sales, R.id.tv_from));
        Ui.waitFor("the sales", () -> Ui.text(sales, R.id.tv_label_grand_no_sold).equals("1"));
        assertEquals("P 10.00", Ui.text(sales, R.id.tv_label_grand_total_am));
        assertEquals("P 1.50", Ui.text(sales, R.id.tv_label_grand_total_amount));

        open(list, 1);
        SalesReportAndHistoryActivity report = Ui.next(d, SalesReportAndHistoryActivity.class);
        assertEquals("Deposit Report", Ui.text(report, R.id.tv_header_label));
        // The employee's only deposit in this list is 1000.00, and the deposit total matches it.
        Ui.waitFor("the deposits", () -> column(report.findViewById(R.id.list_deposit), R.id.tv_deposits).equals(List.of("1000.00")));
        assertEquals("P 1000.00", Ui.text(report, R.id.tv_label_grand_total_amount_deposit));

        open(list, 2);
        SalesReportAndHistoryActivity payout = Ui.next(d, SalesReportAndHistoryActivity.class);
        assertEquals("Profit Payout", Ui.text(payout, R.id.tv_header_label));
        // No payout has been made, so the payout screen shows the no-data text.
        assertEquals(View.VISIBLE, payout.findViewById(R.id.tv_no_data_found).getVisibility());
    }

    @Test
    public void topUpTabListsTopUpsAndANewTopUpAppears() {
        vendor("76000005", "50");
        DashBoardActivity d = dashboard("76000005", PW);
        Ui.click(d, R.id.cLTopUp);
        ListView list = d.findViewById(R.id.list_topuphistory);
        // The vendor's 50 top-up is the only one listed, and the balance matches it.
        Ui.waitFor("the top-ups", () -> column(list, R.id.tv_amount).equals(List.of("50.00")));
        assertEquals("P 50.00", Ui.text(d, R.id.tv_balance));

        Ui.click(d, R.id.iv_tophistory_add);
        View dialog = Ui.latestDialog().getWindow().getDecorView();
        // Choosing the first service shows a note. The second service is then chosen for the
        // actual top-up.
        Ui.click(row((RecyclerView) dialog.findViewById(R.id.rn_recycle), 0).findViewById(R.id.iv_service_logo));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_note).getVisibility());
        Ui.click(row((RecyclerView) dialog.findViewById(R.id.rn_recycle), 1).findViewById(R.id.iv_service_logo));
        Ui.type(dialog, R.id.et_cell_number, "76000005");
        Ui.type(dialog, R.id.et_amount, "25");
        // The passcode here is the cell number plus "99".
        Ui.type(dialog, R.id.et_passcode, "7600000599");
        String failed = d.getString(R.string.somethingwentwrong);
        Ui.withErrorStatus(() -> {
            Ui.click(dialog.findViewById(R.id.btn_submit));
            Ui.waitFor("the error status", () -> showing().contains(failed));
            // A request answered with an error status shows one failure alert and no wait dialog.
            assertEquals(List.of(failed), showing());
        });
        Ui.click(dialog.findViewById(R.id.btn_submit));
        // The new top-up is listed above the older one, and the balance becomes 50 + 25 = 75.
        Ui.waitFor("the new top-up", () -> column(list, R.id.tv_amount).equals(List.of("25.00", "50.00")));
        assertEquals("Your wallet has been loaded with P 25.00.", ShadowToast.getTextOfLatestToast());
        assertEquals("P 75.00", Ui.text(d, R.id.tv_balance));

        Ui.click(d, R.id.iv_tophistory_add);
        View again = Ui.latestDialog().getWindow().getDecorView();
        Ui.click(row((RecyclerView) again.findViewById(R.id.rn_recycle), 1).findViewById(R.id.iv_service_logo));
        Ui.type(again, R.id.et_cell_number, "76000005");
        Ui.type(again, R.id.et_amount, "5");
        Ui.type(again, R.id.et_passcode, "7600000599");
        Ui.withFailedCalls(() -> {
            Ui.click(again.findViewById(R.id.btn_submit));
            // The earlier failure alert was never dismissed, so a call that fails outright shows a
            // second alert beside it.
            Ui.waitFor("the failed top-up", () -> showing().equals(List.of(failed, failed)));
        });
    }

    @Test
    public void notificationsThatArriveLaterShowWhenTheScreenStartsAgain() {
        // No top-up is made at first, so the notification screen opens empty.
        Ui.newAccount("76000007", PW);
        String t = Ui.token("76000007", PW);
        DashBoardActivity d = dashboard("76000007", PW);
        Ui.click(d, R.id.iv_notification);
        // The screen is built by hand from the intent the dashboard started, so the test owns its
        // controller and can cycle its lifecycle.
        ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class, shadowOf(d).getNextStartedActivity()).setup();
        NotificationActivity n = screen.get();
        Ui.waitFor("no notifications", () -> n.findViewById(R.id.tv_no_notification).isShown());
        assertEquals("100", post("topup-paypro", t, "id", "1", "amount", "20", "cell_number", "76000007", "passcode", "7600000700").get("code").getAsString());
        // The notification arrived after the screen loaded, and it shows only after the screen is
        // restarted.
        screen.pause().stop().restart().start().resume();
        Ui.waitFor("the new notification", () -> column(n.findViewById(R.id.list_notifications), R.id.tv_notification_message).size() == 1);
        assertFalse(n.findViewById(R.id.tv_no_notification).isShown());
    }

    @Test
    public void offlineTopUpAndTransactionTabsSayOfflineWithoutTheWaitDialog() {
        vendor("76000008", "50");
        DashBoardActivity d = dashboard("76000008", PW);
        NetworkInfo online = network().getActiveNetworkInfo();
        String offline = d.getString(R.string.noInternet);
        // The finally block puts the network back even if an assertion fails.
        try {
            shadowOf(network()).setActiveNetworkInfo(null);
            Ui.click(d, R.id.cLTopUp);
            // Each tab opened offline adds one no-internet alert, and no wait dialog is counted.
            assertEquals(List.of(offline), showing());
            Ui.click(d, R.id.cLTransactionHistory);
            assertEquals(List.of(offline, offline), showing());
        } finally {
            shadowOf(network()).setActiveNetworkInfo(online);
        }
    }

    /** The stub has no such path, so every call gets an error status with no body. */
    @Test
    public void historyCallsAnsweredWithAnErrorStatusEndWithoutTheWaitDialog() throws Exception {
        // One card payment gives the prepaid history one row to show before the error status
        // begins.
        String card = pay("payment", vendor("76000009", "50"), "type", "service", "id", "1", "amount", "10", "smartcard_number", "11113333");
        DashBoardActivity d = dashboard("76000009", PW);
        RecyclerView list = transactionTab(d);
        open(list, 3);
        BankPrepaidHistoryActivity a = shows(Ui.next(d, BankPrepaidHistoryActivity.class), card);
        Ui.withErrorStatus(() -> {
            Ui.click(a, R.id.btn_search);
            // A failed search must close its wait dialog and add no alert.
            Ui.waitFor("the search's end", () -> showing().isEmpty());
            open(list, 3);
            Ui.next(d, BankPrepaidHistoryActivity.class);
            // Reopening the history with every call failing ends with the failure toast, not an
            // alert.
            Ui.waitFor("the service list's end", () -> d.getString(R.string.somethingwentwrong).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(List.of(), showing());
        });

        // The tab's own call leaves first; today's sales call, made from its reply, gets the error status.
        d.findViewById(R.id.cLTransactionHistory).performClick();
        // Pending fragment transactions are run now so the tab's call is sent before the error
        // status is set.
        d.getFragmentManager().executePendingTransactions();
        Ui.withErrorStatus(Ui::finishWorkInFlight);
        // The tab stays visible even though the follow-up call failed.
        assertEquals(View.VISIBLE, d.findViewById(R.id.scrollView).getVisibility());
    }

    /** The dashboard is gone (closed) before the top-up and transaction tabs' calls fail. */
    @Test
    public void tabCallsFailingAfterTheDashboardIsGoneEndQuietly() throws Exception {
        vendor("76000010", "50");
        // This first sign-in is used only for its side effects; the dashboard under test is built
        // next by the controller.
        dashboard("76000010", PW);
        ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class).setup();
        DashBoardActivity d = controller.get();
        Ui.waitFor("the dashboard", () -> ((RecyclerView) d.findViewById(R.id.recyclerViewPrepaid)).getAdapter() != null);
        // Both tabs send calls that will fail, but none has finished when the block ends.
        Ui.withFailedCalls(() -> {
            for (int tab : new int[]{R.id.cLTopUp, R.id.cLTransactionHistory}) {
                d.findViewById(tab).performClick();
                d.getFragmentManager().executePendingTransactions();
            }
        });
        // The dashboard is destroyed before the pending work is finished, so the failures arrive
        // with no screen to show them.
        controller.pause().stop().destroy();
        Ui.finishWorkInFlight();
        // No alert or wait dialog may appear for calls that fail after the screen is gone.
        assertEquals(List.of(), showing());
    }

    @Test
    public void bellListsNotificationsAndOpeningOneMarksItRead() {
        String t = vendor("76000006", "100");
        pay("payment", t, "type", "service", "id", "1", "amount", "10", "smartcard_number", "55556666");
        DashBoardActivity d = dashboard("76000006", PW);
        // The top-up and the payment each made one notification, so the bell shows 2.
        assertEquals("2", Ui.text(d, R.id.tv_ntoification_count));
        Ui.click(d, R.id.iv_notification);
        NotificationActivity n = Ui.next(d, NotificationActivity.class);
        ListView list = n.findViewById(R.id.list_notifications);
        Ui.waitFor("the notifications", () -> column(list, R.id.tv_notification_message).size() == 2);
        // Row 0 is the payment's notification.
        assertEquals("You paid P 10.00 to HomeView TV.", Ui.text(row(list, 0), R.id.tv_notification_message));
        assertEquals("P 10.00", Ui.text(row(list, 0), R.id.tv_notification_amount));

        list.performItemClick(row(list, 0), 0, 0);
        // The opened notification is passed as unread, since it is the server that marks it read.
        assertEquals("false", shadowOf(n).peekNextStartedActivity().getStringExtra("read_status"));
        Ui.next(n, TransactionSuccessfulActivity.class);
        // The server's bell count is polled until it drops from 2 to 1.
        Ui.waitFor("the notification read", () -> post("list-services-bank", t).getAsJsonObject("data").get("bell_count").getAsString().equals("1"));
        // A new dashboard must read the lowered count rather than the 2 shown earlier.
        DashBoardActivity back = Ui.start(DashBoardActivity.class, null);
        Ui.waitFor("the count", () -> Ui.text(back, R.id.tv_ntoification_count).equals("1"));
    }
}
