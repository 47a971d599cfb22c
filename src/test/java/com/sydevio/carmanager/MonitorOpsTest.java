/*
 * Robolectric tests that start MainActivity, find its MonitorNewFragment and drive vehicle
 * operations against the stub server's store, whose records are read and changed by reflection.
 * openMap must run first, because it sets mainCtl, main and map, which every other helper uses. A
 * typical path is pick (search and feed the result back to main), then bubble (render the marker's
 * info window), then more (open MoreFunctionActivity and keep moreIntent for the return trip).
 * Each test then asserts on dialogs, toasts, list rows and the store's device fields or command
 * log, and waits for asynchronous replies with the inherited waitFor.
 */
package com.sydevio.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StubServer.store;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.sydevio.carmanager.activity.EditFenceActivity;
import com.sydevio.carmanager.activity.EditGroupActivity;
import com.sydevio.carmanager.activity.FenceActivity;
import com.sydevio.carmanager.activity.MainActivity;
import com.sydevio.carmanager.activity.MessageActivity;
import com.sydevio.carmanager.activity.MoreFunctionActivity;
import com.sydevio.carmanager.activity.MsgAramActivity;
import com.sydevio.carmanager.activity.VehicleSearchActivity;
import com.sydevio.carmanager.activity.account.HistoryActivity;
import com.sydevio.carmanager.activity.account.PermissionActivity;
import com.sydevio.carmanager.fragment.monitor.MonitorNewFragment;
import com.sydevio.carmanager.model.VehicleModel;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmInfoEty;
import com.sydevio.carmanager.server.monitor.bean.GpsPositionItem;
import com.sydevio.carmanager.server.monitor.bean.GpsViewBaseDto;
import com.sydevio.carmanager.server.monitor.bean.GroupDto;
import com.sydevio.carmanager.utils.Constants;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.utils.SystemUtil;
import com.sydevio.carmanager.view.LockConfirmDialog;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * On the monitor map: a vehicle's bubble and "more" screen (move alert, lock, VIN, fence,
 * share, doors, e-key), groups, search, messages and the forced update.
 */
public class MonitorOpsTest extends AppTest {
    /**
     * IMEI of device 101 in the store, used as both search text and pick key.
     */
    static final String IMEI_101 = "868120301000101";
    /**
     * Kept so tests can pause, stop and later resume MainActivity while another activity is in
     * front; resuming makes the map fetch its data again.
     */
    ActivityController<MainActivity> mainCtl;
    MainActivity main;
    MonitorNewFragment map;
    /**
     * Request that opened the more screen; receiveResult needs it to route that screen's result
     * back to main.
     */
    Intent moreIntent;

    /** Opens the app's monitor tab and waits for its group list. */
    void openMap() {
        // Runs before the activity is built, so MainActivity starts past the privacy step.
        agreePrivacy();
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
        // If several fragments match, the last MonitorNewFragment in the manager's list wins.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MonitorNewFragment) map = (MonitorNewFragment) f;
        // the first resume asks for the groups once more, apart from the client tree's request
        waitFor(() -> !((List<?>) get(map, "mGroupItems")).isEmpty() && (int) get(map, "clientId") != 0);
        settle();
    }

