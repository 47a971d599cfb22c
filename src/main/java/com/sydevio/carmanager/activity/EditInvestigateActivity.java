/*
 * Drives the screen for adding or editing one covert investigation record for a client's vehicle.
 * The record is a date, investigator, result, two address checks, two absence flags, a description
 * and up to three photos. onCreate reads the intent and fills the views. A record passed in the
 * intent switches the screen to edit mode, and its absence means add mode. Action sheets, the
 * vehicle picker and the date picker write their choices straight into TextViews, and the save
 * handler reads those texts back into a BasInvestigate. Photo slot state (isImgNHave, imgUrlN,
 * imageUrls) is shared between initView, the click handlers, onActivityResult, onUploadImageResult
 * and the delete listener. Server replies arrive in onResponseSuccess, keyed by request name.
 */
package com.sydevio.carmanager.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseEditActivity;
import com.sydevio.carmanager.interfaces.CustomerInfoEditListener;
import com.sydevio.carmanager.interfaces.VehicleNumberSelectListener;
import com.sydevio.carmanager.server.afterLoan.Req.AddInvestigateReq;
import com.sydevio.carmanager.server.afterLoan.Req.UpdateInvestigateReq;
import com.sydevio.carmanager.server.afterLoan.Res.AddInvestigateRes;
import com.sydevio.carmanager.server.afterLoan.Res.GetInvestigateDetailRes;
import com.sydevio.carmanager.server.afterLoan.Res.UpdateInvestigateRes;
import com.sydevio.carmanager.server.afterLoan.bean.BasInvestigate;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.NormalUtil;
import com.sydevio.carmanager.utils.ScreenUtil;
import com.sydevio.carmanager.utils.Toaster;
import com.sydevio.carmanager.view.ActionSheet;
import com.sydevio.carmanager.view.PowerDialog;
import com.sydevio.carmanager.view.VehicleSelectDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class EditInvestigateActivity extends BaseEditActivity implements View.OnClickListener,
        VehicleNumberSelectListener {
    /**
     * Record passed in the intent under "investigate"; null selects add mode, and in edit mode it
     * supplies the id and the fallback vehicle id at save time.
     */
    private GetInvestigateDetailRes getInvestigateDetailRes;
    private TextView titleTextView;
    private TextView investigateTimeTextView;
    private TextView investigateResultTextView;
    private TextView addressTextView;
    private TextView companyTextView;
    private TextView notGoHomeTextView;
    private TextView notGoWorkTextView;
    private EditText investigatePersonEditText;
    private EditText describeEditText;
    /**
     * The three "add" labels sit over the photo slots and are shown only while a slot is empty;
     * tapping one opens the photo picker when the slot is empty, or the viewer when it is filled.
     */
    private TextView textViewAdd1;
    private TextView textViewAdd2;
    private TextView textViewAdd3;
    private TextView vehicleNumberTextView;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private LinearLayout vehicleNumberLayout;
    private Button saveButton;
    private ImageView timeImageView;
    private ImageView addressImageView;
    private ImageView companyImageView;
    private ImageView investigateResultImageView;
    private ImageView notGoHomeImageView;
    private ImageView notGoWorkImageView;
    private ImageView leftImageView;
    /**
     * The action sheet built most recently; every show*Dialog method overwrites it, so
     * dismissDialog only ever closes the latest one.
     */
    private ActionSheet actionSheet;

    /**
     * Date picker callback that rejects any date after today; month is 1-based, so it is compared
     * with Calendar.MONTH + 1.
     */
    @Override
    protected void onSelectedDateOfLoan(int year, int month, int day) {

        Calendar c = Calendar.getInstance();
        // Future dates are detected field by field: a later year, or the same year with a later
        // month, or the same year and month with a later day. For example, if today is day 10 of
        // month 5, picking day 11 of month 5 in the current year shows the toast and leaves the
        // field unchanged.
        if (year > c.get(Calendar.YEAR) || (year == c.get(Calendar.YEAR) && month > c.get(Calendar.MONTH) + 1) ||
                (year == c.get(Calendar.YEAR) && month == c.get(Calendar.MONTH) + 1 && day > c.get(Calendar.DAY_OF_MONTH))
                ) {
            Toaster.toast(this, "您只能选择今日或更早的日期");
        } else {

            // Builds text as year, 年, month, 月, day, 日 with no zero padding, for example month 5
            // and day 3 give "5月3日" after the year; the save handler parses this text back with
            // CommonUtils.dateToMicroSecond.
            investigateTimeTextView.setText(String.format(year + "%s" + month + "%s" + day + "%s", "年",
                    "月", "日"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads the record and writes into
        // slots 0 to 2 of imageUrls, which initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_investigate);
        initData();
        initView();
        startLoc();
    }

    private void initData() {
        // Seeds imageUrls with three copies of the bare image base prefix so that every slot index
        // 0 to 2 exists; initView and onActivityResult then replace or compare entries by index.
        imageUrls.clear();
        imageUrls.addAll(Arrays.asList("http://www.loans.example:1742/img", "http://www.loans.example:1742/img",
                "http://www.loans.example:1742/img"));
        // clientId is later handed to the vehicle picker so that it lists this client's vehicles.
        clientId = getIntent().getExtras().getInt("clientId");
        getInvestigateDetailRes = (GetInvestigateDetailRes) getIntent().getSerializableExtra("investigate");
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.titleTv);
        investigateTimeTextView = (TextView) findViewById(R.id.investigate_time_textview);
        investigateResultTextView = (TextView) findViewById(R.id.investigate_result_textview);
        addressTextView = (TextView) findViewById(R.id.address_textview);
        companyTextView = (TextView) findViewById(R.id.company_textview);
        notGoHomeTextView = (TextView) findViewById(R.id.not_go_home_textview);
        notGoWorkTextView = (TextView) findViewById(R.id.not_go_work_textview);
        textViewAdd1 = (TextView) findViewById(R.id.image_default_layout_textView_Add_1);
        textViewAdd2 = (TextView) findViewById(R.id.image_default_layout_textView_Add_2);
        textViewAdd3 = (TextView) findViewById(R.id.image_default_layout_textView_Add_3);
        vehicleNumberTextView = (TextView) findViewById(R.id.vehicle_number_textview);
        investigatePersonEditText = (EditText) findViewById(R.id.investigate_person_edittext);
        describeEditText = (EditText) findViewById(R.id.describe_edittext);
        leftImageView = (ImageView) findViewById(R.id.leftIv);
        timeImageView = (ImageView) findViewById(R.id.time_imageview);
        addressImageView = (ImageView) findViewById(R.id.address_imageview);
        companyImageView = (ImageView) findViewById(R.id.company_imageview);
        investigateResultImageView = (ImageView) findViewById(R.id.investigate_result_imageview);
        notGoHomeImageView = (ImageView) findViewById(R.id.not_go_home_imageview);
        notGoWorkImageView = (ImageView) findViewById(R.id.not_go_work_imageview);
        imageView1 = (ImageView) findViewById(R.id.image_default_layout_imageView_1);
        imageView2 = (ImageView) findViewById(R.id.image_default_layout_imageView_2);
        imageView3 = (ImageView) findViewById(R.id.image_default_layout_imageView_3);
        vehicleNumberLayout = (LinearLayout) findViewById(R.id.vehicle_number_layout);
        saveButton = (Button) findViewById(R.id.save_button);
        // Edit mode: isAdd is set first because the save handler uses it to pick between the
        // update and add requests.
        if (getInvestigateDetailRes != null) {
            isAdd = false;//首先更新状态
            // A slot counts as filled only when the URL is non-empty and is neither the base
            // prefix followed by the text null nor the bare word null.
            if (!TextUtils.isEmpty(getInvestigateDetailRes.getImg1())
                    && !getInvestigateDetailRes.getImg1().equals("http://www.loans.example:1742/imgnull")
                    && !getInvestigateDetailRes.getImg1().equals("null")) {
                LoadingImg(imageView1, ScreenUtil.screenWidth - ScreenUtil.dip2px(30) / 2,
                        getResources().getDimensionPixelSize(R.dimen.image_height), getInvestigateDetailRes.getImg1());
                textViewAdd1.setVisibility(View.GONE);
                // Drops the first 33 characters, which is the length of the base prefix imageUrls
                // is seeded with, so imgUrl1 keeps only the relative path that is sent back on
                // save.
                imgUrl1 = getInvestigateDetailRes.getImg1().substring(33);
                isImg1Have = true;
                // The full URL goes into imageUrls, because that list is what the image viewer
                // receives.
                imageUrls.set(0, getInvestigateDetailRes.getImg1());
            } else {
                textViewAdd1.setVisibility(View.VISIBLE);
                textViewAdd1.setBackgroundResource(R.drawable.add_pic_chase);
            }
            // Same filled-slot test and setup as slot 1, writing to imgUrl2 and index 1.
            if (!TextUtils.isEmpty(getInvestigateDetailRes.getImg2())
                    && !getInvestigateDetailRes.getImg2().equals("http://www.loans.example:1742/imgnull")
                    && !getInvestigateDetailRes.getImg2().equals("null")) {
                LoadingImg(imageView2, ScreenUtil.screenWidth - ScreenUtil.dip2px(30) / 2,
                        getResources().getDimensionPixelSize(R.dimen.image_height), getInvestigateDetailRes.getImg2());
                textViewAdd2.setVisibility(View.GONE);
                imgUrl2 = getInvestigateDetailRes.getImg2().substring(33);
                isImg2Have = true;
                imageUrls.set(1, getInvestigateDetailRes.getImg2());
            } else {
                textViewAdd2.setVisibility(View.VISIBLE);
                textViewAdd2.setBackgroundResource(R.drawable.add_pic_chase);
            }
            // Same filled-slot test and setup as slot 1, writing to imgUrl3 and index 2.
            if (!TextUtils.isEmpty(getInvestigateDetailRes.getImg3())
                    && !getInvestigateDetailRes.getImg3().equals("http://www.loans.example:1742/imgnull")
                    && !getInvestigateDetailRes.getImg3().equals("null")) {
                LoadingImg(imageView3, ScreenUtil.screenWidth - ScreenUtil.dip2px(30) / 2,
                        getResources().getDimensionPixelSize(R.dimen.image_height), getInvestigateDetailRes.getImg3());
                textViewAdd3.setVisibility(View.GONE);
                imgUrl3 = getInvestigateDetailRes.getImg3().substring(33);
                isImg3Have = true;
                imageUrls.set(2, getInvestigateDetailRes.getImg3());
            } else {
                textViewAdd3.setVisibility(View.VISIBLE);
                textViewAdd3.setBackgroundResource(R.drawable.add_pic_chase);
            }
            //控件赋值
            titleTextView.setText(getString(R.string.change_investigate_title));
            vehicleNumberTextView.setText(getInvestigateDetailRes.getVehicleNo());
            // The stored date is a numeric timestamp; CommonUtils converts it to the display text
            // that the save handler converts back.
            investigateTimeTextView.setText(CommonUtils.microSecondToDate(getInvestigateDetailRes.getInvestiDate()));
            investigatePersonEditText.setText(getInvestigateDetailRes.getInvestiPeople());
            // Coded fields map 1 to the positive label and any other value to the negative one;
            // the save handler reverses this by exact text match, sending 1 or -1.
            investigateResultTextView.setText(getInvestigateDetailRes.getInvestiResult() == 1 ? "正常" : "异常");
            addressTextView.setText(getInvestigateDetailRes.getPeraddress() == 1 ? "真实" : "虚假");
            companyTextView.setText(getInvestigateDetailRes.getJobaddress() == 1 ? "真实" : "虚假");
            notGoHomeTextView.setText(getInvestigateDetailRes.getStatus1() == 1 ? "是" : "否");
            notGoWorkTextView.setText(getInvestigateDetailRes.getStatus2() == 1 ? "是" : "否");
            describeEditText.setText(getInvestigateDetailRes.getDescription());
            // Puts the cursor at the end of the loaded description.
            describeEditText.setSelection(getInvestigateDetailRes.getDescription().length());
        } else {//是添加
            // Add mode: all three slots start empty with their add labels visible.
            isAdd = true;
            textViewAdd1.setBackgroundResource(R.drawable.add_pic_chase);
            textViewAdd1.setVisibility(View.VISIBLE);
            textViewAdd2.setBackgroundResource(R.drawable.add_pic_chase);
            textViewAdd2.setVisibility(View.VISIBLE);
            textViewAdd3.setBackgroundResource(R.drawable.add_pic_chase);
            textViewAdd3.setVisibility(View.VISIBLE);
            titleTextView.setText(getText(R.string.add_investigate_title));
        }
        timeImageView.setOnClickListener(this);
        addressImageView.setOnClickListener(this);
        companyImageView.setOnClickListener(this);
        investigateResultImageView.setOnClickListener(this);
        notGoHomeImageView.setOnClickListener(this);
        notGoWorkImageView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        textViewAdd1.setOnClickListener(this);
        textViewAdd2.setOnClickListener(this);
        textViewAdd3.setOnClickListener(this);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        vehicleNumberLayout.setOnClickListener(this);
        // The back arrow is hidden by default in the shared title bar and is shown here to act
        // like the system back button.
        leftImageView.setVisibility(View.VISIBLE);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a two-choice sheet whose choice is written directly into the result TextView; the
     * text must stay exactly "正常" for the save handler to send 1, and every other text is sent as
     * -1.
     */
    private void showInvestigateResultDialog() {
        actionSheet = new ActionSheet.DialogBuilder(EditInvestigateActivity.this).setTitle("暗访结果").
                addSheet("正常", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        investigateResultTextView.setText("正常");
                        dismissDialog();
                    }
                }).addSheet("异常", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                investigateResultTextView.setText("异常");
                dismissDialog();
            }
        }).addCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        }).create();
    }

    /**
     * Two-choice sheet for the home address check; only the exact text "真实" is saved as 1.
     */
    private void showAdressDialog() {
        actionSheet = new ActionSheet.DialogBuilder(EditInvestigateActivity.this).setTitle("常住地址").
                addSheet("真实", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressTextView.setText("真实");
                        dismissDialog();
                    }
                }).addSheet("虚假", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addressTextView.setText("虚假");
                dismissDialog();
            }
        }).addCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        }).create();
    }

    /**
     * Two-choice sheet for the work address check; only the exact text "真实" is saved as 1.
     */
    private void showCompanyAdressDialog() {
        actionSheet = new ActionSheet.DialogBuilder(EditInvestigateActivity.this).setTitle("工作地址").
                addSheet("真实", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        companyTextView.setText("真实");
                        dismissDialog();
                    }
                }).addSheet("虚假", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                companyTextView.setText("虚假");
                dismissDialog();
            }
        }).addCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        }).create();
    }

    /**
     * Two-choice sheet for the absent-from-home flag; only the exact text "是" is saved as 1.
     */
    private void showNotGoHomeDialog() {
        actionSheet = new ActionSheet.DialogBuilder(EditInvestigateActivity.this).setTitle("三天以上未回家").
                addSheet("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notGoHomeTextView.setText("是");
                        dismissDialog();
                    }
                }).addSheet("否", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notGoHomeTextView.setText("否");
                dismissDialog();
            }
        }).addCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        }).create();
    }

    /**
     * Two-choice sheet for the absent-from-work flag; only the exact text "是" is saved as 1.
     */
    private void showNotGoWorkDialog() {
        actionSheet = new ActionSheet.DialogBuilder(EditInvestigateActivity.this).setTitle("三天以上未上班").
                addSheet("是", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notGoWorkTextView.setText("是");
                        dismissDialog();
                    }
                }).addSheet("否", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                notGoWorkTextView.setText("否");
                dismissDialog();
            }
        }).addCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        }).create();
    }

    /**
     * The vehicle picker is created once and reused; this activity is its listener, so a pick
     * arrives in onSelected.
     */
    private void showVehicleNumberDialog() {
        if (vehicleSelectDialog == null) {
            vehicleSelectDialog = new VehicleSelectDialog(this, R.style.MoreDialog, clientId, this);
        }
        vehicleSelectDialog.show();
    }

    /**
     * Checks isShowing so that a tap after the sheet has already closed does nothing.
     */
    private void dismissDialog() {
        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.dismiss();
        }
    }

    /**
     * Photo source sheet; the caller sets addImagePosition first so the resulting image can be
     * routed to the right slot.
     */
    private void showTakePhotoDialog() {
        actionSheet = new ActionSheet.DialogBuilder(this).setTitle("添加图片").setSheetHeight(40).setCancelHeight(40)
                .addSheet("拍照", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Camera and album actions are delegated to customerInfoSelectListener;
                        // their results come back through onActivityResult.
                        customerInfoSelectListener.takePhotoFromCamera();
                        actionSheet.dismiss();
                    }
                }).addSheet("从相册选择", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        customerInfoSelectListener.takePhotoFromAlum();
                        actionSheet.dismiss();
                    }
                }).addCancelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                    }
                }).create();
    }

    @Override
    public void onClick(View view) {
        // Single handler for every clickable view registered in initView except the back arrow.
        switch (view.getId()) {
            case R.id.time_imageview:
                showSelectTimeDialog(investigateTimeTextView.getText().toString());
                break;
            case R.id.address_imageview:
                showAdressDialog();
                break;
            case R.id.company_imageview:
                showCompanyAdressDialog();
                break;
            case R.id.investigate_result_imageview:
                showInvestigateResultDialog();
                break;

            case R.id.not_go_home_imageview:
                showNotGoHomeDialog();
                break;

            case R.id.not_go_work_imageview:
                showNotGoWorkDialog();
                break;

            // Save validates the vehicle, the date and the investigator name in that order and
            // stops at the first empty one with a toast; no request is sent in that case.
            case R.id.save_button:

                BasInvestigate basInvestigate = new BasInvestigate();
                if (TextUtils.isEmpty(vehicleNumberTextView.getText().toString())) {
                    NormalUtil.showToast(EditInvestigateActivity.this, getString(R.string.edit_investigate_vehicle_no_selected
                    ));
                    return;
                }
                if (TextUtils.isEmpty(investigateTimeTextView.getText().toString())) {
                    NormalUtil.showToast(EditInvestigateActivity.this, getString(R.string.edit_investigate_time_no_selected
                    ));
                    return;
                }
                if (TextUtils.isEmpty(investigatePersonEditText.getText().toString())) {
                    NormalUtil.showToast(EditInvestigateActivity.this, getString(R.string.edit_investigate_person_no_input
                    ));
                    return;
                }

                // Only an update carries the record id; an add leaves it unset.
                if (!isAdd) {
                    basInvestigate.setId(getInvestigateDetailRes.getId());
                }
                // vehicleId stays 0 until the picker reports a choice, so 0 means "unchanged" and
                // the loaded record's vehicle is used.
                basInvestigate.setVehicleId(vehicleId == 0 ? getInvestigateDetailRes.getVehicleid() :
                        vehicleId);
                basInvestigate.setInvestiDate(CommonUtils.dateToMicroSecond(investigateTimeTextView.getText()
                        .toString()));
                basInvestigate.setInvestiPeople(investigatePersonEditText.getText()
                        .toString());
                // Any text other than the positive label, including an empty field, is sent as -1.
                basInvestigate.setInvestiResult(investigateResultTextView.getText().toString().equals("正常") ? 1 :
                        -1);
                basInvestigate.setPeraddress(addressTextView.getText().toString().equals("真实") ? 1 : -1);
                basInvestigate.setJobaddress(companyTextView.getText().toString().equals("真实") ? 1 : -1);
                basInvestigate.setStatus1(notGoHomeTextView.getText().toString().equals("是") ? 1 : -1);
                basInvestigate.setStatus2(notGoWorkTextView.getText().toString().equals("是") ? 1 : -1);
                basInvestigate.setDescription(describeEditText.getText().toString());
                // Empty or null slot paths are sent as an empty string; deleteImage clears a path
                // to "" so that a removed photo is sent that way.
                basInvestigate.setImg1(TextUtils.isEmpty(imgUrl1) ? "" : imgUrl1);
                basInvestigate.setImg2(TextUtils.isEmpty(imgUrl2) ? "" : imgUrl2);
                basInvestigate.setImg3(TextUtils.isEmpty(imgUrl3) ? "" : imgUrl3);
                // The add and update requests carry the same BasInvestigate; onResponseSuccess
                // tells their replies apart by request name.
                if (isAdd) {//提交后如果是true,说明是添加,否则是更改
                    HttpPost(new AddInvestigateReq(basInvestigate));

                } else {
                    HttpPost(new UpdateInvestigateReq(basInvestigate));
                }

                break;
            case R.id.vehicle_number_layout:
                showVehicleNumberDialog();
                break;

            // A filled slot opens the viewer at index 0; an empty one opens the photo picker for
            // slot 1.
            case R.id.image_default_layout_textView_Add_1:
                if (isImg1Have) {
                    int phtotCenterX1 = 0;
                    launchImageActivity(phtotCenterX1, imageUrls);
                } else {
                    addImagePosition = 1;
                    showTakePhotoDialog();
                }
                break;
            case R.id.image_default_layout_textView_Add_2:
                // The viewer index is the count of filled slots before this one: 1 if slot 1 is
                // filled, otherwise 0.
                if (isImg2Have) {
                    int phtotCenterX2 = 0;
                    if (isImg1Have) {
                        phtotCenterX2 = 1;
                    } else {
                        phtotCenterX2 = 0;
                    }
                    launchImageActivity(phtotCenterX2, imageUrls);
                } else {
                    addImagePosition = 2;
                    showTakePhotoDialog();
                }
                break;
            case R.id.image_default_layout_textView_Add_3:
                // Viewer index counts the filled earlier slots: for example, slots 1 and 2 both
                // filled give 2, only one of them gives 1, and neither gives 0.
                if (isImg3Have) {
                    int phtotCenterX3 = 0;
                    if (isImg1Have && isImg2Have) {
                        phtotCenterX3 = 2;
                    } else if (isImg2Have || isImg1Have) {
                        phtotCenterX3 = 1;
                    } else {
                        phtotCenterX3 = 0;
                    }
                    launchImageActivity(phtotCenterX3, imageUrls);
                } else {
                    addImagePosition = 3;
                    showTakePhotoDialog();
                }
                break;
            // Tapping the image itself only opens the viewer; an empty slot is reached through its
            // add label instead.
            case R.id.image_default_layout_imageView_1:
                if (isImg1Have) {
                    int phtotCenterX1 = 0;
                    launchImageActivity(phtotCenterX1, imageUrls);
                }
                break;
            // Same viewer index rule as the slot 2 add label.
            case R.id.image_default_layout_imageView_2:
                if (isImg2Have) {
                    int phtotCenterX2 = 0;
                    if (isImg1Have) {
                        phtotCenterX2 = 1;
                    } else {
                        phtotCenterX2 = 0;
                    }
                    launchImageActivity(phtotCenterX2, imageUrls);
                }
                break;
            case R.id.image_default_layout_imageView_3:
                // Same viewer index rule as the slot 3 add label, with the variable declared
                // before the filled check.
                int phtotCenterX3 = 0;
                if (isImg3Have) {
                    if (isImg1Have && isImg2Have) {
                        phtotCenterX3 = 2;
                    } else if (isImg2Have || isImg1Have) {
                        phtotCenterX3 = 1;
                    } else {
                        phtotCenterX3 = 0;
                    }
                    launchImageActivity(phtotCenterX3, imageUrls);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored for every request
        // code.
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            // A null intent is skipped here before it is passed on to setPicToView.
            case 4:
                if (data != null)
                    setPicToView(data, customerInfoSelectListener);
                break;
            // Decodes the returned content URI into a bitmap; the file at SOURCE_IMAGE_PATH is
            // deleted only after the decode succeeds.
            case 2:
                Bitmap headBitmap = null;
                try {
                    headBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    if (headBitmap != null) {
                        File file = new File(SOURCE_IMAGE_PATH);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (IOException e) {

                    // A failed decode shows a toast and returns before the listener is called, so
                    // no slot changes.
                    Toaster.toast(this, getString(R.string.set_image_failed));
                    return;
                }
                // The decoded bitmap, possibly null if getBitmap returned null, goes to
                // customerInfoSelectListener.
                customerInfoSelectListener.cardIdSelect(headBitmap);
                break;
            // Viewer result: each slot filled before the viewer opened is reset through
            // deleteImage when its returned URL differs.
            case 6:
                // 图片浏览页返回后，清除已被删掉的图片
                ArrayList<String> imageUrlsResult = data.getStringArrayListExtra("imageUrlsResult");
                // Depends on the viewer returning the list in the same three-slot order. A filled
                // slot whose URL no longer equals the one handed to the viewer is reset. These
                // checks must run before imageUrls is replaced.
                if (isImg1Have && !imageUrlsResult.get(0).equals(imageUrls.get(0))) {
                    customerInfoEditListener.deleteImage(imageView1);
                }
                if (isImg2Have && !imageUrlsResult.get(1).equals(imageUrls.get(1))) {
                    customerInfoEditListener.deleteImage(imageView2);
                }
                if (isImg3Have && !imageUrlsResult.get(2).equals(imageUrls.get(2))) {
                    customerInfoEditListener.deleteImage(imageView3);
                }
                // imageUrls is replaced so that the next viewer launch shows what the viewer
                // returned.
                imageUrls.clear();
                imageUrls.addAll(imageUrlsResult);
                break;

            default:
                break;
        }
    }

    /**
     * requestName is the simple name of the request class that was posted; each reply follows the
     * same pattern.
     */
    @Override
    public void onResponseSuccess(BaseResponse response, String requestName) {
        switch (requestName) {
            case "AddInvestigateReq":
                AddInvestigateRes addResponse = (AddInvestigateRes) response;
                // A null reply is treated as a permissions failure and shows a dialog telling the
                // user they cannot add a record and should contact an administrator; a non-null
                // reply shows the server message and closes the screen only on success.
                if (addResponse != null) {
                    if (addResponse.isSuccess()) {
                        Toast.makeText(this, "" + addResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, "" + addResponse.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new PowerDialog(EditInvestigateActivity.this, "无权限添加暗访记录，请联系管理员！").show();
                }

                break;
            case "UpdateInvestigateReq":
                UpdateInvestigateRes updateInvestigateRes = (UpdateInvestigateRes) response;
                // Same handling as the add reply, with the dialog text referring to editing a
                // record.
                if (updateInvestigateRes != null) {
                    if (updateInvestigateRes.isSuccess()) {
                        Toast.makeText(this, "" + updateInvestigateRes.getMsg(), Toast
                                .LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, "" + updateInvestigateRes.getMsg(), Toast
                                .LENGTH_SHORT).show();
                    }
                } else {
                    new PowerDialog(EditInvestigateActivity.this, "无权限修改暗访记录，请联系管理员！").show();
                }

                break;
            default:
                break;
        }

    }

    /**
     * 图片处理
     *
     * @param success    是否处理成功
     * @param imageView  图片位置（1-3）
     * @param headBitmap 返回的图片
     */
    @Override
    protected void onUploadImageResult(boolean success, int imageView, Bitmap headBitmap) {
        // The imageView argument is the slot number 1 to 3; on success the picture replaces the
        // slot and its add label is hidden, and on failure nothing changes.
        if (success) {
            switch (imageView) {
                case 1:
                    LoadingImg(imageView1, getResources().getDimensionPixelSize(R.dimen.image_width),
                            getResources().getDimensionPixelSize(R.dimen.image_height), headBitmap);
                    textViewAdd1.setVisibility(View.GONE);
                    break;
                case 2:
                    LoadingImg(imageView2, getResources().getDimensionPixelSize(R.dimen.image_width),
                            getResources().getDimensionPixelSize(R.dimen.image_height), headBitmap);
                    textViewAdd2.setVisibility(View.GONE);
                    break;
                case 3:
                    LoadingImg(imageView3, getResources().getDimensionPixelSize(R.dimen.image_width),
                            getResources().getDimensionPixelSize(R.dimen.image_height), headBitmap);
                    textViewAdd3.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resets a photo slot: shows the default image at its default size, shows the add label again,
     * and clears the slot's flag and stored path so that save sends an empty path.
     */
    private CustomerInfoEditListener customerInfoEditListener = new CustomerInfoEditListener() {
        @Override
        public void deleteImage(View view) {
            LoadingImg((ImageView) view, getResources().getDimensionPixelSize(R.dimen
                            .image_default_image_size),
                    getResources().getDimensionPixelSize(R.dimen
                            .image_default_image_size), BitmapFactory.decodeResource(getResources(),
                            R.drawable
                                    .image_default
                    )
            );
            // The view id picks the slot; any other view gets the default image but no state
            // change.
            switch (view.getId()) {
                case R.id.image_default_layout_imageView_1:
                    textViewAdd1.setVisibility(View.VISIBLE);
                    isImg1Have = false;
                    imgUrl1 = "";
                    break;
                case R.id.image_default_layout_imageView_2:
                    textViewAdd2.setVisibility(View.VISIBLE);
                    imgUrl2 = "";
                    isImg2Have = false;
                    break;
                case R.id.image_default_layout_imageView_3:
                    textViewAdd3.setVisibility(View.VISIBLE);
                    imgUrl3 = "";
                    isImg3Have = false;
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Vehicle picker callback: the plate text satisfies the save check, and a non-zero id replaces
     * the loaded record's vehicle at save time.
     */
    @Override
    public void onSelected(String vehicleNo, int id) {
        vehicleNumberTextView.setText(vehicleNo);
        vehicleId = id;

    }
}
