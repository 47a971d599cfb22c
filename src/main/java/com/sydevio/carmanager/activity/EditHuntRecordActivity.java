/*
 * Screen for adding a vehicle hunt record, or editing one when a serialized "hunt" detail arrives
 * in the intent, in which case its fields and up to three images are filled in. The user picks the
 * vehicle from a dialog, the time from the inherited date picker (future dates are refused), the
 * result from an action sheet, and photos from the camera or album into slots 1 to 3. Slot state
 * lives in shared fields (isImgNHave, imgUrlN, imageUrls, addImagePosition, vehicleId, isAdd),
 * mostly inherited from BaseEditActivity. Save checks the required fields and posts an AddHuntReq
 * or UpdateHuntReq, chosen by isAdd. onResponseSuccess then closes the screen on success, shows
 * the server message on failure, or shows a permission dialog when the response is null.
 */
package com.sydevio.carmanager.activity;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.sydevio.carmanager.server.afterLoan.Req.AddHuntReq;
import com.sydevio.carmanager.server.afterLoan.Req.UpdateHuntReq;
import com.sydevio.carmanager.server.afterLoan.Res.GetHuntDetailRes;
import com.sydevio.carmanager.server.afterLoan.Res.ResultDto;
import com.sydevio.carmanager.server.afterLoan.bean.BasVehicleHunt;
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

/**
 * Description : 编辑追车记录页面
 */
public class EditHuntRecordActivity extends BaseEditActivity implements VehicleNumberSelectListener,View.OnClickListener {
    //追车详情
    private GetHuntDetailRes getHuntDetailRes;

    //返回
    private ImageView leftImageView,timeImageView,huntResultImageView;  //1返回 2，3 对应事件点击按钮

    //imageView
    private ImageView imageView1,imageView2,imageView3;

    private TextView textViewAdd1,textViewAdd2,textViewAdd3,vehicleNumberTextView,timeTextView,huntResultTextView;
    private TextView titleTextView;   //标题
    private EditText huntChargePersonEditText,huntOtherPersonEditText,huntFeeEditText,describeEditText;
    private Button saveButton;
    private LinearLayout vehicleNumberLayout;




    /**
     * Shared by the hunt-result sheet and the photo-source sheet; each show method builds a new
     * sheet and overwrites this field, so dismissDialog and the photo handlers act on whichever
     * sheet was built last.
     */
    private ActionSheet actionSheet;

    @Override
    protected void onSelectedDateOfLoan(int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is compared with Calendar.MONTH + 1, so it is treated as 1-based. The date
        // is refused when the year is later than this year, or the year is this year and either
        // the month is later or it is this month and the day is later. Today or any earlier day
        // passes.
        Calendar today = Calendar.getInstance();
        if ( (year > today.get(Calendar.YEAR) ) || (year == today.get(Calendar.YEAR) &&
                ( ( (monthOfYear > (today.get(Calendar.MONTH)+1) && year == today.get(Calendar.YEAR))
                )
        || ((monthOfYear == (today.get(Calendar.MONTH)+1) && dayOfMonth > today.get(Calendar.DAY_OF_MONTH)) ) ))){
            Toaster.toast(this,"您只能选择今日或更早的日期");
            return;
        }

        // Builds year, month and day, each followed by its unit character from the format
        // arguments, with no zero padding; CommonUtils.dateToMicroSecond later parses this same
        // text on save.
        String dateOfLoan = String.format(year + "%s" + monthOfYear + "%s" + dayOfMonth + "%s", "年", "月", "日");
        timeTextView.setText(dateOfLoan);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run before initView, because initView reads getHuntDetailRes and writes
        // into imageUrls by index.
        setContentView(R.layout.activity_edit_hunt_record);
        initData();
        initView();
        startLoc();
    }


    private void initData() {
        // Refills imageUrls with exactly three equal entries, so indexes 0 to 2 exist for the set
        // calls in initView and for the get calls when the image viewer returns.
        imageUrls.clear();
        imageUrls.addAll(Arrays.asList("http://carimages.example:1742/img", "http://carimages.example:1742/img",
                "http://carimages.example:1742/img"));
        // clientId is later handed to VehicleSelectDialog to list vehicles; a null "hunt" extra
        // puts the screen in add mode.
        clientId = getIntent().getExtras().getInt("clientId");
        getHuntDetailRes = (GetHuntDetailRes) getIntent().getSerializableExtra("hunt");

    }

