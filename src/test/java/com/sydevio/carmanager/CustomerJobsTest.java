/*
 * Runs the customer tab end to end under Robolectric, against the server the app talks to.
 * customerTab logs in with a saved account, builds MainActivity, switches to the customer tab and
 * waits for its first rows. From there each screen is reached with open, which takes the intent
 * the current activity started, parcels it and builds the named activity; returnResult sends a
 * finished screen's result back. The backend helper calls the server over HTTP, to change data
 * behind the app's back before an action and to read what a save stored. Tests share the main
 * controller field set by customerTab, the static CustomerFragment.isAddCustomer flag reset before
 * each test, and StubServer's store.
 */
package com.sydevio.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevio.carmanager.activity.AddInstallActivity;
import com.sydevio.carmanager.activity.AddressSearchActivity;
import com.sydevio.carmanager.activity.CustomerDetailActivity;
import com.sydevio.carmanager.activity.CustomerInfoActivity;
import com.sydevio.carmanager.activity.CustomerInfoHuaSuActivity;
import com.sydevio.carmanager.activity.EditCustomerInfoActivity;
import com.sydevio.carmanager.activity.EditCustomerInfoActivityHuaSu;
import com.sydevio.carmanager.activity.EditGpsDeviceActivity;
import com.sydevio.carmanager.activity.EditLoanInfoActivity;
import com.sydevio.carmanager.activity.GPSlistActivity;
import com.sydevio.carmanager.activity.GpsDetailActivity;
import com.sydevio.carmanager.activity.LoanActivity;
import com.sydevio.carmanager.activity.MainActivity;
import com.sydevio.carmanager.activity.PhotoDetailActivity;
import com.sydevio.carmanager.activity.ViewImageActivity;
import com.sydevio.carmanager.base.BaseCustomerActivity;
import com.sydevio.carmanager.entity.PhotoItem;
import com.sydevio.carmanager.fragment.CustomerFragment;
import com.sydevio.carmanager.fragment.GpsFragment;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.view.ItemSelectDialog;
import com.sydevio.carmanager.view.PowerDialog;
import com.sydevio.carmanager.view.WheelView;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.king.zxing.CaptureHelper;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.server.StubServer;

/** The customer tab: customers, their info, photos, loan and GPS devices. */
public class CustomerJobsTest extends AppTest {
    /**
     * Base of every uploaded photo URL the server hands back. The photo test expects the first two
     * uploads in a fresh store at this base plus "/upload/10001.jpg" and "/upload/10002.jpg".
     */
    static final String PHOTO = "http://www.photohost.example:1742/img";

    /**
     * Set only by customerTab, so it is null in a test that has not called it yet.
     * addCustomerToPickedOrganisation pauses and resumes it to make the tab reload. JUnit makes a
     * new test instance per method, so it never carries over between tests.
     */
    private ActivityController<MainActivity> main;

    /** A new process: the tab's static flag is clear, the photo path the screens fixed at class load
     *  lies in external storage, and the location service binds as on a phone. */
    @Before
    public void newScreens() {
        // The flag is static and outlives an activity within one JVM, so a value left by an
        // earlier test would reach the next tab.
        CustomerFragment.isAddCustomer = false;
        // Makes the directory under BaseCustomerActivity.ROOT_PATH count as external storage, so
        // the screens' photo files land somewhere Robolectric treats as mounted storage.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(BaseCustomerActivity.ROOT_PATH));
        bindLocationService();
    }

