/*
 * Holds static lookup tables and helpers for drawing car markers on a map and for converting
 * coordinates between map systems. Three SparseArrays are built once at class load and map a key
 * to a background drawable or a text color; each getter returns the caller's default when its key
 * is missing. Other helpers pass GPS positions through the Baidu and AMap SDK converters, and a
 * pure-math pair shifts points between the two maps' coordinates.
 */
package com.sydevio.carmanager;

import android.content.Context;
import android.util.SparseArray;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class Dummy {

    /**
     * Nine car icon drawable ids in a fixed order.
     */
    public static final int[] CARS_RES_IDS = new int[] {
            R.drawable.green_car_1,
            R.drawable.red_car_1,
            R.drawable.yellow_car_1,
            R.drawable.black_car_1,
            R.drawable.location_gray_car_1,
            R.drawable.purple_car_1,
            R.drawable.blue_car_1,
            R.drawable.wireless_gray_car_1,
            R.drawable.wifi_car_1,
    };


    /**
     * Built once when the class loads; keys 1 to 3 select the white, yellow and red text
     * backgrounds.
     */
    private static final SparseArray<Integer> sCarMarkerTextBgArray = populateCarMarkerTextBGArray();

    /**
     * Each call builds a new array, so outside callers never receive the cached table.
     */
    public static SparseArray<Integer> populateCarMarkerTextBGArray() {
        SparseArray<Integer> array = new SparseArray<>();
        array.put(1,R.drawable.car_marker_text_white_bg );
        array.put(2,R.drawable.car_marker_text_yellow_bg );
        array.put(3,R.drawable.car_marker_text_red_bg );
        return array;
    }

    /**
     * SparseArray.get returns the boxed default when the key is absent, so getCarMarkerTextBg(4,
     * d) returns d while key 2 returns the yellow background.
     */
    public static int getCarMarkerTextBg(int key, int defaultValue) {
        Integer iv = sCarMarkerTextBgArray.get(key, defaultValue);
        return iv.intValue();
    }


    /**
     * Keyed by mipmap car icon ids, not the drawable ids in CARS_RES_IDS: red and yellow icons get
     * matching backgrounds and the other six get white.
     */
    private static final SparseArray<Integer> sCarMarkerTextBgArray2 = populateCarMarkerTextBGArray2();
    public static SparseArray<Integer> populateCarMarkerTextBGArray2() {
        SparseArray<Integer> array = new SparseArray<>();
        array.put(R.mipmap.green_car_1,R.drawable.car_marker_text_white_bg );
        array.put(R.mipmap.red_car_1,R.drawable.car_marker_text_red_bg );
        array.put(R.mipmap.yellow_car_1, R.drawable.car_marker_text_yellow_bg);
        array.put(R.mipmap.black_car_1, R.drawable.car_marker_text_white_bg);
        array.put(R.mipmap.location_gray_car_1, R.drawable.car_marker_text_white_bg);
        array.put(R.mipmap.purple_car_1, R.drawable.car_marker_text_white_bg);
        array.put(R.mipmap.wireless_gray_car_1, R.drawable.car_marker_text_white_bg);
        array.put(R.mipmap.wifi_car_1, R.drawable.car_marker_text_white_bg);
        return array;
    }

    public static int getCarMarkerTextBg2(int key, int defaultValue) {
        Integer iv = sCarMarkerTextBgArray2.get(key, defaultValue);
        return iv.intValue();
    }

    /**
     * Same mipmap keys, valued with opaque ARGB ints: red, yellow and purple icons get 0xffffffff,
     * the other five 0xff333333.
     */
    private static final SparseArray<Integer> sCarMarkerTextColorArray = populateCarMarkerTextColorArray();
    public static SparseArray<Integer> populateCarMarkerTextColorArray() {
        SparseArray<Integer> array = new SparseArray<>();
        array.put(R.mipmap.green_car_1,0xff333333);
        array.put(R.mipmap.red_car_1,0xffffffff );
        array.put(R.mipmap.yellow_car_1, 0xffffffff);
        array.put(R.mipmap.black_car_1, 0xff333333);
        array.put(R.mipmap.location_gray_car_1, 0xff333333);
        array.put(R.mipmap.purple_car_1, 0xffffffff);
        array.put(R.mipmap.wireless_gray_car_1, 0xff333333);
        array.put(R.mipmap.wifi_car_1, 0xff333333);
        return array;
    }
    public static int getCarMarkerTextColor(int key, int defaultValue) {
        Integer iv = sCarMarkerTextColorArray.get(key, defaultValue);
        return iv.intValue();
    }

    /**
     * Converts a GPS point with the Baidu SDK and unpacks it as {latitude, longitude}.
     */
    public static double[] genLocation(double latitude, double longitude, int which_random){
        double[] location = new double[2];
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(new LatLng(latitude,longitude));
        LatLng desLatLng = converter.convert();
        location[0] = desLatLng.latitude;
        location[1] = desLatLng.longitude;
        return location;
    }

    /**
     * Same Baidu conversion as genLocation, but returns the SDK's LatLng as is.
     */
    public static LatLng getBaiduPosition(double latitude, double longitude) {
        LatLng desLatLng = new LatLng(latitude, longitude);
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(desLatLng);
        return converter.convert();
    }


    /**
     * The AMap converter needs a Context; the result is packed as {latitude, longitude} like
     * genLocation.
     */
    public static double[] genGDLocation(double latitude, double longitude,int which_random,Context context){
        double[] location = new double[2];
        com.amap.api.maps.CoordinateConverter converter = new com.amap.api.maps.CoordinateConverter(context);
        converter.from(com.amap.api.maps.CoordinateConverter.CoordType.GPS);
        converter.coord(new com.amap.api.maps.model.LatLng(latitude,longitude));
        com.amap.api.maps.model.LatLng desLatLng = converter.convert();

        location[0] = desLatLng.latitude;
        location[1] = desLatLng.longitude;
        return location;
    }


    public static double[] bdToGaoDe(double bd_lat, double bd_lon) {

        // An exact (0, 0) input counts as no position and is returned as zeros instead of being
        // shifted by the offsets below.
        if (bd_lat == 0 && bd_lon == 0) {
            return new double[]{0,0};
        }
        double[] gd_lat_lon = new double[2];
        // 转高德
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        // The fixed offsets are removed first; then radius z and angle theta each get a small sine
        // or cosine correction before x and y are rebuilt from them.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        // Longitude goes to index 1 and latitude to index 0, matching the argument order.
        gd_lat_lon[1] = z * Math.cos(theta);
        gd_lat_lon[0] = z * Math.sin(theta);

        return gd_lat_lon;
    }

    /**
     * 高德地图转化为百度地图
     */
    public static double[] gaoDeToBaidu(double gd_lat, double gd_lon) {

        if (gd_lat == 0 && gd_lon == 0) {
            return new double[]{0,0};
        }
        double[] bd_lat_lon = new double[2];
        //  转百度地图
        double z = Math.sqrt(gd_lon * gd_lon + gd_lat * gd_lat) + 0.00002 * Math.sin(gd_lat * 52.35987755982988);;
        double theta = Math.atan2(gd_lat, gd_lon) + 0.000003 * Math.cos(gd_lon * 52.35987755982988);;
        // index 0 holds the latitude, index 1 the longitude, as in bdToGaoDe
        bd_lat_lon[1] = z * Math.cos(theta) + 0.0065;;
        bd_lat_lon[0] = z * Math.sin(theta) + 0.006;;

        return bd_lat_lon;
    }


    /**
     * Marker types 1 to 4 select green, yellow, red and purple boxes; any other value, such as 0
     * or 5, falls back to green.
     */
    public static int getCarMarkerTextBg3(int markerType) {
        if(markerType == 1) {
            return R.drawable.box_bg_green;
        } else if(markerType == 2) {
            return R.drawable.box_bg_yellow;
        } else if(markerType == 3) {
            return R.drawable.box_bg_red;
        }else if(markerType == 4) {
            return R.drawable.box_bg_purple;
        }
        return R.drawable.box_bg_green;
    }

    public static int getCarMarkerTextColor1(int markerType) {
        // Types 0 and 1 get 0xff333333 text; every other type, such as 3, gets 0xffffffff.
        if(markerType == 1 || markerType == 0) {
            return 0xff333333;
        }
        return 0xffffffff;
    }
}
