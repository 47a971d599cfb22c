/*
 * Builds a vehicle detail panel for one GpsPositionItem. The three-argument constructor inflates a
 * fixed header layout into this FrameLayout. It then picks a pair of tab layouts by device model:
 * 68 or 69 get the account layouts, every other model gets the vehicle layouts, and the chosen
 * pair is filled from the item. The two tabs reach a ViewPager 100 ms later through the inner
 * adapter, and page changes swap the two dot images. Header entries, share, close and, for models
 * 68 and 69, the lock, unlock and permission entries all route through onClick, which forwards to
 * the OnItemClickListener held in a field.
 */
package com.sydevio.carmanager.view.account;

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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixreno.control.util.ToastUtil;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.model.GPSModel;
import com.sydevio.carmanager.server.monitor.bean.GpsPositionItem;
import com.sydevio.carmanager.utils.DateUtils;
import com.sydevio.carmanager.utils.DisplayUtil;
import com.sydevio.carmanager.utils.GpsInfoUtil;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.view.SpeedDashboardView;

import java.util.Arrays;
import java.util.List;

/**
 * It registers itself as the click listener for each tappable child, so all taps go through one
 * dispatch in onClick.
 */
public class CarInfoPopupWindow extends FrameLayout implements View.OnClickListener {

    private Context context;
    /**
     * Receives the forwarded taps; when null, onClick forwards nothing, though the permission
     * toast still appears.
     */
    private OnItemClickListener listener;
    private LinearLayout itemLayout;
    private TextView carInformationTextView;
    private TextView warningTextView;
    private TextView statusTextView;
    private TextView traceTextView;
    private TextView trackTextView;
    private TextView commendTextView;
    private TextView permissionTextView;
    private TextView moreTextView;
    private TextView circleStatusTextView;

    /**
     * Vehicle-layout views, found only when the model is neither 68 nor 69 and otherwise left
     * null.
     */
    private TextView gpsTypeTextView;
    private TextView gpsSimTextView;
    private TextView reciveTimeTextView;
    private TextView locationTimeTextView;
    private TextView locationTextView;
    private TextView batteryTextView;
    private ImageView batteryImageView;
    private TextView detailTextView;

    private ImageView dotOneImageView;
    private ImageView dotTwoImageView;

    /**
     * Account-layout views, found only for models 68 and 69 and otherwise left null.
     */
    private ImageView ivBle;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private ImageView iv4;
    private ImageView iv5;
    private ImageView ivSignal;
    private ImageView ivCarStatus;
    private TextView tvCarTip;
    private TextView tvNumber;
    private TextView gpsName;
    private TextView userName;
    private TextView userCode;
    private TextView simCode;
    private TextView lastgpstime;
    private TextView imeiType;
    private TextView bindStatus;

    private TextView tvLockCarTip;
    private LinearLayout llServerLock;
    private LinearLayout llServerUnlock;

    /**
     * Second account tab fields, likewise assigned only for models 68 and 69.
     */
    private TextView vin;
    private TextView em;
    private TextView tm;
    private TextView todayMileage;
    private TextView speed;
    private TextView updFreq;
    private TextView power;
    private TextView position;

    private Button shareButton;
    private Button closeButton;

    /**
     * Gets its adapter only after the delayed post in initView, so it has no pages for the first
     * 100 ms.
     */
    private ViewPager viewPager;

    private SpeedDashboardView speedDashboardView;
    /**
     * The single item every displayed value is read from; set by the three-argument constructor
     * and read again in onClick.
     */
    private GpsPositionItem gps;

    /**
     * Leaves context, gps and listener unset and inflates no layout; only the three-argument
     * constructor builds the content.
     */
    public CarInfoPopupWindow(Context context) {
        super(context);
    }

