/*
 * Drives the app's More tab end to end under Robolectric: each test logs in with a saved account,
 * opens a More entry, and checks the screens it leads to against the stub server's data. The
 * static helpers share one pattern: a click starts an intent, nextStarted reads it, and
 * Robolectric builds the next activity from that same intent, so the extras reach it. The main
 * looper is idled after each start so posted work has run before the assertions read the views.
 * The setup method empties the device-test history and turns ButterKnife clicks back on, because
 * both outlast a single test within one process.
 */
package com.sydevio.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.sydevio.carmanager.activity.AccountInfoActivity;
import com.sydevio.carmanager.activity.AfterLoanActivity;
import com.sydevio.carmanager.activity.AlarmSettingActivity;
import com.sydevio.carmanager.activity.CompanyIntroductionActivity;
import com.sydevio.carmanager.activity.EditHuntRecordActivity;
import com.sydevio.carmanager.activity.EditInvestigateActivity;
import com.sydevio.carmanager.activity.HuntRecordDetailActivity;
import com.sydevio.carmanager.activity.InvestigateDetailActivity;
import com.sydevio.carmanager.activity.MainActivity;
import com.sydevio.carmanager.activity.OneStepTestActivity;
import com.sydevio.carmanager.activity.SettingActivity;
import com.sydevio.carmanager.activity.ViewImageActivity;
import com.sydevio.carmanager.activity.WebViewActivity;
import com.sydevio.carmanager.activity.account.AccountActivity;
import com.sydevio.carmanager.activity.account.AccountAddActivity;
import com.sydevio.carmanager.activity.account.SelectListActivity;
import com.sydevio.carmanager.base.BaseEditActivity;
import com.sydevio.carmanager.constant.AppConstant;
import com.sydevio.carmanager.entity.TestRecord;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.clientMore.Req.GetAlarmFilterReq;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmFilterRes;
import com.sydevio.carmanager.utils.CacheUtil;
import com.sydevio.carmanager.utils.Constants;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.view.PowerDialog;
import com.sydevio.carmanager.view.VersionCheckDialog;
import com.sydevio.carmanager.view.WheelView;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import butterknife.internal.DebouncingOnClickListener;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.DbManager;
import org.xutils.x;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import stubs.server.Store;
import stubs.server.StubServer;

/** The More tab's jobs, each started from the app's launcher. */
public class MoreJobsTest extends AppTest {

