/*
 * Robolectric tests of the warning tab against StubServer data. openTab logs in as demo, switches
 * to the warning tab and waits until both WarningListFragment pages show their full lists; it also
 * saves the activity in main, which page, list and rows depend on. The client popup, the customer
 * search dialog, opening an alarm in MsgAramActivity and the auto-refresh broadcast are each
 * checked by comparing shown row text with ALL_ALARMS and ALL_NOTICES. storedStatus reads the
 * server's alarm records by reflection to check state that the screen does not show.
 */
package com.sydevio.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sydevio.carmanager.activity.MainActivity;
import com.sydevio.carmanager.activity.MsgAramActivity;
import com.sydevio.carmanager.fragment.WarningFragment;
import com.sydevio.carmanager.fragment.WarningListFragment;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** The warning tab's alarm and notice lists, their filters, one alarm on a map, auto refresh. */
public class WarningTabTest extends AppTest {
    /**
     * Row names are joined by commas in display order, in the same form rows() returns, so the two
     * can be compared as strings.
     */
    private static final String ALL_ALARMS = "浙A12345有线,浙A12345无线,浙A67890有线";
    private static final String ALL_NOTICES = "浙A12345有线,浙A24680无线";
    /**
     * Only openTab sets this field, so every helper below fails with a null main until openTab has
     * run.
     */
    private MainActivity main;

    /** Logs in as demo (the root client) and opens the warning tab once both lists are in. */
    private View openTab() {
        agreePrivacy();
        main = EntryJobsTest.login("demo", "demo123").get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("报警");
        shadowOf(Looper.getMainLooper()).idle();
        // Both pages load separately, so the wait covers both lists; otherwise later row checks
        // could read a half-loaded tab.
        waitFor(() -> rows(0).equals(ALL_ALARMS) && rows(1).equals(ALL_NOTICES));
        // The fragment is found by the same tag that selected the tab.
        return main.getSupportFragmentManager().findFragmentByTag("报警").getView();
    }

