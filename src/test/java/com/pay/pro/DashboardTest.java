/*
 * Exercises the signed-in dashboard under Robolectric: its balance, notification badge and service
 * lists, the top-up dialog and its refusals, the deposit help that leads to FnbCellSetup, the
 * bottom bar, the prepaid, store and chat tabs, and the navigation drawer. Each test creates and
 * signs in its own account with one shared password, then clicks views and reads text, toasts and
 * started intents. Some tests change the server's state directly with the account's
 * check_api_token and then reload through the Home tab to see the change. Helpers move the main
 * looper's clock by fixed amounts so that posted work, dialogs and drawer slides can finish.
 */
package com.pay.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.ChatFunctionlity.Fragment.ChatFragment;
import com.pay.pro.Contactus.Fragment.ContactUsFragment;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.DashBoard.Activity.TransferSummaryActivity;
import com.pay.pro.DashBoard.Fragment.DashBoardFragment;
import com.pay.pro.Faq.Fragment.FaqFragment;
import com.pay.pro.FnbcellphoneSetup.FnbCellSetup;
import com.pay.pro.HowToLoadMoney.Fragment.HowToLoadFragment;
import com.pay.pro.MyProfile.Fragment.MyProfileFragment;
import com.pay.pro.PaymentOption.Fragment.PaymentOptionFragment;
import com.pay.pro.SignupFlow.Activity.MainActivity;
import com.pay.pro.StoreFunctionality.Activity.AddStoreActivity;
import com.pay.pro.StoreFunctionality.Fragment.StoreFragment;
import com.pay.pro.TopupHistory.Fragment.TopUpHistoryFragment;
import com.pay.pro.TransactionHistory.Fragment.TransactionHistoryFragment;
import com.pay.pro.Utility.GlobalClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

@RunWith(PayRunner.class)
public class DashboardTest {
    /**
     * One password for every account this file creates, so any test can get a token for its own
     * cell number.
     */
    private static final String PASSWORD = "Dash1234";

    private static DashBoardActivity signIn(String cell) {
        // The account is created before signing in, so each test starts from a fresh account with
        // a zero balance.
        Ui.newAccount(cell, PASSWORD);
        return Ui.signIn(cell, PASSWORD);
    }