    /** Searches from the map's search bar, picks the hit with this IMEI and returns to the map. */
    VehicleSearchActivity pick(String text, String imei) {
        // The click starts VehicleSearchActivity; the captured intent both builds it and later
        // matches its result.
        map.getView().findViewById(R.id.rlyt_search_btn).performClick();
        Intent req = shadowOf(main).getNextStartedActivity();
        VehicleSearchActivity s = Robolectric.buildActivity(VehicleSearchActivity.class, req).setup().get();
        ((EditText) s.findViewById(R.id.search_edittext)).setText(text);
        ListView hits = s.findViewById(R.id.listview);
        waitFor(() -> hits.getCount() > 0);
        int i = 0;
        while (!imei.equals(((GpsPositionItem) hits.getAdapter().getItem(i)).getGprsCode())) i++;
        row(hits, i).findViewById(R.id.linearDefaultItem).performClick();
        // The row click finishes the search screen, so waiting for isFinishing means the result
        // code and intent are set.
        waitFor(s::isFinishing);
        // Activities built separately by Robolectric do not pass results to each other, so the
        // result is handed to main by hand; main then sets the marker that bubble reads.
        shadowOf(main).receiveResult(req, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        return s;
    }

    /** The bubble the map builds when the picked vehicle's marker opens, put on screen. */
    View bubble(String imei) {
        pick(imei, imei);
        return bubble();
    }

    View bubble() {
        // newMarker is the fragment's marker for the picked vehicle, so this only works after pick
        // has delivered its result.
        View v = map.getInfoWindow((Marker) get(map, "newMarker"));
        ((ViewGroup) main.getWindow().getDecorView()).addView(v);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // its pages come 100 ms later
        return v;
    }

    MoreFunctionActivity more(View bubble) {
        bubble.findViewById(R.id.more_textview).performClick();
        // Saved here because receiveResult later needs this exact request.
        moreIntent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MoreFunctionActivity.class, moreIntent).setup().get();
    }

    /**
     * Finds a row by its visible title; it throws when the row is missing, so a bare call also
     * asserts that the row exists.
     */
    static View moreRow(Activity more, String title) {
        ListView l = more.findViewById(R.id.list_more_function);
        for (int i = 0; i < l.getCount(); i++) {
            View v = row(l, i);
            if (title.equals(((TextView) v.findViewById(R.id.title_textview)).getText().toString())) return v;
        }
        throw new AssertionError("no row " + title);
    }

    static View row(ListView l, int i) {
        // Builds a fresh, unattached row from the adapter with no recycled view; clicks on it run
        // the adapter's listeners but nothing on screen changes.
        return l.getAdapter().getView(i, null, l);
    }

