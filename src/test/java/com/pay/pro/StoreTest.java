/*
 * Exercises the store screens end to end against PayRunner's stub server. Each test makes its own
 * account under a distinct cell number and signs in through the real login screens. It then opens
 * the dashboard's Store tab and follows taps into store lists, product lists and the add-store and
 * add-product forms. Views are found by walking the visible view tree for a text after letting the
 * main looper run, and rows are tapped by climbing from that text to the ancestor with the row id.
 * What the server received is checked through its log and, for images, by fetching the stored
 * file.
 */
package com.pay.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.StoreFunctionality.Activity.AddProductActivity;
import com.pay.pro.StoreFunctionality.Activity.AddStoreActivity;
import com.pay.pro.StoreFunctionality.Activity.MystoreListActivity;
import com.pay.pro.StoreFunctionality.Activity.OtherStoreFunctionlity;
import com.pay.pro.StoreFunctionality.Activity.ProductViewActivity;
import com.pay.pro.StoreFunctionality.model.Other_All_stores;
import com.pay.pro.Utility.GlobalClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(PayRunner.class)
public class StoreTest {
    /**
     * Every account made here uses this password; only the cell number tells the accounts apart.
     */
    private static final String PASSWORD = "Store123";

    /**
     * Registers the account directly on the stub server, then signs in through the splash, welcome
     * and login screens, and returns the dashboard that login opens.
     */
    private static DashBoardActivity signIn(String cell) {
        Ui.newAccount(cell, PASSWORD);
        return Ui.signIn(cell, PASSWORD);
    }

