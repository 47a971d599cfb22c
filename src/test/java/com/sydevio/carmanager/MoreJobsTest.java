package com.sydevio.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.sydevio.carmanager.activity.AccountInfoActivity;
import com.sydevio.carmanager.activity.AfterLoanActivity;
import com.sydevio.carmanager.activity.EditHuntRecordActivity;
import com.sydevio.carmanager.activity.EditInvestigateActivity;
import com.sydevio.carmanager.activity.HuntRecordDetailActivity;
import com.sydevio.carmanager.activity.InvestigateDetailActivity;
import com.sydevio.carmanager.activity.MainActivity;
import com.sydevio.carmanager.activity.OneStepTestActivity;
import com.sydevio.carmanager.activity.SplashActivity;
import com.sydevio.carmanager.entity.TestRecord;
import com.sydevio.carmanager.location.LocGaoDeService;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.StubServer;

/** The More tab's jobs (E1-E19), each started from the app's launcher. */
public class MoreJobsTest extends AppTest {

    /** Starts the app with a saved account, as after a login, and opens the More tab. */
    static MainActivity moreTab(String user, String pwd) {
        agreePrivacy();
        // binding the location service hands over its binder, as the system does
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocGaoDeService.class),
                Robolectric.buildService(LocGaoDeService.class).create().get().onBind(null));
        PreferencesUtility prefs = PreferencesUtility.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserName(user);
        prefs.setUserPwd(pwd);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("更多");
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks a view of the screen and runs the screen it starts. */
    static <T extends Activity> ActivityController<T> screen(Activity from, View click, Class<T> type) {
        click.performClick();
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        return screen(from, from.findViewById(id), type).get();
    }

    /** The list of a pull-to-refresh view. */
    static ListView list(Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    /** Row i of a list as the adapter draws it. */
    static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The text of view id in every row of the list. */
    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Clicks the view that shows the text, e.g. a choice of an action sheet. */
    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    static void pick(String choice) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void accountInfo() {
        MainActivity main = moreTab("store2", "store456");
        waitFor(() -> text(main, R.id.name_textview).equals("store2"));
        AccountInfoActivity info = open(main, R.id.more_information_layout, AccountInfoActivity.class);
        waitFor(() -> text(info, R.id.role_textview).equals("门店"));
        assertEquals("store2", text(info, R.id.account_textview));
        assertEquals("杭州西湖门店", text(info, R.id.client_textview));
    }

    /** Types a code on the one-step test screen and presses the test button. */
    static void detect(OneStepTestActivity t, String code) {
        type(t, R.id.id_edittext, code);
        t.findViewById(R.id.testing_button).performClick();
    }

    /** The text of the one-step test's latest result dialog. */
    static String verdict() {
        TextView note = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_note_textview);
        return note == null ? "" : note.getText().toString();
    }

    /** The one-step test's history rows as "code result". */
    static List<String> history(OneStepTestActivity t) {
        ListView list = t.findViewById(R.id.listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.code_textview)).getText() + " "
                    + ((TextView) row.findViewById(R.id.result_textview)).getText());
        }
        return rows;
    }

    /** The test history lives in a database the app opens once per process: start it empty. */
    @Before
    public void emptyTestHistory() throws DbException {
        x.getDb(new DbManager.DaoConfig().setDbName("carmanager.db").setDbVersion(1)).delete(TestRecord.class);
    }

    @Test
    public void oneStepTestWaitsForAPendingDevice() {
        MainActivity main = moreTab("store2", "store456");
        OneStepTestActivity t = open(main, R.id.one_step_test_layout, OneStepTestActivity.class);
        // device 104 has no fix: the server answers "pending" first
        detect(t, "868120301000104");
        waitFor(() -> verdict().contains("需等待约两分钟"));
        assertEquals(Arrays.asList("868120301000104 正在检测"), history(t));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        waitFor(() -> verdict().contains("已上线但未定位"));
        assertEquals(Arrays.asList("keyDetection 868120301000104", "keyDetection2 868120301000104"),
                StubServer.store().commands);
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
        ActivityController<OneStepTestActivity> screen = screen(main, main.findViewById(R.id.one_step_test_layout),
                OneStepTestActivity.class);
        OneStepTestActivity t = screen.get();
        Button go = t.findViewById(R.id.testing_button);
        type(t, R.id.id_edittext, "  ");
        assertFalse(go.isEnabled());

        detect(t, "868120301000103");
        waitFor(() -> verdict().contains("未上线"));
        detect(t, "123");
        waitFor(() -> verdict().contains("无法判定"));
        // a test left while pending is kept as "请重新检测"
        detect(t, "868120301000104");
        waitFor(() -> verdict().contains("需等待约两分钟"));
        screen.pause().stop().destroy();
        t = open(main, R.id.one_step_test_layout, OneStepTestActivity.class);
        assertEquals(Arrays.asList("868120301000104 请重新检测", "123 无法判断", "868120301000103 未上线"), history(t));

        // the history is the account's own
        moreTab("demo", "demo123");
        t = open(main, R.id.one_step_test_layout, OneStepTestActivity.class);
        assertEquals(new ArrayList<String>(), history(t));
    }

    /** Opens the visit (AN_FANG) or hunt (ZHUI_CHE) list and waits for the user's root client's rows. */
    static ActivityController<AfterLoanActivity> afterLoan(MainActivity main, int layout, String client, int rows) {
        ActivityController<AfterLoanActivity> c = screen(main, main.findViewById(layout), AfterLoanActivity.class);
        ListView list = list(c.get(), R.id.activity_commodity_list_listView);
        waitFor(() -> client.equals(text(c.get(), R.id.title_textview)) && list.getAdapter().getCount() == rows);
        return c;
    }

    /** Picks the vehicle in the plate search of an after-loan editor. */
    static void plate(Activity editor, String typed, int found, String picked) {
        editor.findViewById(R.id.vehicle_number_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_vehicle_number_value)).setText(typed);
        ListView plates = dialog.findViewById(R.id.lv_vehicle_number_value);
        waitFor(() -> plates.getAdapter().getCount() == found);
        for (int i = 0; i < found; i++) {
            View r = row(plates, i);
            if (picked.equals(((TextView) r.findViewById(R.id.tv_item_select_vehicle)).getText().toString())) {
                plates.performItemClick(r, i, i);
            }
        }
        assertFalse(dialog.isShowing());
        assertEquals(picked, text(editor, R.id.vehicle_number_textview));
    }

    @Test
    public void visitListSearchAndClient() {
        MainActivity main = moreTab("demo", "demo123");
        AfterLoanActivity a = afterLoan(main, R.id.anfang_layout, "华东分期总部", 1).get();
        ListView list = list(a, R.id.activity_commodity_list_listView);
        assertEquals(Arrays.asList("张伟"), column(list, R.id.user_name_textview));
        assertEquals(Arrays.asList("陈经理"), column(list, R.id.hunter_name_textview));
        assertEquals(Arrays.asList("浙A12345(大众朗逸)"), column(list, R.id.car_type_textview));

        type(a, R.id.ed_afterloan_search, "李");
        View nothing = a.findViewById(R.id.nothing_layout);
        waitFor(() -> nothing.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 0);
        type(a, R.id.ed_afterloan_search, "");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, nothing.getVisibility());

        // the sub-client has no visits
        a.findViewById(R.id.menu_imageview).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView tree = ((PullToRefreshListView) menu.getContentView().findViewById(R.id.listview)).getRefreshableView();
        row(tree, 1).findViewById(R.id.llyt_sub_root).performClick();
        waitFor(() -> "杭州西湖门店".equals(text(a, R.id.title_textview)) && nothing.getVisibility() == View.VISIBLE);
        assertFalse(menu.isShowing());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void visitAdd() {
        MainActivity main = moreTab("demo", "demo123");
        ActivityController<AfterLoanActivity> lc = afterLoan(main, R.id.anfang_layout, "华东分期总部", 1);
        EditInvestigateActivity e = open(lc.get(), R.id.add_imageview, EditInvestigateActivity.class);
        lc.pause();
        plate(e, "67890", 1, "浙A67890");
        e.findViewById(R.id.time_imageview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        type(e, R.id.investigate_person_edittext, "吴专员");
        e.findViewById(R.id.investigate_result_imageview).performClick();
        pick("异常");
        e.findViewById(R.id.not_go_home_imageview).performClick();
        pick("是");
        e.findViewById(R.id.save_button).performClick();
        waitFor(() -> "添加成功".equals(toast()));
        assertTrue(e.isFinishing());

        lc.resume();
        ListView list = list(lc.get(), R.id.activity_commodity_list_listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(column(list, R.id.user_name_textview).contains("李娜"));
        assertTrue(column(list, R.id.status_textview).contains("败"));
    }

    @Test
    public void visitAddNeedsVehicleDateAndPerson() {
        MainActivity main = moreTab("store2", "store456");
        AfterLoanActivity a = afterLoan(main, R.id.anfang_layout, "杭州西湖门店", 0).get();
        EditInvestigateActivity e = open(a, R.id.add_imageview, EditInvestigateActivity.class);
        View save = e.findViewById(R.id.save_button);
        save.performClick();
        assertEquals(e.getString(R.string.edit_investigate_vehicle_no_selected), toast());
        // only the user's own clients' plates are found
        plate(e, "浙A", 2, "浙A24680");
        save.performClick();
        assertEquals(e.getString(R.string.edit_investigate_time_no_selected), toast());
        e.findViewById(R.id.time_imageview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        save.performClick();
        assertEquals(e.getString(R.string.edit_investigate_person_no_input), toast());
        assertFalse(e.isFinishing());
    }

    @Test
    public void visitViewAndEdit() {
        MainActivity main = moreTab("demo", "demo123");
        AfterLoanActivity a = afterLoan(main, R.id.anfang_layout, "华东分期总部", 1).get();
        ListView list = list(a, R.id.activity_commodity_list_listView);
        ActivityController<InvestigateDetailActivity> dc = screen(a, row(list, 0).findViewById(R.id.item_layout),
                InvestigateDetailActivity.class);
        InvestigateDetailActivity d = dc.get();
        waitFor(() -> text(d, R.id.tv_vehicle_number_value).equals("浙A12345"));
        assertEquals("张伟", text(d, R.id.tv_customer_name_value));
        assertEquals("陈经理", text(d, R.id.tv_service_manager_value));
        assertEquals("正常", text(d, R.id.tv_investigate_result_value));
        assertEquals("真实", text(d, R.id.tv_normal_address_value));
        assertEquals("否", text(d, R.id.tv_three_days_no_go_home_value));
        assertEquals("客户在家，车辆正常使用", text(d, R.id.tv_event_info_value));

        EditInvestigateActivity e = open(d, R.id.rightImg, EditInvestigateActivity.class);
        dc.pause();
        assertEquals("浙A12345", text(e, R.id.vehicle_number_textview));
        assertEquals("陈经理", text(e, R.id.investigate_person_edittext));
        type(e, R.id.describe_edittext, "客户已搬离常住地址");
        e.findViewById(R.id.address_imageview).performClick();
        pick("虚假");
        e.findViewById(R.id.save_button).performClick();
        waitFor(() -> "修改成功".equals(toast()));
        assertTrue(e.isFinishing());

        dc.resume();
        waitFor(() -> text(d, R.id.tv_event_info_value).equals("客户已搬离常住地址"));
        assertEquals("虚假", text(d, R.id.tv_normal_address_value));
        assertEquals("浙A12345", text(d, R.id.tv_vehicle_number_value));
    }

    @Test
    public void huntList() {
        MainActivity main = moreTab("store2", "store456");
        AfterLoanActivity a = afterLoan(main, R.id.zhuiche_layout, "杭州西湖门店", 1).get();
        ListView list = list(a, R.id.activity_commodity_list_listView);
        assertEquals(Arrays.asList("李娜"), column(list, R.id.user_name_textview));
        assertEquals(Arrays.asList("追车人员:"), column(list, R.id.hunter_name_title_textview));
        assertEquals(Arrays.asList("孙队长"), column(list, R.id.hunter_name_textview));
        assertEquals(Arrays.asList("成"), column(list, R.id.status_textview));
        type(a, R.id.ed_afterloan_search, "王");
        waitFor(() -> a.findViewById(R.id.nothing_layout).getVisibility() == View.VISIBLE);

        // the other tab lists the visits, none for this client
        type(a, R.id.ed_afterloan_search, "");
        a.findViewById(R.id.anfang_textview).performClick();
        waitFor(() -> a.findViewById(R.id.nothing_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void huntAdd() {
        MainActivity main = moreTab("store2", "store456");
        ActivityController<AfterLoanActivity> lc = afterLoan(main, R.id.zhuiche_layout, "杭州西湖门店", 1);
        EditHuntRecordActivity e = open(lc.get(), R.id.add_imageview, EditHuntRecordActivity.class);
        lc.pause();
        View save = e.findViewById(R.id.save_button);
        save.performClick();
        assertEquals(e.getString(R.string.edit_investigate_vehicle_no_selected), toast());
        plate(e, "24680", 1, "浙A24680");
        save.performClick();
        assertEquals(e.getString(R.string.edit_hunt_time_no_select), toast());
        e.findViewById(R.id.time_imageview).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        save.performClick();
        assertEquals(e.getString(R.string.edit_hunt_charge_person_no_input), toast());
        type(e, R.id.hunt_charge_person_edittext, "周队长");
        type(e, R.id.hunt_fee_edittext, "1200");
        e.findViewById(R.id.hunt_result_imageview).performClick();
        pick("成功");
        save.performClick();
        waitFor(() -> "添加成功".equals(toast()));

        lc.resume();
        ListView list = list(lc.get(), R.id.activity_commodity_list_listView);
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
        assertEquals("800.0", text(d, R.id.hunt_fee_textview));
        assertEquals(d.getString(R.string.success), text(d, R.id.hunt_result_textview));
        String photo = "http://carimages.example:1742/img/upload/401.jpg";
        d.findViewById(R.id.image_default_layout_imageView_1).performClick();
        assertEquals(Arrays.asList(photo), nextStarted(d).getStringArrayListExtra("imageUrls"));

        // the editor opens the kept photo too, and saves it unchanged
        EditHuntRecordActivity e = open(d, R.id.rightImg, EditHuntRecordActivity.class);
        dc.pause();
        e.findViewById(R.id.image_default_layout_imageView_1).performClick();
        Intent viewer = nextStarted(e);
        assertEquals(photo, viewer.getStringArrayListExtra("imageUrls").get(0));
        assertEquals(0, viewer.getIntExtra("position", -1));
        type(e, R.id.hunt_other_person_edittext, "钱力、赵刚");
        e.findViewById(R.id.save_button).performClick();
        waitFor(() -> "修改成功".equals(toast()));

        dc.resume();
        waitFor(() -> text(d, R.id.hunt_other_person_textview).equals("钱力、赵刚"));
        d.findViewById(R.id.image_default_layout_imageView_1).performClick();
        assertEquals(Arrays.asList(photo), nextStarted(d).getStringArrayListExtra("imageUrls"));
    }
}