    /** A tap, then the frame ends (ButterKnife takes one click per frame). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Object dialogOrView, int id) {
        // Takes either a Dialog or a View, so the same lookup serves popups and rows.
        View v = dialogOrView instanceof Dialog ? ((Dialog) dialogOrView).findViewById(id) : ((View) dialogOrView).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static Dialog dialog() {
        // Returns the most recently shown dialog, which may be null before any dialog is shown.
        return ShadowDialog.getLatestDialog();
    }

    /** A backend device by id (the store's fields are package-private). */
    static Object dev(int id) {
        // Scans the store's device list by id; the cast to int means each record's id must be a
        // non-null int.
        for (Object d : (List<?>) get(store(), "devices")) if ((int) get(d, "id") == id) return d;
        throw new AssertionError("no device " + id);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        try {
            return (T) field(o, name).get(o);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            field(o, name).set(o, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object o, String name) {
        // Walks from the runtime class up to Object, so inherited private fields are found; a
        // field declared lower down hides one with the same name higher up.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Needed for private and package-private fields of the app and the stub store.
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new AssertionError("no field " + name);
    }

    @Test
    public void movementAlertSwitchIsStoredAndShownAgain() {
        openMap();
        MoreFunctionActivity more = more(bubble(IMEI_101));
        CheckBox sw = moreRow(more, "开启异动").findViewById(R.id.switch_checkbox);
        assertFalse(sw.isChecked()); // alarmType 258: bit 19 off
        sw.performClick();
        // 1 << 19 is 524288; the wait ends once the server-side record has that bit set.
        waitFor(() -> ((int) get(dev(101), "alarmType") & 1 << 19) != 0);

        // Back press finishes the more screen, and its result is delivered to main so the map
        // refreshes its gps item.
        more.onBackPressed();
        shadowOf(main).receiveResult(moreIntent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        // The map's own copy of the vehicle must carry the bit before the screen is opened again.
        waitFor(() -> (((GpsPositionItem) get(map, "gps")).getAlarmType() & 1 << 19) != 0);
        // bubble() with no new pick reuses the same marker, so the reopened screen reads the
        // refreshed state.
        CheckBox again = moreRow(more(bubble()), "开启异动").findViewById(R.id.switch_checkbox);
        assertTrue(again.isChecked());
    }

    @Test
    public void lockAsksForThePasswordThenSendsTheCommand() {
        set(dev(101), "model", 17);
        openMap();
        MoreFunctionActivity more = more(bubble(IMEI_101));
        // Asserts the row is present for this model; the result is unused.
        moreRow(more, "长通油路");
        moreRow(more, "锁定车辆").findViewById(R.id.item_layout).performClick();
        LockConfirmDialog d = (LockConfirmDialog) dialog();
        assertEquals("锁定车辆", text(d, R.id.title));

        d.findViewById(R.id.sure).performClick(); // nothing typed: only the tip
        assertEquals(View.VISIBLE, d.tip_tv.getVisibility());
        d.getPassword_et().setText("demo");
        d.findViewById(R.id.sure).performClick();
        // A wrong password keeps the dialog open and shows the error in the tip.
        waitFor(() -> "* 密码错误".equals(d.tip_tv.getText().toString()));
        assertTrue(d.isShowing());

        d.getPassword_et().setText("demo123");
        d.findViewById(R.id.sure).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals("指令下发成功", ShadowToast.getTextOfLatestToast());
        // Only the accepted attempt reaches the store's command log.
        assertEquals(Collections.singletonList("deblock 101 type=1"), store().commands);
    }

    @Test
    public void vinIsSetOnAnObdDevice() {
        set(dev(101), "model", 42);
        openMap();
        MoreFunctionActivity more = more(bubble(IMEI_101));
        // Turning on the switch first gives the VIN save a non-default alarmType it must not
        // overwrite.
        moreRow(more, "开启异动").findViewById(R.id.switch_checkbox).performClick();
        // 258 | 524288 = 524546, the stored value with bit 19 set.
        waitFor(() -> (int) get(dev(101), "alarmType") == 524546);
        moreRow(more, "VIN设置").findViewById(R.id.item_layout).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.vin_edittext)).setText("LSVAU2180N2183294");
        d.findViewById(R.id.vin_sure_textview).performClick();
        // The dialog closes at once on save, before the server answers.
        assertFalse(d.isShowing());
        waitFor(() -> "LSVAU2180N2183294".equals(get(dev(101), "vin")));
        assertEquals(524546, (int) get(dev(101), "alarmType")); // the switch's bit is kept
    }

    @Test
    public void fenceIsAddedShownAndDeleted() {
        openMap();
        MoreFunctionActivity more = more(bubble(IMEI_101));
        moreRow(more, "围栏").findViewById(R.id.item_layout).performClick();
        // nextStarted is the inherited way to take the intent the more screen started.
        FenceActivity fence = Robolectric.buildActivity(FenceActivity.class, nextStarted(more)).setup().get();
        // The empty layout shows that the device has no fence yet.
        waitFor(() -> fence.findViewById(R.id.nothing_layout).getVisibility() == View.VISIBLE);

        fence.findViewById(R.id.add_textview).performClick();
        Intent addReq = shadowOf(fence).getNextStartedActivity();
        EditFenceActivity add = Robolectric.buildActivity(EditFenceActivity.class, addReq).setup().get();
        assertEquals("新建电子围栏", text(add.findViewById(R.id.toolbar), R.id.title));
        SeekBar radius = add.findViewById(R.id.my_progress);
        // The progress is offset by 200 m, so 800 means 1000 m.
        assertEquals(800, radius.getProgress()); // 1000 m
        // One tap on iv_add adds 10: progress 810, that is 1010 m, which is what the store then
        // holds.
        click(add.findViewById(R.id.iv_add));
        click(add.findViewById(R.id.btn_save));
        waitFor(add::isFinishing);
        assertEquals("创建成功!", ShadowToast.getTextOfLatestToast());
        // 1010 = 800 + 10 + 200, the offset applied when saving.
        assertEquals(1010, ((com.google.gson.JsonObject) get(dev(101), "fence")).get("radius").getAsInt());
        assertEquals("30.2741,120.1551", ((com.google.gson.JsonObject) get(dev(101), "fence")).get("point").getAsString());

        // Only the result code is passed; the fence list reloads on its own.
        shadowOf(fence).receiveResult(addReq, shadowOf(add).getResultCode(), null);
        waitFor(() -> fence.findViewById(R.id.fence_layout).getVisibility() == View.VISIBLE);
        fence.findViewById(R.id.fence_layout).performClick();
        EditFenceActivity edit = Robolectric.buildActivity(EditFenceActivity.class,
                shadowOf(fence).getNextStartedActivity()).setup().get();
        SeekBar stored = edit.findViewById(R.id.my_progress);
        // Reopened, the stored 1010 m shows as 810 after the 200 m offset.
        assertEquals(810, stored.getProgress());
        // the radius keeps to 200..5000 m
        stored.setProgress(4795);
        click(edit.findViewById(R.id.iv_add));
        click(edit.findViewById(R.id.iv_add));
        assertEquals(4800, stored.getProgress());

        click(edit.findViewById(R.id.btn_delete));
        // Delete asks for confirmation first; only the dialog's sure button removes the fence.
        dialog().findViewById(R.id.sure).performClick();
        waitFor(edit::isFinishing);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertNull(get(dev(101), "fence"));
    }

    @Test
    public void shareHandsThePositionLinkToTheShareSheet() {
        openMap();
        bubble(IMEI_101).findViewById(R.id.share_button).performClick();
        // The share menu is a PopupWindow, not a Dialog, so it is read from the application's
        // shadow.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_more_textview).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The started intent is a chooser; the real ACTION_SEND intent is wrapped in its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The link carries the vehicle's gpsId, here 101.
        assertEquals(Constants.SHARE_LOCATION_URL + "?gpsId=101", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(share.isShowing());
    }

    @Test
    public void doorOpensWithARemarkAndTheResultIsPolled() {
        set(dev(101), "model", 68);
        openMap();
        bubble(IMEI_101).findViewById(R.id.llServerUnlock).performClick();
        Dialog d = dialog();
        assertEquals("确定开门吗？", text(d, R.id.title));
        ((EditText) d.findViewById(R.id.tvRemark)).setText("客户取车");
        d.findViewById(R.id.sure).performClick();
        // the wait wheel stays until the second poll (2 s later) reports the result
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.tv_result) != null);
        // The result dialog replaces the wait dialog, so the latest dialog is the one read.
        assertEquals("开门成功", text(dialog(), R.id.tv_result));
        // Exactly one command is sent however many times the result is polled.
        assertEquals(Collections.singletonList("door_open 101"), store().commands);
    }

