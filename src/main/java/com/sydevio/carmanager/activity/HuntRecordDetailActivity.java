/*
 * Shows one vehicle-search record. It reads the record Id, clientId and an AfterLoanDto from the
 * launching Intent, and on every onResume it sends a GetHuntDetailReq through the inherited
 * HttpGet, but only if the AfterLoanDto is present. The reply arrives in onResponseSuccess, which
 * stores it and calls refreshData to fill the text fields and up to three images. refreshData also
 * rebuilds imageUrls and the three isImgNHave flags, which onClick reads to open the image viewer
 * at the right position. The edit icon passes the stored reply to EditHuntRecordActivity. Until a
 * reply arrives the stored reply is null, so edit taps do nothing and image taps find their flags
 * false.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.afterLoan.Req.GetHuntDetailReq;
import com.sydevio.carmanager.server.afterLoan.Res.GetHuntDetailRes;
import com.sydevio.carmanager.server.afterLoan.bean.AfterLoanDto;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.ScreenUtil;

import java.util.ArrayList;

/*寻车记录详情*/
public class HuntRecordDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView vehicleNumberTextView, vehicleTypeTextView, organizationBelongTextView, serviceManagerTextView;
    private TextView customerNameTextView, customerPhoneTextView, huntChargePersonTextView, huntOtherPersonTextView;
    private TextView huntFeeTextView, huntTimeTextView, huntResultTextView, huntDescriptionTextView;
    private ImageView imageView1, imageView2, imageView3;
    private TextView addTextView1, addTextView2, addTextView3;
    /**
     * Record id sent in GetHuntDetailReq; 0 when the Intent carries no "Id" extra.
     */
    private int Id;
    /**
     * Only forwarded to the edit screen; the detail request does not use it.
     */
    private int clientId;
    /**
     * Only checked for null in onResume: without it no detail request is made and the views keep
     * their layout contents.
     */
    private AfterLoanDto afterLoanDto;
    /**
     * Latest reply; null until the first GetHuntDetailReq succeeds, and while null the edit click
     * and refreshData do nothing.
     */
    private GetHuntDetailRes getHuntDetailRes;
    private ImageView rightImageView;
    private ImageView leftImageView;

    /*图片显示标志*/
    private boolean isImg1Have;
    private boolean isImg2Have;
    private boolean isImg3Have;

    /**
     * URLs of the images that passed the checks in refreshData, in slot order 1 to 3 with absent
     * slots skipped, so a slot's index here equals the number of present slots before it.
     */
    private ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there would
        // otherwise return null.
        setContentView(R.layout.activity_hunt_record_detail);
        initData();
        initView();
    }

    private void initData() {
        Id = getIntent().getIntExtra("Id", 0);
        clientId = getIntent().getIntExtra("clientId", 0);
        afterLoanDto = (AfterLoanDto) getIntent().getSerializableExtra("afterLoanDto");
        imageUrls = new ArrayList<>();
    }

    private void initView() {
        leftImageView = (ImageView) findViewById(R.id.leftIv);
        rightImageView = (ImageView) findViewById(R.id.rightImg);
        imageView1 = (ImageView) findViewById(R.id.image_default_layout_imageView_1);
        imageView2 = (ImageView) findViewById(R.id.image_default_layout_imageView_2);
        imageView3 = (ImageView) findViewById(R.id.image_default_layout_imageView_3);

        vehicleNumberTextView = (TextView) findViewById(R.id.vehicle_number_textview);
        vehicleTypeTextView = (TextView) findViewById(R.id.vehicle_type_textview);
        organizationBelongTextView = (TextView) findViewById(R.id.organization_belong_textview);
        serviceManagerTextView = (TextView) findViewById(R.id.service_manager_textview);
        customerNameTextView = (TextView) findViewById(R.id.customer_name_textview);
        customerPhoneTextView = (TextView) findViewById(R.id.customer_phone_textview);
        huntChargePersonTextView = (TextView) findViewById(R.id.hunt_charge_person_textview);
        huntOtherPersonTextView = (TextView) findViewById(R.id.hunt_other_person_textview);
        huntFeeTextView = (TextView) findViewById(R.id.hunt_fee_textview);
        huntTimeTextView = (TextView) findViewById(R.id.hunt_time_textview);
        huntResultTextView = (TextView) findViewById(R.id.hunt_result_textview);
        huntDescriptionTextView = (TextView) findViewById(R.id.hunt_description_textview);

        addTextView1 = (TextView) findViewById(R.id.image_default_layout_textView_Add_1);
        addTextView2 = (TextView) findViewById(R.id.image_default_layout_textView_Add_2);
        addTextView3 = (TextView) findViewById(R.id.image_default_layout_textView_Add_3);

        // Add labels of the shared image layout are hidden, since this screen only displays
        // images.
        addTextView1.setVisibility(View.GONE);
        addTextView2.setVisibility(View.GONE);
        addTextView3.setVisibility(View.GONE);

        leftImageView.setOnClickListener(this);
        rightImageView.setOnClickListener(this);

        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);

        TextView titleTextView = (TextView) findViewById(R.id.titleTv);
        titleTextView.setText(getResources().getString(R.string.hunt_detail_title));

        rightImageView = (ImageView) findViewById(R.id.rightImg);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(R.mipmap.edit_normal);
        rightImageView.setOnClickListener(this);
        leftImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the stored reply into the views; empty or null text shows "无" instead. Does nothing
     * when no reply is stored.
     */
    private void refreshData() {
        if (getHuntDetailRes != null) {
            vehicleNumberTextView.setText(!TextUtils.isEmpty(getHuntDetailRes.getVehicleNo()) ? getHuntDetailRes.getVehicleNo() : "无");
            vehicleTypeTextView.setText(!TextUtils.isEmpty(getHuntDetailRes.getVehicleType()) ? getHuntDetailRes.getVehicleType() : "无");
            organizationBelongTextView.setText(!TextUtils.isEmpty(getHuntDetailRes.getClientName()) ? getHuntDetailRes.getClientName() : "无");
            serviceManagerTextView.setText(!TextUtils.isEmpty(getHuntDetailRes.getBusManager()) ? getHuntDetailRes.getBusManager() : "无");
            customerNameTextView.setText(!TextUtils.isEmpty(getHuntDetailRes.getCustomerName()) ? getHuntDetailRes.getCustomerName() : "无");
            customerPhoneTextView.setText(!TextUtils.isEmpty(getHuntDetailRes.getPhone()) ? getHuntDetailRes.getPhone() : "无");
            huntChargePersonTextView.setText(!TextUtils.isEmpty(getHuntDetailRes.getChargeperson()) ? getHuntDetailRes.getChargeperson() : "无");
            huntOtherPersonTextView.setText(!TextUtils.isEmpty(getHuntDetailRes.getOtherperson()) ? getHuntDetailRes.getOtherperson() : "无");
            // Fee is shown through string concatenation with no "无" fallback.
            huntFeeTextView.setText("" + getHuntDetailRes.getFee());
            huntTimeTextView.setText(CommonUtils.microSecondToDate(getHuntDetailRes.getHunttime()));
            // Result 1 shows the success text; any other value, including 0, shows the fail text.
            huntResultTextView.setText(getString(getHuntDetailRes.getResult() == 1 ? R.string.success : R.string.fail));
            huntDescriptionTextView.setText(!TextUtils.isEmpty(getHuntDetailRes.getDescription()) ? getHuntDetailRes.getDescription() : "无");
            // Cleared first so a second reply does not append its URLs after the first reply's.
            if (imageUrls.size() > 0) {
                imageUrls.clear();
            }

            // A slot counts as having an image only if its URL is non-empty and is neither of the
            // two fixed URLs nor the text "null"; otherwise the default picture is shown and the
            // flag is cleared.
            if (!TextUtils.isEmpty(getHuntDetailRes.getImg1()) && !getHuntDetailRes.getImg1().equals("http://img.example:1742/imgnull")
                    && !getHuntDetailRes.getImg1().equals("http://img.example:1742/img") && !getHuntDetailRes.getImg1().equals("null")) {
                // Width argument is screenWidth minus half of dip2px(30), because division binds
                // before subtraction; if screenWidth were 1080 and dip2px(30) returned 90, the
                // width passed would be 1035.
                super.LoadingImg(this, imageView1, ScreenUtil.screenWidth - ScreenUtil.dip2px(30) / 2,
                        getResources().getDimensionPixelSize(R.dimen.image_height), getHuntDetailRes.getImg1());
                imageUrls.add(getHuntDetailRes.getImg1());
                isImg1Have = true;
            } else {
                imageView1.setImageResource(R.drawable.pic_deafult);
                isImg1Have = false;
            }

            if (!TextUtils.isEmpty(getHuntDetailRes.getImg2()) && !getHuntDetailRes.getImg2().equals("http://img.example:1742/imgnull")
                    && !getHuntDetailRes.getImg2().equals("http://img.example:1742/img") && !getHuntDetailRes.getImg2().equals("null")) {
                super.LoadingImg(this, imageView2, ScreenUtil.screenWidth - ScreenUtil.dip2px(30) / 2,
                        getResources().getDimensionPixelSize(R.dimen.image_height), getHuntDetailRes.getImg2());
                imageUrls.add(getHuntDetailRes.getImg2());
                isImg2Have = true;
            } else {
                imageView2.setImageResource(R.drawable.pic_deafult);
                isImg2Have = false;
            }

            if (!TextUtils.isEmpty(getHuntDetailRes.getImg3()) && !getHuntDetailRes.getImg3().equals("http://img.example:1742/imgnull")
                    && !getHuntDetailRes.getImg3().equals("http://img.example:1742/img") && !getHuntDetailRes.getImg3().equals("null")) {
                // Unlike slots 1 and 2, the third image takes its width from the image_width
                // dimension resource.
                super.LoadingImg(this, imageView3, getResources().getDimensionPixelSize(R.dimen.image_width),
                        getResources().getDimensionPixelSize(R.dimen.image_height), getHuntDetailRes.getImg3());
                imageUrls.add(getHuntDetailRes.getImg3());
                isImg3Have = true;
            } else {
                imageView3.setImageResource(R.drawable.pic_deafult);
                isImg3Have = false;
            }
        }
    }

    /**
     * Only replies named GetHuntDetailReq are handled; other request names are ignored. The cast
     * assumes that name always carries a GetHuntDetailRes.
     */
    @Override
    public void onResponseSuccess(BaseResponse response, String requestName) {
        switch (requestName) {
            case "GetHuntDetailReq":
                getHuntDetailRes = (GetHuntDetailRes) response;
                refreshData();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.rightImg:
                if (getHuntDetailRes != null) {
                    Bundle args = new Bundle();
                    // The edit screen gets the whole reply object together with clientId.
                    args.putSerializable("hunt", getHuntDetailRes);
                    args.putInt("clientId", clientId);
                    CommonUtils.launchActivity(this, EditHuntRecordActivity.class, args);
                }

                break;
            case R.id.image_default_layout_imageView_1:
                if (isImg1Have) {
                    // Slot 1, when present, is always first in imageUrls.
                    super.launchImageActivity(this, 0, imageUrls);
                }
                break;
            case R.id.image_default_layout_imageView_2:
                if (isImg2Have) {
                    // Slot 2 sits at index 1 only when slot 1 is also in the list.
                    super.launchImageActivity(this, isImg1Have ? 1 : 0, imageUrls);
                }
                break;
            case R.id.image_default_layout_imageView_3:
                if (isImg3Have) {
                    // Index counts present slots before slot 3: for example slot 1 empty and slot
                    // 2 present gives the list [img2, img3] and index 1.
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
    protected void onResume() {
        super.onResume();
        // Emptied on every resume; refreshData refills it once the new reply arrives.
        if (imageUrls.size() > 0) {
            imageUrls.clear();
        }
        if (afterLoanDto != null) {
            // Runs on every resume, including the return from the edit screen, so the shown record
            // is reloaded each time.
            HttpGet(new GetHuntDetailReq(Id));
        }
    }
}