    /**
     * The context is stored before initView because initView inflates with it and casts it to
     * Activity to size the panel, so an Activity must be passed. initData runs first but does
     * nothing.
     */
    public CarInfoPopupWindow(Context context, GpsPositionItem gps, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.gps = gps;
        this.listener = listener;
        initData();
        initView();
    }

    /**
     * Only delegates to FrameLayout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Header views are looked up on this view after inflating into it. The tab layouts are
     * inflated with no parent, so their views are found on the detached tab roots and the
     * ViewPager attaches them later.
     */
    private void initView() {
        // An empty BitmapDrawable gives the view a background object that draws nothing.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        inflate(context, R.layout.pop_car_info_win, this);

        View tabOne;
        View tabTwo;
        // The same model test picks the fill branch below and gates the permission and lock wiring
        // at the end, so the three checks must stay in step.
        if (gps.getModel() != 68 && gps.getModel() != 69) {
            tabOne = LayoutInflater.from(context).inflate(R.layout.layout_vehicle_pop_one, null);
            tabTwo = LayoutInflater.from(context).inflate(R.layout.layout_vehicle_pop_two, null);
        } else {
            tabOne = LayoutInflater.from(context).inflate(R.layout.layout_account_pop_one, null);
            tabTwo = LayoutInflater.from(context).inflate(R.layout.layout_account_pop_two, null);
        }

        itemLayout = (LinearLayout) findViewById(R.id.item_layout);
        carInformationTextView = (TextView) findViewById(R.id.car_information_textview);
        warningTextView = (TextView) findViewById(R.id.warning_textview);
        statusTextView = (TextView) findViewById(R.id.status_textview);
        traceTextView = (TextView) findViewById(R.id.trace_textview);
        trackTextView = (TextView) findViewById(R.id.track_textview);
        commendTextView = (TextView) findViewById(R.id.commend_textview);
        permissionTextView = (TextView) findViewById(R.id.permission_textview);
        moreTextView = (TextView) findViewById(R.id.more_textview);
        circleStatusTextView = (TextView) findViewById(R.id.circle_status_textview);
        dotOneImageView = (ImageView) findViewById(R.id.dot_one_imageview);
        dotTwoImageView = (ImageView) findViewById(R.id.dot_two_imageview);
        shareButton = (Button) findViewById(R.id.share_button);
        closeButton = (Button) findViewById(R.id.close_button);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        if (gps.getModel() != 68 && gps.getModel() != 69) {
            gpsTypeTextView = (TextView) tabOne.findViewById(R.id.gps_type_textview);
            gpsSimTextView = (TextView) tabOne.findViewById(R.id.gps_sim_textview);
            reciveTimeTextView = (TextView) tabOne.findViewById(R.id.recive_time_textview);
            locationTimeTextView = (TextView) tabOne.findViewById(R.id.location_time_textview);
            locationTextView = (TextView) tabOne.findViewById(R.id.location_textview);

            batteryTextView = (TextView) tabTwo.findViewById(R.id.battery_textview);
            detailTextView = (TextView) tabTwo.findViewById(R.id.detail_textview);
            batteryImageView = (ImageView) tabTwo.findViewById(R.id.battery_imageview);
            speedDashboardView = tabTwo.findViewById(R.id.speeddashboardview);

            locationTextView.setText(gps.getAddr());
            gpsTypeTextView.setText(GpsInfoUtil.getGpsType(gps.getGpsType()) + "(" + GpsInfoUtil.getGpsProtocolMode(gps.getModel()) + ")");
            gpsSimTextView.setText(gps.getGprsCode() + "");
            locationTimeTextView.setText(DateUtils.timestamp2Second(gps.getLastgpstime()));
            reciveTimeTextView.setText(DateUtils.timestamp2Second(gps.getUpdatetime()));

            // The detail line is the status name, then status plus with no separator, then " | "
            // and the description. TextUtils.isEmpty treats null as empty, so missing parts are
            // skipped.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(gps.getStatusName());
            if (!TextUtils.isEmpty(gps.getStatusPlus()))
                stringBuilder.append(gps.getStatusPlus() + "");

            if (!TextUtils.isEmpty(gps.getStatusDes()))
                stringBuilder.append(" | " + gps.getStatusDes());

            detailTextView.setText(stringBuilder.toString());

            speedDashboardView.setSpeedText(gps.getSpeed() + "");
            speedDashboardView.setUnitText("km/H");
            // The dial fill is speed divided by 180, so 90 km/H gives 0.5 and 45 gives 0.25.
            speedDashboardView.setPercent(gps.getSpeed() / 180f);

            // 45km/H以下，速度颜色显示为green，
            // 45km/H ~ 90km/H以内，速度颜色显示为blue，
            // 90km/H ~ 135km/H以内，速度颜色显示为yellow，
            // 135km/H以上，速度颜色显示为red
            if (gps.getSpeed() < 45) {
                // Boundary speeds go to the higher band: 45 is blue, 90 is yellow and 135 is red.
                speedDashboardView.setStartColor(Color.parseColor("#35f7cb"));
            } else if (gps.getSpeed() < 90) {
                speedDashboardView.setStartColor(Color.parseColor("#56caff"));
            } else if (gps.getSpeed() < 135) {
                speedDashboardView.setStartColor(Color.parseColor("#ffc661"));
            } else {
                speedDashboardView.setStartColor(Color.parseColor("#f95823"));
            }

            // 设置电量显示
            // 显示电量的车辆--无线
            if (gps.getPower() != null && !GPSModel.isWiredDevice(gps.getModel())) {
                batteryImageView.setVisibility(View.VISIBLE);
                batteryTextView.setVisibility(View.VISIBLE);

                // Three bands: below 30, from 30 up to 60, and 60 or above. Power 30 gets battery2
                // and power 60 gets battery3.
                if (gps.getPower() < 30) {
                    batteryImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.battery1));
                } else if (gps.getPower() < 60) {
                    batteryImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.battery2));
                } else {
                    batteryImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.battery3));
                }
                batteryTextView.setText(gps.getPower() + "%");
            } else if (gps.getGpsType() == 1) {// 不显示电量的车辆--有线
                batteryImageView.setVisibility(View.GONE);
                batteryTextView.setVisibility(View.GONE);
            } else {// 不显示电量的车辆 --无线
                batteryImageView.setVisibility(View.VISIBLE);
                batteryTextView.setVisibility(View.VISIBLE);
                batteryImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.battery1));
            }
        } else {
            ivBle = tabOne.findViewById(R.id.ivBle);
            iv1 = tabOne.findViewById(R.id.iv1);
            iv2 = tabOne.findViewById(R.id.iv2);
            iv3 = tabOne.findViewById(R.id.iv3);
            iv4 = tabOne.findViewById(R.id.iv4);
            iv5 = tabOne.findViewById(R.id.iv5);
            ivSignal = tabOne.findViewById(R.id.ivSignal);
            tvCarTip = tabOne.findViewById(R.id.tvCarTip);
            imeiType = tabOne.findViewById(R.id.imeiType);
            llServerLock = tabOne.findViewById(R.id.llServerLock);
            llServerUnlock = tabOne.findViewById(R.id.llServerUnlock);
            tvLockCarTip = tabOne.findViewById(R.id.tvLockCarTip);
            tvNumber = tabOne.findViewById(R.id.tvNumber);
            ivCarStatus = tabOne.findViewById(R.id.ivCarStatus);
            gpsName = tabOne.findViewById(R.id.gpsName);
            userName = tabOne.findViewById(R.id.userName);
            userCode = tabOne.findViewById(R.id.userCode);
            simCode = tabOne.findViewById(R.id.simCode);
            lastgpstime = tabOne.findViewById(R.id.lastgpstime);

            bindStatus = tabTwo.findViewById(R.id.bindStatus);

            gpsName.setText(gps.getGpsName() + "");
            imeiType.setText(GpsInfoUtil.getGpsType(gps.getGpsType()) + "(" + GpsInfoUtil.getGpsProtocolMode(gps.getModel()) + ")");
            // Without a driver object every driver field shows a dash and the bind label shows the
            // closed text. Only bind status 1 shows the opened text.
            if (gps.getuKeyCarDriverVO() != null) {
                userName.setText(gps.getuKeyCarDriverVO().getUserName() + "");
                userCode.setText(gps.getuKeyCarDriverVO().getUserCode() + "");
                tvNumber.setText(gps.getuKeyCarDriverVO().getPlateNumber());
                bindStatus.setText(gps.getuKeyCarDriverVO().getBindStatus() == 1 ? "已开启" : "已关闭");
            } else {
                userName.setText("-");
                userCode.setText("-");
                tvNumber.setText("-");
                bindStatus.setText("已关闭");
            }
            simCode.setText(gps.getSimCode() + "");
            lastgpstime.setText(DateUtils.timestamp2Second(gps.getLastgpstime()));
            // Signal levels 0 to 4 map to five icons; any other level leaves whatever image the
            // layout set.
            switch (gps.getGpsSignalLevel()) {
                case 0:
                    ivSignal.setImageResource(R.drawable.icon_wifi_unstatus);
                    break;
                case 1:
                    ivSignal.setImageResource(R.drawable.icon_wifi_status1);
                    break;
                case 2:
                    ivSignal.setImageResource(R.drawable.icon_wifi_status2);
                    break;
                case 3:
                    ivSignal.setImageResource(R.drawable.icon_wifi_status3);
                    break;
                case 4:
                    ivSignal.setImageResource(R.drawable.icon_wifi_status);
                    break;
                default:
                    break;
            }

            // Bluetooth status 0 selects both the Bluetooth icon and the normal car icon; any
            // other value selects the no-Bluetooth and offline icons.
            ivBle.setImageResource(gps.getBluetoothStatus() == 0 ? R.drawable.icon_blue_status : R.drawable.icon_no_blue_status);
            ivCarStatus.setImageResource(gps.getBluetoothStatus() == 0 ? R.drawable.icon_car_normal : R.drawable.icon_car_offline);
            // A null lock status leaves the lock tip at its layout visibility; 0 hides it and any
            // other value shows it.
            if (gps.getLockStatus() != null) {
                tvLockCarTip.setVisibility(gps.getLockStatus() == 0 ? View.GONE : View.VISIBLE);
            }
            // The door and trunk values are compared with int literals, so each is unboxed. A
            // value of 0 hides its icon and any other value shows it.
            int dlf = gps.getDeviceCarInfo().getDLF();
            Integer drf = gps.getDeviceCarInfo().getDRF();
            Integer dlb = gps.getDeviceCarInfo().getDLB();
            Integer drb = gps.getDeviceCarInfo().getDRB();
            Integer trunk = gps.getDeviceCarInfo().getTRUNK();

            iv1.setVisibility(dlf == 0 ? View.GONE : View.VISIBLE);
            iv2.setVisibility(drf == 0 ? View.GONE : View.VISIBLE);
            iv3.setVisibility(dlb == 0 ? View.GONE : View.VISIBLE);
            iv4.setVisibility(drb == 0 ? View.GONE : View.VISIBLE);
            iv5.setVisibility(trunk == 0 ? View.GONE : View.VISIBLE);

            // The tip needs a value of exactly 1, so a value such as 2 shows the icon but adds no
            // tip. Example: dlf 1 and trunk 1 give the combined doors-and-trunk text, while all
            // five values at 0 hide the tip.
            if ((dlf == 1 || drf == 1 || dlb == 1 || drb == 1) && trunk == 1) {
                tvCarTip.setText("车门、后备箱未关");
            } else if (dlf == 1 || drf == 1 || dlb == 1 || drb == 1) {
                tvCarTip.setText("车门未关");
            } else if (trunk == 1) {
                tvCarTip.setText("后备箱未关");
            } else {
                tvCarTip.setVisibility(View.GONE);
            }
            vin = tabTwo.findViewById(R.id.vin);
            todayMileage = tabTwo.findViewById(R.id.todayMileage);
            speed = tabTwo.findViewById(R.id.speed);
            updFreq = tabTwo.findViewById(R.id.updFreq);
            em = tabTwo.findViewById(R.id.em);
            power = tabTwo.findViewById(R.id.power);
            tm = tabTwo.findViewById(R.id.tm);
            position = tabTwo.findViewById(R.id.position);

            vin.setText("" + (gps.getVin() != null ? gps.getVin() : "-"));
            todayMileage.setText(gps.getTodayMileage() + "公里");
            speed.setText(gps.getSpeed() + "公里/小时");
            updFreq.setText("" + DateUtils.timestamp2Second(gps.getUpdatetime()));
            // A missing em or tm prints as 0.0. Present values go through doubleValue, so 12
            // prints as 12.0 before the unit.
            em.setText("" + (gps.getDeviceCarInfo().getEm() != null ? gps.getDeviceCarInfo().getEm().doubleValue() : 0.0) + "公里");
            // A null power prints as 0%.
            power.setText(gps.getPower() != null ? gps.getPower() + "%" : 0 + "%");
            tm.setText("" + (gps.getDeviceCarInfo().getTm() != null ? gps.getDeviceCarInfo().getTm().doubleValue() : 0.0) + "公里");
            position.setText(gps.getAddr() + "");
        }

        // Panel width is the window width less 30 dp converted to pixels; this needs the context
        // to be an Activity.
        itemLayout.getLayoutParams().width = DisplayUtil.getWindowWidth((Activity) context) - DisplayUtil.dp2px(30);
        // Badge text and badge background both come from GPSModel, keyed by the same status.
        circleStatusTextView.setText(GPSModel.getGpsStatus(gps.getStatus()));
        circleStatusTextView.setBackground(context.getResources()
                .getDrawable(GPSModel.getGpsStatusBackground(gps.getStatus())));

        //                    0：表示正常
        //                    1:处于形式轨迹不存在异常的状态, 轨迹正常
        //                    2：表示轨迹可疑
        //                    3:表示轨迹高危
        //                    4:表示二押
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

        // A null plate or customer name becomes empty, so an item with no customer shows the plate
        // followed by empty parentheses.
        carInformationTextView.setText((gps.getVehicleNo() != null ? gps.getVehicleNo() : "") + "("
                + (gps.getCustomerName() != null ? gps.getCustomerName() : "") + ")");
        // When stopped, status plus is appended after " | " only if it is non-null and the status
        // name is non-blank. When moving, the speed takes its place; for example, speed 60 appends
        // " | 60km/H".
        if (gps.getSpeed() == 0) {
            warningTextView.setText(gps.getStatusName() + ((gps.getStatusPlus() != null && gps.getStatusName() != null && gps.getStatusName().trim().length() != 0)
                    ? " | " + gps.getStatusPlus() : ""));
        } else {
            warningTextView.setText(gps.getStatusName() + " | " + gps.getSpeed() + "km/H");
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(gps.getStatusName());
        if (!TextUtils.isEmpty(gps.getStatusPlus())) {
            stringBuilder.append(gps.getStatusPlus() + "");
        }

        if (!TextUtils.isEmpty(gps.getStatusDes())) {
            stringBuilder.append(" | " + gps.getStatusDes());
        }
        // The adapter is set 100 ms after construction. new Handler() binds to the constructing
        // thread's Looper, so the view must be built on a thread that has one, such as the main
        // thread. The Runnable captures tabOne and tabTwo, which is why they are assigned only
        // once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(new ViewPagerAdapter(Arrays.asList(tabOne, tabTwo)));
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Page 0 gives dot one the down image and dot two the up image; page 1
                        // swaps them. The listener is added after the adapter, so the dots start
                        // as the layout draws them.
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
        }, 100L);

        traceTextView.setOnClickListener(this);
        trackTextView.setOnClickListener(this);
        commendTextView.setOnClickListener(this);
        moreTextView.setOnClickListener(this);
        // 气泡设置 decides which of these entries the bubble offers.
        PreferencesUtility preferences = PreferencesUtility.getInstance(context);
        // Each of the four header entries shows only if its matching preference flag is true.
        trackTextView.setVisibility(preferences.getTrack() ? View.VISIBLE : View.GONE);
        commendTextView.setVisibility(preferences.getOrder() ? View.VISIBLE : View.GONE);
        moreTextView.setVisibility(preferences.getMessage() ? View.VISIBLE : View.GONE);
        traceTextView.setVisibility(preferences.getTrace() ? View.VISIBLE : View.GONE);
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The permission entry is visible only for models 68 and 69. The lock and unlock rows are
        // found only in that branch, so they are wired only then.
        permissionTextView.setVisibility(gps.getModel() == 68 || gps.getModel() == 69 ?
                View.VISIBLE : View.GONE);
        if (gps.getModel() == 68 || gps.getModel() == 69) {
            llServerLock.setOnClickListener(this);
            llServerUnlock.setOnClickListener(this);
            permissionTextView.setOnClickListener(this);
        }
    }

    /**
     * Called before initView and does nothing.
     */
    private void initData() {

    }

    /**
     * Replaces the listener given to the constructor; onClick reads the field on each tap, so the
     * change applies to later taps.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, and each case forwards only when a listener is set. Ids not
        // listed fall through and are ignored.
        switch (view.getId()) {
            case R.id.close_button:
                if (listener != null) {
                    listener.onCloseClick();
                }
                break;
            case R.id.trace_textview:
                if (listener != null) {
                    listener.onTraceClick();
                }
                break;
            case R.id.track_textview:
                if (listener != null) {
                    listener.onTrackClick();
                }
                break;
            case R.id.commend_textview:
                if (listener != null) {
                    listener.onCommendClick();
                }
                break;
            case R.id.more_textview:
                if (listener != null) {
                    listener.onMoreClick();
                }
                break;
            case R.id.permission_textview:
                // A permission tap on an item without a driver object shows a toast and returns
                // before the listener is called.
                if (gps.getuKeyCarDriverVO() == null) {
                    ToastUtil.showMessage(context, "该车辆未绑定客户，不能进行控车/解锁");
                    return;
                }
                if (listener != null) {
                    listener.onPermissionClick();
                }
                break;
            case R.id.share_button:
                if (listener != null) {
                    // Share is the only callback that carries data: the item's GPS id.
                    listener.onShareClick(gps.getGpsId());
                }
                break;
            case R.id.llServerLock:
                if (listener != null) {
                    listener.onServerlock();
                }
                break;
            case R.id.llServerUnlock:
                if (listener != null) {
                    listener.onServerUnlock();
                }
                break;
        }
    }

    /**
     * Serves the pre-built tab views; each page is the same View object every time, added and
     * removed rather than re-inflated.
     */
    class ViewPagerAdapter extends PagerAdapter {

        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        /**
         * Uses the View-container overloads and removes the page by its list index.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * Adds the stored view and returns it as the page key, which isViewFromObject matches by
         * identity.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        /**
         * Two here, since initView passes exactly tabOne and tabTwo.
         */
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Callbacks fired from onClick, one per tappable entry.
     */
    public interface OnItemClickListener {
        void onTraceClick();

        void onTrackClick();

        void onCommendClick();

        void onPermissionClick(); // 控车/解锁

        void onServerlock(); // 锁车

        void onServerUnlock(); // 解锁

        void onMoreClick();

        void onShareClick(int gpsId);

        void onCloseClick();
    }
}