    @Test
    public void ekeyIsUnlockedForTheDriverAndTheHistoryShowsIt() {
        set(dev(101), "model", 68);
        openMap();
        View bubble = bubble(IMEI_101);
        // The bubble shows the e-key's bind status from the loaded vehicle.
        assertEquals("已关闭", text(bubble, R.id.bindStatus));
        bubble.findViewById(R.id.permission_textview).performClick();
        Intent req = shadowOf(main).getNextStartedActivity();
        // The request carries the driver binding's id, which the unlock command names.
        assertEquals(301, req.getIntExtra("bindId", 0));
        // Main is paused and stopped while the permission screen is in front; resuming it later
        // makes the map fetch the vehicle again.
        mainCtl.pause().stop();
        PermissionActivity perm = Robolectric.buildActivity(PermissionActivity.class, req).setup().get();
        ViewGroup unlock = perm.findViewById(R.id.selectClose);
        // The first child's label shows which choice this selector stands for.
        assertEquals("解锁", ((TextView) unlock.getChildAt(0)).getText().toString());
        unlock.performClick();
        ((EditText) perm.findViewById(R.id.etNote)).setText("司机取车");
        perm.findViewById(R.id.btnSure).performClick();
        // polled every 3 s until the device answers
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.tv_result) != null);
        assertEquals("解锁成功", text(dialog(), R.id.tv_result));
        assertEquals(Collections.singletonList("ukey_status bind=301 status=1"), store().commands);

        perm.findViewById(R.id.tvHistory).performClick();
        HistoryActivity his = Robolectric.buildActivity(HistoryActivity.class, nextStarted(perm)).setup().get();
        ListView rows = ((PullToRefreshListView) his.findViewById(R.id.activity_list_listView)).getRefreshableView();
        // Three history rows are expected once the new entry is listed.
        waitFor(() -> rows.getCount() == 3);
        // Row 0 holds the newest entry, the unlock just sent.
        View last = row(rows, 0);
        assertEquals("解锁", text(last, R.id.tvType));
        assertEquals("操作人：demo", text(last, R.id.tvUser));

        // back on the map the vehicle is fetched again
        his.finish();
        perm.finish();
        mainCtl.start().resume();
        // The refetch after resume brings the new bind status into the map's gps item.
        waitFor(() -> ((GpsPositionItem) get(map, "gps")).getuKeyCarDriverVO().getBindStatus() == 1);
        assertEquals("已开启", text(bubble(), R.id.bindStatus));

        // opened again, the unlock that is already chosen is confirmed as an unlock
        bubble().findViewById(R.id.permission_textview).performClick();
        req = shadowOf(main).getNextStartedActivity();
        mainCtl.pause().stop();
        // Taken before the new screen opens so the wait can tell the new result dialog from the
        // old one.
        Dialog first = dialog();
        perm = Robolectric.buildActivity(PermissionActivity.class, req).setup().get();
        perm.findViewById(R.id.btnSure).performClick();
        // The unlock already chosen is kept, so sure alone sends it again.
        waitFor(() -> dialog() != first && dialog().findViewById(R.id.tv_result) != null);
        assertEquals("解锁成功", text(dialog(), R.id.tv_result));
    }

    @Test
    public void ekeyNeedsADriverBoundToTheVehicle() {
        set(dev(103), "model", 68);
        openMap();
        bubble("868120301000103").findViewById(R.id.permission_textview).performClick();
        assertEquals("该车辆未绑定客户，不能进行控车/解锁", ShadowToast.getTextOfLatestToast());
        // Null means no PermissionActivity was requested.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The left menu's group list, opened from the toolbar's menu icon. */
    ExpandableListView groupList() {
        // The toolbar's home item opens the left menu; idling lets the drawer and list lay out.
        map.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        shadowOf(Looper.getMainLooper()).idle();
        return get(map, "groupepdListView");
    }

    List<GroupDto> groups() {
        return get(map, "mGroupItems");
    }

    /** A device's row in the opened first group (the list fetches its devices when it draws them). */
    View deviceRow(ExpandableListView list, int child) {
        // Expanding makes the list fetch the group's devices, so the wait covers that request.
        list.expandGroup(0);
        waitFor(() -> groups().get(0).getGpsInTreeDtoList() != null);
        // Visible child 0 is the group header, so device rows start at index 1.
        return list.getChildAt(1 + child);
    }

    @Test
    public void groupsAreAddedDeletedAndRenamedAndTheMapReloadsThem() {
        openMap();
        ExpandableListView list = groupList();
        // Position 0 is the first group's header, whose long press offers the edit entry.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0); // a group's header
        dialog().findViewById(R.id.editTv).performClick();
        Intent req = shadowOf(main).getNextStartedActivity();
        mainCtl.pause().stop();
        EditGroupActivity edit = Robolectric.buildActivity(EditGroupActivity.class, req).setup().get();
        ListView rows = edit.findViewById(R.id.groupList);
        // Two groups are loaded before any edit.
        waitFor(() -> rows.getCount() == 2);

        edit.findViewById(R.id.addGroupLl).performClick();
        Dialog name = dialog();
        name.findViewById(R.id.sure).performClick();
        // An empty name only shows a toast; the dialog stays, so the same dialog is filled in
        // next.
        assertEquals("里输入的类容为空", ShadowToast.getTextOfLatestToast());
        ((EditText) name.findViewById(R.id.groupName)).setText("临时组");
        name.findViewById(R.id.sure).performClick();
        waitFor(() -> rows.getCount() == 3);
        assertEquals("添加分组成功", ShadowToast.getTextOfLatestToast());

        row(rows, 2).findViewById(R.id.ashcanItem).performClick();
        // Deleting asks for confirmation; the row count drops only after the server reply.
        dialog().findViewById(R.id.sure).performClick();
        waitFor(() -> rows.getCount() == 2);
        assertEquals("删除分组成功", ShadowToast.getTextOfLatestToast());

        View key = row(rows, 1); // 重点车辆 holds device 102: not deleted
        key.findViewById(R.id.ashcanItem).performClick();
        dialog().findViewById(R.id.sure).performClick();
        // The refusal comes in a new dialog whose button must be pressed to close it.
        assertEquals("分组内有设备，不能删除", text(dialog(), R.id.dialog_note_textview));
        dialog().findViewById(R.id.dialog_asure_button).performClick();

        key.findViewById(R.id.editGroupItem).performClick();
        EditText rename = dialog().findViewById(R.id.groupName);
        assertEquals("重点车辆", rename.getText().toString());
        rename.setText("外勤车辆");
        dialog().findViewById(R.id.sure).performClick();
        // The renamed title appears once the group list reloads.
        waitFor(() -> "外勤车辆".equals(text(row(rows, 1), R.id.monthGroupItem)));

        // rightImg leaves the editor; resuming main reloads the groups so the map sees the rename.
        edit.findViewById(R.id.rightImg).performClick();
        mainCtl.start().resume();
        waitFor(() -> "外勤车辆".equals(groups().get(1).getName()));
        // Still two groups, since the added group was deleted again.
        assertEquals(2, groups().size());
    }

    @Test
    public void deviceIsMovedToAnotherGroup() {
        openMap();
        deviceRow(groupList(), 0).findViewById(R.id.item_layout).performLongClick();
        dialog().findViewById(R.id.editMenuThree).performClick();
        ViewGroup menu = dialog().findViewById(R.id.groupListMenu);
        // The move menu lists one entry per group.
        assertEquals(2, menu.getChildCount());
        TextView target = menu.getChildAt(1).findViewById(R.id.editTv);
        assertEquals("重点车辆", target.getText().toString());
        target.performClick();
        // The store moves device 101 into the target group, whose id is 3.
        waitFor(() -> (int) get(dev(101), "groupId") == 3);
        // After the reload the target group counts device 101 and device 102.
        waitFor(() -> groups().get(1).getGpsNum() == 2);
    }

    @Test
    public void deviceIsMarkedAsKeyPoint() {
        openMap();
        deviceRow(groupList(), 0).findViewById(R.id.item_layout).performLongClick();
        GroupDto shown = groups().get(0);
        // editMenuTwo marks the device; success makes the map fetch the groups again.
        dialog().findViewById(R.id.editMenuTwo).performClick();
        waitFor(() -> (int) get(dev(101), "iskeyPoint") == 1);
        waitFor(() -> groups().get(0) != shown); // the groups were fetched again
    }

    @Test
    public void searchShowsThePickedCustomersVehicles() {
        openMap();
        VehicleSearchActivity s = pick("8681203010001", IMEI_101);
        // Five hits for this IMEI prefix, while the map then shows only the picked customer's
        // vehicles.
        assertEquals(5, ((ListView) s.findViewById(R.id.listview)).getCount());
        List<Integer> shown = new ArrayList<>();
        // Collects gpsIds from the map's per-customer list; the cast is unchecked.
        for (GpsViewBaseDto d : (List<GpsViewBaseDto>) get(map, "mGpsViewBaseDtoList")) shown.add(d.getGpsId());
        assertEquals(Arrays.asList(101, 102), shown); // 张伟's two; 105 has no customer
        assertEquals(101, ((GpsPositionItem) get(map, "gps")).getGpsId());
        // Each search text is recorded once in the history.
        assertEquals(Collections.singletonList("8681203010001"), VehicleModel.getSearchHistoryList());
    }

    @Test
    public void searchHistoryAndEmptyResults() {
        openMap();
        // This pick leaves the plate in the search history, so the new screen shows it as its
        // first entry.
        pick("浙A12345", IMEI_101);
        map.getView().findViewById(R.id.rlyt_search_btn).performClick();
        VehicleSearchActivity s = Robolectric.buildActivity(VehicleSearchActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewGroup history = s.findViewById(R.id.self_adaption_columnLayout);
        ListView hits = s.findViewById(R.id.listview);
        // Tapping a history entry searches that text again; two vehicles match.
        history.getChildAt(0).performClick();
        waitFor(() -> hits.getCount() == 2);

        ((EditText) s.findViewById(R.id.search_edittext)).setText("无此车辆");
        waitFor(() -> s.findViewById(R.id.nothing_textview).getVisibility() == View.VISIBLE);
        ((EditText) s.findViewById(R.id.search_edittext)).setText("");
        assertEquals(View.VISIBLE, s.findViewById(R.id.history_layout).getVisibility());
        s.findViewById(R.id.clear_button).performClick();
        // Clear empties both the shown entries and the stored history.
        assertEquals(0, history.getChildCount());
        assertTrue(VehicleModel.getSearchHistoryList().isEmpty());
    }

    @Test
    public void messagesListAlarmsAndNoticesAndOpenOne() throws Exception {
        openMap();
        View dot = map.getView().findViewById(R.id.tv_have_msg);
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // a push alarm shows the dot on the map in front
        PushJobsTest.pushAlarm(main, "task1");
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        map.getView().findViewById(R.id.iv_msg_btn).performClick();
        MessageActivity msgs = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Opening the message screen clears the stored unread flag.
        assertFalse(PreferencesUtility.getInstance(msgs).getHaveMsg());
        List<Fragment> pages = msgs.getSupportFragmentManager().getFragments();
        ListView alarms = ((PullToRefreshListView) pages.get(0).getView().findViewById(R.id.lvBaseActivity)).getRefreshableView();
        ListView notices = ((PullToRefreshListView) pages.get(1).getView().findViewById(R.id.lvBaseActivity)).getRefreshableView();
        // The alarm page and the notice page load separately, so the wait needs both counts.
        waitFor(() -> alarms.getCount() == 3 && notices.getCount() == 2);
        assertEquals("检测到伪基站信号", ((GetAlarmInfoEty) notices.getAdapter().getItem(1)).getAlarmInfo());
        msgs.findViewById(R.id.tv_system_msg).performClick();
        // The system message tab switches the pager to page 1, the notice page.
        assertEquals(1, ((ViewPager) msgs.findViewById(R.id.vp_content)).getCurrentItem());

        // Clicking an alarm opens its detail screen.
        alarms.performItemClick(row(alarms, 0), 0, 0);
        Intent open = shadowOf(msgs).getNextStartedActivity();
        MsgAramActivity one = Robolectric.buildActivity(MsgAramActivity.class, open).setup().get();
        assertEquals("张伟|浙A12345有线", text(one.findViewById(R.id.llyt_aram_info), R.id.tv_gps_name));
        // Opening the alarm marks it in the store with status "3".
        waitFor(() -> "3".equals(get(((List<?>) get(store(), "alarms")).get(0), "status")));
    }

    @Test
    public void forcedUpdateDownloadsTheNewerApk() {
        // The store's version record is changed before openMap, so the check at launch sees it.
        JsonObject version = get(store(), "version");
        int installed = SystemUtil.getAppVersionCode(RuntimeEnvironment.getApplication());
        version.addProperty("ifForceUpdate", 1);
        // One above the installed code makes the server's build newer.
        version.addProperty("appVersionCode", installed + 1);
        version.addProperty("downloadUrl", "http://www.server.example/app/carmanager.apk");
        openMap();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The forced update queues exactly one DownloadManager request.
        waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        Cursor c = dm.query(new DownloadManager.Query());
        // The queued download's URI must be the server's download link.
        assertTrue(c.moveToFirst());
        assertEquals("http://www.server.example/app/carmanager.apk",
                c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    @Test
    public void updateThatIsNotForcedIsNotDownloaded() throws InterruptedException {
        JsonObject version = get(store(), "version");
        // ifForceUpdate is left untouched, so the newer build is offered without being forced.
        version.addProperty("appVersionCode", SystemUtil.getAppVersionCode(RuntimeEnvironment.getApplication()) + 1);
        version.addProperty("downloadUrl", "http://www.server.example/app/carmanager.apk");
        openMap();
        // There is no event to wait for when nothing should happen, so a fixed delay lets the
        // check finish before the looper is idled.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // No request means the download was never queued.
        assertEquals(0, shadowOf(dm).getRequestCount());
    }
}