    /** Starts the app with a saved account and opens the customer tab with its first client loaded. */
    CustomerFragment customerTab(String user, String pwd) {
        // Returns the intent the launch flow started after logging in; the assertion below fails
        // if login led anywhere but MainActivity.
        Intent next = launchWithAccount(user, pwd);
        // Same singleton the app writes to, so the waits below see values the app stored during
        // login and startup.
        PreferencesUtility prefs = PreferencesUtility.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built only after the login has saved its sections, so it starts with
        // them in place.
        waitFor(() -> !prefs.getSections().isEmpty());
        // setup runs create, start, post-create, resume and the first layout.
        main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // The tab is switched only once MainActivity's startup has stored the special flag, which
        // the tab's loading reads from the same preferences.
        waitFor(() -> !prefs.getIsSpecial().isEmpty());
        ((TabHost) main.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("客户");
        // Runs the fragment transaction the tab switch posted, so the fragment exists and is
        // attached before the lookup by tag that follows.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment tag matches the tab tag used just above.
        CustomerFragment f = (CustomerFragment) main.get().getSupportFragmentManager().findFragmentByTag("客户");
        // Returns only after the first page of customers has reached the adapter, so callers can
        // index rows right away.
        waitFor(() -> rows(f).getCount() > 0);
        return f;
    }

    /**
     * The pull-to-refresh widget wraps a plain ListView; the adapter and selection live on that
     * inner view.
     */
    static ListView rows(CustomerFragment f) {
        return ((PullToRefreshListView) f.getView().findViewById(R.id.pulltorefreshlistview)).getRefreshableView();
    }

    /**
     * Builds a fresh row view from the adapter with no view to reuse, so its text and click
     * listeners reflect the adapter's data now, even though no layout pass has placed children in
     * the list.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The intent as another activity gets it: its extras copied through a parcel. */
    static Intent delivered(Intent intent) {
        // A null intent passes through, so open on a screen that started nothing fails at
        // getComponent.
        if (intent == null) {
            return null;
        }
        // Writing the intent into a parcel and reading it back makes every extra survive the same
        // flattening a real start between activities imposes.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Rewinds the parcel; without it the read would begin after the written data.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // Returns the parcel to the pool once the copy holds everything it needs.
        p.recycle();
        return copy;
    }

    /** Starts the screen the activity asked for, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) {
        // nextStarted takes the intent the activity asked to start; the parcelled copy is what the
        // new screen receives.
        Intent next = delivered(nextStarted(from));
        try {
            // The class comes from the intent's component, and the cast to T is unchecked, so a
            // caller declaring the wrong screen type fails with ClassCastException at its
            // assignment, not here.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            // A component naming a class that is not on the test classpath fails the test.
            throw new AssertionError(e);
        }
    }

    /** Sends the activity's result back to the screen that started it. */
    static void returnResult(Activity from, Activity to) {
        // The finished screen's own intent identifies which of the receiver's started requests
        // this answers; the result intent is parcelled like a delivered one.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), delivered(shadowOf(from).getResultIntent()));
        // Runs whatever the receiver's result handling posted, such as a reload, before the caller
        // checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A JPEG file, as a camera or the album would hand over. */
    static File photo(String name) throws Exception {
        // Colours follow a gradient so the JPEG is not flat. Pixel (10, 5) gets 10 × 0x040000 + 5
        // × 0x0500 = 0x281900, red 40 and green 25. At the corner, 63 × 4 = 252 and 47 × 5 = 235,
        // so neither channel carries into the next.
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, x * 0x040000 + y * 0x0500);
        // Files go in the app's files directory; a second call with the same name overwrites the
        // first.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    /** Taps the sheet row with that text in the latest dialog. */
    static void pickSheet(String text) {
        // The sheet's choices are the children of this layout in the most recent dialog, so an
        // earlier sheet cannot be picked by mistake.
        LinearLayout items = ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Matches on the exact text, and only on TextView children, so separators or other
            // views are skipped.
            if (items.getChildAt(i) instanceof TextView && text.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        // Fails the test instead of silently tapping nothing.
        throw new AssertionError("no sheet row " + text);
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** Calls the backend directly, as another user of the system would, and returns its reply. */
    static String backend(String path, String json) throws Exception {
        // The path, such as "/customer/findCustomer", is appended to the server's base address
        // that the app itself uses.
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.server.example/vehicle_client" + path).openConnection();
        // A null body makes a plain GET. Writing a body turns the request into a POST with a JSON
        // content type.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request; any status but 200 fails the test before the body is
        // read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // Replies are read as UTF-8, so Chinese names in the JSON compare equal to the
            // literals in the assertions.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The backend's record of a customer ("" when there is none). */
    static String storedCustomer(int id) throws Exception {
        // The test that checks a deletion compares this reply to "", so that is the form a missing
        // record takes.
        return backend("/customer/findCustomer", "{\"customerId\":" + id + "}");
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * findViewById infers its type from the return type, so a view that is not a TextView fails
     * with ClassCastException here.
     */
    static TextView dialogText(Dialog d, int id) {
        return d.findViewById(id);
    }

    @Test
    public void browseClientCustomersPageByPage() throws Exception {
        // Ten customers are added for clientId 2 before login, so the first page is already full
        // when the tab loads.
        for (int i = 1; i <= 10; i++) {
            backend("/customer/addCustomer", "{\"clientId\":2,\"name\":\"客户" + i + "\",\"vehicleNum\":\"浙B0000" + i + "\"}");
        }
        CustomerFragment f = customerTab("demo", "demo123");
        ListView list = rows(f);
        assertEquals("华东分期总部", text(f.getView(), R.id.titleTv));
        // The first page holds 10 rows even though the account sees 13 customers in all.
        assertEquals(10, list.getCount());
        // The newest addition, "客户10", comes first, so the list is ordered newest first in this
        // data.
        assertEquals("客户10", text(row(list, 0), R.id.user_name_textview));

        // scrolling to the last row loads page 2
        list.setSelection(9);
        // Lets the selection settle before the idle-scroll callback is called by hand on the
        // pull-to-refresh widget, which is where the next page is requested.
        shadowOf(Looper.getMainLooper()).idle();
        ((AbsListView.OnScrollListener) f.getView().findViewById(R.id.pulltorefreshlistview))
                .onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 13 = the 10 added plus the 3 seeded customers this account sees, arriving with page 2.
        waitFor(() -> list.getCount() == 13);
        // The last row is a seeded customer; its plate and model share one text view, and its
        // device count is shown as "2个设备".
        assertEquals("张伟", text(row(list, 12), R.id.user_name_textview));
        assertEquals("浙A12345(大众朗逸)", text(row(list, 12), R.id.car_type_textview));
        assertEquals("2个设备", text(row(list, 12), R.id.device_number_textview));

        // the side menu picks the sub-client
        f.getView().findViewById(R.id.leftIv).performClick();
        // The side menu is a PopupWindow, which Robolectric records on the application rather than
        // on the activity.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // The organisation tree inside the popup is also a pull-to-refresh list.
        ListView tree = ((PullToRefreshListView) menu.getContentView().findViewById(R.id.listview)).getRefreshableView();
        // Row 1 of the tree is the sub-client; the tap target is its sub root layout, not the
        // whole row.
        tree.getAdapter().getView(1, null, tree).findViewById(R.id.llyt_sub_root).performClick();
        // Waits for both the reload and the new title. 10 rows means the sub-client's first page
        // is full, since it owns the 10 added customers.
        waitFor(() -> list.getCount() == 10 && text(f.getView(), R.id.titleTv).startsWith("杭州西湖门店"));
        // Picking an entry also closes the menu.
        assertFalse(menu.isShowing());
    }

    @Test
    public void searchCustomersByNameOrPlate() {
        // The store2 account sees two customers, which the empty search restores at the end.
        CustomerFragment f = customerTab("store2", "store456");
        ListView list = rows(f);
        TextView search = f.getView().findViewById(R.id.search_edittext);
        View nothing = f.getView().findViewById(R.id.nothing_layout);

        // Part of a plate is enough for a match; the list filters as the text changes.
        search.setText("A246");
        waitFor(() -> list.getCount() == 1);
        assertEquals("王强", text(row(list, 0), R.id.user_name_textview));

        search.setText("赵");
        // A name no customer has leaves zero rows and shows the empty layout.
        waitFor(() -> list.getCount() == 0);
        assertEquals(View.VISIBLE, nothing.getVisibility());

        search.setText("");
        // Clearing the box brings back the full list of two and hides the empty layout.
        waitFor(() -> list.getCount() == 2);
        assertEquals(View.GONE, nothing.getVisibility());
    }

    @Test
    public void deleteCustomerAfterConfirm() throws Exception {
        CustomerFragment f = customerTab("store2", "store456");
        ListView list = rows(f);
        // Row 0 is customer 1003, as the server check below shows.
        row(list, 0).findViewById(R.id.delete_textview).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Nothing is deleted before the confirm dialog's sure button is pressed.
        assertEquals("你确定删除该客户吗?", dialogText(confirm, R.id.deleteContent).getText().toString());
        confirm.findViewById(R.id.sure).performClick();
        // After the deletion the list reloads to the one remaining customer.
        waitFor(() -> list.getCount() == 1);
        assertEquals("李娜", text(row(list, 0), R.id.user_name_textview));
        // The server no longer has customer 1003.
        assertEquals("", storedCustomer(1003));

        // someone else removed the other customer meanwhile: the server's refusal is shown
        backend("/customer/delete?id=1002", null);
        row(list, 0).findViewById(R.id.delete_textview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The error comes in a dialog that reuses the confirm layout's content id, so the wait
        // needs both a different dialog than the first confirm and the server's message text. The
        // second confirm alone would pass the first check.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm
                && "客户不存在".equals(dialogText(ShadowDialog.getLatestDialog(), R.id.deleteContent).getText().toString()));
        // On a refused delete the list is not reloaded, so the row stays.
        assertEquals(1, list.getCount());
    }

    /**
     * Works for EditTexts too, since they are TextViews.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Saves and returns the toast it shows. */
    static String save(Activity a) {
        // Clears earlier toasts so the result is the one this save produced.
        ShadowToast.reset();
        a.findViewById(R.id.save_button).performClick();
        return latestToast();
    }

    @Test
    public void addCustomerToPickedOrganisation() throws Exception {
        CustomerFragment f = customerTab("demo", "demo123");
        // The title bar's right button opens the add form for this account.
        f.getView().findViewById(R.id.rightImg).performClick();
        EditCustomerInfoActivity edit = open(f.getActivity());
        // A new customer starts out assigned to the organisation shown as the tab's title.
        assertEquals("华东分期总部", text(edit, R.id.customer_belong_textview));
        // The checks run in a fixed order: name first, then the vehicle type once name and plate
        // are filled.
        assertEquals("请输入姓名", save(edit));
        type(edit, R.id.customer_name_edittext, "陈静");
        type(edit, R.id.car_number_edittext, "浙A55555");
        assertEquals("请输入车型", save(edit));
        type(edit, R.id.car_type_edittext, "本田雅阁");

        // the organisations load on the first tap, then the picker opens
        edit.findViewById(R.id.customer_belong_layout).performClick();
        // The organisation list is fetched on the first tap, so the picker dialog appears only
        // after the request returns.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ItemSelectDialog);
        Dialog orgs = ShadowDialog.getLatestDialog();
        ListView names = orgs.findViewById(R.id.listview);
        // Picks position 1 with id 1; getChildAt works here because the dialog's list has been
        // laid out.
        names.performItemClick(names.getChildAt(1), 1, 1);
        // The choice takes effect only on the dialog's confirm button.
        orgs.findViewById(R.id.asure_button).performClick();
        assertEquals("杭州西湖门店", text(edit, R.id.customer_belong_textview));

        edit.findViewById(R.id.save_button).performClick();
        // The form closes only after the server accepts the save.
        waitFor(edit::isFinishing);
        assertEquals("添加成功", latestToast());
        // 10001 is the first id a fresh store gives an added customer.
        String stored = storedCustomer(10001);
        // The stored JSON is the assertion message, so a failure shows what was saved.
        assertTrue(stored, stored.contains("\"name\":\"陈静\"") && stored.contains("\"clientId\":2")
                && stored.contains("\"vehicleType\":\"本田雅阁\""));

        // back on the tab the list is loaded again
        main.pause().resume();
        // Pausing and resuming MainActivity makes the tab reload as it does on return; 4 = the 3
        // seeded customers plus the new one.
        waitFor(() -> rows(f).getCount() == 4);
        // The new customer is listed first.
        assertEquals("陈静", text(row(rows(f), 0), R.id.user_name_textview));
    }

    @Test
    public void addCustomerHuaSuChecksFormats() throws Exception {
        CustomerFragment f = customerTab("store2", "store456");
        f.getView().findViewById(R.id.rightImg).performClick();
        // For this account the add button opens the HuaSu form instead of the plain one.
        EditCustomerInfoActivityHuaSu edit = open(f.getActivity());
        type(edit, R.id.customer_name_edittext, "周");
        // A one-character name fails the format check.
        assertEquals("姓名格式不正确", save(edit));
        type(edit, R.id.customer_name_edittext, "周杰");
        type(edit, R.id.car_number_edittext, "浙A-1111");
        // A hyphen in the plate fails the plate format check.
        assertEquals("车牌号格式不正确", save(edit));
        type(edit, R.id.car_number_edittext, "浙A11111");
        type(edit, R.id.car_type_edittext, "奥迪A4L");
        // This form also requires an initial mileage once name, plate and type pass.
        assertEquals("请输入初始里程", save(edit));
        type(edit, R.id.mileage_edittext, "1200.5");

        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing);
        assertEquals("添加成功", latestToast());
        String stored = storedCustomer(10001);
        // The mileage is stored as the typed string, decimal part included.
        assertTrue(stored, stored.contains("\"mileage\":\"1200.5\"") && stored.contains("\"clientId\":2"));
    }

    /** From the customer tab to the customer info screen of row position. */
    CustomerInfoActivity customerInfo(CustomerFragment f, int position) {
        // The row's item layout opens the customer's detail; its information entry then opens the
        // info screen.
        row(rows(f), position).findViewById(R.id.item_layout).performClick();
        CustomerDetailActivity detail = open(f.getActivity());
        detail.findViewById(R.id.user_information_layout).performClick();
        CustomerInfoActivity info = open(detail);
        // The info screen fills in after its request returns, so it is handed back only once the
        // name shows.
        waitFor(() -> !text(info, R.id.customer_name_textview).isEmpty());
        return info;
    }

    @Test
    public void customerInfoShowsRecord() throws Exception {
        CustomerFragment f = customerTab("demo", "demo123");
        // Row 2 of the demo account is customer 1001.
        CustomerInfoActivity info = customerInfo(f, 2);
        assertEquals("张伟", text(info, R.id.customer_name_textview));
        assertEquals("华东分期总部", text(info, R.id.customer_belong_textview));
        assertEquals("浙A12345", text(info, R.id.car_number_textview));
        assertEquals("LSVAB2180E2000001", text(info, R.id.vin_textview));
        assertEquals("个体经营", text(info, R.id.customer_job_nature_textview));
        assertEquals("天目山路200号", text(info, R.id.company_textview));
        // The customer has no ID photos, so the grid is empty.
        assertEquals(0, ((GridView) info.findViewById(R.id.identify_gridview)).getCount());

        // a customer removed meanwhile: the empty reply reads as missing permission
        backend("/customer/delete?id=1003", null);
        row(rows(f), 0).findViewById(R.id.item_layout).performClick();
        CustomerDetailActivity detail = open(f.getActivity());
        detail.findViewById(R.id.user_information_layout).performClick();
        CustomerInfoActivity gone = open(detail);
        // The empty reply for a removed customer produces the no-permission PowerDialog, not a
        // not-found message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PowerDialog);
        assertEquals("无权限，请联系管理员！", dialogText(ShadowDialog.getLatestDialog(), R.id.deleteContent).getText().toString());
        // The screen shows no data for the missing record.
        assertEquals("", text(gone, R.id.customer_name_textview));
    }

    @Test
    public void customerInfoHuaSuShowsMileage() {
        CustomerFragment f = customerTab("store2", "store456");
        // Row 1 of store2 opens the HuaSu info screen, which shows mileage.
        row(rows(f), 1).findViewById(R.id.item_layout).performClick();
        CustomerDetailActivity detail = open(f.getActivity());
        detail.findViewById(R.id.user_information_layout).performClick();
        CustomerInfoHuaSuActivity info = open(detail);
        // Waits for the mileage, which the plain info screen does not have.
        waitFor(() -> !text(info, R.id.mileage_textview).isEmpty());
        assertEquals("李娜", text(info, R.id.customer_name_textview));
        assertEquals("58000", text(info, R.id.mileage_textview));
    }

    @Test
    public void editCustomerInfo() throws Exception {
        CustomerInfoActivity info = customerInfo(customerTab("demo", "demo123"), 2);
        info.findViewById(R.id.rightImg).performClick();
        EditCustomerInfoActivity edit = open(info);
        // The editor opens prefilled with the stored region.
        assertEquals("浙江省杭州市西湖区", text(edit, R.id.address_textview));
        type(edit, R.id.car_type_edittext, "大众帕萨特");
        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改成功", latestToast());
        // The changed vehicle type is what the server now holds for 1001.
        assertTrue(storedCustomer(1001).contains("\"vehicleType\":\"大众帕萨特\""));

        // The info screen reloads on the editor's result and shows the new type.
        returnResult(edit, info);
        waitFor(() -> text(info, R.id.car_type_textview).equals("大众帕萨特"));
    }

    @Test
    public void attachViewAndRemoveCustomerPhoto() throws Exception {
        CustomerInfoActivity info = customerInfo(customerTab("demo", "demo123"), 2);
        info.findViewById(R.id.rightImg).performClick();
        EditCustomerInfoActivity edit = open(info);
        GridView ids = edit.findViewById(R.id.identify_gridview);
        // Item 0 of an empty photo grid is the add tile.
        ids.getAdapter().getView(0, null, ids).findViewById(R.id.add_layout).performClick();
        // The album choice leads first to a permission explanation, confirmed on the next line.
        pickSheet("从相册选择");
        // the first pick explains the storage permission
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // Taking the started intent off the queue leaves the screen expecting a result for it.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        // Two picks, front and back, returned as one result.
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String side : new String[]{"front", "back"}) {
            ImageItem picked = new ImageItem();
            picked.path = photo("id_" + side + ".jpg").getPath();
            items.add(picked);
        }
        // The picker's own result code and extra carry the chosen items.
        shadowOf(edit).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // 3 = the two uploaded photos plus the add tile.
        waitFor(() -> ids.getCount() == 3);
        // The upload confirmation is an AlertDialog; its message is read through the shadow.
        assertEquals("图片上传成功", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing);
        String stored = storedCustomer(1001);
        // Both uploads are saved as one comma-joined field, in the order they were picked.
        assertTrue(stored, stored.contains("\"idPhotoPathDetail\":\"" + PHOTO + "/upload/10001.jpg," + PHOTO + "/upload/10002.jpg\""));

        // the info screen shows it, read only, from the image host
        returnResult(edit, info);
        GridView shown = info.findViewById(R.id.identify_gridview);
        // The info grid shows only the 2 photos; it has no add tile.
        waitFor(() -> shown.getCount() == 2);
        shown.getAdapter().getView(0, null, shown).findViewById(R.id.photo_imageview).performClick();
        PhotoDetailActivity view = open(info);
        // Opened from the info screen, the viewer hides its delete action.
        assertEquals(View.GONE, view.findViewById(R.id.delete_textview).getVisibility());
        // The viewer gets its photos as a serializable list extra.
        ArrayList<PhotoItem> list = (ArrayList<PhotoItem>) view.getIntent().getSerializableExtra("list");
        // The first photo's URL really serves a JPEG from the image host.
        assertTrue(get(list.get(0).getUrl()).startsWith("\u00ff\u00d8"));

        // one removed in the editor is gone from the record, the other kept as it was
        info.findViewById(R.id.rightImg).performClick();
        EditCustomerInfoActivity again = open(info);
        GridView ids2 = again.findViewById(R.id.identify_gridview);
        // With photos present, item 0 of the editor's grid is the first photo, not the add tile.
        ids2.getAdapter().getView(0, null, ids2).findViewById(R.id.photo_imageview).performClick();
        PhotoDetailActivity detail = open(again);
        detail.findViewById(R.id.delete_textview).performClick();
        // After deleting one of two photos, the viewer's counter reads "1/1".
        assertEquals("1/1", text(detail, R.id.title_textview));
        // a tap on the photo closes the viewer as the back button does
        ((List<View>) MonitorJobsTest.field(detail, "imageList")).get(0).performClick();
        // The viewer's result tells the editor which photos remain.
        returnResult(detail, again);
        // 2 = the remaining photo plus the add tile.
        assertEquals(2, ids2.getCount());
        again.findViewById(R.id.save_button).performClick();
        waitFor(again::isFinishing);
        stored = storedCustomer(1001);
        // Only the second upload remains in the stored field.
        assertTrue(stored, stored.contains("\"idPhotoPathDetail\":\"" + PHOTO + "/upload/10002.jpg\""));
    }

    /** From the customer tab to the detail of row position, its devices listed. */
    CustomerDetailActivity customerDetail(CustomerFragment f, int position, int devices) {
        // The detail screen opens from the row's item layout.
        row(rows(f), position).findViewById(R.id.item_layout).performClick();
        CustomerDetailActivity detail = open(f.getActivity());
        // Returns once the device rows, one child view each, match the expected count.
        waitFor(() -> ((LinearLayout) detail.findViewById(R.id.user_gps_layout)).getChildCount() == devices);
        return detail;
    }

    /** Opens the detail screen of the device row. */
    static GpsDetailActivity gpsDetail(CustomerDetailActivity detail, int index) {
        ((LinearLayout) detail.findViewById(R.id.user_gps_layout)).getChildAt(index).performClick();
        // Each device row opens its own detail screen.
        GpsDetailActivity gps = open(detail);
        // Waits for both the device id and the work mode name, which can arrive separately.
        waitFor(() -> !text(gps, R.id.id_textview).isEmpty() && !text(gps, R.id.workmode_name_textview).isEmpty());
        return gps;
    }

    /** Turns the latest wheel dialog to the index and confirms. */
    static void pickWheel(int index) {
        // The wheel dialog is the most recent one, so call this right after the tap that opens it.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheelview)).setSeletion(index);
        // The wheel's value takes effect only on confirm.
        wheel.findViewById(R.id.dialog_asure_textview).performClick();
    }

    /**
     * A GET against the server, for reading back stored data.
     */
    static String stored(String path) throws Exception {
        return backend(path, null);
    }

    @Test
    public void bindStockDeviceToCustomer() throws Exception {
        // Row 2 is customer 1001, which has 2 devices.
        CustomerDetailActivity detail = customerDetail(customerTab("demo", "demo123"), 2, 2);
        detail.findViewById(R.id.binding_gps_layout).performClick();
        GPSlistActivity list = open(detail);
        // The first fragment of the device list screen lists every device.
        GpsFragment all = (GpsFragment) list.getSupportFragmentManager().getFragments().get(0);
        ListView devices = ((PullToRefreshListView) all.getView().findViewById(R.id.listview)).getRefreshableView();
        // One stock device is free to bind.
        waitFor(() -> devices.getCount() == 1);
        assertEquals("868120301000105", text(devices.getAdapter().getView(0, null, devices), R.id.tv_gprscode));
        // Tapping the device opens the bind form.
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        EditGpsDeviceActivity bind = open(list);

        // The form requires an upload interval.
        assertEquals("请设置上传间隔", save(bind));
        bind.findViewById(R.id.upload_time_interval_imageview).performClick();
        // Index 2 of the interval wheel.
        pickWheel(2);
        bind.findViewById(R.id.save_button).performClick();
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", latestToast());
        // Binding also sends an alarm-type command for device 105, the first command the server
        // recorded.
        assertTrue(StubServer.store().commands.get(0).startsWith("setGpsAlarmType 105 "));

        // RESULT_OK travels back and the customer's device list reloads
        returnResult(bind, list);
        // On the bind form's RESULT_OK the list screen finishes itself.
        assertTrue(list.isFinishing());
        // Forwarding the list's result makes the detail screen reload.
        returnResult(list, detail);
        // 3 = the 2 devices bound before plus 105.
        waitFor(() -> ((LinearLayout) detail.findViewById(R.id.user_gps_layout)).getChildCount() == 3);
    }

    @Test
    public void failedDevicePageCanBePulledAgain() throws Exception {
        for (int i = 0; i < 10; i++) MonitorJobsTest.addDevice(20000 + i, 1); // 11 stock devices with 105
        CustomerDetailActivity detail = customerDetail(customerTab("demo", "demo123"), 2, 2);
        detail.findViewById(R.id.binding_gps_layout).performClick();
        GPSlistActivity list = open(detail);
        GpsFragment all = (GpsFragment) list.getSupportFragmentManager().getFragments().get(0);
        PullToRefreshListView pull = all.getView().findViewById(R.id.listview);
        ListView devices = pull.getRefreshableView();
        // The first page holds 10 of the 11 stock devices.
        waitFor(() -> devices.getCount() == 10);
        // Moves to the last row so a pull-up asks for the next page.
        devices.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();

        // ROUTES is a private static map of path to handler; removing one entry makes that request
        // fail.
        Field f = StubServer.class.getDeclaredField("ROUTES");
        f.setAccessible(true);
        @SuppressWarnings("unchecked") Map<String, Object> routes = (Map<String, Object>) f.get(null);
        Object gpsList = routes.remove("/vehicleGps/gpsList"); // the next page fails
        // The route is put back in finally, so a failing pull-up cannot leave it missing for later
        // tests.
        try {
            MonitorJobsTest.pullUp(pull);
            // Lets the failed request and its handling finish before the route returns.
            settle();
        } finally {
            routes.put("/vehicleGps/gpsList", gpsList);
        }
        MonitorJobsTest.pullUp(pull);
        // The second pull loads the 11th device, so the failed attempt did not use up the page.
        waitFor(() -> devices.getCount() == 11);
    }

    @Test
    public void bindRefusedWhenDeviceTakenMeanwhile() throws Exception {
        CustomerDetailActivity detail = customerDetail(customerTab("demo", "demo123"), 2, 2);
        detail.findViewById(R.id.binding_gps_layout).performClick();
        GPSlistActivity list = open(detail);
        // Device search runs in a dialog.
        list.findViewById(R.id.search_textview).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.ed_search)).setText("0105");
        ListView found = search.findViewById(R.id.lstv_search_result);
        // "0105", the end of the device code, finds the one stock device.
        waitFor(() -> found.getCount() == 1);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        EditGpsDeviceActivity bind = open(list);
        // Device 105 is bound to customer 1003 on the server after the form opened.
        backend("/vehicleGps/bindGps", "{\"customerId\":1003,\"gpsId\":105}");
        bind.findViewById(R.id.upload_time_interval_imageview).performClick();
        // Index 0 of the interval wheel satisfies the form's required field.
        pickWheel(0);
        bind.findViewById(R.id.save_button).performClick();
        // The server's refusal is shown as a toast.
        waitFor(() -> "该设备已绑定其他车辆".equals(latestToast()));
        // A refused bind keeps the form open.
        assertFalse(bind.isFinishing());
    }

    @Test
    public void viewBoundDevice() {
        CustomerDetailActivity detail = customerDetail(customerTab("demo", "demo123"), 2, 2);
        // Device index 1 of customer 1001 is device 102.
        GpsDetailActivity gps = gpsDetail(detail, 1);
        assertEquals("GPS信息-2", text(gps, R.id.titleTv));
        assertEquals("868120301000102", text(gps, R.id.id_textview));
        assertEquals("无线", text(gps, R.id.type_textview));
        assertEquals("1440012345602", text(gps, R.id.sim_card_textview));
        // The work mode name and its value go in separate text views.
        assertEquals("长待机模式:", text(gps, R.id.workmode_name_textview));
        assertEquals("24:00", text(gps, R.id.workmode_value_textview));
    }

    @Test
    public void editDeviceWorkMode() throws Exception {
        CustomerDetailActivity detail = customerDetail(customerTab("demo", "demo123"), 2, 2);
        GpsDetailActivity gps = gpsDetail(detail, 1);
        gps.findViewById(R.id.rightImg).performClick();
        EditGpsDeviceActivity edit = open(gps);
        CheckBox standby = edit.findViewById(R.id.mode_long_standby_checkbox);
        // The editor loads the device's current mode: long standby at "24:00".
        waitFor(() -> text(edit, R.id.mode_long_standby_value_textview).equals("24:00"));
        assertTrue(standby.isChecked());

        // Choosing continuous work clears long standby.
        edit.findViewById(R.id.mode_continuous_work_textview).performClick();
        assertFalse(standby.isChecked());
        // Continuous work needs at least two time points.
        assertEquals("至少选择2个持续工作模式的时间点", save(edit));
        edit.findViewById(R.id.mode_continuous_work_textview1).performClick();
        // Wheel index 8 is the first point.
        pickWheel(8);
        // a second point not after the first is refused
        edit.findViewById(R.id.mode_continuous_work_textview2).performClick();
        // Index 8 again for the second point is refused with a toast.
        pickWheel(8);
        assertEquals("该时间点必须大于上个时间点", latestToast());
        // The same wheel dialog is still the latest, so a later point, index 12, can be picked in
        // it.
        pickWheel(12);
        // the first alarm type of this model is bit 3
        GridView alarms = edit.findViewById(R.id.warning_type_gridview);
        // Checks the first alarm type box.
        alarms.getAdapter().getView(0, null, alarms).findViewById(R.id.warning_type_checkbox).performClick();
        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing);
        String mode = stored("/vehicleGps/getGpsInstructInfo?gpsId=102");
        // The alarm type is stored as 8 (1 << 3). Work pattern 2 holds the points "10;14", two
        // above the picked wheel indices 8 and 12.
        assertTrue(mode, mode.contains("\"alarmType\":8,") && mode.contains("\"workPattern\":2,\"patternSetting\":\"10;14\""));
    }

    /** The seed has no device of the wakeup models: the backend's device becomes one. */
    static void deviceModel(int id, int model) throws Exception {
        // The private devices list of StubServer's store is read through reflection.
        Field devices = StubServer.store().getClass().getDeclaredField("devices");
        devices.setAccessible(true);
        for (Object d : (List<?>) devices.get(StubServer.store())) {
            // The fields are looked up on each element's own class, so fields declared in a
            // superclass would not be found.
            Field f = d.getClass().getDeclaredField("id");
            f.setAccessible(true);
            // Every device with the given id gets the new model, not just the first.
            if (f.getInt(d) == id) {
                f = d.getClass().getDeclaredField("model");
                f.setAccessible(true);
                f.setInt(d, model);
            }
        }
    }

    @Test
    public void exerciseModeKeepsItsValue() throws Exception {
        // Device 104 is put into work pattern 18 with setting "20" on the server before the
        // screens open.
        backend("/vehicleGps/setGpsAlarmType", "{\"gpsId\":104,\"alarmType\":0,\"workPattern\":18,\"patternSetting\":\"20\"}");
        // Row 0 is customer 1003, whose single device is 104.
        GpsDetailActivity gps = gpsDetail(customerDetail(customerTab("demo", "demo123"), 0, 1), 0);
        gps.findViewById(R.id.rightImg).performClick();
        EditGpsDeviceActivity edit = open(gps);
        CheckBox exercise = edit.findViewById(R.id.mode_exercise_checkbox);
        // The editor recognises pattern 18 and checks the exercise mode box.
        waitFor(exercise::isChecked);
        assertEquals("20", text(edit, R.id.mode_exercise_value_textview));
        // Saving without changes stores the mode as it was loaded.
        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing);
        String mode = stored("/vehicleGps/getGpsInstructInfo?gpsId=104");
        assertTrue(mode, mode.contains("\"workPattern\":18,\"patternSetting\":\"20\""));
    }