    private void initView() {
        leftImageView = (ImageView)findViewById(R.id.leftIv);
        timeImageView = (ImageView) findViewById(R.id.time_imageview);
        huntResultImageView = (ImageView) findViewById(R.id.hunt_result_imageview);
      //imageView
        imageView1 = (ImageView) findViewById(R.id.image_default_layout_imageView_1);
        imageView2 = (ImageView) findViewById(R.id.image_default_layout_imageView_2);
        imageView3 = (ImageView) findViewById(R.id.image_default_layout_imageView_3);

        titleTextView = (TextView)findViewById(R.id.titleTv);
        textViewAdd1 = (TextView) findViewById(R.id.image_default_layout_textView_Add_1);
        textViewAdd2 = (TextView) findViewById(R.id.image_default_layout_textView_Add_2);
        textViewAdd3 = (TextView) findViewById(R.id.image_default_layout_textView_Add_3);
        timeTextView = (TextView) findViewById(R.id.time_textview);
        huntResultTextView = (TextView) findViewById(R.id.hunt_result_textview);

        vehicleNumberTextView = (TextView) findViewById(R.id.vehicle_number_textview);
        huntChargePersonEditText = (EditText) findViewById(R.id.hunt_charge_person_edittext);
        huntOtherPersonEditText = (EditText) findViewById(R.id.hunt_other_person_edittext);
        huntFeeEditText = (EditText) findViewById(R.id.hunt_fee_edittext);
        describeEditText = (EditText) findViewById(R.id.hunt_describe_textview);

        vehicleNumberLayout = (LinearLayout) findViewById(R.id.vehicle_number_layout);
        saveButton = (Button) findViewById(R.id.save_button);


        // Edit mode: the passed record supplies every field, and each image slot is filled only if
        // its URL passes the check below.
        if (getHuntDetailRes != null){
            isAdd = false;
            // An image counts as present only when it is non-empty and matches neither of the two
            // fixed strings; otherwise the slot keeps its add button with the chase background.
            if (!TextUtils.isEmpty(getHuntDetailRes.getImg1()) && !getHuntDetailRes.getImg1()
                    .equals("http://carimages.example:1742/imgnull") && !getHuntDetailRes.getImg1()
                    .equals("http://carimages.example:1742/img")){
                LoadingImg(imageView1,ScreenUtil.screenWidth-(ScreenUtil.dip2px(30))/2
                        ,getResources().getDimensionPixelSize(R.dimen.image_height), getHuntDetailRes
                        .getImg1());
                textViewAdd1.setVisibility(View.GONE);
                // 去掉图片服务器地址前缀
                imgUrl1 = getHuntDetailRes.getImg1().substring(33);

                // The full URL goes into imageUrls for the viewer, while imgUrl1 keeps the
                // shortened form that save sends back; isImg1Have marks the slot as filled for
                // click handling.
                imageUrls.set(0,getHuntDetailRes.getImg1());
                isImg1Have = true;
            }else {
                textViewAdd1.setVisibility(View.VISIBLE);
                textViewAdd1.setBackgroundResource(R.drawable.add_pic_chase);
            }
            if (!TextUtils.isEmpty(getHuntDetailRes.getImg2()) && !getHuntDetailRes.getImg2()
                    .equals("http://carimages.example:1742/imgnull") && !getHuntDetailRes.getImg2()
                    .equals("http://carimages.example:1742/img")){
                LoadingImg(imageView2,ScreenUtil.screenWidth-(ScreenUtil.dip2px(30))/2
                        ,getResources().getDimensionPixelSize(R.dimen.image_height), getHuntDetailRes
                        .getImg2());
                textViewAdd2.setVisibility(View.GONE);
                // Keeps only the text after the first 33 characters of the URL, the same cut used
                // for slot 1, and this shortened value is what save puts into setImg2.
                imgUrl2 = getHuntDetailRes.getImg2().substring(33);

                imageUrls.set(1,getHuntDetailRes.getImg2());
                isImg2Have = true;
            }else {
                textViewAdd2.setVisibility(View.VISIBLE);
                textViewAdd2.setBackgroundResource(R.drawable.add_pic_chase);
            }

            if (!TextUtils.isEmpty(getHuntDetailRes.getImg3()) && !getHuntDetailRes.getImg3()
                    .equals("http://carimages.example:1742/imgnull") && !getHuntDetailRes.getImg3()
                    .equals("http://carimages.example:1742/img")){
                LoadingImg(imageView3,ScreenUtil.screenWidth-(ScreenUtil.dip2px(30))/2
                        ,getResources().getDimensionPixelSize(R.dimen.image_height), getHuntDetailRes
                        .getImg3());
                textViewAdd3.setVisibility(View.GONE);
                imgUrl3 = getHuntDetailRes.getImg3().substring(33);

                imageUrls.set(2,getHuntDetailRes.getImg3());
                isImg3Have = true;
            }else {
                textViewAdd3.setVisibility(View.VISIBLE);
                textViewAdd3.setBackgroundResource(R.drawable.add_pic_chase);
            }
            // The title, vehicle number and vehicle id are not edited here unless the user picks a
            // new vehicle, in which case onSelected replaces them.
            titleTextView.setText(getString(R.string.change_hunt_title));

            vehicleNumberTextView.setText(getHuntDetailRes.getVehicleNo());
            timeTextView.setText(CommonUtils.microSecondToDate(getHuntDetailRes.getHunttime()));
            huntChargePersonEditText.setText(getHuntDetailRes.getChargeperson());
            huntOtherPersonEditText.setText(getHuntDetailRes.getOtherperson());
            // The fee is shown through string concatenation of the number, and the cursor in each
            // text field is moved to the end of its prefilled text.
            huntFeeEditText.setText(""+getHuntDetailRes.getFee());
            huntChargePersonEditText.setSelection(getHuntDetailRes.getChargeperson().length());
            huntOtherPersonEditText.setSelection(getHuntDetailRes.getOtherperson().length());
            huntFeeEditText.setSelection((""+getHuntDetailRes.getFee()).length());
            // A stored result of 1 shows success and any other value shows failure; save maps the
            // text back to 1 or -1.
            huntResultTextView.setText(getHuntDetailRes.getResult() == 1 ?"成功":"失败");
            describeEditText.setText(getHuntDetailRes.getDescription());

        }else {
            // Add mode: all three slots start empty with their add buttons visible, and the fields
            // stay as the layout defines them.
            isAdd = true;
            titleTextView.setText(getString(R.string.add_hunt_title));
            textViewAdd1.setVisibility(View.VISIBLE);
            textViewAdd2.setVisibility(View.VISIBLE);
            textViewAdd3.setVisibility(View.VISIBLE);
            textViewAdd1.setBackgroundResource(R.drawable.add_pic_chase);
            textViewAdd2.setBackgroundResource(R.drawable.add_pic_chase);
            textViewAdd3.setBackgroundResource(R.drawable.add_pic_chase);
        }

        // The activity is the click listener for every interactive view; onClick dispatches on the
        // view id.
        timeImageView.setOnClickListener(this);
        huntResultImageView.setOnClickListener(this);

        textViewAdd1.setOnClickListener(this);
        textViewAdd2.setOnClickListener(this);
        textViewAdd3.setOnClickListener(this);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        vehicleNumberLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);


