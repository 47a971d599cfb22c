package com.sydevio.carmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.interfaces.IGeocodeSearch;
import com.sydevio.carmanager.activity.MainActivity;
import com.sydevio.carmanager.fragment.monitor.MonitorNewFragment;
import com.sydevio.carmanager.server.monitor.bean.GpsPositionItem;
import com.sydevio.carmanager.utils.PreferencesUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The monitor tab (B1-B12). The AMap engine cannot draw here, so the tests read the markers the
 * screen keeps, and stand in for the engine's callbacks: the end of a camera move and the reverse
 * geocoder's answer (a web service out of reach here).
 */
public class MonitorJobsTest extends AppTest {
    static final String ADDRESS = "浙江省杭州市西湖区文三路";

    private MainActivity main;
    private MonitorNewFragment monitor;
    private View menu;
    private ExpandableListView groups;

    @Test
    public void b1ClientTreeAndGroups() {
        openMonitor();
        assertEquals("华东分期总部(3/2)", text(menu, R.id.tvSubNameTv));
        assertEquals("默认分组(总数2)", text(groups.getChildAt(0), R.id.groupName));
        assertEquals("重点车辆(总数1)", text(groups.getChildAt(1), R.id.groupName));

        menu.findViewById(R.id.LiXianTv).performClick();
        waitFor(() -> text(groups.getChildAt(0), R.id.groupName).equals("默认分组(总数0)"));

        // the sub-client 杭州西湖门店 in the client tree, on the offline tab: its offline device 103
        menu.findViewById(R.id.arrowDirImg).performClick();
        ListView tree = ((com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView) menu.findViewById(R.id.listview)).getRefreshableView();
        shadowOf(Looper.getMainLooper()).idle();
        tree.getChildAt(1).findViewById(R.id.llyt_sub_root).performClick();
        waitFor(() -> groups.getChildCount() == 1 && text(groups.getChildAt(0), R.id.groupName).equals("默认分组(总数1)"));
        assertEquals("杭州西湖门店(2/0)", text(menu, R.id.tvSubNameTv));
    }

    @Test
    public void b2GroupAndDeviceOnTheMap() {
        openMonitor();
        tap(groups.getChildAt(0).findViewById(R.id.group_checkbox));
        waitFor(() -> markers().size() == 2);
        assertEquals(120.1551, shown(markers().get(101)).getLng(), 1e-9);
        LatLng at = markers().get(101).getPosition(); // GPS converted to AMap's GCJ-02
        assertTrue(Math.abs(at.latitude - 30.2741) > 1e-4 && Math.abs(at.latitude - 30.2741) < 0.01);

        // the device rows of 重点车辆: tick 102 alone, then untick it
        groups.expandGroup(1);
        waitFor(() -> groups.getChildCount() == 3 && text(groups.getChildAt(2), R.id.carNum).equals("浙A12345无线"));
        tap(groups.getChildAt(2).findViewById(R.id.user_checkbox));
        waitFor(() -> markers().size() == 3);
        assertEquals("停车", text(groups.getChildAt(2), R.id.carType));
        tap(groups.getChildAt(2).findViewById(R.id.user_checkbox));
        assertFalse(markers().containsKey(102));
    }

