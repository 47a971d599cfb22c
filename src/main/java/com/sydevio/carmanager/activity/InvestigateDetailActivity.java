/*
 * Shows one investigation record in read-only views bound by ButterKnife. It reads Id, clientId
 * and an AfterLoanDto from the launching Intent and, on each onResume when the AfterLoanDto is
 * present, sends a GetInvestigateDetailReq. onResponseSuccess stores the reply, and refreshData
 * turns its fields into text, mapping coded 1/other values to fixed labels, and loads up to three
 * images. The present image URLs and per-slot flags let a tap on an image open the viewer at the
 * matching position, while the edit icon hands the stored reply to EditInvestigateActivity. The
 * binding made in initView is released in onDestroy.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.afterLoan.Req.GetInvestigateDetailReq;
import com.sydevio.carmanager.server.afterLoan.Res.GetInvestigateDetailRes;
import com.sydevio.carmanager.server.afterLoan.bean.AfterLoanDto;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.ScreenUtil;

import java.util.ArrayList;

public class InvestigateDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.rightTv)
    TextView rightTv;
    @BindView(R.id.rightImg)
    ImageView ivEdit;
    @BindView(R.id.leftIv)
    ImageView leftIv;

    @BindView(R.id.tv_vehicle_number_value)
    TextView tvVehicleNumberValue;
    @BindView(R.id.tv_vehicle_type_value)
    TextView tvVehicleTypeValue;
    @BindView(R.id.tv_org_belong_value)
    TextView tvOrgBelongValue;
    @BindView(R.id.tv_service_manager_value)
    TextView tvServiceManagerValue;
    @BindView(R.id.tv_customer_name_value)
    TextView tvCustomerNameValue;
    @BindView(R.id.tv_customer_phone_value)
    TextView tvCustomerPhoneValue;
    @BindView(R.id.tv_investigate_time_value)
    TextView tvInvestigateTimeValue;
    @BindView(R.id.tv_investigate_person_value)
    TextView tvInvestigatePersonValue;
    @BindView(R.id.tv_investigate_result_value)
    TextView tvInvestigateResultValue;
    @BindView(R.id.tv_normal_address_value)
    TextView tvNormalAddressValue;
    @BindView(R.id.tv_working_address_value)
    TextView tvWorkingAddressValue;
    @BindView(R.id.tv_three_days_no_go_home_value)
    TextView tvThreeDaysNoGoHomeValue;
    @BindView(R.id.tv_three_days_no_working_value)
    TextView tvThreeDaysNoWorkingValue;
    @BindView(R.id.tv_event_info_value)
    TextView tvEventInfoValue;

    @BindView(R.id.image_default_layout_imageView_1)
    ImageView imageView1;
    @BindView(R.id.image_default_layout_imageView_2)
    ImageView imageView2;
    @BindView(R.id.image_default_layout_imageView_3)
    ImageView imageView3;
    /**
     * Add labels of the shared image layout; initView hides all three.
     */
    @BindView(R.id.image_default_layout_textView_Add_1)
    TextView addTextView1;
    @BindView(R.id.image_default_layout_textView_Add_2)
    TextView addTextView2;
    @BindView(R.id.image_default_layout_textView_Add_3)
    TextView addTextView3;

    /**
     * Record id for GetInvestigateDetailReq; 0 when the Intent has no "Id" extra.
     */
    private int Id;
    private int clientId;
    /**
     * Acts only as a switch: when null, onResume sends no request and the views keep their layout
     * contents.
     */
    private AfterLoanDto afterLoanDto;
    /**
     * Null until the first successful reply; the edit case in onClick and refreshData skip their
     * work while it is null.
     */
    private GetInvestigateDetailRes getInvestigateDetailRes;

    /*图片显示标志*/
    private boolean isImg1Have = false;
    private boolean isImg2Have = false;
    private boolean isImg3Have = false;

    /**
     * Present image URLs in slot order with empty slots skipped; a slot's position here is the
     * count of present slots before it.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Handle returned by ButterKnife.bind, released in onDestroy.
     */
    private Unbinder mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investigate_detail);
        initData();
        initView();
    }

    private void initData() {
        Id = getIntent().getIntExtra("Id", 0);
        clientId = getIntent().getIntExtra("clientId", 0);
        afterLoanDto = (AfterLoanDto) getIntent().getSerializableExtra("afterLoanDto");
    }

    private void initView() {
        // Binding needs the layout set in onCreate, so initView must run after setContentView; the
        // @BindView fields are null before this line.
        mBind = ButterKnife.bind(this);
        ((TextView) findViewById(R.id.titleTv)).setText(getString(R.string.investigate_detail_title));
        ivEdit.setVisibility(View.VISIBLE);
        ivEdit.setImageResource(R.mipmap.edit_normal);
        ivEdit.setOnClickListener(this);
        leftIv.setVisibility(View.VISIBLE);

        addTextView1.setVisibility(View.GONE);
        addTextView2.setVisibility(View.GONE);
        addTextView3.setVisibility(View.GONE);
    }

    /**
     * Fills the views from the stored reply; empty or null text fields show "无".
     */
    private void refreshData() {
        if (getInvestigateDetailRes != null) {
            tvVehicleNumberValue.setText(!TextUtils.isEmpty(getInvestigateDetailRes.getVehicleNo()) ?
                    getInvestigateDetailRes.getVehicleNo() : "无");
            tvVehicleTypeValue.setText(!TextUtils.isEmpty(getInvestigateDetailRes.getVehicleType()) ?
                    getInvestigateDetailRes.getVehicleType() : "无");
            tvOrgBelongValue.setText(!TextUtils.isEmpty(getInvestigateDetailRes.getClientName()) ?
                    getInvestigateDetailRes.getClientName() : "无");
            tvServiceManagerValue.setText(!TextUtils.isEmpty(getInvestigateDetailRes.getBusManager()) ?
                    getInvestigateDetailRes.getBusManager() : "无");
            tvCustomerNameValue.setText(!TextUtils.isEmpty(getInvestigateDetailRes.getCustomerName()) ?
                    getInvestigateDetailRes.getCustomerName() : "无");
            tvCustomerPhoneValue.setText(!TextUtils.isEmpty(getInvestigateDetailRes.getPhone()) ?
                    getInvestigateDetailRes.getPhone() : "无");
            // Unlike the other text fields, the date has no "无" fallback and is formatted with the
            // yyyy-MM-dd pattern.
            tvInvestigateTimeValue.setText(CommonUtils.microSecondToDate(getInvestigateDetailRes.getInvestiDate(), "yyyy-MM-dd"));
            tvInvestigatePersonValue.setText(!TextUtils.isEmpty(getInvestigateDetailRes.getInvestiPeople()) ?
                    getInvestigateDetailRes.getInvestiPeople() : "无");
            // Each coded field here and below compares with 1: 1 gives the first label and every
            // other value the second, so getPeraddress() of 0 shows "虚假".
            tvInvestigateResultValue.setText(getInvestigateDetailRes.getInvestiResult() == 1 ? "正常" : "异常");
            tvNormalAddressValue.setText(getInvestigateDetailRes.getPeraddress() == 1 ? "真实" : "虚假");
            tvWorkingAddressValue.setText(getInvestigateDetailRes.getJobaddress() == 1 ? "真实" : "虚假");
            tvThreeDaysNoGoHomeValue.setText(getInvestigateDetailRes.getStatus1() == 1 ? "是" : "否");
            tvThreeDaysNoWorkingValue.setText(getInvestigateDetailRes.getStatus2() == 1 ? "是" : "否");
            tvEventInfoValue.setText(!TextUtils.isEmpty(getInvestigateDetailRes.getDescription()) ?
                    getInvestigateDetailRes.getDescription() : "无");
            // Cleared so a repeated reply does not append to the previous URLs.
            if (imageUrls.size() > 0)
                imageUrls.clear();
            // A slot is accepted only for a non-empty URL that is neither fixed URL nor the text
            // "null"; otherwise the default picture shows and the flag is reset.
            if (!TextUtils.isEmpty(getInvestigateDetailRes.getImg1()) && !getInvestigateDetailRes.getImg1().equals("http://img.example:1742/imgnull")
                    && !getInvestigateDetailRes.getImg1().equals("http://img.example:1742/img") && !getInvestigateDetailRes.getImg1().equals("null")) {
                // Width is screenWidth minus half of dip2px(30), since division binds before
                // subtraction; all three slots here use this width and the image_height dimension.
                super.LoadingImg(this, imageView1, ScreenUtil.screenWidth - ScreenUtil.dip2px(30) / 2,
                        getResources().getDimensionPixelSize(R.dimen.image_height), getInvestigateDetailRes.getImg1());
                imageUrls.add(getInvestigateDetailRes.getImg1());
                isImg1Have = true;
            } else {
                imageView1.setImageResource(R.drawable.pic_deafult);
                isImg1Have = false;
            }

            if (!TextUtils.isEmpty(getInvestigateDetailRes.getImg2()) && !getInvestigateDetailRes.getImg2().equals("http://img.example:1742/imgnull")
                    && !getInvestigateDetailRes.getImg2().equals("http://img.example:1742/img") && !getInvestigateDetailRes.getImg2().equals("null")) {
                super.LoadingImg(this, imageView2, ScreenUtil.screenWidth - ScreenUtil.dip2px(30) / 2,
                        getResources().getDimensionPixelSize(R.dimen.image_height), getInvestigateDetailRes.getImg2());
                imageUrls.add(getInvestigateDetailRes.getImg2());
                isImg2Have = true;
            } else {
                imageView2.setImageResource(R.drawable.pic_deafult);
                isImg2Have = false;
            }

            if (!TextUtils.isEmpty(getInvestigateDetailRes.getImg3()) && !getInvestigateDetailRes.getImg3().equals("http://img.example:1742/imgnull")
                    && !getInvestigateDetailRes.getImg3().equals("http://img.example:1742/img") && !getInvestigateDetailRes.getImg3().equals("null")) {
                super.LoadingImg(this, imageView3, ScreenUtil.screenWidth - ScreenUtil.dip2px(30) / 2,
                        getResources().getDimensionPixelSize(R.dimen.image_height), getInvestigateDetailRes.getImg3());
                imageUrls.add(getInvestigateDetailRes.getImg3());
                isImg3Have = true;
            } else {
                imageView3.setImageResource(R.drawable.pic_deafult);
                isImg3Have = false;
            }
        }
    }

    /**
     * The annotation covers the three images and the back arrow; rightImg is wired separately in
     * initView.
     */
    @OnClick({R.id.image_default_layout_imageView_1, R.id.image_default_layout_imageView_2,
                 R.id.image_default_layout_imageView_3, R.id.leftIv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                // The back arrow goes through onBackPressed, so it behaves like the system back
                // button.
                onBackPressed();
                break;
            case R.id.rightImg:
                if (getInvestigateDetailRes != null) {
                    Bundle args = new Bundle();
                    args.putSerializable("investigate", getInvestigateDetailRes);
                    args.putInt("clientId", clientId);
                    // The edit screen receives the whole reply plus clientId.
                    CommonUtils.launchActivity(this, EditInvestigateActivity.class, args);
                }

                break;
            case R.id.image_default_layout_imageView_1:
                if (isImg1Have)
                    super.launchImageActivity(this, 0, imageUrls);
                break;
            case R.id.image_default_layout_imageView_2:
                if (isImg2Have) {
                    // Index 1 only when slot 1 also contributed a URL.
                    super.launchImageActivity(this, isImg1Have ? 1 : 0, imageUrls);
                }
                break;
            case R.id.image_default_layout_imageView_3:
                if (isImg3Have) {
                    // Count of present slots before slot 3: both present gives 2, one gives 1,
                    // none gives 0.
                    int index = 0;
                    if (isImg2Have && isImg1Have) {
                        index = 2;
                    } else if (isImg2Have || isImg1Have) {
                        index = 1;
                    }
                    super.launchImageActivity(this, index, imageUrls);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String requestName) {
        switch (requestName) {
            // Only this request name is handled; the cast assumes that name always brings a
            // GetInvestigateDetailRes.
            case "GetInvestigateDetailReq":
                getInvestigateDetailRes = (GetInvestigateDetailRes) response;
                refreshData();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emptied each resume; refreshData refills it once the new reply arrives.
        if (imageUrls.size() > 0)
            imageUrls.clear();
        if (afterLoanDto != null) {
            // Sent on every resume, so returning from the edit screen reloads the record.
            HttpGet(new GetInvestigateDetailReq(Id));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings; after this the bound view fields must not be used.
        mBind.unbind();
    }
}