    /** Page 0 (function alarms) or 1 (system notices). */
    private View page(int n) {
        // Pages are taken in the fragment manager's order, and the rest of the test relies on the
        // alarm page coming before the notice page.
        List<View> pages = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WarningListFragment) pages.add(f.getView());
        }
        return pages.get(n);
    }

    private ListView list(int n) {
        // The pull-to-refresh wrapper holds the real ListView, which getRefreshableView returns.
        return ((PullToRefreshListView) page(n).findViewById(R.id.listview)).getRefreshableView();
    }

    /** The gps names of a page's rows as shown. */
    private String rows(int page) {
        ListView l = list(page);
        StringBuilder s = new StringBuilder();
        // getChildCount counts only laid-out row views, not adapter items, so an empty page gives
        // "" and only visible rows are compared.
        for (int i = 0; i < l.getChildCount(); i++) {
            s.append(i == 0 ? "" : ",").append(((TextView) l.getChildAt(i).findViewById(R.id.car_type_textview)).getText());
        }
        return s.toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void readAlarms() {
        // Set to true beforehand so the later check proves that showing the list clears the flag.
        PreferencesUtility.getInstance(RuntimeEnvironment.getApplication()).setHaveMsg(true);
        View tab = openTab();
        // newest first: who, what, and how a handled alarm was judged
        assertEquals("张伟", text(list(0).getChildAt(0), R.id.user_name_textview));
        assertEquals("断", text(list(0).getChildAt(0), R.id.status_textview));
        assertEquals("震动报警   |  测试报警", text(list(0).getChildAt(1), R.id.warning_type_textview));
        assertFalse(PreferencesUtility.getInstance(main).getHaveMsg());
        // the alarm client tree reports its root as the client shown
        assertEquals("华东分期总部", text(tab, R.id.name_textview));
    }

    @Test
    public void readNotices() {
        View tab = openTab();
        tab.findViewById(R.id.system_warning_textview).performClick();
        assertEquals(1, ((ViewPager) tab.findViewById(R.id.viewpager)).getCurrentItem());
        // trim() drops padding around the type text before the comparison.
        assertEquals("VIN校验异常报警", text(list(1).getChildAt(0), R.id.warning_type_textview).trim());
    }

    @Test
    public void filterByClient() {
        View tab = openTab();
        tab.findViewById(R.id.menu_imageview).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView tree = ((PullToRefreshListView) menu.getContentView().findViewById(R.id.listview)).getRefreshableView();
        // Idling lets the client tree load into the popup before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        View store = tree.getChildAt(1);
        assertEquals("杭州西湖门店(2/0)", text(store, R.id.editChildNameTv));
        store.findViewById(R.id.llyt_sub_root).performClick();
        assertFalse(menu.isShowing());
        assertEquals("杭州西湖门店(2/0)", text(tab, R.id.name_textview));
        // Choosing the store narrows each page to a single vehicle: one alarm and one notice.
        waitFor(() -> rows(0).equals("浙A67890有线") && rows(1).equals("浙A24680无线"));
    }

    @Test
    public void filterByCustomerThenClear() {
        View tab = openTab();
        tab.findViewById(R.id.customer_search_textview).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        EditText key = search.findViewById(R.id.customer_search_edittext);
        // This first key is expected to match no customer, which shows the empty-result text; the
        // second key then finds exactly one.
        key.setText("赵");
        waitFor(() -> search.findViewById(R.id.nothing_textview).isShown());
        key.setText("李");
        ListView found = search.findViewById(R.id.listview);
        waitFor(() -> found.getChildCount() == 1);
        assertEquals("浙A67890", text(found.getChildAt(0), R.id.vehicle_no_textview));
        found.getChildAt(0).performClick();
        assertFalse(search.isShowing());
        assertEquals("李", text(tab, R.id.customer_search_textview));
        // The notice page goes empty under this customer, and its empty-state layout replaces the
        // rows.
        waitFor(() -> rows(0).equals("浙A67890有线") && rows(1).isEmpty());
        assertTrue(page(1).findViewById(R.id.nothing_layout).isShown());

        // an emptied search drops the customer filter
        tab.findViewById(R.id.customer_search_textview).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.customer_search_edittext)).setText("");
        // The label clears at once, while the lists reload asynchronously, so the rows are waited
        // for.
        assertEquals("", text(tab, R.id.customer_search_textview));
        waitFor(() -> rows(0).equals(ALL_ALARMS) && rows(1).equals(ALL_NOTICES));
    }

    @Test
    public void openAlarmOnMapMarksItRead() {
        openTab();
        list(0).getChildAt(0).findViewById(R.id.item_layout).performClick();
        // The map screen is built from the intent the tapped row started, with the same extras.
        MsgAramActivity alarm = Robolectric.buildActivity(MsgAramActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("张伟|浙A12345有线", text(alarm.getWindow().getDecorView(), R.id.tv_gps_name));
        assertEquals("断电报警", text(alarm.getWindow().getDecorView(), R.id.tv_aram_type).trim());
        assertEquals("浙江省杭州市西湖区文三路", text(alarm.getWindow().getDecorView(), R.id.tv_aram_addr));
        // Viewing alarm "1" should bring its server-side status to "3", and this is polled because
        // the update arrives asynchronously.
        waitFor(() -> "3".equals(storedStatus("1")));
    }

    @Test
    public void autoRefreshReloadsBothLists() {
        openTab();
        // The first row's object is kept so that a reload can be seen as a different item
        // instance, even when the rows read the same.
        Object first = list(0).getAdapter().getItem(0);
        main.sendBroadcast(new Intent(WarningFragment.ACTION_AUTO_REFRESH));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已自动刷新", ShadowToast.getTextOfLatestToast());
        // page 1 again: the new rows replace the old ones
        waitFor(() -> list(0).getAdapter().getItem(0) != first);
        assertEquals(ALL_ALARMS, rows(0));
        assertEquals(ALL_NOTICES, rows(1));
    }

    /** The status the backend keeps for an alarm. */
    private static String storedStatus(String id) {
        // Returns null while no alarm has the id, which keeps waitFor polling; a reflection
        // failure fails the test as an AssertionError.
        try {
            for (Object a : (List<?>) field(StubServer.store(), "alarms")) {
                if (id.equals(field(a, "id"))) return (String) field(a, "status");
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, so the field must be declared
        // there and not inherited.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