        // The back arrow reuses onBackPressed, so leaving through it behaves like the system back
        // key.
        leftImageView.setVisibility(View.VISIBLE);
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * 选择车牌
     */
    private void showVehicleNumberDialog(){
        // The dialog is created once, on first use, and reused after that, so the clientId it was
        // built with stays for the life of the activity.
        if (vehicleSelectDialog == null)
            vehicleSelectDialog = new VehicleSelectDialog(this,R.style.MoreDialog,clientId,this);
        vehicleSelectDialog.show();
    }


    /**
     *选择追车结果
     */
    private void showHuntResultDialog(){
        // Builds a fresh sheet each time it is opened; each choice writes its text into
        // huntResultTextView, which save reads to decide the result code.
        actionSheet  = new ActionSheet.DialogBuilder(this)
                .setTitle("追车结果")
                .addSheet("成功", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        huntResultTextView.setText("成功");
                        dismissDialog();
                    }
                })
                .addSheet("失败", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        huntResultTextView.setText("失败");
                        dismissDialog();
                    }
                })
                .addCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                    }
                })
                .create();
    }
    /**
     * Guards against a sheet that was never built or is already closed before dismissing it.
     */
    private void dismissDialog(){
        if(actionSheet != null && actionSheet.isShowing()){
            actionSheet.dismiss();
        }
    }
    /**
     * 选择拍照方式
     */
    private void showTakePhotoDialog(){
        // onClick sets addImagePosition to the slot number 1 to 3 before opening this sheet, so
        // the later upload result can be routed to that slot by onUploadImageResult.
        actionSheet  = new ActionSheet.DialogBuilder(this)
                .setTitle("添加图片")
                .setSheetHeight(40)
                .setCancelHeight(40)
                .addSheet("拍照", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customerInfoSelectListener.takePhotoFromCamera();
                        actionSheet.dismiss();
                    }
                })

                .addSheet("从相册选择", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customerInfoSelectListener.takePhotoFromAlum();
                        actionSheet.dismiss();
                    }
                })
                .addCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                    }
                })
                .create();
    }
    /**
     * Empties one image slot, chosen by view id: it shows the add button again, clears the stored
     * image path and marks the slot as unfilled, so save sends an empty string for it.
     */
    private CustomerInfoEditListener customerInfoEditListener = new CustomerInfoEditListener() {

        @Override
        public void deleteImage(View view) {
            // Slot 3 clears its flag and path in the reverse order of the other two; the end state
            // is the same.
            switch (view.getId()) {
                case R.id.image_default_layout_imageView_1:
                    textViewAdd1.setVisibility(View.VISIBLE);
                    imgUrl1 = "";
                    isImg1Have = false;
                    break;
                case R.id.image_default_layout_imageView_2:
                    textViewAdd2.setVisibility(View.VISIBLE);
                    imgUrl2 = "";
                    isImg2Have = false;
                    break;
                case R.id.image_default_layout_imageView_3:
                    textViewAdd3.setVisibility(View.VISIBLE);
                    isImg3Have = false;
                    imgUrl3 = "";
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        // The add buttons and image views share the same rule: a filled slot opens the image
        // viewer, and an empty add button asks for a new photo.
        switch (v.getId()) {
            case R.id.time_imageview:
                showSelectTimeDialog(timeTextView.getText().toString()); //选择追车时间
                break;
            case R.id.hunt_result_imageview:
                showHuntResultDialog(); //选择追车结果
                break;
//            下面3个按钮点击事件
            case R.id.image_default_layout_textView_Add_1:
               // The viewer start position counts only the filled slots before this one: slot 1 is
               // always 0, and slot 2 is 1 if slot 1 is filled, else 0.
               if (isImg1Have) {
                   launchImageActivity(0, imageUrls);
               } else {
                   addImagePosition = 1;
                   showTakePhotoDialog();
               }
                break;
            case R.id.image_default_layout_textView_Add_2:
                if (isImg2Have) {
                    launchImageActivity(isImg1Have ? 1 : 0, imageUrls);
                } else {
                    addImagePosition = 2;
                    showTakePhotoDialog();
                }
                break;
            case R.id.image_default_layout_textView_Add_3:
                // For slot 3 the position is 2 when slots 1 and 2 are both filled, 1 when just one
                // of them is, and 0 when neither is.
                if (isImg3Have) {
                    int startPosition = 0;
                    if (isImg2Have && isImg1Have) {
                        startPosition = 2;
                    } else if (isImg1Have || isImg2Have) {
                        startPosition = 1;
                    }
                    launchImageActivity(startPosition, imageUrls);
                } else {
                    addImagePosition = 3;
                    showTakePhotoDialog();
                }
                break;
//          下面三个imageView 点击事件
            case R.id.image_default_layout_imageView_1:
                // Clicking an image view in an empty slot does nothing; only the add button opens
                // the photo sheet.
                if (isImg1Have) {
                    launchImageActivity(0, imageUrls);
                }
                break;
            case R.id.image_default_layout_imageView_2:
                if (isImg2Have) {
                    launchImageActivity(isImg1Have ? 1 : 0, imageUrls);
                }
                break;
            case R.id.image_default_layout_imageView_3:
                if (isImg3Have) {
                    int startPosition = 0;
                    if (isImg2Have && isImg1Have) {
                        startPosition = 2;
                    } else if (isImg1Have || isImg2Have) {
                        startPosition = 1;
                    }
                    launchImageActivity(startPosition, imageUrls);
                }
                break;
            case R.id.vehicle_number_layout:
                showVehicleNumberDialog();
                break;

            case R.id.save_button:
                BasVehicleHunt basVehicleHunt = new BasVehicleHunt();
                // Vehicle, time and charge person are required, checked in that order; the first
                // missing one shows its message and stops the save.
                if (TextUtils.isEmpty(vehicleNumberTextView.getText().toString())) {
                    NormalUtil.showToast(this, getString(R.string.edit_investigate_vehicle_no_selected));
                    return;
                }
                if (TextUtils.isEmpty(timeTextView.getText().toString())) {
                    NormalUtil.showToast(this, getString(R.string.edit_hunt_time_no_select));
                    return;
                }
                if (TextUtils.isEmpty(huntChargePersonEditText.getText().toString())) {
                    NormalUtil.showToast(this, getString(R.string.edit_hunt_charge_person_no_input));
                    return;
                }

                // Only an update carries the record id; an add leaves it unset.
                if (!isAdd)
                    basVehicleHunt.setId(getHuntDetailRes.getId());
                // A vehicle picked in this session (vehicleId above 0) wins; otherwise the vehicle
                // id of the record being edited is kept.
                basVehicleHunt.setVehicleid(vehicleId>0 ? vehicleId : getHuntDetailRes.getVehicleid());
                basVehicleHunt.setHunttime(CommonUtils.dateToMicroSecond(timeTextView.getText().toString()));
                basVehicleHunt.setChargeperson(huntChargePersonEditText.getText().toString());
                basVehicleHunt.setOtherperson(huntOtherPersonEditText.getText().toString());
                // An empty fee field leaves the fee unset, while text that does not parse as a
                // double sends 0.0.
                if (!TextUtils.isEmpty(huntFeeEditText.getText().toString())) {
                    try {
                        basVehicleHunt.setFee(Double.parseDouble(huntFeeEditText.getText().toString()));
                    } catch (Exception e) {
                        basVehicleHunt.setFee(0.0);
                    }
                }
                // Only the exact success text maps to 1; failure, or any other text the field
                // holds, maps to -1.
                basVehicleHunt.setResult(huntResultTextView.getText().toString().equals("成功") ? 1 : -1);
                basVehicleHunt.setDescription(describeEditText.getText().toString());
                // TextUtils.isEmpty is true for both null and "", so a missing path is always sent
                // as an empty string.
                basVehicleHunt.setImg1(!TextUtils.isEmpty(imgUrl1) ? imgUrl1 : "");
                basVehicleHunt.setImg2(!TextUtils.isEmpty(imgUrl2) ? imgUrl2 : "");
                basVehicleHunt.setImg3(!TextUtils.isEmpty(imgUrl3) ? imgUrl3 : "");

                // The request class chosen here decides which branch of onResponseSuccess handles
                // the reply.
                HttpPost(isAdd ? new AddHuntReq(basVehicleHunt) : new UpdateHuntReq(basVehicleHunt));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancelled or failed result is ignored before the request code is examined.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // Request code 4 passes the returned intent to setPicToView together with the photo
            // listener; no intent means nothing is done.
            case 4:
                if (data != null)
                    setPicToView(data, customerInfoSelectListener);
                break;
            // Request code 2 reads a bitmap from the returned content Uri. An IOException shows
            // the failure toast and stops before the listener is called.
            case 2:
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    if (bitmap != null) {
                        // When a bitmap was read, the file at SOURCE_IMAGE_PATH is removed.
                        File file = new File(SOURCE_IMAGE_PATH);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (IOException e) {
                    Toaster.toast(this, getString(R.string.set_image_failed));
                    return;
                }
                // The bitmap, which may still be null here, is passed on to cardIdSelect.
                customerInfoSelectListener.cardIdSelect(bitmap);
                break;
            case 6:
                // Each filled slot is compared with the URL handed to the viewer. A mismatch at
                // that index clears the slot, and then the returned list replaces imageUrls.
                ArrayList<String> imageUrlsResult = data.getStringArrayListExtra("imageUrlsResult");
                if (isImg1Have &&
                        !imageUrlsResult.get(0).equals(imageUrls.get(0))) {
                    customerInfoEditListener.deleteImage(imageView1);
                }
                if (isImg2Have &&
                        !imageUrlsResult.get(1).equals(imageUrls.get(1))) {
                    customerInfoEditListener.deleteImage(imageView2);
                }
                if (isImg3Have &&
                        !imageUrlsResult.get(2).equals(imageUrls.get(2))) {
                    customerInfoEditListener.deleteImage(imageView3);
                }
                // imageUrls is replaced with the returned list only after the comparisons, because
                // they need the list as it was before.
                imageUrls.clear();
                imageUrls.addAll(imageUrlsResult);
                break;
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String type) {
        // The type strings match the names of the two request classes that save posts; any other
        // type is ignored.
        switch (type) {
            case "UpdateHuntReq":
                ResultDto resultDto = (ResultDto) response;
                // A non-null reply shows its message either way, and closes the screen only when
                // it reports success, so after a failure the user can correct the form and save
                // again.
                if (resultDto != null){
                    if (resultDto.isSuccess()){
                        Toast.makeText(this, ""+resultDto.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }else
                        Toast.makeText(this, ""+resultDto.getMsg(), Toast.LENGTH_SHORT).show();
                }else {
                    // A null reply is treated as lacking permission and shows a dialog saying the
                    // hunt record cannot be modified without it; the add branch below does the
                    // same for adding.
                    new PowerDialog(this,"无权限修改追车记录，请联系管理员！").show();
                }
                break;
            case "AddHuntReq":
                ResultDto addResultDto = (ResultDto) response;
                if (addResultDto != null){
                    if (addResultDto.isSuccess()){
                        Toast.makeText(this, ""+addResultDto.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }else
                        Toast.makeText(this, ""+addResultDto.getMsg(), Toast.LENGTH_SHORT).show();
                }else {
                    new PowerDialog(this,"无权限添加追车记录，请联系管理员！").show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onUploadImageResult(boolean ret, int position, Bitmap imgUrl) {
        // Only a successful upload changes the screen; position is the slot number 1 to 3 taken
        // from addImagePosition, and other values are ignored.
        if (ret) {
            switch (position) {
                case 1:
                    // Shows the returned bitmap at the fixed image dimensions and hides the slot's
                    // add button; the slot flags and paths are not changed here.
                    LoadingImg(imageView1, getResources().getDimensionPixelSize(R.dimen.image_width),
                            getResources().getDimensionPixelSize(R.dimen.image_height), imgUrl);
                    textViewAdd1.setVisibility(View.GONE);
                    break;
                case 2:
                    LoadingImg(imageView2, getResources().getDimensionPixelSize(R.dimen.image_width),
                            getResources().getDimensionPixelSize(R.dimen.image_height), imgUrl);
                    textViewAdd2.setVisibility(View.GONE);
                    break;
                case 3:
                    LoadingImg(imageView3, getResources().getDimensionPixelSize(R.dimen.image_width),
                            getResources().getDimensionPixelSize(R.dimen.image_height), imgUrl);
                    textViewAdd3.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSelected(String vehicleNumber, int vehicleId) {
        // The chosen id is kept so that save sends it in place of the id of the record being
        // edited.
        vehicleNumberTextView.setText(vehicleNumber);
        this.vehicleId = vehicleId;
    }
}