    /** Lets the main looper run and the windows lay out, so list rows exist. */
    private static void settle() {
        // idleFor also advances the looper clock by 200 ms, so delayed posts run too; idle() alone
        // would run only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** The first shown TextView under root with this text. */
    private static View find(View root, String text) {
        // Skipping any view that isn't VISIBLE also skips its whole subtree, so text in hidden or
        // gone parts never matches; the check that "View all" products show no "Buy" relies on
        // this.
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so styled or spanned text matches as well as plain
        // strings.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private static View find(Activity activity, String text) {
        // Settles first, so rows that adapters post are laid out before the search.
        settle();
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row (the ancestor with rowId) of the view showing text. */
    private static void tapRow(View root, String text, int rowId) {
        settle();
        // The click goes to the ancestor carrying rowId, for a store row ln_product_view, rather
        // than to the text view that matched.
        View v = find(root, text);
        while (v.getId() != rowId) v = (View) v.getParent();
        Ui.click(v);
    }

    private static void tapStore(Activity activity, String name) {
        tapRow(activity.getWindow().getDecorView(), name, R.id.ln_product_view);
    }

    /** The Store tab of the dashboard, once its stores have loaded. */
    private static ExpandableListView storeTab(DashBoardActivity dash) {
        // Clicking ln_store switches the dashboard to the Store tab; the wait ends once the list
        // exists and has an adapter, that is, once the stores reply has been bound.
        Ui.click(dash, R.id.ln_store);
        ExpandableListView list = dash.findViewById(R.id.elv_collocation);
        Ui.waitFor("the store tab", () -> list != null && list.getExpandableListAdapter() != null);
        return list;
    }

    private static void expand(ExpandableListView list, String type) {
        settle();
        // Only the attached children are scanned. A child's adapter position is the first visible
        // position plus its index; for example, child 2 of a list starting at 0 is position 2.
        // performItemClick on a group header toggles its expansion.
        for (int i = 0; i < list.getChildCount(); i++) {
            View group = list.getChildAt(i);
            if (find(group, type) != null) list.performItemClick(group, list.getFirstVisiblePosition() + i, 0);
        }
        settle();
    }

    private static ProductViewActivity products(Activity from) {
        ProductViewActivity products = Ui.next(from, ProductViewActivity.class);
        // Waits until the product screen either shows its empty-data label or has an adapter on
        // its product list, which covers stores with and without products.
        Ui.waitFor("the products", () -> products.findViewById(R.id.tv_no_Data).getVisibility() == View.VISIBLE
                || ((RecyclerView) products.findViewById(R.id.rv_product_view)).getAdapter() != null);
        return products;
    }

    private static AddStoreActivity addStoreScreen(Activity from) {
        AddStoreActivity add = Ui.next(from, AddStoreActivity.class);
        Spinner types = add.findViewById(R.id.spinner_store_type);
        Ui.waitFor("the store types", () -> types.getAdapter() != null);
        // The store-type spinner must hold three types from the server with "Clothing" at index 2.
        // Selecting it files the stores these tests add under Clothing, the group later tests
        // expand.
        assertEquals(3, types.getAdapter().getCount());
        assertEquals("Clothing", types.getAdapter().getItem(2));
        types.setSelection(2);
        return add;
    }

    /** A store made by the owner's own add-store request, before the test signs in. */
    private static void storeOnServer(String cell, String name) throws IOException {
        OkHttpClient http = new OkHttpClient();
        String base = PayRunner.server().baseUrl();
        String token = Ui.token(cell, PASSWORD);
        // A multipart form with the owner's token, type "3" and a one-byte image part; the
        // response is closed right after to release the connection.
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("check_api_token", token)
                .addFormDataPart("name", name).addFormDataPart("address1", "Plot 9").addFormDataPart("phone", cell)
                .addFormDataPart("type", "3").addFormDataPart("store_image", "s.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}))
                .build();
        http.newCall(new Request.Builder().url(base + "add-store").post(form).build()).execute().close();
    }

    private static CharSequence error(Activity activity, int inputLayout) {
        return ((TextInputLayout) activity.findViewById(inputLayout)).getError();
    }

    private static int storesAddedBy(String cell) {
        // Each server log line starting with "Store added by <cell>:" counts once, so this counts
        // the stores that cell added.
        return (int) PayRunner.server().log().stream().filter(l -> l.startsWith("Store added by " + cell + ":")).count();
    }

    @Test
    public void storeTabShowsMyCountAndOtherVendorsStoresByType() {
        DashBoardActivity dash = signIn("77000001");
        ExpandableListView list = storeTab(dash);
        // A fresh account owns no stores, so the count reads "0", while other vendors' store types
        // already show as groups.
        assertEquals("0", ((TextView) dash.findViewById(R.id.tv_my_store_count)).getText().toString());
        assertNotNull(find(dash, "Grocery"));
        assertNotNull(find(dash, "Electronics"));
        expand(list, "Electronics");
        assertNotNull(find(dash, "Gadget Hub"));
        assertNotNull(find(dash, "Unit 4, Riverwalk"));
        tapStore(dash, "Gadget Hub");
        ProductViewActivity products = products(dash);
        assertNotNull(find(products, "Phone Charger"));
        assertNotNull(find(products, "P 120.00"));
    }

    @Test
    public void storeTabShowsTheErrorWhenTheServerAnswersAnErrorStatus() {
        DashBoardActivity dash = signIn("77000006");
        // withErrorStatus restores base_url as soon as the steps return, so both the click that
        // fires the request and the wait for the error message run inside it.
        Ui.withErrorStatus(() -> {
            Ui.click(dash, R.id.ln_store);
            Ui.waitFor("the error", () -> find(dash, dash.getString(R.string.somethingwentwrong)) != null);
        });
    }

    @Test
    public void otherStoresOfATypeOpenTheirProductsAndViewAllHidesBuy() {
        DashBoardActivity dash = signIn("77000003");
        ExpandableListView tab = storeTab(dash);
        // Both Grocery and Electronics are expanded, and the first "View all" in tree order is
        // clicked; the header check below shows it belongs to Grocery.
        expand(tab, "Grocery");
        expand(tab, "Electronics");
        Ui.click(find(dash, "View all"));
        OtherStoreFunctionlity other = Ui.next(dash, OtherStoreFunctionlity.class);
        assertEquals("Grocery", ((TextView) other.findViewById(R.id.tv_header_label)).getText().toString());
        ExpandableListView list = other.findViewById(R.id.elv_collocation);
        Ui.waitFor("the stores of the type", () -> list.getExpandableListAdapter() != null);
        // The type screen uses the same expandable layout, so its group must be expanded before
        // its rows exist.
        expand(list, "Grocery");

        tapStore(other, "Corner Grocer");
        ProductViewActivity products = products(other);
        assertNotNull(find(products, "Maize Meal 10kg"));
        assertNotNull(find(products, "P 65.00"));
        // Opened from another vendor's store row, products show a Buy label and the add-product
        // button Iv_product_store is GONE.
        assertNotNull(find(products, "Buy"));
        assertEquals(View.GONE, products.findViewById(R.id.Iv_product_store).getVisibility());

        // The screen's own "View all" opens the same product activity, but there no visible Buy
        // appears.
        Ui.click(find(other, "View all"));
        ProductViewActivity viewAll = products(other);
        assertNotNull(find(viewAll, "Maize Meal 10kg"));
        assertNull(find(viewAll, "Buy"));
    }

    @Test
    public void addStoreFormErrorsShowTheirMessageAndSendNothingThenTheCameraImageGoes() {
        String cell = "77000004";
        DashBoardActivity dash = signIn(cell);
        Ui.click(dash, R.id.fab_store);
        AddStoreActivity add = addStoreScreen(dash);
        View form = add.getWindow().getDecorView();
        // Each press stops at the first invalid field, in the order name, address, phone, and sets
        // that field's error; a field's error clears once it is filled.
        Ui.click(add, R.id.btn_add_store);
        assertEquals("Please enter the store name.", error(add, R.id.input_layout_store_name));
        Ui.type(form, R.id.et_store_name, "Fab Corner");
        Ui.click(add, R.id.btn_add_store);
        assertNull(error(add, R.id.input_layout_store_name));
        assertEquals("Please enter the store address.", error(add, R.id.input_layout_address));
        Ui.type(form, R.id.et_address, "Plot 4");
        Ui.click(add, R.id.btn_add_store);
        assertEquals("Please enter the store phone number.", error(add, R.id.input_layout_phone));
        Ui.type(form, R.id.et_phone, cell);
        Ui.click(add, R.id.btn_add_store);
        // With all fields filled but no image, an alert shows and the server log holds no store
        // for this cell.
        assertEquals("Please choose a store image.", Ui.alert());
        assertEquals(0, storesAddedBy(cell));

        // The camera first asks for its permission; once granted it answers with a bitmap in "data".
        Ui.click(add, R.id.tv_camera);
        assertEquals(Manifest.permission.CAMERA, shadowOf(add).getLastRequestedPermission().requestedPermissions[0]);
        // This call also consumes the result-start entry from the first tap, so the next lookup
        // returns the second tap's intent.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(add).getNextStartedActivityForResult().intent.getAction());
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Ui.click(add, R.id.tv_camera);
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Delivers RESULT_OK with a 4x4 bitmap under "data", as the camera reply would; the next
        // press then adds the store and finishes the activity.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        Ui.click(add, R.id.btn_add_store);
        Ui.waitFor("the store to be added", add::isFinishing);
        // Exactly one log line, so none of the earlier invalid presses reached the server.
        assertEquals(1, storesAddedBy(cell));
    }

    @Test
    public void myStoreShowsItsProductsAndAddProductOffersTheAttributes() throws IOException {
        String cell = "77000005";
        Ui.newAccount(cell, PASSWORD);
        // The store is made on the server before sign-in, so the app's first load of my stores
        // already includes it.
        storeOnServer(cell, "Seven Crafts");
        DashBoardActivity dash = Ui.signIn(cell, PASSWORD);
        // The Store tab is opened first so that its ln_my_store button is on screen.
        storeTab(dash);
        Ui.click(dash, R.id.ln_my_store);
        MystoreListActivity mine = Ui.next(dash, MystoreListActivity.class);
        ExpandableListView list = mine.findViewById(R.id.elv_collocation);
        Ui.waitFor("my stores", () -> list.getExpandableListAdapter() != null);
        expand(list, "Clothing");
        tapStore(mine, "Seven Crafts");
        ProductViewActivity products = products(mine);
        // The new store has no products, so only the empty-data label shows.
        assertEquals(View.VISIBLE, products.findViewById(R.id.tv_no_Data).getVisibility());

        Ui.click(products, R.id.Iv_product_store);
        AddProductActivity addProduct = Ui.next(products, AddProductActivity.class);
        assertEquals("Add Seven Crafts Product", ((TextView) addProduct.findViewById(R.id.tv_header_label)).getText().toString());
        TextView value = addProduct.findViewById(R.id.tvSpinnerSubItems);
        // Once the attribute data arrives, the value field shows the first attribute's first
        // value, "Small".
        Ui.waitFor("the first attribute's values", () -> "Small".contentEquals(value.getText()));
        Ui.click(addProduct, R.id.llSelectedItems);
        android.app.Dialog dialog = Ui.latestDialog();
        assertEquals("Size", ((TextView) dialog.findViewById(R.id.tv_selection_option_label)).getText().toString());
        // Tapping the Medium row records it in the shared GlobalClass.array as id "2" with an
        // empty qty, so the selection lives outside the activity.
        tapRow(dialog.getWindow().getDecorView(), "Medium", R.id.cn_account_name);
        assertEquals("[{\"id\":\"2\",\"qty\":\"\"}]", GlobalClass.array.toString());
        Ui.click(dialog.findViewById(R.id.llConfirm));
        // Confirm closes the dialog, so no showing dialog remains.
        assertNull(Ui.latestDialog());

        ((Spinner) addProduct.findViewById(R.id.spinner_items)).setSelection(1);
        // Picking the second attribute loads its values, "Red" first, and leaves GlobalClass.array
        // empty, so a selection doesn't carry over to another attribute.
        Ui.waitFor("the second attribute's values", () -> "Red".contentEquals(value.getText()));
        assertEquals(0, GlobalClass.array.length());
    }

    @Test
    public void addStoreFromMyStoresWithAGalleryImageThenItIsListedAndCounted() throws IOException {
        String cell = "77000002";
        DashBoardActivity dash = signIn(cell);
        // ln_my_store is reached through the root view of the list that storeTab returns.
        Ui.click(storeTab(dash).getRootView().findViewById(R.id.ln_my_store));
        MystoreListActivity mine = Ui.next(dash, MystoreListActivity.class);
        // A fresh account has no stores, so My stores shows only its empty-data label.
        Ui.waitFor("my stores", () -> mine.findViewById(R.id.tv_no_Data).getVisibility() == View.VISIBLE);

        Ui.click(mine, R.id.Iv_add_store);
        AddStoreActivity add = addStoreScreen(mine);
        Ui.type(add.getWindow().getDecorView(), R.id.et_store_name, "Seven Threads");
        Ui.type(add.getWindow().getDecorView(), R.id.et_address, "Plot 7, Station Road");
        Ui.type(add.getWindow().getDecorView(), R.id.et_phone, "77000002");
        Ui.click(add, R.id.tv_gallery);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        // The gallery tap starts an ACTION_PICK. A real 8x8 PNG written to the cache dir is
        // returned as a file Uri, so the app reads actual image bytes.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(Ui.app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Ui.click(add, R.id.btn_add_store);
        Ui.waitFor("the store to be added", add::isFinishing);
        // The toast confirms the add after the form finished.
        assertEquals("Your store has been added.", ShadowToast.getTextOfLatestToast());

        Ui.click(mine, R.id.iv_back);
        storeTab(dash);
        // Going back and reopening the Store tab reloads the count; the wait ends when it reads
        // "1".
        Ui.waitFor("the new count", () -> "1".contentEquals(((TextView) dash.findViewById(R.id.tv_my_store_count)).getText()));
        Ui.click(dash, R.id.ln_my_store);
        MystoreListActivity listed = Ui.next(dash, MystoreListActivity.class);
        ExpandableListView list = listed.findViewById(R.id.elv_collocation);
        Ui.waitFor("my stores", () -> list.getExpandableListAdapter() != null);
        expand(list, "Clothing");
        assertNotNull(find(listed, "Seven Threads"));
        assertNotNull(find(listed, "Plot 7, Station Road"));
        // The server kept the picked image, a PNG.
        String image = ((Other_All_stores) list.getExpandableListAdapter().getGroup(0)).stores.get(0).v_image;
        HttpURLConnection http = (HttpURLConnection) new URL(GlobalClass.stores_base_url + image).openConnection();
        assertEquals(200, http.getResponseCode());
        // 0x89 is the first byte of the PNG file signature.
        assertEquals(0x89, http.getInputStream().read());
    }
}
