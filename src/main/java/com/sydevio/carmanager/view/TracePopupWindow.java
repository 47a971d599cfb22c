/*
 * Shows one GPS position record as a small info panel. The constructor stores the record, then
 * setupView inflates the pop_trace layout into this frame, finds its text views and fills them
 * once from the record. The text is not updated afterwards. getDirectName separately turns a
 * heading into a direction label.
 */
package com.sydevio.carmanager.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.monitor.bean.GpsPositionItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TracePopupWindow extends FrameLayout {

    private View mContentView;
    TextView car_info;
    TextView gps_name;
    TextView gps_time;
    TextView gps_speed;
    TextView gps_status;
    TextView tv_addr;
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    GpsPositionItem gps;

    public TracePopupWindow(Context context, GpsPositionItem gps) {
        super(context);
        // Set before setupView because setupView reads every displayed value from it.
        this.gps = gps;
        setupView(context);
    }

    private void setupView(Context context) {

        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);

        // Inflating with this as root attaches the layout as children, so the findViewById calls
        // below can find its views.
        this.inflate(context, R.layout.pop_trace, this);
        mContentView=this;
        car_info = (TextView) findViewById(R.id.car_info);
        gps_name = (TextView) mContentView.findViewById(R.id.gps_name);
        gps_time = (TextView) mContentView.findViewById(R.id.gps_time);
        gps_speed = (TextView) mContentView.findViewById(R.id.gps_speed);
        tv_addr = (TextView) mContentView.findViewById(R.id.tv_addr);

        // Concatenation shows a null vehicle number or customer name as the text "null".
        car_info.setText(gps.getVehicleNo() + "(" + gps.getCustomerName() + ")");
        gps_name.setText(!TextUtils.isEmpty(gps.getGpsName()) ? gps.getGpsName() : "");
        // Date reads the value as milliseconds since the epoch, and the format uses the device's
        // default time zone.
        gps_time.setText(format.format(new Date(gps.getLastgpstime()))+"");
        gps_speed.setText(gps.getSpeed() + "km/H");
        tv_addr.setText(""+gps.getAddr());


    }

    // Maps a heading in degrees to a compass direction name in 45-degree sectors
    String getDirectName(int angle) {
        String direct = "";
        // Each branch covers a 45-degree range that is open at the low end; for example, 90
        // matches (72, 117].
        if (angle > 27 && angle <= 72) {
            direct = "东北";
            return direct;
        }

        if (angle > 72 && angle <= 117) {
            direct = "东";
            return direct;
        }

        if (angle > 117 && angle <= 162) {
            direct = "东南";
            return direct;
        }

        if (angle > 162 && angle <= 207) {
            direct = "南";
            return direct;
        }

        if (angle > 207 && angle <= 252) {
            direct = "西南";
            return direct;
        }

        if (angle > 252 && angle <= 297) {
            direct = "西";
            return direct;
        }
        if (angle > 297 && angle <= 342) {
            direct = "西北";
            return direct;
        }

        // All other values land here, including 0 to 27, anything above 342, negatives and values
        // over 360.
        return "北";
    }
}
