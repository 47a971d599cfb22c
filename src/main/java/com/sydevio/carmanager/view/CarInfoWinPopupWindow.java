/*
 * Builds a vehicle info card as a FrameLayout from one GpsPositionItem. The four-argument
 * constructor stores the context, item and listener, then initView inflates the main layout and
 * two page layouts, fills every label from the item, and wires the clicks. The two page views go
 * to the inner ViewPagerAdapter only after a 100 ms delay, and a page-change listener swaps the
 * two dot images to mark the selected page. Clicks on the buttons pass through onClick to the
 * matching OnItemClickListener callback. onLayout keeps the view's centre in x and y, and
 * simulateClick can send a shell tap at given coordinates unless MonitorNewFragment reports a
 * popup showing, in which case it sets isWaitForClick instead.
 */
package com.sydevio.carmanager.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.constant.AppConstant;
import com.sydevio.carmanager.fragment.monitor.MonitorNewFragment;
import com.sydevio.carmanager.model.GPSModel;
import com.sydevio.carmanager.server.monitor.bean.GpsPositionItem;
import com.sydevio.carmanager.utils.DateUtils;
import com.sydevio.carmanager.utils.DisplayUtil;
import com.sydevio.carmanager.utils.GpsInfoUtil;
import com.sydevio.carmanager.utils.PreferencesUtility;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 汽车信息的PopupWindow
 */
public class CarInfoWinPopupWindow extends FrameLayout implements View.OnClickListener {


    private boolean isFromKuCun = false;

    private LinearLayout itemLayout;

    private TextView carInformationTextView;//车辆信息
    private TextView warningTextView;//报警信息
    private TextView statusTextView;//状态提示

    private TextView traceTextView;//轨迹
    private TextView trackTextView;//追踪
    private TextView commendTextView;//发指令
    private TextView moreTextView;//更多（里程）

    private TextView circleStatusTextView;//圆圈状态展示

    private ImageView dotOneImageView;//滚动的点1
    private ImageView dotTwoImageView;//滚动的点2

    private Button closeButton;//关闭按钮
    private Button shareButton;//分享

    //第一页
    private ViewPager viewPager;
    private TextView gpsTypeTextView;//GPS类型
    private TextView gpsSimTextView;//GPS-SIM
    private TextView reciveTimeTextView;//接收时间
    private TextView locationTimeTextView;//定位时间
    private TextView locationTextView;//当前位置

    //第二页
    private TextView detailTextView;//状态详细信息
    private TextView batteryTextView;//当前电量
    private ImageView batteryImageView;//电量图
    private SpeedDashboardView speedDashboardView;//速度表盘

    private GpsPositionItem gps;

    /**
     * Centre of the view in its parent's coordinates, recomputed on every layout pass and read
     * through getClickX and getClickY.
     */
    private int x;

    private int y;

    /**
     * Set to true by simulateClick when a tap was skipped because a popup was showing, and reset
     * to false when the tap is sent, so a caller can check it and try again.
     */
    private boolean isWaitForClick;

    private Context context;

    private OnItemClickListener listener;

    /**
     * Leaves context, gps and listener null and builds no content; only the four-argument
     * constructor inflates and fills the card.
     */
    public CarInfoWinPopupWindow(Context context) {
        super(context);
    }

    public boolean isWaitForClick() {
        return isWaitForClick;
    }

    public void setWaitForClick(boolean waitForClick) {
        isWaitForClick = waitForClick;
    }

    public int getClickX(){
        return x;
    }

    public int getClickY(){
        return y;
    }

    /**
     * The Handler binds to the calling thread's Looper, so the runnable runs on that thread after
     * delay ms. The tap point is the x and y arguments, not the stored centre. A failure to start
     * the process is only printed, and nothing reports whether the tap took effect.
     */
    public void simulateClick(int x,int y,long delay){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(MonitorNewFragment.isPopShowing()){
                    isWaitForClick = true;
                }else{
                    isWaitForClick = false;
                    // Builds the shell command word by word; for example x = 540 and y = 960 give
                    // input tap 540 960.
                    String str[] = {"input", "tap", x + "", y + ""};
                    try {
                        new ProcessBuilder(str).start();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
        }, delay);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Midpoint of the bounds: left 0 and right 601 give x = 300, because integer division
        // drops the half.
        x = (left + right) / 2;
        y = (top + bottom) / 2;


        PreferencesUtility.getInstance(context).getMapType();
        AppConstant.MAP_GAODE.intValue();
    }