    /** Starts the app with a saved account, as after a login, and opens the More tab. */
    static MainActivity moreTab(String user, String pwd) {
        // Clears any intents queued by an earlier launch, so the next one read is the one this
        // login starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        bindLocationService();
        Intent next = launchWithAccount(user, pwd);
        // The launch must go straight to the main screen; any other screen here means the saved
        // account was not accepted.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the tab host exists
        // before the tab is switched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("更多");
        // Runs the work the tab switch posted, such as the account name request whose result
        // accountInfo waits for.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks a view of the screen and runs the screen it starts. */
    static <T extends Activity> ActivityController<T> screen(Activity from, View click, Class<T> type) {
        // Whatever the click starts is the only intent read next, so a click that starts nothing
        // makes nextStarted fail instead of returning a stale intent.
        click.performClick();
        Intent next = nextStarted(from);
        // Asserting the target class first gives a clear failure when a click opens the wrong
        // screen, rather than a cast or lookup error later.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Building from the started intent, not a fresh one, keeps its extras, such as the record
        // a detail screen loads.
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        // Idling lets the new screen's first requests go out before the caller starts waiting on
        // their results.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Same as screen, but looks the clicked view up by id in the starting activity and returns
     * only the activity, not its controller.
     */
    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        return screen(from, from.findViewById(id), type).get();
    }

    /** The list of a pull-to-refresh view. */
    static ListView list(Activity a, int id) {
        // The list lives inside the pull-to-refresh wrapper, so assertions must read the wrapper's
        // inner list to see the adapter.
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Row i of a list as the adapter draws it. */
    static View row(ListView list, int i) {
        // Passing null as the recycled view makes the adapter inflate a fresh row, so the result
        // does not depend on which rows the list laid out.
        return list.getAdapter().getView(i, null, list);
    }

    /** The text of view id in every row of the list. */
    static List<String> column(ListView list, int id) {
        // The loop runs over the adapter's count, so an empty list gives an empty result rather
        // than an error.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Clicks the view that shows the text, e.g. a choice of an action sheet. */
    static void clickText(View root, String text) {
        // Button extends TextView, so buttons and plain labels both match; the text must be equal,
        // not merely contained.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            // The walk is depth first and does not stop at a match: every view in the tree that
            // shows the text is clicked, and views hidden from the user are still searched.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    static void pick(String choice) {
        // Searches the whole window of the latest dialog, so the choice must be on the dialog most
        // recently shown.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
    }

    /**
     * setText fires the field's text watchers, which is how the search fields start their queries.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toast() {
        // Reads the latest toast of the whole run, so a caller that waits on it must expect an
        // earlier toast with the same text to count too.
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void accountInfo() {
        // Logs in with the store account; accountInfo then waits for the header name before
        // opening the info screen.
        MainActivity main = moreTab("store2", "store456");
        waitFor(() -> text(main, R.id.name_textview).equals("store2"));
        AccountInfoActivity info = open(main, R.id.more_information_layout, AccountInfoActivity.class);
        // The role label comes from the server after the screen opens, so the waitFor on it also
        // guarantees the other fields have arrived.
        waitFor(() -> text(info, R.id.role_textview).equals("门店"));
        assertEquals("store2", text(info, R.id.account_textview));
        assertEquals("杭州西湖门店", text(info, R.id.client_textview));
    }

    /** Types a code on the one-step test screen and presses the test button. */
    static void detect(OneStepTestActivity t, String code) {
        // The button is pressed right after typing; oneStepTestRules shows that whitespace alone
        // keeps it disabled, so the code must have other characters.
        type(t, R.id.id_edittext, code);
        t.findViewById(R.id.testing_button).performClick();
    }

    /** The text of the one-step test's latest result dialog. */
    static String verdict() {
        // Returns an empty string when the latest dialog has no note view, so a waitFor on
        // contains just keeps waiting instead of failing.
        TextView note = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_note_textview);
        return note == null ? "" : note.getText().toString();
    }

    /** The one-step test's history rows as "code result". */
    static List<String> history(OneStepTestActivity t) {
        // Reads the history list directly, not through the pull-to-refresh helper, and inflates
        // each row fresh.
        ListView list = t.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Joins code and result with one space, which the assertions below spell out in full,
            // newest test first.
            rows.add(((TextView) row.findViewById(R.id.code_textview)).getText() + " "
                    + ((TextView) row.findViewById(R.id.result_textview)).getText());
        }
        return rows;
    }

    /** What a new process starts with: the device-test history (a database the app opens once per
     *  process) empty, and ButterKnife taking clicks (a test that stopped midway may leave it off). */
    @Before
    public void newProcessState() throws Exception {
        // Deletes every TestRecord row of the local database by table, so each test starts with an
        // empty one-step history whatever an earlier test saved.
        x.getDb(new DbManager.DaoConfig().setDbName("carmanager.db").setDbVersion(1)).delete(TestRecord.class);
        // The enabled flag is static, so it is read and written with a null receiver;
        // setAccessible lets reflection write it regardless of its access modifier.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // Without this, a test that ended between a click and the looper run that re-enables
        // clicks would leave every later click ignored.
        enabled.set(null, true);
    }

    @Test
    public void oneStepTestWaitsForAPendingDevice() {
        // Logs in as the store account and opens the one-step test screen.
        MainActivity main = moreTab("store2", "store456");
        OneStepTestActivity t = open(main, R.id.one_step_test_layout, OneStepTestActivity.class);
        // device 104 has no fix: the server answers "pending" first
        detect(t, "868120301000104");
        // The first answer for this device is the pending one; the row below is already saved as
        // in progress before the final answer comes.
        waitFor(() -> verdict().contains("需等待约两分钟"));
        assertEquals(Arrays.asList("868120301000104 正在检测"), history(t));

        // Moves the paused looper's clock two minutes ahead, which runs the delayed follow-up
        // check without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        waitFor(() -> verdict().contains("已上线但未定位"));
        // The stub store records commands in order: the first detection and then the follow-up,
        // each with the device code.
        assertEquals(Arrays.asList("keyDetection 868120301000104", "keyDetection2 868120301000104"),
                StubServer.store().commands);
        // Clicking the history entry shows the list, and its row has since changed from in
        // progress to the final result.
        t.findViewById(R.id.history_record_layout).performClick();
        ListView list = t.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(Arrays.asList("868120301000104 上线未定位"), history(t));

        // a long press copies the code
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ClipboardManager cm = (ClipboardManager) t.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("868120301000104", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void oneStepTestRules() {
        MainActivity main = moreTab("store2", "store456");
        // Keeps the controller, not just the activity, so the screen can be destroyed later while
        // a test is still pending.
        ActivityController<OneStepTestActivity> screen = screen(main, main.findViewById(R.id.one_step_test_layout),
                OneStepTestActivity.class);
        OneStepTestActivity t = screen.get();
        Button go = t.findViewById(R.id.testing_button);
        // Two spaces count as empty: the button stays disabled, so the code is trimmed before the
        // check.
        type(t, R.id.id_edittext, "  ");
        assertFalse(go.isEnabled());
        // scanning asks for the camera first; a scan that brings nothing back is told
        t.findViewById(R.id.scan_imageview).performClick();
        // The confirm button of the explanation dialog is what triggers the runtime camera
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(t).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Grants the permission, then feeds the result back by hand with 0,
        // PackageManager.PERMISSION_GRANTED, because Robolectric does not deliver it on its own.
        t.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        Intent scan = nextStarted(t);
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A cancelled scan with no data must give the toast, not a crash or an empty test.
        shadowOf(t).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("无法获取扫码结果", toast());
        t.findViewById(R.id.scan_imageview).performClick();
        // A successful scan returns the code under the extra "QR_CODE", which fills the field and
        // enables the button.
        shadowOf(t).receiveResult(nextStarted(t), Activity.RESULT_OK, new Intent().putExtra("QR_CODE", "868120301000103"));
        assertTrue(go.isEnabled());
        go.performClick();
        waitFor(() -> verdict().contains("未上线"));

        // A code this short gets the verdict that the state cannot be judged; its history row uses
        // a slightly different wording.
        detect(t, "123");
        waitFor(() -> verdict().contains("无法判定"));
        // a test left while pending is kept as "请重新检测"
        detect(t, "868120301000104");
        waitFor(() -> verdict().contains("需等待约两分钟"));
        // Destroying the screen while the pending check is still waiting is what turns its history
        // row into the retest result below.
        screen.pause().stop().destroy();
        // Opens the screen again from the same main activity; the history now reads newest first.
        t = open(main, R.id.one_step_test_layout, OneStepTestActivity.class);
        assertEquals(Arrays.asList("868120301000104 请重新检测", "123 无法判断", "868120301000103 未上线"), history(t));

        // the history is the account's own
        moreTab("demo", "demo123");
        t = open(main, R.id.one_step_test_layout, OneStepTestActivity.class);
        // An empty history shows that the records are kept per account, not per device.
        assertEquals(new ArrayList<String>(), history(t));
    }

    /** Opens the visit (AN_FANG) or hunt (ZHUI_CHE) list and waits for the user's root client's rows. */
    static ActivityController<AfterLoanActivity> afterLoan(MainActivity main, int layout, String client, int rows) {
        // Both list types open the same activity; the layout clicked decides whether visits or
        // hunts are listed.
        ActivityController<AfterLoanActivity> c = screen(main, main.findViewById(layout), AfterLoanActivity.class);
        ListView list = list(c.get(), R.id.activity_commodity_list_listView);
        // The title and the row count must both match, because the title changes when the client
        // tree arrives and the rows may still be the old page.
        waitFor(() -> client.equals(text(c.get(), R.id.title_textview)) && list.getAdapter().getCount() == rows);
        // the first page is asked twice: before and after the client tree arrives
        settle();
        return c;
    }

    /** Picks the vehicle in the plate search of an after-loan editor. */
    static void plate(Activity editor, String typed, int found, String picked) {
        // Opens the plate search dialog; it is the latest dialog until a pick closes it.
        editor.findViewById(R.id.vehicle_number_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_vehicle_number_value)).setText(typed);
        ListView plates = dialog.findViewById(R.id.lv_vehicle_number_value);
        // Results come from the server after typing, so the count is waited on before any row is
        // read.
        waitFor(() -> plates.getAdapter().getCount() == found);
        for (int i = 0; i < found; i++) {
            View r = row(plates, i);
            if (picked.equals(((TextView) r.findViewById(R.id.tv_item_select_vehicle)).getText().toString())) {
                // Each row is inflated fresh, and it is clicked with i as both position and id; if
                // no row shows the picked plate, nothing is clicked and the assertions below fail.
                plates.performItemClick(r, i, i);
            }
        }
        // A pick closes the dialog and writes the plate into the editor's vehicle field.
        assertFalse(dialog.isShowing());
        assertEquals(picked, text(editor, R.id.vehicle_number_textview));
    }

    /** Picks the offered date (today) in an after-loan editor. */
    static void today(Activity editor) {
        editor.findViewById(R.id.time_imageview).performClick();
        // tv_ok confirms the date the picker offers, which is today.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // a ButterKnife click takes the next one only once the looper has run
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void visitListSearchAndClient() {
        // The demo account's root client is the head office, which has one visit.
        MainActivity main = moreTab("demo", "demo123");
        AfterLoanActivity a = afterLoan(main, R.id.anfang_layout, "华东分期总部", 1).get();
        ListView list = list(a, R.id.activity_commodity_list_listView);
        assertEquals(Arrays.asList("张伟"), column(list, R.id.user_name_textview));
        assertEquals(Arrays.asList("陈经理"), column(list, R.id.hunter_name_textview));
        assertEquals(Arrays.asList("浙A12345(大众朗逸)"), column(list, R.id.car_type_textview));

        // A name with no visit leaves the list empty and shows the nothing layout instead.
        type(a, R.id.ed_afterloan_search, "李");
        View nothing = a.findViewById(R.id.nothing_layout);
        waitFor(() -> nothing.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 0);
        // Clearing the search lists all visits again and hides the nothing layout.
        type(a, R.id.ed_afterloan_search, "");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, nothing.getVisibility());

        // the sub-client has no visits
        a.findViewById(R.id.menu_imageview).performClick();
        // The client menu is a popup window, so it is found through the application's shadow
        // rather than as a dialog.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView tree = ((PullToRefreshListView) menu.getContentView().findViewById(R.id.listview)).getRefreshableView();
        // Row 1 of the tree is the sub-client; the click goes to its sub-root layout, which both
        // closes the menu and reloads the list for that client.
        row(tree, 1).findViewById(R.id.llyt_sub_root).performClick();
        waitFor(() -> "杭州西湖门店".equals(text(a, R.id.title_textview)) && nothing.getVisibility() == View.VISIBLE);
        assertFalse(menu.isShowing());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void visitAddNeedsVehicleDateAndPerson() {
        // The store account has no visits, so the list opens empty; the add button still works.
        MainActivity main = moreTab("store2", "store456");
        AfterLoanActivity a = afterLoan(main, R.id.anfang_layout, "杭州西湖门店", 0).get();
        EditInvestigateActivity e = open(a, R.id.add_imageview, EditInvestigateActivity.class);
        View save = e.findViewById(R.id.save_button);
        // Saving empty shows the vehicle toast first: the checks run in the order vehicle, date,
        // person, and stop at the first missing field.
        save.performClick();
        assertEquals(e.getString(R.string.edit_investigate_vehicle_no_selected), toast());
        // only the user's own clients' plates are found
        plate(e, "浙A", 2, "浙A24680");
        save.performClick();
        assertEquals(e.getString(R.string.edit_investigate_time_no_selected), toast());
        today(e);
        save.performClick();
        assertEquals(e.getString(R.string.edit_investigate_person_no_input), toast());
        // The editor stays open while a required field is missing.
        assertFalse(e.isFinishing());
    }

    @Test
    public void visitViewAndEdit() {
        MainActivity main = moreTab("demo", "demo123");
        AfterLoanActivity a = afterLoan(main, R.id.anfang_layout, "华东分期总部", 1).get();
        ListView list = list(a, R.id.activity_commodity_list_listView);
        // The row's item layout is the click target that opens the detail screen with the record's
        // extras.
        ActivityController<InvestigateDetailActivity> dc = screen(a, row(list, 0).findViewById(R.id.item_layout),
                InvestigateDetailActivity.class);
        InvestigateDetailActivity d = dc.get();
        // Fields are filled after the detail request returns, so the plate is waited on before the
        // other fields are read.
        waitFor(() -> text(d, R.id.tv_vehicle_number_value).equals("浙A12345"));
        assertEquals("张伟", text(d, R.id.tv_customer_name_value));
        assertEquals("陈经理", text(d, R.id.tv_service_manager_value));
        assertEquals("正常", text(d, R.id.tv_investigate_result_value));
        assertEquals("真实", text(d, R.id.tv_normal_address_value));
        assertEquals("否", text(d, R.id.tv_three_days_no_go_home_value));
        assertEquals("客户在家，车辆正常使用", text(d, R.id.tv_event_info_value));

        EditInvestigateActivity e = open(d, R.id.rightImg, EditInvestigateActivity.class);
        // Pausing the detail stands for it going to the background under the editor; resuming it
        // later is what must show the change.
        dc.pause();
        assertEquals("浙A12345", text(e, R.id.vehicle_number_textview));
        // The editor opens prefilled from the record, including the person field.
        assertEquals("陈经理", text(e, R.id.investigate_person_edittext));
        type(e, R.id.describe_edittext, "客户已搬离常住地址");
        e.findViewById(R.id.address_imageview).performClick();
        // The address action sheet offers the choices as text, and the chosen one replaces the
        // saved value.
        pick("虚假");
        e.findViewById(R.id.save_button).performClick();
        waitFor(() -> "修改成功".equals(toast()));
        // A successful save closes the editor.
        assertTrue(e.isFinishing());

        dc.resume();
        // After resuming, the detail shows the new description and address, while the plate stays
        // as it was.
        waitFor(() -> text(d, R.id.tv_event_info_value).equals("客户已搬离常住地址"));
        assertEquals("虚假", text(d, R.id.tv_normal_address_value));
        assertEquals("浙A12345", text(d, R.id.tv_vehicle_number_value));
    }

    @Test
    public void huntList() {
        // The hunt list uses the zhuiche layout; the store client has one hunt record.
        MainActivity main = moreTab("store2", "store456");
        AfterLoanActivity a = afterLoan(main, R.id.zhuiche_layout, "杭州西湖门店", 1).get();
        ListView list = list(a, R.id.activity_commodity_list_listView);
        assertEquals(Arrays.asList("李娜"), column(list, R.id.user_name_textview));
        // The hunter title label reads as a hunt label on this list, so the same row layout serves
        // both list types.
        assertEquals(Arrays.asList("追车人员:"), column(list, R.id.hunter_name_title_textview));
        assertEquals(Arrays.asList("孙队长"), column(list, R.id.hunter_name_textview));
        // The status column shows a single character for the outcome.
        assertEquals(Arrays.asList("成"), column(list, R.id.status_textview));
        // A name with no hunt record shows the nothing layout.
        type(a, R.id.ed_afterloan_search, "王");
        waitFor(() -> a.findViewById(R.id.nothing_layout).getVisibility() == View.VISIBLE);

        // the other tab lists the visits, none for this client
        type(a, R.id.ed_afterloan_search, "");
        settle();
        // Switches to visits inside the same screen; this client has none, so the nothing layout
        // shows.
        a.findViewById(R.id.anfang_textview).performClick();
        waitFor(() -> a.findViewById(R.id.nothing_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void huntAdd() {
        MainActivity main = moreTab("store2", "store456");
        // The controller is kept so the list can be paused under the editor and resumed afterwards
        // to reload.
        ActivityController<AfterLoanActivity> lc = afterLoan(main, R.id.zhuiche_layout, "杭州西湖门店", 1);
        EditHuntRecordActivity e = open(lc.get(), R.id.add_imageview, EditHuntRecordActivity.class);
        lc.pause();
        View save = e.findViewById(R.id.save_button);
        // The hunt editor checks the vehicle, then the date, then the charge person, showing one
        // toast at a time.
        save.performClick();
        assertEquals(e.getString(R.string.edit_investigate_vehicle_no_selected), toast());
        // Digits alone match a single plate, so the plate search is not only by prefix.
        plate(e, "24680", 1, "浙A24680");
        save.performClick();
        assertEquals(e.getString(R.string.edit_hunt_time_no_select), toast());
        today(e);
        save.performClick();
        assertEquals(e.getString(R.string.edit_hunt_charge_person_no_input), toast());
        type(e, R.id.hunt_charge_person_edittext, "周队长");
        type(e, R.id.hunt_fee_edittext, "1200");
        e.findViewById(R.id.hunt_result_imageview).performClick();
        // The result sheet offers the outcomes as text; the success choice is picked.
        pick("成功");
        save.performClick();
        waitFor(() -> "添加成功".equals(toast()));

        lc.resume();
        ListView list = list(lc.get(), R.id.activity_commodity_list_listView);
        // After resuming, the list holds the new record as well as the old one; only membership is
        // asserted, not the order.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(column(list, R.id.hunter_name_textview).contains("周队长"));
        assertTrue(column(list, R.id.user_name_textview).contains("王强"));
    }

    @Test
    public void huntViewPhotoAndEdit() {
        MainActivity main = moreTab("store2", "store456");
        AfterLoanActivity a = afterLoan(main, R.id.zhuiche_layout, "杭州西湖门店", 1).get();
        ListView list = list(a, R.id.activity_commodity_list_listView);
        ActivityController<HuntRecordDetailActivity> dc = screen(a, row(list, 0).findViewById(R.id.item_layout),
                HuntRecordDetailActivity.class);
        HuntRecordDetailActivity d = dc.get();
        waitFor(() -> text(d, R.id.vehicle_number_textview).equals("浙A67890"));
        assertEquals("孙队长", text(d, R.id.hunt_charge_person_textview));
        // The fee comes back as a floating-point number and is shown with its decimal part.
        assertEquals("800.0", text(d, R.id.hunt_fee_textview));
        assertEquals(d.getString(R.string.success), text(d, R.id.hunt_result_textview));
        // The photo address the stub server gives for this record.
        String photo = "http://carimages.example:1742/img/upload/401.jpg";
        d.findViewById(R.id.image_default_layout_imageView_1).performClick();
        // Tapping the photo passes every photo address under the extra "imageUrls"; this record
        // has exactly one.
        assertEquals(Arrays.asList(photo), nextStarted(d).getStringArrayListExtra("imageUrls"));

        // the editor opens the kept photo too, and saves it unchanged
        EditHuntRecordActivity e = open(d, R.id.rightImg, EditHuntRecordActivity.class);
        // The detail is paused under the editor and resumed later to show the saved change.
        dc.pause();
        e.findViewById(R.id.image_default_layout_imageView_1).performClick();
        Intent viewer = nextStarted(e);
        assertEquals(photo, viewer.getStringArrayListExtra("imageUrls").get(0));
        // The default of -1 tells a missing "position" extra apart from a real first position.
        assertEquals(0, viewer.getIntExtra("position", -1));
        type(e, R.id.hunt_other_person_edittext, "钱力、赵刚");
        // Only the other-persons field changes; the kept photo is sent back unchanged with the
        // save.
        e.findViewById(R.id.save_button).performClick();
        waitFor(() -> "修改成功".equals(toast()));

        dc.resume();
        // After resuming, the detail shows the new names and still offers the same single photo.
        waitFor(() -> text(d, R.id.hunt_other_person_textview).equals("钱力、赵刚"));
        d.findViewById(R.id.image_default_layout_imageView_1).performClick();
        assertEquals(Arrays.asList(photo), nextStarted(d).getStringArrayListExtra("imageUrls"));
    }

    @Test
    public void basicSettings() {
        MainActivity main = moreTab("store2", "store456");
        // The defaults asserted here hold only while no earlier test has saved other settings.
        SettingActivity s = open(main, R.id.base_setting_layout, SettingActivity.class);
        assertEquals("30秒", text(s, R.id.refresh_time_textview));
        assertEquals("高德地图", text(s, R.id.map_type_textview));
        s.findViewById(R.id.refresh_time_imageview).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(R.id.wheelview)).setSeletion(45);
        wheel.findViewById(R.id.dialog_asure_textview).performClick();
        assertEquals("60秒", text(s, R.id.refresh_time_textview));
        CheckBox plates = s.findViewById(R.id.license_plate_checkbox);
        assertTrue(plates.isChecked());
        // Turns off plate labels on the map; the checkbox starts checked.
        plates.performClick();
        // a new map provider restarts the main screen
        s.findViewById(R.id.map_type_imageview).performClick();
        pick("百度地图");
        // Picking another map provider starts the main screen again, flagged to clear the task and
        // start a new one.
        Intent restart = nextStarted(s);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        PreferencesUtility prefs = PreferencesUtility.getInstance(s);
        // The preferences are checked inside a waitFor rather than at once, and all three must
        // hold together.
        waitFor(() -> prefs.getRefreahTime() == 60 && !prefs.getShowMrarkText() && prefs.getMapType() == AppConstant.MAP_BAIDU);
        // A new settings screen built without an intent must read the saved values back.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("60秒", text(again, R.id.refresh_time_textview));
        assertEquals("百度地图", text(again, R.id.map_type_textview));
        assertFalse(((CheckBox) again.findViewById(R.id.license_plate_checkbox)).isChecked());
    }

    /** The alarm settings the backend holds for the current user, asked the way the screen asks. */
    static GetAlarmFilterRes alarmSetting() {
        // A one-element array is a mutable holder the anonymous listener can write to, since a
        // captured local must be effectively final.
        GetAlarmFilterRes[] got = new GetAlarmFilterRes[1];
        // Sends the same request the settings screen uses, so the answer is what the backend holds
        // for the logged-in user.
        HttpClient.getInstance(RuntimeEnvironment.getApplication()).get(new GetAlarmFilterReq(), new HttpResponseListener() {
            @Override
            public void onResponseSuccess(BaseResponse response, String tag) {
                got[0] = (GetAlarmFilterRes) response;
            }

            @Override
            public void onResponseFail(String tag, int code) {
            }
        });
        waitFor(() -> got[0] != null);
        return got[0];
    }

    static boolean checked(Activity a, int id) {
        return ((CheckBox) a.findViewById(id)).isChecked();
    }

    @Test
    public void alarmFilters() {
        MainActivity main = moreTab("store2", "store456");
        AlarmSettingActivity s = open(main, R.id.warning_setting_layout, AlarmSettingActivity.class);
        // The offline switch is checked once the server's settings have arrived; until then the
        // screen shows defaults.
        waitFor(() -> checked(s, R.id.offline_warning_checkbox));
        assertTrue(checked(s, R.id.vin_warning_checkbox));
        // Each switch click sends the whole filter list, so the server list below must show both
        // switches turned off.
        s.findViewById(R.id.offline_warning_checkbox).performClick();
        s.findViewById(R.id.vin_warning_checkbox).performClick();
        // The list is compared by its toString form; this exact list of values is expected after
        // the two clicks.
        waitFor(() -> alarmSetting().getFilterArr().toString().equals("[0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0]"));

        // Reopening must rebuild the switches from the server: the two cleared stay off, and the
        // others stay on.
        AlarmSettingActivity again = open(main, R.id.warning_setting_layout, AlarmSettingActivity.class);
        waitFor(() -> checked(again, R.id.sensitive_area_warning_checkbox));
        assertFalse(checked(again, R.id.offline_warning_checkbox));
        assertFalse(checked(again, R.id.vin_warning_checkbox));
        assertTrue(checked(again, R.id.gather_warning_checkbox));
    }

    @Test
    public void alarmNotification() {
        MainActivity main = moreTab("store2", "store456");
        AlarmSettingActivity s = open(main, R.id.warning_setting_layout, AlarmSettingActivity.class);
        // Waiting on the notification switch makes sure the server settings have loaded.
        waitFor(() -> checked(s, R.id.news_notification_checkbox));
        // loading the switches sends their values back once: let that pass first
        settle();
        assertTrue(checked(s, R.id.whole_day_notify_checkbox));
        // The time fields stay hidden while whole-day notification is on.
        assertEquals(View.GONE, s.findViewById(R.id.notify_layout).getVisibility());
        s.findViewById(R.id.news_notification_checkbox).performClick();
        // Turning whole-day notification off reveals the start and end time fields.
        s.findViewById(R.id.whole_day_notify_checkbox).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.notify_layout).getVisibility());
        s.findViewById(R.id.notify_start_layout).performClick();
        // The wheel picks are expected to give the time range "8;20" saved on the server and shown
        // as 8:00 and 20:00 below.
        CustomerJobsTest.pickWheel(8);
        s.findViewById(R.id.notify_end_layout).performClick();
        CustomerJobsTest.pickWheel(11);
        // Turning sound off is saved both in the local cache and on the server.
        s.findViewById(R.id.sound_checkbox).performClick();
        // a bell is heard when picked, and saved when confirmed
        s.findViewById(R.id.custom_voice_layout).performClick();
        Dialog bells = ShadowDialog.getLatestDialog();
        ListView list = bells.findViewById(R.id.listview);
        // Clicking row 2 plays the bell; only the confirm button below saves it.
        list.performItemClick(row(list, 2), 2, 2);
        bells.findViewById(R.id.asure_button).performClick();
        assertEquals("极光", text(s, R.id.custom_voice_textview));
        // The cache holds 3 for the bell picked at row 2, and the server is sent the same value.
        assertEquals(3, CacheUtil.getInt("custom_sound", 0));
        assertFalse(CacheUtil.getBoolean("sound", true));
        // Every server field must match in the same answer, so a partial save keeps the wait
        // going.
        waitFor(() -> {
            GetAlarmFilterRes r = alarmSetting();
            return r.getAlarmReceive() == 0 && "8;20".equals(r.getAlarmReceiveTime()) && r.getAlarmSound() == 3;
        });

        // Reopening must show every change read back from the server: notification and sound off,
        // the chosen bell, and the time range.
        AlarmSettingActivity again = open(main, R.id.warning_setting_layout, AlarmSettingActivity.class);
        waitFor(() -> "极光".equals(text(again, R.id.custom_voice_textview)));
        assertFalse(checked(again, R.id.news_notification_checkbox));
        assertFalse(checked(again, R.id.whole_day_notify_checkbox));
        assertFalse(checked(again, R.id.sound_checkbox));
        assertEquals("8:00", text(again, R.id.notify_start_textview));
        assertEquals("20:00", text(again, R.id.notify_end_textview));
    }

    @Test
    public void companyIntroduction() {
        MainActivity main = moreTab("store2", "store456");
        CompanyIntroductionActivity c = open(main, R.id.company_introduction_layout, CompanyIntroductionActivity.class);
        // The intro screen shows a fixed title, with nothing loaded from the server.
        assertEquals("公司介绍", text(c, R.id.title));
    }

    @Test
    public void versionCheck() throws Exception {
        MainActivity main = moreTab("store2", "store456");
        View update = main.findViewById(R.id.update_layout);
        update.performClick();
        // The stub's release is the current one at first, so the check only shows a toast and
        // offers nothing.
        waitFor(() -> "当前已是最新版本".equals(toast()));

        // a newer release is offered, and downloaded after the mobile-data warning
        Field f = Store.class.getDeclaredField("version");
        f.setAccessible(true);
        JsonObject latest = (JsonObject) f.get(StubServer.store());
        latest.addProperty("appVersionCode", 65);
        latest.addProperty("downloadUrl", "http://www.server.example/app/carmanager-65.apk");
        update.performClick();
        // The offer is a dialog of its own type, so waiting on the type tells the offer apart from
        // other dialogs.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionCheckDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("检测到最新版本为:65, 是否要更新?", ((TextView) offer.findViewById(R.id.desc_version)).getText().toString());
        // The first click accepts the offer; the second confirms the mobile-data warning, whose
        // button has the same id.
        offer.findViewById(R.id.update_version).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_version).performClick();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued, and it fetches the address from the release data.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://www.server.example/app/carmanager-65.apk",
                shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void share() {
        MainActivity main = moreTab("store2", "store456");
        main.findViewById(R.id.share_layout).performClick();
        // The share sheet is a popup window and must be showing before a target is picked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.share_wechat_textview).performClick();
        Intent chooser = nextStarted(main);
        // The send intent is wrapped in a chooser, so the inner intent is read from EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Constants.SHARE_LINK, send.getStringExtra(Intent.EXTRA_TEXT));
        // Picking a target closes the popup.
        assertFalse(popup.isShowing());

        main.findViewById(R.id.share_layout).performClick();
        popup.getContentView().findViewById(R.id.cancel_btn).performClick();
        assertFalse(popup.isShowing());
        // Closing the popup brings the window's alpha back to 1.
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void installOrders() {
        MainActivity demo = moreTab("demo", "demo123");
        // The demo account does not get the orders entry: it is hidden but still takes its space.
        assertEquals(View.INVISIBLE, demo.findViewById(R.id.order_layout).getVisibility());

        MainActivity main = moreTab("store2", "store456");
        View orders = main.findViewById(R.id.order_layout);
        assertEquals(View.VISIBLE, orders.getVisibility());
        WebViewActivity web = open(main, R.id.order_layout, WebViewActivity.class);
        // The web page is loaded with the account's login name and password as query parameters.
        assertEquals("http://203.0.113.16:8280/vehicle_client/h5/orderList.html?user=store2&pwd=store456",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void driverListAndSearch() {
        MainActivity main = moreTab("store2", "store456");
        AccountActivity a = open(main, R.id.llAccount, AccountActivity.class);
        ListView list = list(a, R.id.activity_commodity_list_listView);
        // The driver list loads from the server; the total label counts the same rows.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("共1条", text(a, R.id.tvTotal));
        assertEquals(Arrays.asList("周师傅"), column(list, R.id.user_name_textview));
        // This row layout is shared with the after-loan lists, so the hunter field here holds the
        // driver's plates.
        assertEquals(Arrays.asList("浙A12345"), column(list, R.id.hunter_name_textview));

        // A name with no driver empties the list and shows the nothing layout.
        type(a, R.id.ed_afterloan_search, "吴");
        waitFor(() -> a.findViewById(R.id.nothing_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
        // Digits of a plate also match, so the search covers plates as well as names.
        type(a, R.id.ed_afterloan_search, "12345");
        waitFor(() -> list.getAdapter().getCount() == 1);
        type(a, R.id.ed_afterloan_search, "");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, a.findViewById(R.id.nothing_layout).getVisibility());
    }

    @Test
    public void driverBindVehicles() {
        MainActivity main = moreTab("store2", "store456");
        ActivityController<AccountActivity> ac = screen(main, main.findViewById(R.id.llAccount), AccountActivity.class);
        ListView drivers = list(ac.get(), R.id.activity_commodity_list_listView);
        waitFor(() -> drivers.getAdapter().getCount() == 1);
        // The pick screen is opened from the driver's row and lists the vehicles that can be
        // bound.
        SelectListActivity sel = screen(ac.get(), row(drivers, 0).findViewById(R.id.item_layout), SelectListActivity.class).get();
        ac.pause();
        assertEquals("姓名：周师傅", text(sel, R.id.tvName));
        ListView cars = list(sel, R.id.activity_commodity_list_listView);
        waitFor(() -> cars.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("浙A24680", "浙A67890"), column(cars, R.id.tv_info));
        // Confirming with nothing selected only shows a toast and keeps the screen open.
        sel.findViewById(R.id.tv_sure).performClick();
        assertEquals("至少选择一个车辆", toast());

        type(sel, R.id.ed_afterloan_search, "67890");
        waitFor(() -> cars.getAdapter().getCount() == 1);
        // Clicking the single filtered row selects it; the selection is what confirm sends.
        row(cars, 0).findViewById(R.id.item_layout).performClick();
        sel.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "绑定成功".equals(toast()));
        assertTrue(sel.isFinishing());

        ac.resume();
        // After resuming, the driver's plates are listed joined by 、, the new one after the old.
        waitFor(() -> column(drivers, R.id.hunter_name_textview).equals(Arrays.asList("浙A12345、浙A67890")));
    }

    /** Runs the pick screen the add form starts and hands its result back to the form. */
    static SelectListActivity choose(AccountAddActivity add, int id) {
        add.findViewById(id).performClick();
        // Reads the pick screen's intent and builds it from that intent, so its mode extras decide
        // what it lists.
        Intent next = nextStarted(add);
        SelectListActivity sel = Robolectric.buildActivity(SelectListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return sel;
    }

    static void confirm(AccountAddActivity add, SelectListActivity sel) {
        sel.findViewById(R.id.tv_sure).performClick();
        assertTrue(sel.isFinishing());
        // The two activities are built separately, so Robolectric does not pass the result between
        // them; it is handed back by hand with the pick screen's own code and data.
        shadowOf(add).receiveResult(sel.getIntent(), shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
    }

    @Test
    public void driverAdd() {
        // The demo account adds a driver: driver first, then car, each checked with its own toast.
        MainActivity main = moreTab("demo", "demo123");
        ActivityController<AccountActivity> ac = screen(main, main.findViewById(R.id.llAccount), AccountActivity.class);
        AccountAddActivity add = open(ac.get(), R.id.add_imageview, AccountAddActivity.class);
        ac.pause();
        View sure = add.findViewById(R.id.btnSure);
        sure.performClick();
        assertEquals("请选择司机", toast());

        SelectListActivity users = choose(add, R.id.selectUser);
        ListView accounts = list(users, R.id.activity_commodity_list_listView);
        waitFor(() -> accounts.getAdapter().getCount() == 2);
        users.findViewById(R.id.tv_sure).performClick();
        // The account pick refuses to confirm with nothing selected.
        assertEquals("至少选择一个司机账号", toast());
        type(users, R.id.ed_afterloan_search, "D1002");
        waitFor(() -> accounts.getAdapter().getCount() == 1);
        // Each account row reads as code and name joined by a full-width bar.
        assertEquals(Arrays.asList("D1002｜吴师傅"), column(accounts, R.id.tv_info));
        row(accounts, 0).findViewById(R.id.item_layout).performClick();
        confirm(add, users);
        // The chosen account fills the name and code fields of the form.
        assertEquals("吴师傅", text(add, R.id.tvName));
        assertEquals("D1002", text(add, R.id.tvCode));
        sure.performClick();
        assertEquals("请选择车辆", toast());

        // the new driver takes over 周师傅's only car
        SelectListActivity cars = choose(add, R.id.selectCar);
        ListView vehicles = list(cars, R.id.activity_commodity_list_listView);
        // Three vehicles are offered, and the third is the one already bound to the existing
        // driver.
        waitFor(() -> vehicles.getAdapter().getCount() == 3);
        assertEquals("浙A12345", column(vehicles, R.id.tv_info).get(2));
        row(vehicles, 2).findViewById(R.id.item_layout).performClick();
        confirm(add, cars);
        // The chosen car fills the form's car field.
        assertEquals("浙A12345", text(add, R.id.tvCar));
        sure.performClick();
        waitFor(() -> "添加成功".equals(toast()));
        assertTrue(add.isFinishing());

        ac.resume();
        ListView drivers = list(ac.get(), R.id.activity_commodity_list_listView);
        waitFor(() -> drivers.getAdapter().getCount() == 2);
        // The new driver is listed second, and the old one now shows as unbound, since the car
        // moved to the new driver.
        assertEquals(Arrays.asList("周师傅", "吴师傅"), column(drivers, R.id.user_name_textview));
        assertEquals(Arrays.asList("未绑定", "浙A12345"), column(drivers, R.id.hunter_name_textview));
        // a driver without cars is asked to bind some first
        row(drivers, 0).findViewById(R.id.item_layout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // A driver with no car opens a dialog instead of the bind screen; confirming it opens the
        // bind screen.
        assertEquals("该账号未绑定车辆", ((TextView) ask.findViewById(R.id.deleteContent)).getText().toString());
        ask.findViewById(R.id.sure).performClick();
        assertEquals(SelectListActivity.class.getName(), nextStarted(ac.get()).getComponent().getClassName());
    }

    @Test
    public void afterLoanSaveRefused() {
        MainActivity main = moreTab("demo", "demo123");
        AfterLoanActivity a = afterLoan(main, R.id.anfang_layout, "华东分期总部", 1).get();
        InvestigateDetailActivity d = screen(a, row(list(a, R.id.activity_commodity_list_listView), 0)
                .findViewById(R.id.item_layout), InvestigateDetailActivity.class).get();
        waitFor(() -> text(d, R.id.tv_vehicle_number_value).equals("浙A12345"));
        // The editor is opened while the demo account still owns the visit.
        EditInvestigateActivity e = open(d, R.id.rightImg, EditInvestigateActivity.class);
        // meanwhile the store account logs in: the head office's visit is no longer its to change
        moreTab("store2", "store456");
        e.findViewById(R.id.save_button).performClick();
        // A refused save shows the power dialog with the server's message and keeps the editor
        // open.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PowerDialog);
        assertEquals("无权限修改暗访记录，请联系管理员！",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.deleteContent)).getText().toString());
        assertFalse(e.isFinishing());
    }

    @Test
    public void visitAdd() throws Exception {
        MainActivity main = moreTab("store2", "store456");
        // The store has no visits yet, so after the save the list must go from 0 rows to 1.
        ActivityController<AfterLoanActivity> lc = afterLoan(main, R.id.anfang_layout, "杭州西湖门店", 0);
        EditInvestigateActivity e = open(lc.get(), R.id.add_imageview, EditInvestigateActivity.class);
        lc.pause();
        plate(e, "67890", 1, "浙A67890");
        today(e);
        type(e, R.id.investigate_person_edittext, "吴专员");
        e.findViewById(R.id.investigate_result_imageview).performClick();
        pick("异常");
        e.findViewById(R.id.not_go_home_imageview).performClick();
        // The sheets answer with their text, and the not-home choice shows up again in the detail
        // below.
        pick("是");

        // a photo from the album is uploaded into slot 1
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // one process keeps one external storage: the one the photo path was made for
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(BaseEditActivity.ROOT_PATH));
        // FileProvider caches its path rules per authority in a static map; clearing it makes them
        // be read again against the new storage directory.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // Slot 1's add label opens the photo source sheet; the album choice starts the image
        // picker.
        e.findViewById(R.id.image_default_layout_textView_Add_1).performClick();
        pick("从相册选择");
        Intent picker = nextStarted(e);
        ImageItem item = new ImageItem();
        item.path = new File(e.getCacheDir(), "visit.jpg").getPath();
        // Writes a real 64 by 48 JPEG so the app can read and upload it; a path to a missing file
        // would not.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(item.path));
        // The picker answers with its own result code and a list of image items under its result
        // extra, as the app expects from it.
        shadowOf(e).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<>(Arrays.asList(item))));
        View add1 = e.findViewById(R.id.image_default_layout_textView_Add_1);
        // Once the photo has been taken in, slot 1's add label is hidden.
        waitFor(() -> add1.getVisibility() == View.GONE);
        // viewing the new photo and coming back keeps it
        e.findViewById(R.id.image_default_layout_imageView_1).performClick();
        Intent viewer = nextStarted(e);
        ViewImageActivity v = Robolectric.buildActivity(ViewImageActivity.class, viewer).setup().get();
        // The viewer gets only the filled slot, so its pager has one page.
        assertEquals(1, ((ViewPager) v.findViewById(R.id.viewPager1)).getAdapter().getCount()); // empty slots are left out
        v.findViewById(R.id.leftIv).performClick();
        // Hands the viewer's result back to the editor by hand; going back from the viewer must
        // keep the photo.
        shadowOf(e).receiveResult(viewer, shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
        assertEquals(View.GONE, add1.getVisibility());

        e.findViewById(R.id.save_button).performClick();
        waitFor(() -> "添加成功".equals(toast()));
        assertTrue(e.isFinishing());
        lc.resume();
        ListView list = list(lc.get(), R.id.activity_commodity_list_listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("李娜"), column(list, R.id.user_name_textview));
        // The new record lists with the failure status character after the abnormal result was
        // picked.
        assertEquals(Arrays.asList("败"), column(list, R.id.status_textview));
        InvestigateDetailActivity d = screen(lc.get(), row(list, 0).findViewById(R.id.item_layout),
                InvestigateDetailActivity.class).get();
        waitFor(() -> text(d, R.id.tv_vehicle_number_value).equals("浙A67890"));
        assertEquals("是", text(d, R.id.tv_three_days_no_go_home_value));
        d.findViewById(R.id.image_default_layout_imageView_1).performClick();
        String url = nextStarted(d).getStringArrayListExtra("imageUrls").get(0);
        // The uploaded photo has a server address with a numeric file name that cannot be known in
        // advance, so it is matched by pattern.
        assertTrue(url, url.matches("http://www\\.loans\\.example:1742/img/upload/\\d+\\.jpg"));
    }
}
