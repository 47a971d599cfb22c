package com.sydevio.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StubServer.store;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.maps.model.Marker;
import com.sydevio.carmanager.activity.EditFenceActivity;
import com.sydevio.carmanager.activity.FenceActivity;
import com.sydevio.carmanager.activity.MainActivity;
import com.sydevio.carmanager.activity.MoreFunctionActivity;
import com.sydevio.carmanager.activity.VehicleSearchActivity;
import com.sydevio.carmanager.fragment.monitor.MonitorNewFragment;
import com.sydevio.carmanager.server.monitor.bean.GpsPositionItem;
import com.sydevio.carmanager.utils.Constants;
import com.sydevio.carmanager.view.LockConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** B13-B19: the actions of a vehicle's bubble on the monitor map and of its "more" screen. */
public class MonitorOpsTest extends AppTest {
    static final String IMEI_101 = "868120301000101";
    ActivityController<MainActivity> mainCtl;
    MainActivity main;
    MonitorNewFragment map;
    Intent moreIntent;

    /** Opens the app's monitor tab and waits for its group list. */
    void openMap() {
        agreePrivacy();
        mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainCtl.get();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof MonitorNewFragment) map = (MonitorNewFragment) f;
        waitFor(() -> !((List<?>) get(map, "mGroupItems")).isEmpty());
    }

    /** Searches from the map's search bar, picks the hit with this IMEI and returns to the map. */
    VehicleSearchActivity pick(String text, String imei) {
        map.getView().findViewById(R.id.rlyt_search_btn).performClick();
        Intent req = shadowOf(main).getNextStartedActivity();
        VehicleSearchActivity s = Robolectric.buildActivity(VehicleSearchActivity.class, req).setup().get();
        ((EditText) s.findViewById(R.id.search_edittext)).setText(text);
        ListView hits = s.findViewById(R.id.listview);
        waitFor(() -> hits.getCount() > 0);
        for (int i = 0; i < hits.getCount(); i++)
            if (imei.equals(((GpsPositionItem) hits.getAdapter().getItem(i)).getGprsCode()))
                row(hits, i).findViewById(R.id.linearDefaultItem).performClick();
        waitFor(s::isFinishing);
        shadowOf(main).receiveResult(req, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        return s;
    }

    /** The bubble the map builds when the picked vehicle's marker opens, put on screen. */
    View bubble(String imei) {
        pick(imei, imei);
        return bubble();
    }

    View bubble() {
        View v = map.getInfoWindow((Marker) get(map, "newMarker"));
        ((ViewGroup) main.getWindow().getDecorView()).addView(v);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // its pages come 100 ms later
        return v;
    }

    MoreFunctionActivity more(View bubble) {
        bubble.findViewById(R.id.more_textview).performClick();
        moreIntent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(MoreFunctionActivity.class, moreIntent).setup().get();
    }

    static View moreRow(Activity more, String title) {
        ListView l = more.findViewById(R.id.list_more_function);
        for (int i = 0; i < l.getCount(); i++) {
            View v = row(l, i);
            if (title.equals(((TextView) v.findViewById(R.id.title_textview)).getText().toString())) return v;
        }
        throw new AssertionError("no row " + title);
    }

    static View row(ListView l, int i) {
        return l.getAdapter().getView(i, null, l);
    }

    /** A tap, then the frame ends (ButterKnife takes one click per frame). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Object dialogOrView, int id) {
        View v = dialogOrView instanceof Dialog ? ((Dialog) dialogOrView).findViewById(id) : ((View) dialogOrView).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** A backend device by id (the store's fields are package-private). */
    static Object dev(int id) {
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
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    @Test
    public void movementAlertSwitchIsStoredAndShownAgain() {
        openMap();
        MoreFunctionActivity more = more(bubble(IMEI_101));
        CheckBox sw = moreRow(more, "开启异动").findViewById(R.id.switch_checkbox);
        assertFalse(sw.isChecked()); // alarmType 258: bit 19 off
        sw.performClick();
        waitFor(() -> ((int) get(dev(101), "alarmType") & 1 << 19) != 0);

        more.onBackPressed();
        shadowOf(main).receiveResult(moreIntent, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        waitFor(() -> (((GpsPositionItem) get(map, "gps")).getAlarmType() & 1 << 19) != 0);
        CheckBox again = moreRow(more(bubble()), "开启异动").findViewById(R.id.switch_checkbox);
        assertTrue(again.isChecked());
    }

    @Test
    public void lockAsksForThePasswordThenSendsTheCommand() {
        set(dev(101), "model", 17);
        openMap();
        MoreFunctionActivity more = more(bubble(IMEI_101));
        moreRow(more, "长通油路");
        moreRow(more, "锁定车辆").findViewById(R.id.item_layout).performClick();
        LockConfirmDialog d = (LockConfirmDialog) dialog();
        assertEquals("锁定车辆", text(d, R.id.title));

        d.findViewById(R.id.sure).performClick(); // nothing typed: only the tip
        assertEquals(View.VISIBLE, d.tip_tv.getVisibility());
        d.getPassword_et().setText("demo");
        d.findViewById(R.id.sure).performClick();
        waitFor(() -> "* 密码错误".equals(d.tip_tv.getText().toString()));
        assertTrue(d.isShowing());

        d.getPassword_et().setText("demo123");
        d.findViewById(R.id.sure).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals("指令下发成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("deblock 101 type=1"), store().commands);
    }

    @Test
    public void vinIsSetOnAnObdDevice() {
        set(dev(101), "model", 42);
        openMap();
        moreRow(more(bubble(IMEI_101)), "VIN设置").findViewById(R.id.item_layout).performClick();
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.vin_edittext)).setText("LSVAU2180N2183294");
        d.findViewById(R.id.vin_sure_textview).performClick();
        assertFalse(d.isShowing());
        waitFor(() -> "LSVAU2180N2183294".equals(get(dev(101), "vin")));
        assertEquals(258, (int) get(dev(101), "alarmType"));
    }

    @Test
    public void fenceIsAddedShownAndDeleted() {
        openMap();
        MoreFunctionActivity more = more(bubble(IMEI_101));
        moreRow(more, "围栏").findViewById(R.id.item_layout).performClick();
        FenceActivity fence = Robolectric.buildActivity(FenceActivity.class, nextStarted(more)).setup().get();
        waitFor(() -> fence.findViewById(R.id.nothing_layout).getVisibility() == View.VISIBLE);

        fence.findViewById(R.id.add_textview).performClick();
        Intent addReq = shadowOf(fence).getNextStartedActivity();
        EditFenceActivity add = Robolectric.buildActivity(EditFenceActivity.class, addReq).setup().get();
        assertEquals("新建电子围栏", text(add.findViewById(R.id.toolbar), R.id.title));
        SeekBar radius = add.findViewById(R.id.my_progress);
        assertEquals(800, radius.getProgress()); // 1000 m
        click(add.findViewById(R.id.iv_add));
        click(add.findViewById(R.id.btn_save));
        waitFor(add::isFinishing);
        assertEquals("创建成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1010, ((com.google.gson.JsonObject) get(dev(101), "fence")).get("radius").getAsInt());
        assertEquals("30.2741,120.1551", ((com.google.gson.JsonObject) get(dev(101), "fence")).get("point").getAsString());

        shadowOf(fence).receiveResult(addReq, shadowOf(add).getResultCode(), null);
        waitFor(() -> fence.findViewById(R.id.fence_layout).getVisibility() == View.VISIBLE);
        fence.findViewById(R.id.fence_layout).performClick();
        EditFenceActivity edit = Robolectric.buildActivity(EditFenceActivity.class,
                shadowOf(fence).getNextStartedActivity()).setup().get();
        SeekBar stored = edit.findViewById(R.id.my_progress);
        assertEquals(810, stored.getProgress());
        // the radius keeps to 200..5000 m
        stored.setProgress(4795);
        click(edit.findViewById(R.id.iv_add));
        click(edit.findViewById(R.id.iv_add));
        assertEquals(4800, stored.getProgress());

        click(edit.findViewById(R.id.btn_delete));
        dialog().findViewById(R.id.sure).performClick();
        waitFor(edit::isFinishing);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertNull(get(dev(101), "fence"));
    }

    @Test
    public void shareHandsThePositionLinkToTheShareSheet() {
        openMap();
        bubble(IMEI_101).findViewById(R.id.share_button).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        share.getContentView().findViewById(R.id.share_more_textview).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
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
        assertEquals("开门成功", text(dialog(), R.id.tv_result));
        assertEquals(Collections.singletonList("door_open 101"), store().commands);
    }
}