    /**
     * Fields must be set before initView runs, because initView reads context and gps directly.
     * context must be an Activity, since initView casts it to get the window width, and gps must
     * be non-null, since every label reads from it.
     */
    public CarInfoWinPopupWindow(Context context, GpsPositionItem gps, boolean isFromKuCun, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.gps = gps;
        this.isFromKuCun = isFromKuCun;
        this.listener = listener;
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {


    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void initView() {

        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        // Adds the main layout as children of this FrameLayout, so the findViewById calls below
        // search it. The two page layouts are inflated with no parent and are searched on their
        // own views.
        inflate(context, R.layout.pop_car_info_win, this);

        final View pageOne = LayoutInflater.from(context).inflate(R.layout.layout_vehicle_pop_one, null);
        final View pageTwo = LayoutInflater.from(context).inflate(R.layout.layout_vehicle_pop_two, null);

        itemLayout = findViewById(R.id.item_layout);

        carInformationTextView = findViewById(R.id.car_information_textview);
        warningTextView = findViewById(R.id.warning_textview);
        statusTextView = findViewById(R.id.status_textview);

        traceTextView = findViewById(R.id.trace_textview);
        trackTextView = findViewById(R.id.track_textview);
        commendTextView = findViewById(R.id.commend_textview);
        moreTextView = findViewById(R.id.more_textview);

        circleStatusTextView = findViewById(R.id.circle_status_textview);

        dotOneImageView = findViewById(R.id.dot_one_imageview);
        dotTwoImageView = findViewById(R.id.dot_two_imageview);

        shareButton = findViewById(R.id.share_button);
        closeButton = findViewById(R.id.close_button);

        viewPager = findViewById(R.id.viewpager);


        gpsTypeTextView = pageOne.findViewById(R.id.gps_type_textview);
        gpsSimTextView = pageOne.findViewById(R.id.gps_sim_textview);
        reciveTimeTextView = pageOne.findViewById(R.id.recive_time_textview);
        locationTimeTextView = pageOne.findViewById(R.id.location_time_textview);
        locationTextView = pageOne.findViewById(R.id.location_textview);

        //第二页
        batteryTextView = pageTwo.findViewById(R.id.battery_textview);
        detailTextView = pageTwo.findViewById(R.id.detail_textview);
        batteryImageView = pageTwo.findViewById(R.id.battery_imageview);
        speedDashboardView = pageTwo.findViewById(R.id.speeddashboardview);

        // Card width is the window width minus the pixel value DisplayUtil.dp2px returns for 30
        // dp. The width is written into the existing layout params.
        itemLayout.getLayoutParams().width = DisplayUtil.getWindowWidth((Activity) context) - DisplayUtil.dp2px(30);


        circleStatusTextView.setText(GPSModel.getGpsStatus(gps.getStatus()));

        circleStatusTextView.setBackground(context.getResources().getDrawable(GPSModel.getGpsStatusBackground(gps.getStatus())));

        // Trace status 0 and 1 both show the normal style. 2, 3 and 4 each get their own label,
        // text colour and background drawable. Any other value shows the unknown label with no
        // background and keeps the layout's text colour.
        if (gps.getTraceStatus() == 0) {
            statusTextView.setText("正常");
            statusTextView.setTextColor(Color.parseColor("#00B38A"));
            statusTextView.setBackground(context.getResources().getDrawable(R.drawable.textview_zhengchang_bg));
        } else if (gps.getTraceStatus() == 1) {
            statusTextView.setText("正常");
            statusTextView.setTextColor(Color.parseColor("#00B38A"));
            statusTextView.setBackground(context.getResources().getDrawable(R.drawable.textview_zhengchang_bg));
        } else if (gps.getTraceStatus() == 2) {
            statusTextView.setText("可疑");
            statusTextView.setTextColor(Color.parseColor("#f7a71b"));
            statusTextView.setBackground(context.getResources().getDrawable(R.drawable.textview_keyi_bg));
        } else if (gps.getTraceStatus() == 3) {
            statusTextView.setText("高危");
            statusTextView.setTextColor(Color.parseColor("#f4445c"));
            statusTextView.setBackground(context.getResources().getDrawable(R.drawable.textview_gaowei_bg));
        } else if (gps.getTraceStatus() == 4) {
            statusTextView.setText("二押");
            statusTextView.setTextColor(Color.parseColor("#a94eed"));
            statusTextView.setBackground(context.getResources().getDrawable(R.drawable.textview_erya_bg));
        } else {
            statusTextView.setText("未知");
            statusTextView.setBackground(null);
        }

        //车辆信息
        carInformationTextView.setText((gps.getVehicleNo() != null ? gps.getVehicleNo() : "") + "(" + (gps.getCustomerName() != null ? gps.getCustomerName() : "") + ")");
        //报警状态
        if (gps.getSpeed() == 0) {
            warningTextView.setText(gps.getStatusName() + ((gps.getStatusPlus() != null && gps.getStatusName() != null && gps.getStatusName().trim().length() != 0) ? " | " + gps.getStatusPlus().toString() : ""));
        } else {
            warningTextView.setText(gps.getStatusName() + " | " + gps.getSpeed() + "km/H");
        }
        //详细地址
        locationTextView.setText(gps.getAddr());

        //GPS类型
        gpsTypeTextView.setText(GpsInfoUtil.getGpsType(gps.getGpsType()) + "(" + GpsInfoUtil.getGpsProtocolMode(gps.getModel()) + ")");
        //GPS-SIM卡
        gpsSimTextView.setText(gps.getGprsCode() + "");
        //定位时间
        locationTimeTextView.setText(DateUtils.timestamp2Second(gps.getLastgpstime()));
        //接收时间
        reciveTimeTextView.setText(DateUtils.timestamp2Second(gps.getUpdatetime()));

        //汽车报警信息
        StringBuilder builder = new StringBuilder();
        // statusPlus is appended right after the name with no separator, while statusDes is joined
        // with " | ". TextUtils.isEmpty skips both null and empty values.
        builder.append(gps.getStatusName());
        if (!TextUtils.isEmpty(gps.getStatusPlus())) {
            builder.append("" + gps.getStatusPlus());
        }
        if (!TextUtils.isEmpty(gps.getStatusDes())) {
            builder.append(" | " + gps.getStatusDes());
        }
        detailTextView.setText(builder.toString());

        //车辆当前速度
        speedDashboardView.setSpeedText(gps.getSpeed() + "");
        speedDashboardView.setUnitText("km/H");
        // Dial fraction is speed divided by 180, so 90 km/H gives 0.5 and 180 gives 1. The cast
        // makes the division fractional, and speeds above 180 pass a value above 1 unchanged.
        speedDashboardView.setPercent((float) gps.getSpeed() / 180);

        // Start colour steps every 45 km/H: below 45, below 90, below 135, then 135 and over; 100
        // km/H falls in the third band.
        if (gps.getSpeed() < 45) {
            speedDashboardView.setStartColor(Color.parseColor("#35f7cb"));
        } else if (gps.getSpeed() < 90) {
            speedDashboardView.setStartColor(Color.parseColor("#56caff"));
        } else if (gps.getSpeed() < 135) {
            speedDashboardView.setStartColor(Color.parseColor("#ffc661"));
        } else {
            speedDashboardView.setStartColor(Color.parseColor("#f95823"));
        }


        //电量
        if (gps.getPower() == null || GPSModel.isWiredDevice(gps.getModel())) {
            if (gps.getGpsType() == 1) {
                batteryImageView.setVisibility(View.GONE);
                batteryTextView.setVisibility(View.GONE);
            } else {
                batteryImageView.setVisibility(View.VISIBLE);
                batteryTextView.setVisibility(View.VISIBLE);
                batteryImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.battery1));
            }
        } else {
            batteryImageView.setVisibility(View.VISIBLE);
            batteryTextView.setVisibility(View.VISIBLE);
            if (gps.getPower() < 30) {
                batteryImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.battery1));
            } else if (gps.getPower() < 60) {
                batteryImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.battery2));
            } else {
                batteryImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.battery3));
            }
            batteryTextView.setText(gps.getPower() + "%");
        }


        //延迟设置ViewPager的页面
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                viewPager.setAdapter(new ViewPagerAdapter(Arrays.asList(pageOne, pageTwo)));
                //监听viewpager滑动
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Position 0 shows the first dot down and the second up, and position 1
                        // the reverse; with two pages no other position occurs.
                        if (position == 0) {
                            dotOneImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_main_color_down));
                            dotTwoImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_main_color_up));
                        } else if (position == 1) {
                            dotOneImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_main_color_up));
                            dotTwoImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.dot_main_color_down));
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }, 100);


        // All six targets share this view as their listener; onClick tells them apart by id.
        traceTextView.setOnClickListener(this);
        trackTextView.setOnClickListener(this);
        commendTextView.setOnClickListener(this);
        moreTextView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);


    }

    /**
     * Replaces the listener given to the constructor. onClick reads the field at click time, so
     * the change applies to every later click.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each case calls one listener method, and only when a listener is set; share passes the
        // item's gps id. Any other id does nothing.
        switch (v.getId()) {
            case R.id.trace_textview://轨迹
                if (listener != null) {
                    listener.onTraceClick();
                }
                break;
            case R.id.track_textview://追踪
                if (listener != null) {
                    listener.onTrackClick();
                }
                break;

            case R.id.commend_textview://发指令
                if (listener != null) {
                    listener.onCommendClick();
                }
                break;
            case R.id.more_textview://里程
                if (listener != null) {
                    listener.onMoreClick();
                }
                break;

            case R.id.share_button://分享
                if (listener != null) {
                    listener.onShareClick(gps.getGpsId());
                }
                break;
            case R.id.close_button:
                if (listener != null) {
                    listener.onCloseClick();
                }
                break;
        }
    }

    /**
     * Callbacks for the card's six click targets, called from onClick.
     */
    public interface OnItemClickListener {

        void onTraceClick();                                //轨迹

        void onTrackClick();                         //追踪

        void onCommendClick();                         //发指令

        void onMoreClick();                       //里程

        void onShareClick(int gpsId);                       //分享

        void onCloseClick();                       //关闭按钮

    }


    /**
     * Serves a fixed list of views that are already inflated and filled. instantiateItem adds the
     * view at a position to the pager and returns that same view as the page key, so
     * isViewFromObject compares by identity, and destroyItem removes it again. The views are
     * reused rather than recreated, so their text survives paging.
     */
    class ViewPagerAdapter extends PagerAdapter {

        // 界面列表
        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }


    public void simulateClick() {



    }
}
