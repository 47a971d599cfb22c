/*
 * Fills a FrameLayout panel with one stop record: its duration, the start and end times with a
 * smaller grey suffix label, and an address. Each constructor stores the record, and for the
 * three-argument form the map flag, before setupView, because setupView reads both. When
 * isBaiDuMap is true (the default), the address comes straight from the record. Otherwise an AMap
 * GeocodeSearch reverse-geocodes the point produced by Dummy.genGDLocation, and its asynchronous
 * callback writes the address into both the record and the address view.
 */
package com.sydevio.carmanager.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.sydevio.carmanager.Dummy;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.monitor.Res.stopItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StopCarPopupWindow extends FrameLayout {

    // 弹出窗口的视图
    private View mContentView;
    TextView start_time, stop_time, stop_sum_time, tv_addr;

    /**
     * Field initializers run before the constructor body, so this stays true unless the
     * three-argument constructor overrides it.
     */
    boolean isBaiDuMap = true;
    /**
     * Uses the default locale and time zone of the device.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 构造函数
     */

    public StopCarPopupWindow(Context context, stopItem gps) {
        super(context);
        this.gps = gps;
        setupView(context);
    }

    public StopCarPopupWindow(Context context, stopItem gps, boolean isBaiDuMap) {
        super(context);
        this.gps = gps;
        this.isBaiDuMap = isBaiDuMap;
        setupView(context);
    }

    /**
     * 加载视图
     */
    private void setupView(Context context) {
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        // Inflating with this frame as root attaches the layout's children directly to it, which
        // is why mContentView can simply be this.
        inflate(context, R.layout.pop_stop, this);
        mContentView = this;

        stop_sum_time = (TextView) findViewById(R.id.total_time);
        start_time = (TextView) mContentView.findViewById(R.id.start_time);
        stop_time = (TextView) mContentView.findViewById(R.id.end_time);
        tv_addr = (TextView) mContentView.findViewById(R.id.tv_address);
        stop_sum_time.setText("停车时间:" + gps.getStopTimesStr());

        if (!isBaiDuMap) {
            try {
                geoCoder = new GeocodeSearch(getContext());
            } catch (AMapException e) {
                // The checked AMapException is rethrown unchecked, so the panel cannot be
                // constructed if the search object fails to initialise.
                throw new RuntimeException(e);
            }

            double[] ds = Dummy.genGDLocation(gps.getLat(), gps.getLng(), 100, getContext());
            // ds[0] and ds[1] become latitude and longitude, with 200 as the search radius and the
            // AMap coordinate type.
            RegeocodeQuery query = new
                    RegeocodeQuery(new LatLonPoint(ds[0],
                    ds[1]), 200, "autonavi");
            geoCoder.getFromLocationAsyn(query);
            geoCoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // On an error code or an empty result the address view is left as inflated and
                    // only the search reference is cleared.
                    if (i != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null
                            || regeocodeResult.getRegeocodeAddress() == null) {
                        geoCoder = null;
                        return;
                    }
                    RegeocodeAddress addr = regeocodeResult.getRegeocodeAddress();
                    StreetNumber streetNumber = addr.getStreetNumber();
                    // Joins the formatted address, the street-number direction, the distance
                    // truncated to an int (35.7 becomes 35) and a metre suffix.
                    String address = addr.getFormatAddress() + streetNumber.getDirection() + (int) streetNumber.getDistance() + "米";
                    // Writes the resolved address back into the shared record, so other holders of
                    // the same stopItem see it.
                    gps.setPosinfo(address);
                    tv_addr.setText(address);
                    geoCoder = null;
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
        }

        // Date reads the timestamp as epoch milliseconds. The suffix is two spaces plus a
        // two-character label, and the spans below cover the last three characters: one space and
        // the label.
        String start = format.format(new Date(gps.getStopStartTime())) + "  开始";
        SpannableStringBuilder sss = new SpannableStringBuilder(start);
        // This same span instance is reused on the end-time builder.
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.LTGRAY);
        sss.setSpan(redSpan, start.length() - 3, start.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The single-argument AbsoluteSizeSpan measures in pixels, so 22 is not scaled by screen
        // density.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(22);
        sss.setSpan(ass, start.length() - 3, start.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        start_time.setText(sss);

        String end = format.format(new Date(gps.getStopEndTime())) + "  结束";
        SpannableStringBuilder esSSSp = new SpannableStringBuilder(end);
        esSSSp.setSpan(redSpan, end.length() - 3, end.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan essAss = new AbsoluteSizeSpan(22);
        esSSSp.setSpan(essAss, end.length() - 3, end.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        stop_time.setText(esSSSp);
        // Only the non-geocoding path fills the address from the record, since the other path
        // fills it from the callback.
        if (isBaiDuMap) {
            tv_addr.setText(gps.getPosinfo() + "");
        }
    }

    /**
     * Held only between the request and its callback, which clears it on both success and failure.
     */
    GeocodeSearch geoCoder;

    /**
     * Must be assigned before setupView runs; the geocoding callback mutates it.
     */
    stopItem gps;

}