    @Test
    public void wakeupModeKeepsItsUploadOption() throws Exception {
        // Model 22 is one for which the detail shows the wakeup mode for pattern 14.
        deviceModel(104, 22);
        // Pattern 14 with four semicolon fields; the first is the upload option.
        backend("/vehicleGps/setGpsAlarmType", "{\"gpsId\":104,\"alarmType\":0,\"workPattern\":14,\"patternSetting\":\"2;15;4;9\"}");
        GpsDetailActivity gps = gpsDetail(customerDetail(customerTab("demo", "demo123"), 0, 1), 0);
        assertEquals("即时唤醒模式:", text(gps, R.id.workmode_name_textview));
        // The detail renders the upload option, the day count and the time from three of the four
        // fields.
        assertEquals("立即上传位置数据;15天;9:00", text(gps, R.id.workmode_value_textview));
        gps.findViewById(R.id.rightImg).performClick();
        EditGpsDeviceActivity edit = open(gps);
        CheckBox wakeup = edit.findViewById(R.id.mode_wakeup_checkbox);
        CheckBox upload = edit.findViewById(R.id.upload_location_checkbox);
        // The upload option box starts checked from the first field.
        waitFor(upload::isChecked);
        assertTrue(wakeup.isChecked());
        assertEquals("15日", text(edit, R.id.mode_wakeup_day_textview));

        // Three taps turn the box off, on and off, so it ends unchecked. Wakeup mode stays checked
        // throughout.
        upload.performClick();
        upload.performClick();
        upload.performClick();
        assertTrue(wakeup.isChecked());
        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing);
        String mode = stored("/vehicleGps/getGpsInstructInfo?gpsId=104");
        // Only the first field changes, from 2 to 1; "15;4;9" is saved as loaded.
        assertTrue(mode, mode.contains("\"workPattern\":14,\"patternSetting\":\"1;15;4;9\""));
    }

    @Test
    public void unbindDevice() throws Exception {
        CustomerDetailActivity detail = customerDetail(customerTab("demo", "demo123"), 2, 2);
        // Device 0 of customer 1001 is unbound first.
        GpsDetailActivity gps = gpsDetail(detail, 0);
        gps.findViewById(R.id.unbinding_button).performClick();
        // A successful unbind closes the device screen.
        waitFor(gps::isFinishing);
        assertEquals("解绑成功", latestToast());
        returnResult(gps, detail);
        // The detail reloads on the result and shows the one remaining device.
        waitFor(() -> ((LinearLayout) detail.findViewById(R.id.user_gps_layout)).getChildCount() == 1);

        // a device someone else unbound meanwhile: the server's answer is shown, the screen stays
        GpsDetailActivity other = gpsDetail(detail, 0);
        // The remaining device, 102, is unbound on the server while its screen is open.
        backend("/vehicleGps/unBindGps", "{\"customerId\":0,\"gpsId\":102}");
        other.findViewById(R.id.unbinding_button).performClick();
        // The server's answer appears as a toast.
        waitFor(() -> "设备未绑定".equals(latestToast()));
        // A refused unbind keeps the screen open.
        assertFalse(other.isFinishing());
    }

    /** The listener of that type the map holds (the map's native part, which calls it, is absent here). */
    static <T> T mapListener(Object o, Class<T> type, int depth, IdentityHashMap<Object, Boolean> seen) throws Exception {
        // The identity map marks objects already visited, so cycles end. put returns non-null for
        // an object seen before. The depth limit of 6 bounds the walk over large graphs.
        if (o == null || depth > 6 || seen.put(o, true) != null) return null;
        // The first object of the wanted type found depth-first is returned.
        if (type.isInstance(o)) return type.cast(o);
        // Collections are walked through their elements and maps through their values; keys are
        // not searched.
        if (o instanceof Collection || o instanceof Map) {
            for (Object e : o instanceof Map ? ((Map<?, ?>) o).values() : (Collection<?>) o) {
                T t = mapListener(e, type, depth + 1, seen);
                if (t != null) return t;
            }
        }
        // Platform classes are not entered field by field; their internals are big and
        // setAccessible on them can be refused.
        if (o.getClass().getName().startsWith("java.") || o.getClass().getName().startsWith("android.")) return null;
        // Each class up to Object, so inherited listener fields are found too.
        for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) {
                // Primitives cannot hold a listener, and static fields would lead out of this
                // map's graph.
                if (f.getType().isPrimitive() || Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                T t = mapListener(f.get(o), type, depth + 1, seen);
                if (t != null) return t;
            }
        // Returns null when nothing was found; a caller invoking the result then fails with
        // NullPointerException.
        return null;
    }

    @Test
    public void pickHomeAddressOnMap() throws Exception {
        CustomerFragment f = customerTab("demo", "demo123");
        f.getView().findViewById(R.id.rightImg).performClick();
        EditCustomerInfoActivity edit = open(f.getActivity());
        // Clears old toasts so the next check sees this screen's.
        ShadowToast.reset();
        edit.findViewById(R.id.address_detail_imageview).performClick();
        // The address search needs a region picked first.
        assertEquals("请先选择省市区", latestToast());

        // The region picker shows three wheels.
        edit.findViewById(R.id.address_layout).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.third_wheelview)).setSeletion(2);
        // Only the third wheel was moved (to index 2); the first two keep their defaults.
        wheels.findViewById(R.id.dialog_asure_textview).performClick();
        assertEquals("北京市北京市朝阳区", text(edit, R.id.address_textview));

        edit.findViewById(R.id.address_detail_imageview).performClick();
        AddressSearchActivity search = open(edit);
        ShadowToast.reset();
        // Confirming before choosing a place gives a toast and stays on the screen.
        search.findViewById(R.id.rightTv).performClick();
        assertEquals("请先选择一个位置", latestToast());
        // a tap on the map drops a marker there, a tap on the marker picks it
        AMap map = ((MapView) search.findViewById(R.id.map)).getMap();
        // The map's click listener is called directly with the coordinates, as a map tap there
        // would do.
        mapListener(map, AMap.OnMapClickListener.class, 0, new IdentityHashMap<>()).onMapClick(new LatLng(39.92, 116.44));
        // tapMarker is private; the marker dropped by the tap is read from it.
        Field tapped = AddressSearchActivity.class.getDeclaredField("tapMarker");
        tapped.setAccessible(true);
        // Handing that marker to the marker-click listener picks the place.
        mapListener(map, AMap.OnMarkerClickListener.class, 0, new IdentityHashMap<>()).onMarkerClick((Marker) tapped.get(search));
        search.findViewById(R.id.rightTv).performClick();
        // A picked place finishes the search with result code 101.
        assertEquals(101, shadowOf(search).getResultCode());
        // The editor receives the place through that result.
        returnResult(search, edit);

        type(edit, R.id.customer_name_edittext, "陈静");
        type(edit, R.id.car_number_edittext, "京A55555");
        type(edit, R.id.car_type_edittext, "本田雅阁");
        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing);
        String stored = storedCustomer(10001);
        // Both the region codes and the picked coordinates are stored.
        assertTrue(stored, stored.contains("\"perProvince\":\"110000\",\"perCity\":\"110100\",\"perTown\":\"110105\"")
                && stored.contains("\"pergaodelat\":39.92,\"pergaodeLng\":116.44"));
    }

    @Test
    public void viewAndEditLoan() throws Exception {
        CustomerDetailActivity detail = customerDetail(customerTab("demo", "demo123"), 2, 2);
        detail.findViewById(R.id.loan_information_layout).performClick();
        // Built with a kept controller instead of open, so the loan screen can be paused and
        // resumed later.
        ActivityController<LoanActivity> loan = Robolectric.buildActivity(LoanActivity.class, delivered(nextStarted(detail))).setup();
        // Waits for the loan data, shown once the request returns.
        waitFor(() -> !text(loan.get(), R.id.busmanager_name_textview).isEmpty());
        assertEquals("按揭贷款", text(loan.get(), R.id.loan_type_textview));
        assertEquals("80000万", text(loan.get(), R.id.loan_amount_textview));
        assertEquals("陈经理", text(loan.get(), R.id.busmanager_name_textview));

        // the loan is now stored without a loan date
        backend("/customerLoan/updateCustomerLoan", "{\"id\":1001,\"loantype\":2,\"repaytimes\":\"24\",\"busmanager\":\"陈经理\","
                + "\"repaystartdate\":\"1707955200000\",\"repayenddate\":\"1800000000000\"}");
        // The title's right button opens the loan editor.
        loan.get().findViewById(R.id.rightImg).performClick();
        EditLoanInfoActivity edit = open(loan.get());
        // The editor fills in after its own request; the manager name marks the end of loading.
        waitFor(() -> text(edit, R.id.busmanager_name_edittext).equals("陈经理"));
        type(edit, R.id.busmanager_telephone_edittext, "13900009999");
        // the cycle dialog, confirmed untouched, keeps the dates it was opened with
        String start = text(edit, R.id.repayment_cycle_start_textview);
        // Opens the repayment cycle dialog.
        edit.findViewById(R.id.repayment_cycle_layout).performClick();
        // Confirms the dialog without moving its wheels.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // After confirming, a zero-padded month or day loses its leading zero; the date itself is
        // unchanged.
        assertEquals(start.replace("年0", "年").replace("月0", "月"), text(edit, R.id.repayment_cycle_start_textview));
        edit.findViewById(R.id.save_button).performClick();
        waitFor(edit::isFinishing);
        assertEquals("保存成功", latestToast());
        String stored = backend("/customerLoan/findCustomerLoan?customerId=1001", null);
        // The stored loan keeps type 2 and the repayments, adds the phone, and now has a start
        // date.
        assertTrue(stored, stored.contains("\"loantype\":2") && stored.contains("\"repaytimes\":\"24\"")
                && stored.contains("\"bphone\":\"13900009999\"") && stored.contains("\"repaystartdate\""));

        // The loan screen reloads on resume and shows the new phone.
        loan.pause().resume();
        waitFor(() -> text(loan.get(), R.id.busmanager_telephone_textview).equals("13900009999"));
    }

    @Test
    public void loanOfRemovedCustomerIsRefused() throws Exception {
        CustomerDetailActivity detail = customerDetail(customerTab("demo", "demo123"), 2, 2);
        detail.findViewById(R.id.loan_information_layout).performClick();
        // Built through open, as this test does not pause the loan screen.
        LoanActivity loan = open(detail);
        loan.findViewById(R.id.rightImg).performClick();
        EditLoanInfoActivity edit = open(loan);
        // Editing starts only after the loan data is loaded.
        waitFor(() -> text(edit, R.id.busmanager_name_edittext).equals("陈经理"));
        // Customer 1001 is removed on the server while its loan editor is open.
        backend("/customer/delete?id=1001", null);
        edit.findViewById(R.id.save_button).performClick();
        waitFor(() -> "客户不存在".equals(latestToast()));
        // A refused save keeps the editor open.
        assertFalse(edit.isFinishing());
    }

    /** A picture of the QR code of the text, as the camera would see it. */
    static File qrCode(String text) throws Exception {
        // A 240 × 240 QR code of the text as a bit matrix.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // Set modules are black (0), the rest white.
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        // Always the same file name, so each call overwrites the previous code.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "qr.png");
        ImageIO.write(img, "png", f);
        return f;
    }

    @Test
    public void scanDeviceCodeIntoSearch() throws Exception {
        CustomerDetailActivity detail = customerDetail(customerTab("demo", "demo123"), 2, 2);
        detail.findViewById(R.id.binding_gps_layout).performClick();
        GPSlistActivity list = open(detail);
        // The scan button first shows an explanation before asking for the camera.
        list.findViewById(R.id.scan_button).performClick();
        // the camera is asked for after an explanation
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // Confirming that explanation requests the camera permission.
        assertEquals(Manifest.permission.CAMERA, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        // Grants it on the shadow application, so later permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not deliver the permission answer itself, so the callback is called by
        // hand with a granted result.
        list.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The path of the QR image is passed in under CaptureHelper's property while the scanner
        // runs.
        System.setProperty(CaptureHelper.SCAN_IMAGE_PROPERTY, qrCode("868120301000105").getPath());
        try {
            // The scanner opened once the camera was granted.
            CaptureActivity scan = open(list);
            // The scanner finishes once it has read the code.
            waitFor(scan::isFinishing);
            returnResult(scan, list);
        } finally {
            // Cleared in finally, so the second scan below and later tests find no image.
            System.clearProperty(CaptureHelper.SCAN_IMAGE_PROPERTY);
        }
        // The scanned code goes into the device search dialog.
        Dialog search = ShadowDialog.getLatestDialog();
        assertEquals("868120301000105", ((TextView) search.findViewById(R.id.ed_search)).getText().toString());
        ListView found = search.findViewById(R.id.lstv_search_result);
        // The search finds the one device with that code.
        waitFor(() -> found.getCount() == 1);

        // leaving the scanner without a code
        list.findViewById(R.id.scan_button).performClick();
        // The permission was granted above, so the scanner now opens directly.
        CaptureActivity none = open(list);
        // Leaving by the back icon returns no code.
        none.findViewById(R.id.iv_back).performClick();
        returnResult(none, list);
        // With no code, the list screen shows a toast.
        assertEquals("无法获取扫码结果", latestToast());
    }

    /** Picks a photo from the album for the install slot (1-6) and waits for its upload. */
    static void installPhoto(AddInstallActivity install, int slot) throws Exception {
        // The add button's id is built from the slot number, e.g. slot 3 gives
        // "image_install_Add_3"; an unknown name gives 0, and the click then fails on a null view.
        int add = install.getResources().getIdentifier("image_install_Add_" + slot, "id", install.getPackageName());
        install.findViewById(add).performClick();
        pickSheet("从相册选择");
        // The album choice starts a pick intent for a result.
        Intent album = shadowOf(install).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The picked photo comes back as a file URI.
        shadowOf(install).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("shot.jpg"))));
        // The slot's add button is hidden once its photo is in place.
        waitFor(() -> install.findViewById(add).getVisibility() == View.GONE);
    }

    @Test
    public void recordInstallAgainstPartnerOrder() throws Exception {
        // The fitter account's add button opens the install form instead of the customer form.
        CustomerFragment f = customerTab("fitter", "fitter789");
        f.getView().findViewById(R.id.rightImg).performClick();
        AddInstallActivity install = open(f.getActivity());
        // Typing an order number without searching it.
        type(install, R.id.et_order_num_value, "AZ20240601001");
        ShadowToast.reset();
        install.findViewById(R.id.btn_save).performClick();
        // Saving refuses an order number that has not been looked up since it was typed.
        assertEquals("订单编号被修改，请重新确认!", latestToast());
        install.findViewById(R.id.search_tv).performClick();
        // The search fills in the order's customer name.
        waitFor(() -> text(install, R.id.et_custome_name_value).equals("赵敏"));

        type(install, R.id.et__gps_num_value, "868120301000105");
        type(install, R.id.et_car_licence_value, "浙A99999");
        type(install, R.id.et_position_value, "主驾驶座椅下方");
        // The time picker opens from the arrow.
        install.findViewById(R.id.iv_arrow_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        // Submitting the picker unchanged still sets a time.
        assertFalse(text(install, R.id.et_time_value).isEmpty());
        ShadowToast.reset();
        install.findViewById(R.id.btn_save).performClick();
        // With the text fields filled, the first photo is now the required one.
        assertEquals("请输入整车照", latestToast());

        // Slots 1 to 4 are filled.
        for (int slot = 1; slot <= 4; slot++) {
            installPhoto(install, slot);
        }
        install.findViewById(R.id.btn_save).performClick();
        waitFor(install::isFinishing);
        assertEquals("安装成功", latestToast());
        // The install returns the client id as a string extra.
        assertEquals("2", shadowOf(install).getResultIntent().getStringExtra("clientId"));
        // The install creates customer 10005 with the order's name and the typed plate.
        String stored = storedCustomer(10005);
        assertTrue(stored, stored.contains("\"name\":\"赵敏\"") && stored.contains("\"vehicleNum\":\"浙A99999\""));
        // The device is linked to that vehicle on the server.
        assertTrue(backend("/vehicleGps/getVehicleGpsList?vehicleId=10005", null).contains("\"gprscode\":\"868120301000105\""));
    }

    @Test
    public void unknownOrderAndRemovedInstallPhoto() throws Exception {
        CustomerFragment f = customerTab("fitter", "fitter789");
        f.getView().findViewById(R.id.rightImg).performClick();
        AddInstallActivity install = open(f.getActivity());
        // An order number the server does not know.
        type(install, R.id.et_order_num_value, "AZ000");
        install.findViewById(R.id.search_tv).performClick();
        // The toast carries the server's message, which includes the number.
        waitFor(() -> "找不到bill_noAZ000对应的订单".equals(latestToast()));

        // a photo opened in the viewer and deleted there frees its slot again
        installPhoto(install, 1);
        // Tapping the uploaded photo opens the viewer.
        install.findViewById(R.id.image_install_1).performClick();
        ViewImageActivity viewer = open(install);
        // The viewer's delete asks for confirmation in an AlertDialog.
        viewer.findViewById(R.id.rightImg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirmation posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the viewer sets its result.
        viewer.findViewById(R.id.leftIv).performClick();
        returnResult(viewer, install);
        // With the photo deleted in the viewer, its slot shows the add button again.
        assertEquals(View.VISIBLE, install.findViewById(R.id.image_install_Add_1).getVisibility());
    }

    @Test
    public void customerDetailListsDevices() {
        CustomerFragment f = customerTab("demo", "demo123");
        ListView list = rows(f);
        row(list, 2).findViewById(R.id.item_layout).performClick();
        // The detail of customer 1001.
        CustomerDetailActivity detail = open(f.getActivity());
        LinearLayout devices = detail.findViewById(R.id.user_gps_layout);
        waitFor(() -> devices.getChildCount() == 2);
        // Device rows are titled by their order.
        assertEquals("GPS信息-2", text(devices.getChildAt(1), R.id.tv_gps_name));
        // The detail sets result code 1000 while still open.
        assertEquals(1000, shadowOf(detail).getResultCode());
        // The result carries the device count, 2 for this customer.
        assertEquals(2, shadowOf(detail).getResultIntent().getIntExtra("gpsCount", 0));
    }
}
