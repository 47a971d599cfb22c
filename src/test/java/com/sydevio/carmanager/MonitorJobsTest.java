/*
 * Drives the app's monitor tab end to end under Robolectric against the StubServer store. Each
 * test either builds MainActivity through openMonitor or builds one screen from an Intent it makes
 * itself. It then acts through views and asserts on views, toasts, started Intents and the
 * fragment's private fields. Backend state changes by writing straight into the store's device
 * records with reflection (addDevice, moveDevice, recordedToday) before the screen next loads or
 * polls. field, setField and access are the reflection core the other helpers use; sdk and
 * cameraStops reach into the AMap delegate to fire its camera callbacks, and fakeGeocoder installs
 * an immediate reverse-geocode answer.
 */
package com.sydevio.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.interfaces.IGeocodeSearch;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.BaiduMap;
import com.sydevio.carmanager.activity.BasicNaviActivity;
import com.sydevio.carmanager.activity.BubbleSettingActivity;
import com.sydevio.carmanager.activity.EditGpsDeviceActivity;
import com.sydevio.carmanager.activity.MainActivity;
import com.sydevio.carmanager.activity.MoreFunctionActivity;
import com.sydevio.carmanager.activity.PlaybackActivity;
import com.sydevio.carmanager.activity.PlaybackGaoDeActivity;
import com.sydevio.carmanager.activity.StreetScapeActivity;
import com.sydevio.carmanager.activity.TrackActivity;
import com.sydevio.carmanager.constant.AppConstant;
import com.sydevio.carmanager.fragment.monitor.MonitorNewFragment;
import com.sydevio.carmanager.server.monitor.bean.GpsPositionItem;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.view.WheelView;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The monitor tab. The AMap engine cannot draw here, so the tests read the markers the
 * screen keeps, and stand in for the engine's callbacks: the end of a camera move and the reverse
 * geocoder's answer (a web service out of reach here).
 */
public class MonitorJobsTest extends AppTest {
    /**
     * Formatted address that fakeGeocoder returns for every query. The screens are expected to
     * show it followed by the street number's direction and distance: 35.7 m east is expected as
     * ADDRESS + "东35米", so the shown metres are the whole part, not a rounded value.
     */
    static final String ADDRESS = "浙江省杭州市西湖区文三路";

    /**
     * Set only by openMonitor, like monitor, menu and groups below; tests that build a single
     * screen themselves leave all four null.
     */
    private MainActivity main;
    /**
     * The fragment found under the tag "监控"; most assertions read its private fields through
     * field().
     */
    private MonitorNewFragment monitor;
    /**
     * Content view of the popup that opens when openMonitor clicks the toolbar's image buttons; it
     * holds the client name, the tabs, the client tree and the group list.
     */
    private View menu;
    /**
     * Rows of this list are group headers and, once a group is expanded, that group's device rows
     * in between, so child indexes shift when a group opens.
     */
    private ExpandableListView groups;

    @Test
    public void clientTreeAndGroups() {
        openMonitor();
        // The expected label gives the client name with two counts in brackets, and each group
        // header shows its device total.
        assertEquals("华东分期总部(3/2)", text(menu, R.id.tvSubNameTv));
        assertEquals("默认分组(总数2)", text(groups.getChildAt(0), R.id.groupName));
        assertEquals("重点车辆(总数1)", text(groups.getChildAt(1), R.id.groupName));

        // On the offline tab the default group is expected to report zero devices.
        menu.findViewById(R.id.LiXianTv).performClick();
        waitFor(() -> text(groups.getChildAt(0), R.id.groupName).equals("默认分组(总数0)"));

        // the sub-client 杭州西湖门店 in the client tree, on the offline tab: its offline device 103
        menu.findViewById(R.id.arrowDirImg).performClick();
        // The client tree is a pull-to-refresh wrapper; its rows live in the inner ListView, and
        // the idle lets the adapter lay them out before row 1 is clicked.
        ListView tree = ((PullToRefreshListView) menu.findViewById(R.id.listview)).getRefreshableView();
        shadowOf(Looper.getMainLooper()).idle();
        tree.getChildAt(1).findViewById(R.id.llyt_sub_root).performClick();
        // Picking the sub-client reloads the groups, and the test expects a single header counting
        // its one offline device.
        waitFor(() -> groups.getChildCount() == 1 && text(groups.getChildAt(0), R.id.groupName).equals("默认分组(总数1)"));
        assertEquals("杭州西湖门店(2/0)", text(menu, R.id.tvSubNameTv));

        // a refresh rebuilds the tree and keeps the picked client
        Object before = field(monitor, "subClientAdapter");
        // The adapter's identity is captured before the click, so a new instance shows that the
        // tree was actually rebuilt rather than left in place.
        menu.findViewById(R.id.ivRefreshImg).performClick();
        waitFor(() -> field(monitor, "subClientAdapter") != before);
        assertEquals("杭州西湖门店(2/0)", text(menu, R.id.tvSubNameTv));
        // clientId must still name the sub-client picked above, not fall back to the top client.
        assertEquals(2, field(monitor, "clientId"));
    }