    private static void settle() {
        // Moving the main looper's clock 300 ms lets work posted with short delays, such as a
        // dialog appearing, run before the next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Taps view, then runs the drawer's slide as drawn frames would; true when it ends open. */
    private static boolean slide(View view, DrawerLayout drawer) {
        Ui.click(view);
        // Ten steps of 100 ms, one second in all, each followed by computeScroll so the drawer's
        // scroller advances as it would on a drawn frame.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.START);
    }

    /** Waits for the dashboard shown now to have bound list-services-bank's reply. */
    private static void loaded(Activity d) {
        // Both conditions are needed: DashBoardFragment can be in frm_middle before the reply has
        // given the prepaid list its adapter.
        Ui.waitFor("the service list", () -> d.getFragmentManager().findFragmentById(R.id.frm_middle) instanceof DashBoardFragment
                && ((RecyclerView) d.findViewById(R.id.recyclerViewPrepaid)).getAdapter() != null);
        settle();
    }

    private static int items(Activity d, int id) {
        RecyclerView list = d.findViewById(id);
        // A list that has no adapter yet counts as empty instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** A post to the stub server, as another of the user's devices would send it. */
    private static Dialog topUpDialog(View opener) {
        Ui.click(opener);
        settle();
        // Requiring rn_recycle makes sure the newest dialog is the top-up form and not an alert or
        // a progress dialog.
        assertNotNull(Ui.latestDialog().findViewById(R.id.rn_recycle));
        return Ui.latestDialog();
    }

    private static void pick(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.rn_recycle);
        // Clicks the service logo in that row; the row must already be laid out, because
        // findViewHolderForAdapterPosition returns null for one that is not.
        Ui.click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_service_logo));
    }

    private static void fill(Dialog dialog, String cell, String amount, String passcode) {
        // The form lives in the dialog's own window, so its fields are found through the dialog's
        // decor view and not the activity's.
        View root = dialog.getWindow().getDecorView();
        Ui.type(root, R.id.et_cell_number, cell);
        Ui.type(root, R.id.et_amount, amount);
        Ui.type(root, R.id.et_passcode, passcode);
        Ui.click(dialog.findViewById(R.id.btn_submit));
    }

    /** The Profile tab asks for these when they are missing; a request would sit among the started activities. */
    private static void allowCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void toast(String expected) {
        // Waits instead of checking once, because the toast can come from a reply that arrives
        // later.
        Ui.waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Submits the form while the server answers with an error status: the form and its progress close. */
    private static void fillAgainstAnErrorStatus(Dialog dialog, String cell) {
        Ui.withErrorStatus(() -> {
            fill(dialog, cell, "10", "4000000009");
            // Waiting inside the block keeps the error status in force until the form has handled
            // the reply and closed.
            Ui.waitFor("the form to close", () -> Ui.latestDialog() == null);
        });
    }

    @Test
    public void dashboardShowsTheServiceListsAndATapOpensThePayment() {
        DashBoardActivity d = signIn("74000001");
        loaded(d);
        // A new account starts at P 0.00 with no notification badge and an empty frequently-used
        // list; the other lists hold 6, 2 and 3 services.
        assertEquals("P 0.00", Ui.text(d, R.id.tv_balance));
        assertEquals(View.GONE, d.findViewById(R.id.rl_notification_count).getVisibility());
        assertEquals(0, items(d, R.id.recyclerViewFrequentlyUsed));
        assertEquals(6, items(d, R.id.recyclerViewPrepaid));
        assertEquals(2, items(d, R.id.recyclerViewPayBills));
        assertEquals(3, items(d, R.id.recyclerViewPayBillsBostwana));

        String token = Ui.token("74000001", PASSWORD);
        // A top-up of 100 and a payment of 20 for service 1 go straight to the server; the
        // dashboard shows them only after Home reloads it.
        Ui.post("topup-paypro", "check_api_token=" + token + "&id=1&amount=100&passcode=4000000001&cell_number=74000001&fnb_service=");
        Ui.post("payment", "check_api_token=" + token + "&type=service&id=1&amount=20&smartcard_number=555");
        Ui.click(d, R.id.cLHome);
        loaded(d);
        // Two events bring the badge count to 2 and make the badge visible, and the paid service
        // becomes the single frequently-used tile.
        assertEquals("2", Ui.text(d, R.id.tv_ntoification_count));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_notification_count).getVisibility());
        assertEquals(1, items(d, R.id.recyclerViewFrequentlyUsed));
        assertEquals("P 77.50", Ui.text(d, R.id.tv_balance));

        RecyclerView frequent = d.findViewById(R.id.recyclerViewFrequentlyUsed);
        View tile = frequent.getChildAt(0);
        assertEquals("HomeView TV", Ui.text(tile, R.id.textViewServiceName));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            frequent.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, tile.getLeft() + 5, tile.getTop() + 5, 0));
        Intent next = shadowOf(d).getNextStartedActivity();
        // The tap has to start TransferSummaryActivity for type "service" and id "1", the service
        // just paid for.
        assertEquals(TransferSummaryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("service", next.getStringExtra("type"));
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void topUpFromThePlusAndTheBottomBar() {
        DashBoardActivity d = signIn("74000002");
        loaded(d);
        Dialog dialog = topUpDialog(d.findViewById(R.id.iv_add_topup));
        // The form opens with an empty balance label.
        assertEquals("", Ui.text(dialog.getWindow().getDecorView(), R.id.tv_balance));
        pick(dialog, 1);
        // "." is rejected on the device as an amount.
        fill(dialog, "74000002", ".", "4000000002");
        toast("Enter valid amount");
        // A reply with an error status closes the form, so a fresh one is opened for the
        // successful attempt.
        fillAgainstAnErrorStatus(dialog, "74000002");
        dialog = topUpDialog(d.findViewById(R.id.iv_add_topup));
        pick(dialog, 1);
        fill(dialog, "74000002", "50", "4000000002");
        toast("Your wallet has been loaded with P 50.00.");
        // A successful top-up shows the loaded amount in a toast and closes the dialog.
        assertFalse(dialog.isShowing());

        Ui.click(d, R.id.cLHome);
        loaded(d);
        // Only the successful 50 counts: the balance is P 50.00 and the badge reads 1.
        assertEquals("P 50.00", Ui.text(d, R.id.tv_balance));
        assertEquals("1", Ui.text(d, R.id.tv_ntoification_count));

        // The same form also opens from imageViewAddBackground.
        dialog = topUpDialog(d.findViewById(R.id.imageViewAddBackground));
        pick(dialog, 1);
        fill(dialog, "74000002", "25", "4000000003");
        toast("Your wallet has been loaded with P 25.00.");
    }

    @Test
    public void topUpRefusals() {
        DashBoardActivity d = signIn("74000003");
        loaded(d);
        Dialog dialog = topUpDialog(d.findViewById(R.id.imageViewAddBackground));
        // The form is opened again after iv_logo is tapped, this time with no service picked.
        Ui.click(dialog.findViewById(R.id.iv_logo));
        dialog = topUpDialog(d.findViewById(R.id.imageViewAddBackground));
        fill(dialog, "74000003", "10", "4000000004");
        // With no service picked, the submission is refused with this toast.
        toast("Please select topup service");
        pick(dialog, 1);
        fill(dialog, "74000003", "0", "4000000004");
        toast("Enter valid amount");
        // A six-digit passcode gets both a toast and an error on the passcode layout, and the form
        // stays open.
        fill(dialog, "74000003", "10", "400000");
        toast("Passcode number must contain at least ten characters");
        assertEquals("Enter Passcode Number", ((TextInputLayout) dialog.findViewById(R.id.input_layout_passcode)).getError());
        assertTrue(dialog.isShowing());
        fill(dialog, "74000003", ".", "4000000004");
        toast("Enter valid amount");
        fillAgainstAnErrorStatus(dialog, "74000003");

        // The dashboard's list answered with an error status: the generic error, and no progress left up.
        Ui.withErrorStatus(() -> {
            Ui.click(d, R.id.cLHome);
            toast(d.getString(R.string.somethingwentwrong));
            assertNull(Ui.latestDialog());
        });

        // Logs out through the profile settings so the test can sign in as 71000001.
        allowCameraAndStorage();
        Ui.click(d, R.id.cLProfile);
        Ui.click(d, R.id.iv_img_setting);
        Ui.next(d, MainActivity.class);
        DashBoardActivity employee = Ui.signIn("71000001", "Employee1");
        loaded(employee);
        // This account has no plus button, but the form still opens from imageViewAddBackground,
        // and the server refuses its top-up with an alert.
        assertEquals(View.GONE, employee.findViewById(R.id.iv_add_topup).getVisibility());
        dialog = topUpDialog(employee.findViewById(R.id.imageViewAddBackground));
        pick(dialog, 1);
        fill(dialog, "71000001", "10", "4000000005");
        assertEquals("Employee accounts cannot top up. Please ask your employer to load your float.", Ui.alert());
    }

    @Test
    public void depositHelpLeadsToCellphoneBankingWithTheVendorNumber() {
        DashBoardActivity d = signIn("74000004");
        loaded(d);
        Dialog dialog = topUpDialog(d.findViewById(R.id.iv_add_topup));
        // Row 0 opens the deposit form, filled with the account number, the account name and the
        // vendor number as reference.
        pick(dialog, 0);
        View form = dialog.getWindow().getDecorView();
        assertEquals("62012345678", Ui.text(form, R.id.et_fnb_account_no));
        assertEquals("Pay Services Trust", Ui.text(form, R.id.et_fnb_account_name));
        assertEquals("74000004", Ui.text(form, R.id.et_refrance_number));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_note).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_note_fnb).getVisibility());

        // The reference help opens a second dialog on top of the form.
        Ui.click(dialog.findViewById(R.id.tv_refreance_dialog));
        Dialog help = Ui.latestDialog();
        View info = help.getWindow().getDecorView();
        assertEquals("Help For Deposits", Ui.text(info, R.id.tv_header_label));
        assertEquals("Transfer from your bank app and use 74000004 as the reference.", Ui.text(info, R.id.tv_informations).trim());
        // The help dialog's button closes both dialogs and opens FnbCellSetup.
        Ui.click(help.findViewById(R.id.tv_fnb_dialog));
        assertFalse(help.isShowing());
        assertFalse(dialog.isShowing());
        FnbCellSetup fnb = Ui.next(d, FnbCellSetup.class);
        assertTrue(Ui.text(fnb, R.id.tv_informations).contains("Use the reference 74000004."));
        // The setup text carries the reference and contains no '<', so its markup is rendered and
        // not printed as raw text.
        assertFalse(Ui.text(fnb, R.id.tv_informations).contains("<"));
    }

    @Test
    public void bottomBarSwapsTheScreenAndMarksItsTab() {
        DashBoardActivity d = signIn("74000005");
        allowCameraAndStorage();
        // Each pair is a tab and its label; tabs and screens line up by index.
        int[][] tabs = {{R.id.cLTopUp, R.id.textViewTopUpHistory}, {R.id.cLTransactionHistory, R.id.textViewTransaction},
                {R.id.cLProfile, R.id.textViewProfile}, {R.id.cLHome, R.id.textViewHome}};
        Class<?>[] screens = {TopUpHistoryFragment.class, TransactionHistoryFragment.class, MyProfileFragment.class, DashBoardFragment.class};
        // Only the label of the selected tab should be in this green.
        int green = ContextCompat.getColor(d, R.color.clg_green);
        for (int i = 0; i < tabs.length; i++) {
            Ui.click(d, tabs[i][0]);
            assertEquals(screens[i], d.getFragmentManager().findFragmentById(R.id.frm_middle).getClass());
            for (int[] tab : tabs)
                assertEquals(tab == tabs[i], ((TextView) d.findViewById(tab[1])).getCurrentTextColor() == green);
        }
    }

    @Test
    public void dashboardTabsShowPrepaidStoreAndChat() {
        DashBoardActivity d = signIn("74000006");
        loaded(d);
        Ui.click(d, R.id.ln_store);
        // Store hides the pager and puts StoreFragment in fm_store_fun; chat reuses the same
        // container.
        assertEquals(View.VISIBLE, d.findViewById(R.id.fm_store_fun).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.pager_container).getVisibility());
        assertTrue(d.getFragmentManager().findFragmentById(R.id.fm_store_fun) instanceof StoreFragment);
        Ui.click(d, R.id.ln_chat);
        assertTrue(d.getFragmentManager().findFragmentById(R.id.fm_store_fun) instanceof ChatFragment);
        Ui.click(d, R.id.ln_prepaid);
        // Prepaid hides the container again and shows the pager.
        assertEquals(View.GONE, d.findViewById(R.id.fm_store_fun).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.pager_container).getVisibility());
    }

    @Test
    public void drawerOpensFromTheMenusAndEachRowOpensItsScreen() throws IOException {
        Ui.newAccount("74000007", PASSWORD);
        // A profile image is saved on the server before signing in, so the drawer has a photo to
        // load.
        Ui.post("my-profile", "check_api_token=" + Ui.token("74000007", PASSWORD) + "&update=true&profile_img="
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg%3D%3D");
        DashBoardActivity d = Ui.signIn("74000007", PASSWORD);
        DrawerLayout drawer = d.findViewById(R.id.drawer_layout);
        View menu = d.findViewById(R.id.drawer_fragment);
        allowCameraAndStorage();
        Ui.click(d, R.id.cLProfile);
        // The drawer is first opened over the FAQ screen reached from the profile tab.
        Ui.click(d, R.id.llFaq);
        assertTrue(slide(d.findViewById(R.id.iv_menu), drawer));
        assertEquals("Test User", Ui.text(menu, R.id.tv_drawer_name));
        ImageView photo = menu.findViewById(R.id.iv_profile_image);
        // The photo is not there as soon as the drawer opens, so the test waits for it.
        Ui.waitFor("the photo", () -> photo.getDrawable() instanceof BitmapDrawable);
        assertFalse(slide(menu.findViewById(R.id.iv_cross), drawer));

        int[] rows = {R.id.ll_my_profile, R.id.ll_services, R.id.ll_transaction_history, R.id.ll_payment_option,
                R.id.ll_faq, R.id.ll_contact_us, R.id.ll_load_topup_money, R.id.ll_load_money};
        Class<?>[] screens = {MyProfileFragment.class, DashBoardFragment.class, TransactionHistoryFragment.class,
                PaymentOptionFragment.class, FaqFragment.class, ContactUsFragment.class, TopUpHistoryFragment.class, HowToLoadFragment.class};
        for (int i = 0; i < rows.length; i++) {
            Ui.click(menu.findViewById(rows[i]));
            // The drawer row's replace has to be flushed before frm_middle is read.
            d.getFragmentManager().executePendingTransactions();
            Fragment shown = d.getFragmentManager().findFragmentById(R.id.frm_middle);
            assertEquals(screens[i], shown.getClass());
            if (shown instanceof FaqFragment || shown instanceof PaymentOptionFragment) {
                // Web screens must have loaded their GlobalClass URL, and that URL must answer
                // with HTML.
                String url = shown instanceof PaymentOptionFragment ? GlobalClass.payment_option_url : GlobalClass.faq_url;
                assertEquals(url, shadowOf((WebView) shown.getView().findViewById(R.id.wv_view)).getLastLoadedUrl());
                HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
                assertTrue(http.getContentType().startsWith("text/html"));
            }
            if (shown instanceof ContactUsFragment || shown instanceof HowToLoadFragment) {
                // These two screens carry their own menu button, so the drawer is closed and then
                // reopened from it.
                assertFalse(slide(menu.findViewById(R.id.iv_cross), drawer));
                assertTrue(slide(shown.getView().findViewById(R.id.iv_menu), drawer));
            }
        }

        // The last rows start activities instead of swapping fragments: add store, the follow-us
        // link, a share chooser, and logout, which opens MainActivity and finishes the dashboard.
        Ui.click(menu.findViewById(R.id.ll_add_Store));
        assertEquals(AddStoreActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        Ui.click(menu.findViewById(R.id.ll_folow_us));
        assertEquals(d.getString(R.string.txt_facebook_url), shadowOf(d).getNextStartedActivity().getDataString());
        Ui.click(menu.findViewById(R.id.ll_app_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(d).getNextStartedActivity().getAction());
        Ui.click(menu.findViewById(R.id.ll_logout));
        assertEquals(MainActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertTrue(d.isFinishing());
    }
}