    @Test
    public void b4StockDevicesAndSearch() {
        openMonitor();
        menu.findViewById(R.id.kuCunTv).performClick();
        ListView stock = ((com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView) menu.findViewById(R.id.kucun_listView)).getRefreshableView();
        waitFor(() -> stock.getChildCount() == 1);
        assertEquals("868120301000105", text(stock.getChildAt(0), R.id.carUser));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.kucun_search_layout).getVisibility());

        EditText search = menu.findViewById(R.id.ed_kucun_search);
        search.setText("0105");
        waitFor(() -> stock.getAdapter().getCount() == 1);
        search.setText("none-such");
        waitFor(() -> menu.findViewById(R.id.tv_no_result).getVisibility() == View.VISIBLE);
        assertEquals(0, stock.getAdapter().getCount());
        // an emptied box reloads the pages loaded before, once each
        search.setText("");
        waitFor(() -> stock.getAdapter().getCount() > 0);
        settle();
        assertEquals(1, stock.getAdapter().getCount());
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.tv_no_result).getVisibility());

        tap(stock.getChildAt(0).findViewById(R.id.user_checkbox));
        waitFor(() -> markers().containsKey(105));
    }

    @Test
    public void b5VehicleBubble() {
        openMonitor();
        tap(groups.getChildAt(0).findViewById(R.id.group_checkbox));
        waitFor(() -> markers().size() == 2);
        View bubble = tapMarker(101);
        assertEquals("浙A12345(张伟)", text(bubble, R.id.car_information_textview));
        assertEquals("行驶 | 42km/H", text(bubble, R.id.warning_textview));
        assertEquals(ADDRESS + "东35米", text(bubble, R.id.location_textview));
        assertEquals("868120301000101", text(bubble, R.id.gps_sim_textview));
    }

    // ---- helpers

    /** Starts the app logged in as demo, opens the monitor tab and its left menu. */
    private void openMonitor() {
        agreePrivacy();
        PreferencesUtility.getInstance(RuntimeEnvironment.getApplication()).setSections("1,1,1,1,0");
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        monitor = (MonitorNewFragment) main.getSupportFragmentManager().findFragmentByTag("监控");
        fakeGeocoder();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        menu = pop.getContentView();
        groups = menu.findViewById(R.id.groupepdListView);
        waitFor(() -> groups.getChildCount() == 2);
    }

    /** Lets replies still on their way arrive. */
    private static void settle() {
        long end = System.nanoTime() + 500_000_000L;
        while (System.nanoTime() < end) shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A finger tap on a checkbox (the screen tells taps from its own setChecked by isPressed). */
    private static void tap(View box) {
        box.setPressed(true);
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private Map<Integer, Marker> markers() {
        return (Map<Integer, Marker>) field(monitor, "currentMarkers");
    }

    /** The device a marker stands for. */
    private static GpsPositionItem shown(Marker m) {
        return (GpsPositionItem) ((Bundle) m.getObject()).getSerializable("gps");
    }

    private GpsPositionItem gps() {
        return (GpsPositionItem) field(monitor, "gps");
    }

    /**
     * Taps a device's marker; once its details arrive the screen shows the marker's bubble, which
     * the map asks the screen for (the engine that would do so runs only on a phone).
     */
    private View tapMarker(int gpsId) {
        Marker m = markers().get(gpsId);
        sdk(AMap.OnMarkerClickListener.class).get(0).onMarkerClick(m);
        cameraStops();
        waitFor(() -> gps() != null && gps().getGpsId() == gpsId && gps().getStatusName() != null);
        View bubble = monitor.getInfoWindow(m);
        ((MapView) field(monitor, "mMapView")).addView(bubble); // the map lays it over itself
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // its pages come 100 ms later
        return bubble;
    }

    private AMap map() {
        return ((MapView) field(monitor, "mMapView")).getMap();
    }

    /** The listeners of a type that the screen registered with the map. */
    @SuppressWarnings("unchecked")
    private <T> List<T> sdk(Class<T> type) {
        Object listeners = field(field(map(), "mapDelegate"), "u");
        try {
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
        setField(field(monitor, "geoCoder"), "a", new IGeocodeSearch() {
            GeocodeSearch.OnGeocodeSearchListener listener;

            @Override
            public RegeocodeAddress getFromLocation(RegeocodeQuery q) {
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
                return null;
            }

            @Override
            public void setOnGeocodeSearchListener(GeocodeSearch.OnGeocodeSearchListener l) {
                listener = l;
            }

            @Override
            public void getFromLocationAsyn(RegeocodeQuery q) {
                new Handler(Looper.getMainLooper()).post(() ->
                        listener.onRegeocodeSearched(new RegeocodeResult(q, getFromLocation(q)), 1000));
            }

            @Override
            public void getFromLocationNameAsyn(GeocodeQuery q) {
            }
        });
    }

    static Object field(Object o, String name) {
        return access(o, name, false, null);
    }

    static void setField(Object o, String name, Object value) {
        access(o, name, true, value);
    }

    private static Object access(Object o, String name, boolean set, Object value) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                if (set) f.set(o, value);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}