    @Test
    public void groupAndDeviceOnTheMap() {
        openMonitor();
        // Ticking a group header puts every device of that group on the map; markers() is keyed by
        // gps id.
        tap(groups.getChildAt(0).findViewById(R.id.group_checkbox));
        waitFor(() -> markers().size() == 2);
        // The Bundle on the marker keeps the raw reported longitude, while the marker's own
        // position is the converted one checked below.
        assertEquals(120.1551, shown(markers().get(101)).getLng(), 1e-9);
        LatLng at = markers().get(101).getPosition(); // GPS converted to AMap's GCJ-02
        // The band checks that a conversion happened: a difference under 1e-4 would mean the raw
        // value was used, and one over 0.01 would be a wrong place.
        assertTrue(Math.abs(at.latitude - 30.2741) > 1e-4 && Math.abs(at.latitude - 30.2741) < 0.01);

        // the device rows of 重点车辆: tick 102 alone, then untick it
        groups.expandGroup(1);
        // After expanding group 1 its first device sits at row 2, below the two headers.
        waitFor(() -> groups.getChildCount() == 3 && text(groups.getChildAt(2), R.id.carNum).equals("浙A12345无线"));
        tap(groups.getChildAt(2).findViewById(R.id.user_checkbox));
        waitFor(() -> markers().size() == 3);
        assertEquals("停车", text(groups.getChildAt(2), R.id.carType));
        // A second tap unticks the device, and its marker is expected to be gone right away, with
        // no wait.
        tap(groups.getChildAt(2).findViewById(R.id.user_checkbox));
        assertFalse(markers().containsKey(102));
    }

    @Test
    public void selectionStopsAt300Devices() {
        // Devices are added before openMonitor so the first load already sees them; ids run 20000
        // to 20299, and 20299 is the last one added.
        for (int i = 0; i < 300; i++) addDevice(20000 + i, 3); // 重点车辆 then holds 301
        openMonitor();
        tap(groups.getChildAt(1).findViewById(R.id.group_checkbox));
        waitFor(() -> markers().size() == 300);
        assertFalse(markers().containsKey(20299)); // the device over the cap stays off the map

        // With the cap already reached, a device from the other group must be refused.
        groups.expandGroup(0);
        waitFor(() -> groups.getChildCount() > 3 && text(groups.getChildAt(2), R.id.carNum).equals("库存有线01"));
        tap(groups.getChildAt(2).findViewById(R.id.user_checkbox));
        assertEquals("已达到设备最大显示数量", ShadowToast.getTextOfLatestToast());
        // The refused box is expected to be unchecked again, and the marker count stays at 300.
        assertFalse(((CheckBox) groups.getChildAt(2).findViewById(R.id.user_checkbox)).isChecked());
        assertEquals(300, markers().size());
    }

    @Test
    public void positionsRefreshEvery30s() {
        openMonitor();
        tap(groups.getChildAt(0).findViewById(R.id.group_checkbox));
        waitFor(() -> markers().size() == 2);
        LatLng stockAt = markers().get(105).getPosition();
        // Only the store records change here; the screen sees the new values at its next poll.
        moveDevice(101, 30.2800, 1);
        moveDevice(105, 30.2950, 2); // same status: its marker is left alone

        // Advancing the main looper by 30 s fires the periodic position poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The Bundle holds the raw latitude, so it can be compared exactly; the marker's converted
        // position is checked within 0.01.
        waitFor(() -> shown(markers().get(101)).getLat() == 30.2800);
        assertEquals(30.2800, markers().get(101).getPosition().latitude, 0.01);
        // 105 kept status 2, so its marker must stay exactly where it was despite the new
        // latitude.
        assertEquals(stockAt, markers().get(105).getPosition());

        // the shown vehicle (105) changes status: new icon and position, and its details and address are fetched
        moveDevice(105, 30.2950, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // gps() is the vehicle the screen currently shows; a status change on it triggers a fresh
        // details fetch, whose status name is awaited.
        waitFor(() -> "报警".equals(gps().getStatusName()));
        assertEquals(3, shown(markers().get(105)).getStatus());
        assertEquals(30.2950, markers().get(105).getPosition().latitude, 0.01);
        // The address comes from fakeGeocoder, so this also shows that a reverse geocode was sent
        // for the new position.
        assertEquals(ADDRESS + "东35米", gps().getAddr());
    }

    @Test
    public void stockDevicesAndSearch() {
        openMonitor();
        // The stock tab lists devices with no vehicle bound; the seed has one, 105.
        menu.findViewById(R.id.kuCunTv).performClick();
        ListView stock = ((PullToRefreshListView) menu.findViewById(R.id.kucun_listView)).getRefreshableView();
        waitFor(() -> stock.getChildCount() == 1);
        assertEquals("868120301000105", text(stock.getChildAt(0), R.id.carUser));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.kucun_search_layout).getVisibility());

        EditText search = menu.findViewById(R.id.ed_kucun_search);
        // Typing starts a search; searchPage reading 2 together with one matching row is what the
        // test waits for.
        search.setText("0105");
        waitFor(() -> field(monitor, "searchPage").equals(2) && stock.getAdapter().getCount() == 1);
        // A search with no match is expected to empty the list and show the no-result text.
        search.setText("none-such");
        waitFor(() -> menu.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, stock.getAdapter().getCount());
        // an emptied box reloads the list from page 1
        search.setText("");
        // Once rows appear, settle lets any pending load finish, so the count checked next is
        // final and a late duplicate page would show up as more than 1.
        waitFor(() -> stock.getAdapter().getCount() > 0);
        settle();
        assertEquals(1, stock.getAdapter().getCount());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.tv_no_result).getVisibility());

        // Ticking a stock row shows that device on the map too.
        tap(stock.getChildAt(0).findViewById(R.id.user_checkbox));
        waitFor(() -> markers().containsKey(105));
    }

    @Test
    public void stockPagesOf20() {
        // addDevice's second argument is the group, not a status; with 105 this gives 22 stock
        // devices, i.e. a page of 20 and a page of 2.
        for (int i = 0; i < 21; i++) addDevice(20000 + i, 1); // 22 stock devices with 105
        openMonitor();
        menu.findViewById(R.id.kuCunTv).performClick();
        PullToRefreshListView pull = menu.findViewById(R.id.kucun_listView);
        ListView stock = pull.getRefreshableView();
        waitFor(() -> stock.getAdapter().getCount() == 20);
        // Scrolling to the last row of page 1 puts the list at its bottom, where a pull up asks
        // for the next page.
        stock.setSelection(19);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(pull);
        waitFor(() -> stock.getAdapter().getCount() == 22); // page 2 appended
        // Page 2 held 2 rows, fewer than 20, so the list is expected to stop offering more.
        assertFalse((Boolean) field(pull, "hasMoreData")); // a short page is the last
    }

    @Test
    public void vehicleBubble() {
        openMonitor();
        tap(groups.getChildAt(0).findViewById(R.id.group_checkbox));
        waitFor(() -> markers().size() == 2);
        // tapMarker also waits for the details, so the bubble's texts are filled in.
        View bubble = tapMarker(101);
        assertEquals("浙A12345(张伟)", text(bubble, R.id.car_information_textview));
        // Status name and speed as the bubble is expected to join them.
        assertEquals("行驶 | 42km/H", text(bubble, R.id.warning_textview));
        assertEquals(ADDRESS + "东35米", text(bubble, R.id.location_textview));
        assertEquals("868120301000101", text(bubble, R.id.gps_sim_textview));
    }

    @Test
    public void locationPermissionAndBrowsing() {
        openMonitor();
        // the first start explains, then asks for location
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("需要请求访问您的位置，设备信息。位置权限用于定位，设备权限用于推送消息.", text(ask.getWindow().getDecorView(), R.id.deleteContent));
        ask.findViewById(R.id.sure).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
        // Granting in the shadow application and then delivering results of 0 (PERMISSION_GRANTED)
        // for both permissions mirrors a user who accepts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{0, 0});
        // The location client is expected to exist only after the grant; locationRefused checks
        // the opposite.
        assertNotNull(field(monitor, "mLocClient"));
        // A fix is sent to the fragment's listener directly, as AMap's location client would
        // deliver it.
        locationFix(30.2700, 120.1500);
        assertEquals(new LatLng(30.2700, 120.1500), field(monitor, "myLatlng"));
        assertFalse((Boolean) field(monitor, "isCenterMode")); // only the first fix centres the map

        tap(groups.getChildAt(0).findViewById(R.id.group_checkbox));
        waitFor(() -> markers().size() == 2);
        // The end of the camera move is what makes the screen pick and fetch a vehicle to show;
        // without cameraStops no details would arrive.
        cameraStops();
        waitFor(() -> gps().getGpsId() == 105 && gps().getStatusName() != null);
        // browsing starts from the first listed vehicle, so the first step back wraps to 105 again
        main.findViewById(R.id.left_btn).performClick();
        cameraStops();
        waitFor(() -> gps().getGpsId() == 105 && gps().getStatusName() != null);
        // With two vehicles, stepping back from 105 lands on 101, and stepping forward from 101
        // returns to 105.
        main.findViewById(R.id.left_btn).performClick();
        cameraStops();
        waitFor(() -> gps().getGpsId() == 101 && gps().getStatusName() != null);
        main.findViewById(R.id.right_btn).performClick();
        cameraStops();
        waitFor(() -> gps().getGpsId() == 105 && gps().getStatusName() != null);

        // Each camera move in browsing needs its own cameraStops before the next shown vehicle is
        // awaited.
        tap(main.findViewById(R.id.map_type_satellite_rdo_btn));
        assertEquals(AMap.MAP_TYPE_SATELLITE, map().getMapType());
    }

    @Test
    public void locationRefused() {
        openMonitor();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(main).getLastRequestedPermission();
        // Results of -1 are PERMISSION_DENIED for both permissions.
        main.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{-1, -1});
        assertEquals("未开启定位权限,请手动到设置去开启权限", ShadowToast.getTextOfLatestToast());
        assertEquals(null, field(monitor, "mLocClient"));

        // the explanation comes only on the first start
        ShadowDialog.reset();
        // A second start of MainActivity; ShadowDialog.reset above makes a null latest dialog mean
        // that none was shown.
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void traceNavigateStreetView() {
        openMonitor();
        // My location is set first, because the trace bar shows the distance from it to the car
        // and navigation needs it.
        locationFix(30.2700, 120.1500);
        tap(groups.getChildAt(0).findViewById(R.id.group_checkbox));
        waitFor(() -> markers().size() == 2);
        View bubble = tapMarker(101);
        bubble.findViewById(R.id.trace_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // trackPoint is the live list the screen appends to, so holding the reference lets the
        // waits below see it grow.
        List<?> path = (List<?>) field(monitor, "trackPoint");
        waitFor(() -> path.size() == 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.traceLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lay_bottom_btn).getVisibility());
        // The expected distance text has no digit before the decimal point.
        assertEquals("人车相距 .96 公里", text(main.getWindow().getDecorView(), R.id.traceTv));

        // the next poll finds the car moved: the path grows and the car marker follows
        moveDevice(101, 30.2800, 1);
        // The record also gets a fresh lastgpstime, and message 0 to the fragment's handler runs
        // the trace poll now instead of waiting for its timer.
        setField(devOf(101), "lastgpstime", System.currentTimeMillis());
        ((Handler) field(monitor, "handler")).sendEmptyMessage(0);
        waitFor(() -> path.size() == 2);
        // The trace marker must sit on the newest path point.
        assertEquals(path.get(1), ((Marker) field(monitor, "trackMarker")).getPosition());

        main.findViewById(R.id.trace_navi_btn).performClick();
        // The navigation Intent carries my location as the start and the newest path point as the
        // end.
        Intent navi = shadowOf(main).getNextStartedActivity();
        assertEquals(30.2700, navi.getDoubleExtra("sLat", 0), 1e-9);
        assertEquals(((LatLng) path.get(1)).latitude, navi.getDoubleExtra("eLat", 0), 1e-9);
        assertEquals(101, navi.getIntExtra("gpsid", 0));
        // the route itself is planned by AMap's native navigation engine, which runs only on a phone
        ActivityController<BasicNaviActivity> naviScreen =
                Robolectric.buildActivity(BasicNaviActivity.class, navi).setup();
        // The navigation screen's sList is expected to hold only the start point, built from sLat
        // and the start longitude.
        assertEquals("[" + new NaviLatLng(30.2700, 120.1500) + "]", field(naviScreen.get(), "sList").toString());
        // The navigation screen is taken through pause, stop and destroy so it does not stay alive
        // into the rest of the test.
        naviScreen.pause().stop().destroy();

        main.findViewById(R.id.trace_street_btn).performClick();
        Intent street = shadowOf(main).getNextStartedActivity();
        StreetScapeActivity pano =
                Robolectric.buildActivity(StreetScapeActivity.class, street).setup().get();
        assertEquals("街景(浙A12345有线)", text(pano.getWindow().getDecorView(), R.id.titleTv));
        // Street view opens at the car's newest position, not at my location.
        assertEquals(((LatLng) path.get(1)).longitude, ((PanoramaView) pano.findViewById(R.id.panorama)).getLongitude(), 1e-9);

        main.findViewById(R.id.trace_satellize_btn).performClick();
        // Satellite in trace mode changes the same AMap instance, and traceIv must switch it back
        // to normal.
        assertEquals(AMap.MAP_TYPE_SATELLITE, map().getMapType());
        main.findViewById(R.id.traceIv).performClick(); // leaving trace mode restores the main map type
        assertEquals(AMap.MAP_TYPE_NORMAL, map().getMapType());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_bottom_btn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.traceLayout).getVisibility());
    }

    @Test
    public void bubbleSettings() {
        openMonitor();
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The tab tag "更多" opens the settings page holding the bubble switches.
        tabs.setCurrentTabByTag("更多");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.bubble_setting_layout).performClick();
        // The test expects both checkboxes checked before any change.
        BubbleSettingActivity b = Robolectric.buildActivity(BubbleSettingActivity.class, nextStarted(main)).setup().get();
        CheckBox trail = b.findViewById(R.id.trail_checkbox);
        CheckBox guide = b.findViewById(R.id.guide_checkbox);
        assertTrue(trail.isChecked() && guide.isChecked());
        // Labels are read from the first child of each checkbox's parent, so the bubble texts can
        // be compared without hard-coded strings.
        String trailLabel = ((TextView) ((ViewGroup) trail.getParent()).getChildAt(0)).getText().toString();
        String traceLabel = ((TextView) ((ViewGroup) b.findViewById(R.id.track_checkbox).getParent()).getChildAt(0)).getText().toString();
        trail.performClick();
        guide.performClick();
        PreferencesUtility prefs = PreferencesUtility.getInstance(b);
        // Unticking trail is expected to clear getTrack and guide to clear getNavigation; the four
        // other flags stay on.
        waitFor(() -> !prefs.getTrack() && !prefs.getNavigation());
        assertTrue(prefs.getTrace() && prefs.getOrder() && prefs.getMessage() && prefs.getStreetScape());
        // A second settings screen, built with no Intent, must read the saved state back.
        BubbleSettingActivity again = Robolectric.buildActivity(BubbleSettingActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.trail_checkbox)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.track_checkbox)).isChecked());

        // the map's bubble and trace bar leave out what was switched off
        tabs.setCurrentTabByTag("监控");
        tap(groups.getChildAt(0).findViewById(R.id.group_checkbox));
        waitFor(() -> markers().size() == 2);
        View bubble = tapMarker(101);
        // The bubble's track_textview carries the trail checkbox's label, is hidden once that
        // switch is off, and the track checkbox's label appears on trace_textview.
        assertEquals(View.GONE, bubble.findViewById(R.id.track_textview).getVisibility());
        assertEquals(trailLabel, ((TextView) bubble.findViewById(R.id.track_textview)).getText().toString());
        assertEquals(traceLabel, ((TextView) bubble.findViewById(R.id.trace_textview)).getText().toString());
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.commend_textview).getVisibility());
        bubble.findViewById(R.id.trace_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With guide off, the trace bar's navigation button is hidden while street view stays.
        assertEquals(View.GONE, main.findViewById(R.id.trace_navi_btn).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.trace_street_btn).getVisibility());
        main.findViewById(R.id.traceIv).performClick(); // ends the trace poll
    }

    @Test
    public void navigationNeedsMyLocation() {
        openMonitor();
        tap(groups.getChildAt(0).findViewById(R.id.group_checkbox));
        waitFor(() -> markers().size() == 2);
        // No locationFix here, so the screen has no location of its own when navigation is asked
        // for.
        tapMarker(101).findViewById(R.id.trace_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // settle lets the trace's first loads finish before the button is pressed.
        settle();
        main.findViewById(R.id.trace_navi_btn).performClick();
        assertEquals("请开启位置权限", ShadowToast.getTextOfLatestToast());
        // A refused navigation must start no activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.traceIv).performClick(); // ends the trace poll
    }

    @Test
    public void trackPlaybackOnAMapAndBaidu() {
        openMonitor();
        // Shifted before any screen opens, so the track range the track screen starts with covers
        // the points.
        recordedToday(101);
        tap(groups.getChildAt(0).findViewById(R.id.group_checkbox));
        waitFor(() -> markers().size() == 2);
        tapMarker(101).findViewById(R.id.track_textview).performClick();
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class, nextStarted(main)).setup().get();
        track.findViewById(R.id.allCb).performClick(); // show stop points
        track.findViewById(R.id.playBackBtn).performClick();

        // With the default map setting, playback opens on AMap.
        PlaybackGaoDeActivity amap = Robolectric.buildActivity(PlaybackGaoDeActivity.class, nextStarted(track)).setup().get();
        assertEquals("轨迹回放[浙A12345(张伟)]", text(amap.getWindow().getDecorView(), R.id.titleTv));
        List<?> points = (List<?>) field(amap, "points");
        waitFor(() -> points.size() == 7);
        amap.findViewById(R.id.startIv).performClick();
        // Playing moves index past the last of the 7 points, and the car marker ends on point 6.
        waitFor(() -> field(amap, "index").equals(7));
        assertEquals(points.get(6), ((Marker) field(amap, "mMarker")).getPosition());

        // with the map setting on Baidu
        PreferencesUtility.getInstance(track).setMapType(AppConstant.MAP_BAIDU);
        track.findViewById(R.id.playBackBtn).performClick();
        PlaybackActivity baidu = Robolectric.buildActivity(PlaybackActivity.class, nextStarted(track)).setup().get();
        BaiduMap map = ((com.baidu.mapapi.map.MapView) baidu.findViewById(R.id.bmapView)).getMap();
        waitFor(() -> map.getOverlays().size() == 3); // the track, the car and one stop
        // Overlays come in order: track line, car, then the stop marker at index 2.
        com.baidu.mapapi.map.Marker stop = (com.baidu.mapapi.map.Marker) map.getOverlays().get(2);
        assertEquals(10, stop.getZIndex());
        // Tapping the stop is expected to open an info window with its stop duration.
        map.tapMarker(stop);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("停车时间:20分钟", text(map.getInfoWindow().getView(), R.id.total_time));
    }

    @Test
    public void playbackRangeRules() {
        agreePrivacy();
        // carInfo "null()" is passed as is; the title text is not checked here.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), TrackActivity.class)
                .putExtra("gprsCode", "868120301000105").putExtra("carInfo", "null()");
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class, pick).setup().get();
        // a start time after today is refused
        track.findViewById(R.id.startTimeRl).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        WheelView year = wheel.findViewById(R.id.year);
        // One wheel step up sets the year after the current one, a date in the future.
        year.setSeletion(year.getSeletedIndex() + 1);
        wheel.findViewById(R.id.btnSubmit).performClick();
        assertEquals("您只能选择今日或更早的日期", ShadowToast.getTextOfLatestToast());
        // On refusal the wheel stays open, and the shown start time keeps its midnight value.
        assertTrue(wheel.isShowing());
        assertTrue(text(track.getWindow().getDecorView(), R.id.startTimeTv).endsWith(" 00:00:00"));

        // a device with no track in the range
        track.findViewById(R.id.playBackBtn).performClick();
        Robolectric.buildActivity(PlaybackGaoDeActivity.class, nextStarted(track)).setup();
        waitFor(() -> "没有回放数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commandFromTheMap() {
        openMonitor();
        tap(groups.getChildAt(0).findViewById(R.id.group_checkbox));
        waitFor(() -> markers().size() == 2);
        tapMarker(101).findViewById(R.id.commend_textview).performClick();
        // The Intent passes through delivered so the command screen receives its String extras as
        // new objects, as on a device.
        EditGpsDeviceActivity order = Robolectric.buildActivity(EditGpsDeviceActivity.class, delivered(nextStarted(main))).setup().get();
        assertEquals("指令(浙A12345有线)", text(order.getWindow().getDecorView(), R.id.titleTv));
        View send = order.findViewById(R.id.save_button);
        assertEquals("发送指令", ((TextView) send).getText().toString());
        // Sending waits until the screen has loaded the device's settings; earlier, the sent
        // values would be incomplete.
        waitFor(() -> !text(order.getWindow().getDecorView(), R.id.upload_time_interval_value_textview).isEmpty());
        send.performClick();
        waitFor(order::isFinishing);
        assertEquals("指令已发送", ShadowToast.getTextOfLatestToast());
        // 258 = 离线超时 (bit 1, not one of model 1's settable types 3, 4, 8) + 断电 (bit 8): the mask sent holds the shown types only
        assertEquals("[setGpsAlarmType 101 alarmType=256]", StubServer.store().commands.toString());
        // The interval value that was shown is written back to the store record with the command.
        assertEquals(30, field(devOf(101), "btInterval")); // the interval shown is the one sent back
    }

    @Test
    public void installPositionFromTheMap() {
        openMonitor();
        tap(groups.getChildAt(0).findViewById(R.id.group_checkbox));
        waitFor(() -> markers().size() == 2);
        tapMarker(101).findViewById(R.id.more_textview).performClick();
        // The "更多" screen is started for a result, so the map can react when it closes.
        Intent more = shadowOf(main).getNextStartedActivityForResult().intent;
        MoreFunctionActivity screen = Robolectric.buildActivity(MoreFunctionActivity.class, more).setup().get();
        Dialog dialog = installDialog(screen);
        assertTrue(((CheckBox) dialog.findViewById(R.id.ck_left_1)).isChecked()); // the device's position 1
        // Ticking right 2 is expected to save installPosition 4 on the record.
        dialog.findViewById(R.id.ck_right_2).performClick();
        dialog.findViewById(R.id.sure).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, field(devOf(101), "installPosition"));

        // back on the map the device's details are fetched again
        screen.onBackPressed();
        // The result the screen set on back is handed to MainActivity by hand, as the system would
        // on return.
        shadowOf(main).receiveResult(more, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        GpsPositionItem shownBefore = gps();
        assertEquals(4, shownBefore.getInstallPosition());
        // The shown item already reads 4; the wait needs a new object, which shows the details
        // were fetched again.
        waitFor(() -> gps() != shownBefore && gps().getInstallPosition() == 4);
    }

    @Test
    public void installPositionRules() {
        agreePrivacy();
        // "其他" needs a remark
        MoreFunctionActivity screen = Robolectric.buildActivity(MoreFunctionActivity.class, moreIntent(101)).setup().get();
        Dialog dialog = installDialog(screen);
        // Left 5 is "其他", which needs a remark: saving without one shows the tip and keeps the
        // dialog open.
        dialog.findViewById(R.id.ck_left_5).performClick();
        dialog.findViewById(R.id.sure).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tip_tv).getVisibility());
        ((EditText) dialog.findViewById(R.id.et_content)).setText("后视镜内");
        // Typing a remark is expected to hide the tip again.
        assertEquals(View.GONE, dialog.findViewById(R.id.tip_tv).getVisibility());
        dialog.findViewById(R.id.sure).performClick();
        waitFor(() -> !dialog.isShowing());
        // "其他" is saved as installPosition 0, with the typed remark.
        assertEquals(0, field(devOf(101), "installPosition"));
        assertEquals("后视镜内", field(devOf(101), "reMark"));

        // a refusal stays in the dialog
        screen = Robolectric.buildActivity(MoreFunctionActivity.class, moreIntent(999)).setup().get();
        Dialog refused = installDialog(screen);
        refused.findViewById(R.id.ck_left_2).performClick();
        refused.findViewById(R.id.sure).performClick();
        waitFor(() -> refused.findViewById(R.id.tip_tv).getVisibility() == View.VISIBLE);
        // The refusal text is shown in the dialog's tip, and the dialog stays open.
        assertEquals("* 设备不存在", text(refused.getWindow().getDecorView(), R.id.tip_tv));
        assertTrue(refused.isShowing());
    }

    // ---- helpers

    /** A finger dragging the list up from its bottom to its top. */
    static void pullUp(View list) {
        // All events share one down time and event time t. With height 400, the finger goes down
        // at y 399, moves at 379, 359 and so on down to 19, and lifts at 0.
        long t = SystemClock.uptimeMillis();
        int bottom = list.getHeight() - 1;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, bottom, 0));
        for (int y = bottom - 20; y > 0; y -= 20)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds an unbound, parked device of client 1 to a group in the backend. */
    static void addDevice(int id, int groupId) {
        // Store$Dev is built through its declared no-argument constructor; fields not set here
        // keep their defaults. The record is appended to the live devices list, so only loads that
        // come later see it.
        try {
            Constructor<?> make = Class.forName("stubs.server.Store$Dev").getDeclaredConstructor();
            make.setAccessible(true);
            Object d = make.newInstance();
            setField(d, "id", id);
            setField(d, "groupId", groupId);
            setField(d, "clientId", 1);
            setField(d, "status", 2);
            setField(d, "lat", 30.2);
            setField(d, "lng", 120.1);
            // For id 20000 the code becomes "8681203010020000" and the name "D20000".
            setField(d, "gprsCode", "86812030100" + id);
            setField(d, "name", "D" + id);
            @SuppressWarnings("unchecked") List<Object> all = (List<Object>) field(StubServer.store(), "devices");
            all.add(d);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure fails the test rather than letting it go on with a half-built
            // device.
            throw new AssertionError(e);
        }
    }

    /** MoreFunctionActivity's intent as the bubble's "更多" builds it, for a device at position 1. */
    private static Intent moreIntent(int gpsId) {
        // customerInfo carries the device model and its current install position, and fenceInfo
        // the gps id; these are the keys the screen is given.
        Bundle customer = new Bundle();
        customer.putInt("model", 1);
        customer.putInt("installPosition", 1);
        Bundle fence = new Bundle();
        fence.putInt("GpsId", gpsId);
        return new Intent(RuntimeEnvironment.getApplication(), MoreFunctionActivity.class)
                .putExtra("customerInfo", customer).putExtra("fenceInfo", fence);
    }

    /** Taps the row 安装位置 and returns the dialog it opens. */
    private static Dialog installDialog(MoreFunctionActivity screen) {
        ListView rows = screen.findViewById(R.id.list_more_function);
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1 of the list must be the install-position row before it is clicked.
        assertEquals("安装位置", text(rows.getChildAt(1), R.id.title_textview));
        rows.getChildAt(1).findViewById(R.id.item_layout).performClick();
        // The dialog is taken as the latest shown, so no other dialog may open between the click
        // and this call.
        return ShadowDialog.getLatestDialog();
    }

    /** The intent as the system hands it to the started screen: its strings are new copies read from a Parcel. */
    private static Intent delivered(Intent sent) {
        // The copy starts with every extra of sent; the loop then replaces only the String values.
        // sent must have extras, or getExtras gives null and the loop fails.
        Intent copy = new Intent(sent);
        Bundle extras = sent.getExtras();
        for (String key : extras.keySet())
            if (extras.get(key) instanceof String) copy.putExtra(key, new String(extras.getString(key)));
        return copy;
    }

    /** The device's track as recorded from one minute past midnight today (the seed's is the last hour). */
    private static void recordedToday(int id) {
        // Midnight is today's start in the JVM's default zone, in epoch milliseconds.
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<?> track = (List<?>) field(devOf(id), "track");
        long first = (Long) field(track.get(0), "t");
        // Each point keeps its offset from the first one, e.g. a point recorded 5 min after the
        // first moves to midnight + 60 000 + 300 000 ms, i.e. 00:06:00.
        for (Object p : track) setField(p, "t", midnight + 60_000 + (Long) field(p, "t") - first);
    }

    /** The backend's record of a device. */
    private static Object devOf(int id) {
        // A linear scan over the store's live list; ids are compared as boxed Integers, and a
        // missing id fails the test.
        for (Object d : (List<?>) field(StubServer.store(), "devices"))
            if (field(d, "id").equals(id)) return d;
        throw new AssertionError("no device " + id);
    }

    /** The device reports a new latitude and status. */
    private static void moveDevice(int id, double lat, int status) {
        // Only the record changes; markers move when the screen polls next.
        setField(devOf(id), "lat", lat);
        setField(devOf(id), "status", status);
    }

    /** AMap location reports a fix. */
    private void locationFix(double lat, double lng) {
        // The fix goes straight to the fragment's mLocListener, which exists from the fragment's
        // own setup even before a location client is created.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        ((AMapLocationListener) field(monitor, "mLocListener")).onLocationChanged(fix);
    }

    /** Starts the app logged in as demo, opens the monitor tab and its left menu. */
    private void openMonitor() {
        agreePrivacy();
        // The sections setting is written before MainActivity starts, so the screen reads it on
        // its first build.
        PreferencesUtility.getInstance(RuntimeEnvironment.getApplication()).setSections("1,1,1,1,0");
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        monitor = (MonitorNewFragment) main.getSupportFragmentManager().findFragmentByTag("监控");
        // Installed right after the fragment exists and before the menu opens, so no reverse
        // geocode is sent to the real service.
        fakeGeocoder();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked, since the menu button has no id here.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        menu = pop.getContentView();
        groups = menu.findViewById(R.id.groupepdListView);
        // the first resume asks for the groups a second time, before the client tree
        waitFor(() -> groups.getChildCount() == 2 && !text(menu, R.id.tvSubNameTv).isEmpty());
        settle();
    }

    private static String text(View parent, int id) {
        // The view found must be a TextView; a missing id fails with a NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A finger tap on a checkbox (the screen tells taps from its own setChecked by isPressed). */
    private static void tap(View box) {
        // Pressed state is set only around performClick, then the looper idles so the screen's
        // reaction runs before the next assertion.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private Map<Integer, Marker> markers() {
        // The fragment's live map, not a copy, so later reads see markers added or removed since.
        return (Map<Integer, Marker>) field(monitor, "currentMarkers");
    }

    /** The device a marker stands for. */
    private static GpsPositionItem shown(Marker m) {
        // The marker's object is a Bundle holding the device under "gps", with raw, unconverted
        // coordinates.
        return (GpsPositionItem) ((Bundle) m.getObject()).getSerializable("gps");
    }

    private GpsPositionItem gps() {
        // Read afresh on each call; the screen replaces this object whenever it fetches details.
        return (GpsPositionItem) field(monitor, "gps");
    }

    /**
     * Taps a device's marker; once its details arrive the screen shows the marker's bubble, which
     * the map asks the screen for (the engine that would do so runs only on a phone).
     */
    private View tapMarker(int gpsId) {
        Marker m = markers().get(gpsId);
        // Only the first registered click listener is called.
        sdk(AMap.OnMarkerClickListener.class).get(0).onMarkerClick(m);
        cameraStops();
        // The wait needs the tapped device with its status name, i.e. details fetched after the
        // camera move ended.
        waitFor(() -> gps() != null && gps().getGpsId() == gpsId && gps().getStatusName() != null);
        // The bubble is built by calling getInfoWindow directly, the way the map would ask for it.
        View bubble = monitor.getInfoWindow(m);
        ((MapView) field(monitor, "mMapView")).addView(bubble); // the map lays it over itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // its pages come 100 ms later
        return bubble;
    }

    private AMap map() {
        return ((MapView) field(monitor, "mMapView")).getMap();
    }

    /** The listeners of a type that the screen registered with the map. */
    @SuppressWarnings("unchecked")
    private <T> List<T> sdk(Class<T> type) {
        // The map delegate's field u is read reflectively; its method a is called with the
        // listener type's hashCode.
        Object listeners = field(field(map(), "mapDelegate"), "u");
        try {
            // The result is copied, so callers iterate a list that does not change if a callback
            // alters the registered listeners.
            return new ArrayList<>((List<T>) listeners.getClass().getMethod("a", int.class)
                    .invoke(listeners, type.hashCode()));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The map reports the end of a camera move, as it does on a phone after moveCamera. */
    private void cameraStops() {
        for (AMap.OnCameraChangeListener l : sdk(AMap.OnCameraChangeListener.class))
            l.onCameraChangeFinish(map().getCameraPosition());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** AMap's reverse geocoder answers every query with one street address. */
    private void fakeGeocoder() {
        // The geocoder's field a is replaced with this object, so every search below goes through
        // it.
        setField(field(monitor, "geoCoder"), "a", new IGeocodeSearch() {
            GeocodeSearch.OnGeocodeSearchListener listener;

            @Override
            public RegeocodeAddress getFromLocation(RegeocodeQuery q) {
                // Distance 35.7 with direction "东" yields the expected "东35米" after ADDRESS.
                StreetNumber n = new StreetNumber();
                n.setDirection("东");
                n.setDistance(35.7f);
                RegeocodeAddress a = new RegeocodeAddress();
                a.setFormatAddress(ADDRESS);
                a.setStreetNumber(n);
                return a;
            }

            @Override
            public List<GeocodeAddress> getFromLocationName(GeocodeQuery q) {
                // Forward geocoding is not used by these tests and gives null.
                return null;
            }

            @Override
            public void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener l) {
                listener = l;
            }

            @Override
            public void getFromLocationAsyn(RegeocodeQuery q) {
                // The answer is posted to the main looper, so it arrives at the next idle, as an
                // asynchronous reply would; it assumes the screen has already set its listener.
                new Handler(Looper.getMainLooper()).post(() ->
                        listener.onRegeocodeSearched(new RegeocodeResult(q, getFromLocation(q)), 1000));
            }

            @Override
            public void getFromLocationNameAsyn(GeocodeQuery q) {
            }
        });
    }

    static Object field(Object o, String name) {
        // Reads the named field, searching the class and then its superclasses.
        return access(o, name, false, null);
    }

    static void setField(Object o, String name, Object value) {
        // Writes the value through access; a boxed value is unboxed for a primitive field.
        access(o, name, true, value);
    }

    private static Object access(Object o, String name, boolean set, Object value) {
        // Walks from the runtime class up to Object, so fields declared in a superclass are found
        // too; the nearest declaration wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                if (set) f.set(o, value);
                // After a write the value is read back and returned, which field() relies on when
                // set is false.
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        // No class in the chain declares the name, and the test fails with it.
        throw new AssertionError("no field " + name);
    }
}
