/*
 * Records a GPS terminal installation against an order, from a screen of text fields, six photo
 * slots, a barcode scanner and a date picker. The search button posts AddInstallCustomerReq with
 * type "0", and its response fills the customer name and saves the order number it confirmed. The
 * save button checks every field against that confirmed number, then sends LcqcAddCustomerReq.
 * When that succeeds, onResponseSuccess posts the prepared installDto as AddInstallCustomerReq
 * with type "1". The `type` field is how the shared response handler tells the search reply from
 * the install reply. Photo slots are tracked by index through imageUrls, the isImgNHave flags and
 * the two view lists.
 */
package com.sydevio.carmanager.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sydevio.carmanager.CaptureActivity;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseCustomerActivity;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.customer.Req.AddInstallCustomerReq;
import com.sydevio.carmanager.server.customer.Req.LcqcAddCustomerReq;
import com.sydevio.carmanager.server.customer.Res.InstallInfoRes;
import com.sydevio.carmanager.server.customer.Res.InstallRes;
import com.sydevio.carmanager.server.customer.bean.AddInstallDto;
import com.sydevio.carmanager.server.customer.bean.InstallTerminal;
import com.sydevio.carmanager.server.customer.bean.LcqcAddInstallDto;
import com.sydevio.carmanager.server.vehicleGps.Res.AddGpsRes;
import com.sydevio.carmanager.utils.NormalUtil;
import com.sydevio.carmanager.utils.Toaster;
import com.sydevio.carmanager.utils.ViewFindUtils;
import com.sydevio.carmanager.view.ActionSheet;
import com.sydevio.carmanager.view.ConfirmDialog;
import com.sydevio.carmanager.view.pickerview.lib.ScreenInfo;
import com.sydevio.carmanager.view.pickerview.lib.WheelTime;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen for one installation record. It relies on base-class state (imageUrls, the isImgNHave
 * flags, addImagePosition, customerInfoSelectListener) that the photo handlers here read and
 * change.
 */
public class AddInstallActivity extends BaseCustomerActivity implements View.OnClickListener {
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.tv_scan)
    TextView tv_scan;
    @BindView(R.id.et_time_value)
    TextView et_time_value;
    @BindView(R.id.et_position_value)
    EditText et_position_value;
    @BindView(R.id.et_order_num_value)
    EditText et_order_num_value;
    @BindView(R.id.et_custome_name_value)
    EditText et_custome_name_value;
    @BindView(R.id.et__gps_num_value)
    EditText et__gps_num_value;
    @BindView(R.id.et_car_licence_value)
    EditText et_car_licence_value;
    @BindView(R.id.search_tv)
    TextView search_tv;

    @BindView(R.id.image_install_1)
    ImageView image_install_1;
    @BindView(R.id.image_install_2)
    ImageView image_install_2;
    @BindView(R.id.image_install_3)
    ImageView image_install_3;
    @BindView(R.id.image_install_4)
    ImageView image_install_4;
    @BindView(R.id.image_install_5)
    ImageView image_install_5;
    @BindView(R.id.image_install_6)
    ImageView image_install_6;
    @BindView(R.id.image_install_Add_1)
    TextView textViewAdd1;
    @BindView(R.id.image_install_Add_2)
    TextView textViewAdd2;
    @BindView(R.id.image_install_Add_3)
    TextView textViewAdd3;
    @BindView(R.id.image_install_Add_4)
    TextView textViewAdd4;
    @BindView(R.id.image_install_Add_5)
    TextView textViewAdd5;
    @BindView(R.id.image_install_Add_6)
    TextView textViewAdd6;

    /**
     * Index 0..5 in both lists is photo slot 1..6, and lines up with the same index in imageUrls,
     * so the three collections must stay in the same order.
     */
    List<TextView> textViewsAdds = new ArrayList<>();
    List<ImageView> imageviews = new ArrayList<>();

    @BindView(R.id.iv_arrow_time)
    ImageView iv_arrow_time;
    private static final int TODAY_START_TIME_BTN = 1;
    private ActionSheet actionSheet;
    private ConfirmDialog confirmDialog;
    private Unbinder mBind;
    WheelTime wheelTime;
    /**
     * Taken from the message of a successful LcqcAddCustomerReq reply and handed back to the
     * caller in the result intent once the install succeeds.
     */
    String clientId;
    String customerName;
    /**
     * Set from the search reply's business group name; it stays null until a search succeeds, and
     * save then leaves the client name unset.
     */
    String clientName;
    /**
     * The order number as it read when the last search reply arrived; save refuses to go on unless
     * the order field still equals it.
     */
    String orderCode;
    /**
     * Built on save and kept here because it is only posted later, from the success handler of
     * LcqcAddCustomerReq.
     */
    AddInstallDto installDto;
    /**
     * "0" while a search is pending and "1" after save, so onResponseSuccess can tell the two
     * AddInstallCustomerReq replies apart.
     */
    String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLoc();
        setContentView(R.layout.activity_add_install);
        mBind = ButterKnife.bind(this);
        View headerView = findViewById(R.id.headerLayout);
        ViewFindUtils.setText(headerView, R.id.titleTv, "客户信息");
        ImageView backIv = ViewFindUtils.find(headerView, R.id.leftIv);
        backIv.setVisibility(View.VISIBLE);
        textViewsAdds.add(textViewAdd1);
        textViewsAdds.add(textViewAdd2);
        textViewsAdds.add(textViewAdd3);
        textViewsAdds.add(textViewAdd4);
        textViewsAdds.add(textViewAdd5);
        textViewsAdds.add(textViewAdd6);
        imageviews.add(image_install_1);
        imageviews.add(image_install_2);
        imageviews.add(image_install_3);
        imageviews.add(image_install_4);
        imageviews.add(image_install_5);
        imageviews.add(image_install_6);
        btn_save.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
        iv_arrow_time.setOnClickListener(this);
        search_tv.setOnClickListener(this);

        // every image slot starts with the placeholder URL that marks it as empty
        imageUrls.clear();
        // Clicks on a slot's image and on its add label go to the same onClick case, so either one
        // can open the photo sheet or the viewer.
        for (int i = 0; i < 6; i++) {
            imageUrls.add("http://img.example:1742/img");
            imageviews.get(i).setOnClickListener(this);
            textViewsAdds.get(i).setOnClickListener(this);
        }
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        et_order_num_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Picasso's fit() scales the loaded file to the image view's measured bounds.
     */
    @Override
    public void LoadingImg(ImageView imageView, int position, int requestCode, String fileImgPath) {
        Picasso.with(this).load(fileImgPath).fit().into(imageView);
    }

    /**
     * requestCode is read as a 1-based slot number: 3 shows the bitmap in image_install_3 and
     * hides the add label of slot 3. A failed upload leaves the slot unchanged.
     */
    @Override
    protected void onUploadImageResult(boolean uploadSuccess, int requestCode, Bitmap bitmap) {
        if (uploadSuccess) {
            imageviews.get(requestCode - 1).setImageBitmap(bitmap);
            textViewsAdds.get(requestCode - 1).setVisibility(View.GONE);
        }
    }

    /**
     * The ButterKnife binding from onCreate is released after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBind.unbind();
    }

    /**
     * Both the search and the install submission reply under "AddInstallCustomerReq"; the install
     * only starts after "LcqcAddCustomerReq" succeeds.
     */
    @Override
    public void onResponseSuccess(BaseResponse baseResponse, String apiName) {
        super.onResponseSuccess(baseResponse, apiName);
        switch (apiName) {
            case "AddInstallCustomerReq":
                if (baseResponse != null) {
                    InstallRes installRes = (InstallRes) baseResponse;
                    if (installRes != null) {
                        // Type "0" is a search reply: the order number is confirmed and the
                        // customer details are filled in. Any other type is the final install
                        // reply.
                        if (type.equals("0")) {
                            InstallInfoRes infoRes = installRes.getData();
                            et_custome_name_value.setText(infoRes.getCarOwnerName());
                            clientName = infoRes.getBizGroupName();
                            customerName = infoRes.getCarOwnerName();
                            // The order number is read from the field as it is now, not from the
                            // request, so an edit made while the search was in flight is what save
                            // will compare against.
                            orderCode = et_order_num_value.getText().toString();
                        } else {
                            // A code of "1" means failure here; every other code counts as
                            // success.
                            if (installRes.getCode().equals("1")) {
                                NormalUtil.showToast(this, "安装失败");
                            } else {
                                NormalUtil.showToast(this, "安装成功");
                                Intent intent = new Intent();
                                intent.putExtra("clientId", clientId);
                                // Result code 1 with the new clientId tells the calling screen
                                // that an install was added, then this screen closes.
                                setResult(1, intent);
                                finish();
                            }
                        }
                    }
                }
                break;
            case "LcqcAddCustomerReq":
                if (baseResponse != null) {
                    AddGpsRes addGpsRes = (AddGpsRes) baseResponse;
                    if (addGpsRes.isSuccess()) {
                        // A successful reply carries the new client id in its message field, and
                        // the delayed install request is sent with installDto from the last save.
                        clientId = addGpsRes.getMsg();
                        HttpPost(new AddInstallCustomerReq(installDto));
                    } else {
                        if (!TextUtils.isEmpty(addGpsRes.getMsg())) {
                            NormalUtil.showToast(this, addGpsRes.getMsg());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the AddInstallCustomerReq failure gets a message, and it names the order number,
     * whether the failed call was a search or an install.
     */
    @Override
    public void onResponseFail(String apiName, int code) {
        super.onResponseFail(apiName, code);
        switch (apiName) {
            case "AddInstallCustomerReq":
                NormalUtil.showToast(this, "找不到bill_no" + et_order_num_value.getText().toString() + "对应的订单");
                break;
        }
    }


    /**
     * Request codes: 1 is the scanner, 2 an image read from the returned URI, 4 a cropped picture,
     * and 6 the image viewer that may have removed photos.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageIntent) {
        super.onActivityResult(requestCode, resultCode, imageIntent);
        // Request code 1 is the barcode scanner. On RESULT_OK the scanned text comes back under
        // "QR_CODE".
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String Gps = imageIntent.getStringExtra("QR_CODE");
                et__gps_num_value.setText(Gps);
            } else {
                Toast.makeText(AddInstallActivity.this, "无法获取扫码结果", Toast.LENGTH_SHORT).show();
            }
        }
        // After the scanner case this early return skips the rest on any non-OK result; a code-1
        // result that is OK matches no case below.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2:
                Bitmap bitmap = null;
                try {
                    // On a readable bitmap, the file at SOURCE_IMAGE_PATH is deleted before the
                    // bitmap goes to the listener. A read failure shows a toast and returns before
                    // the listener is called.
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageIntent.getData());
                    if (bitmap != null) {
                        File file = new File(SOURCE_IMAGE_PATH);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                } catch (IOException e) {
                    Toaster.toast(this, getString(R.string.set_image_failed));
                    return;
                }
                // The bitmap can still be null here if the resolver returned none, and it is
                // passed on as it is.
                customerInfoSelectListener.cardIdSelect(bitmap);
                break;
            case 4:
                if (imageIntent != null) {
                    setPicToView(imageIntent, customerInfoSelectListener);
                }
                break;
            case 6:
                ArrayList<String> imglist = imageIntent.getStringArrayListExtra("imageUrlsResult");
                // A slot whose URL is missing from the viewer's returned list is reset:
                // placeholder restored, add label shown, flag cleared. Example: slots A, B, C and
                // returned list [A, C] resets slot 2 only.
                for (int i = 0; i < imageUrls.size(); i++) {
                    if (!imglist.contains(imageUrls.get(i))) {
                        imageUrls.set(i, "http://img.example:1742/img");
                        textViewsAdds.get(i).setVisibility(View.VISIBLE);
                        switch (i){
                            case 0:
                                isImg1Have=false;
                                break;
                            case 1:
                                isImg2Have=false;
                                break;
                            case 2:
                                isImg3Have=false;
                                break;
                            case 3:
                                isImg4Have=false;
                                break;
                            case 4:
                                isImg5Have=false;
                                break;
                            case 5:
                                isImg6Have=false;
                                break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds the sheet with camera and album options; each option runs the listener first and then
     * closes the sheet. The slot is taken from addImagePosition, set before this is called.
     */
    private void showTakePhotoDialog() {
        actionSheet = new ActionSheet.DialogBuilder(this)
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
     * Dispatches the save, scan, search, time picker and twelve photo-slot clicks; the position of
     * the default label among the cases does not change which case runs.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // The type and a fresh installDto are set before validation, so a save that fails
                // validation still marks the next AddInstallCustomerReq reply as an install reply.
                type = "1";
                installDto = new AddInstallDto();
                installDto.setType("1");
                installDto.setVendor("4");
                InstallTerminal installTerminal = new InstallTerminal();
                LcqcAddInstallDto addInstallDto = new LcqcAddInstallDto();
                if (TextUtils.isEmpty(et_order_num_value.getText().toString())) {
                    NormalUtil.showToast(this, "请输入订单编号");
                    return;
                } else {
                    // A save is only allowed after a search has confirmed this exact order number;
                    // any edit since then forces a new search.
                    if (!et_order_num_value.getText().toString().equals(orderCode)) {
                        NormalUtil.showToast(this, "订单编号被修改，请重新确认!");
                        return;
                    }
                    addInstallDto.setOrderid(et_order_num_value.getText().toString());
                    installDto.setBill_no(et_order_num_value.getText().toString());
                }
                if (TextUtils.isEmpty(et_custome_name_value.getText().toString())) {
                    NormalUtil.showToast(this, "请输入客户姓名");
                    return;
                } else {
                    addInstallDto.setCustomerName(customerName);
                }
                if (TextUtils.isEmpty(et__gps_num_value.getText().toString())) {
                    NormalUtil.showToast(this, "请输入GPS编号");
                    return;
                } else {
                    String gpsNum = et__gps_num_value.getText().toString();
                    // Only one leading zero is dropped, and the field itself is rewritten: "0123"
                    // becomes "123", while "00123" becomes "0123" and would lose the next zero on
                    // a later save.
                    if (et__gps_num_value.getText().toString().startsWith("0")) {
                        et__gps_num_value.setText(gpsNum.substring(1));
                    }
                    addInstallDto.setGpscode(et__gps_num_value.getText().toString());
                }
                // The customer name sent is the one from the search reply, not the text in the
                // name field; that field is only checked for being non-empty.
                if (clientName != null) {
                    addInstallDto.setClientName(clientName);
                }

                if (TextUtils.isEmpty(et_car_licence_value.getText().toString())) {
                    NormalUtil.showToast(this, "请输入车牌号");
                    return;
                } else if (!et_car_licence_value.getText().toString().matches("[\u4e00-\u9fa5a-zA-Z0-9]{1,8}")) {
                    NormalUtil.showToast(this, "车牌号格式不正确");
                    return;
                } else {
                    addInstallDto.setVehicleno(et_car_licence_value.getText().toString());
                }
                if (TextUtils.isEmpty(et_time_value.getText().toString())) {
                    NormalUtil.showToast(this, "请输入安装时间");
                    return;
                } else {
                    installTerminal.setFix_time(et_time_value.getText().toString());
                }
                if (TextUtils.isEmpty(et_position_value.getText().toString())) {
                    NormalUtil.showToast(this, "请输入安装位置");
                    return;
                } else {
                    installTerminal.setFix_pos(et_position_value.getText().toString());
                }
                // Read after the leading-zero strip, so the terminal number and the GPS code in
                // the Lcqc request hold the same value.
                installTerminal.setTerminal_no(et__gps_num_value.getText().toString());
                // Only slots 1 to 4 are required, each with its own message; slots 5 and 6 may
                // stay empty.
                for (int i = 0; i < 4; i++) {
                    if (imageUrls.get(i).equals("http://img.example:1742/img")) {
                        String msg = "请输入补充图片";
                        switch (i) {
                            case 0:
                                msg = "请输入整车照";
                                break;
                            case 1:
                                msg = "请输入车架号GPS号照";
                                break;
                            case 2:
                                msg = "请输入安装近位照";
                                break;
                            case 3:
                                msg = "请输入安装远位照";
                                break;
                        }
                        NormalUtil.showToast(this, msg);
                        return;
                    }
                }
                // The list is passed with all six entries, so an empty slot 5 or 6 still holds the
                // placeholder URL.
                installTerminal.setFix_pic(imageUrls);
                installDto.setTerminal(installTerminal);
                // Only this first request goes out now; installDto is sent from the success
                // handler once the server returns a client id.
                HttpGet(new LcqcAddCustomerReq(addInstallDto));
                break;
            case R.id.tv_scan:
                // Without camera permission an explanation dialog comes first, and the scanner is
                // opened from onRequestPermissionsResult instead.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    showTipDialog();
                } else {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
            default:
                break;
            case R.id.search_tv:
                // Type "0" makes the reply to this request fill in the customer details instead of
                // being treated as an install result.
                type = "0";
                AddInstallDto searchDto = new AddInstallDto();
                if (TextUtils.isEmpty(et_order_num_value.getText().toString())) {
                    NormalUtil.showToast(this, "请输入完整的订单编号！");
                    return;
                } else {
                    searchDto.setBill_no(et_order_num_value.getText().toString());
                }
                searchDto.setVendor("4");
                searchDto.setType("0");
                HttpPost(new AddInstallCustomerReq(searchDto));
                break;
            case R.id.iv_arrow_time:
                showTimeDialog(this, TODAY_START_TIME_BTN);
                break;
            // A slot with an image opens the viewer at its 0-based index (request code 6 on
            // return). An empty slot stores its 1-based number in addImagePosition and opens the
            // photo sheet.
            case R.id.image_install_1:
            case R.id.image_install_Add_1:
                if (isImg1Have) {
                    launchImageActivity(0, imageUrls);
                } else {
                    addImagePosition = 1;
                    showTakePhotoDialog();
                }
                break;
            case R.id.image_install_2:
            case R.id.image_install_Add_2:
                if (isImg2Have) {
                    launchImageActivity(1, imageUrls);
                } else {
                    addImagePosition = 2;
                    showTakePhotoDialog();
                }
                break;
            case R.id.image_install_3:
            case R.id.image_install_Add_3:
                if (isImg3Have) {
                    launchImageActivity(2, imageUrls);
                } else {
                    addImagePosition = 3;
                    showTakePhotoDialog();
                }
                break;
            case R.id.image_install_4:
            case R.id.image_install_Add_4:
                if (isImg4Have) {
                    launchImageActivity(3, imageUrls);
                } else {
                    addImagePosition = 4;
                    showTakePhotoDialog();
                }
                break;
            case R.id.image_install_5:
            case R.id.image_install_Add_5:
                if (isImg5Have) {
                    launchImageActivity(4, imageUrls);
                } else {
                    addImagePosition = 5;
                    showTakePhotoDialog();
                }
                break;
            case R.id.image_install_6:
            case R.id.image_install_Add_6:
                if (isImg6Have) {
                    launchImageActivity(5, imageUrls);
                } else {
                    addImagePosition = 6;
                    showTakePhotoDialog();
                }
                break;
        }
    }

    /**
     * Confirming asks for CAMERA with request code 1; cancelling only closes the dialog, so
     * nothing is scanned.
     */
    private void showTipDialog() {
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContentText("需要请求访问您的相机权限。这一权限仅用于帮助您识别条形码/二维码内容。");
        confirmDialog.setOnClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                ActivityCompat.requestPermissions(AddInstallActivity.this,
                        new String[]{Manifest.permission.CAMERA}, 1);
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * The permission is checked again instead of reading grantResults, and the scanner opens with
     * activity request code 1 only if it is now granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * Shows a date and time wheel set to the current minute; confirming writes the time to
     * et_time_value as yyyy-MM-dd HH:mm:ss.
     */
    private void showTimeDialog(Context context, int key) {
        final Dialog dialog = new Dialog(context, R.style.more_dialog);
        View view = View.inflate(context, R.layout.dialog_pw_time, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        View btnSubmit = view.findViewById(R.id.btnSubmit);
        View btnCancel = view.findViewById(R.id.btnCancel);
        // These activity listeners are replaced by the anonymous listeners set below, because a
        // view keeps only its last click listener.
        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        View timepickerView = view.findViewById(R.id.timepicker);
        ScreenInfo screenInfo = new ScreenInfo(this);
        wheelTime = new WheelTime(timepickerView, TrackActivity.Type.ALL);
        wheelTime.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        wheelTime.setPicker(year, month, day, hour, minute);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The wheel text is parsed with WheelTime's own pattern and reformatted; if
                    // parsing fails, the stack trace is printed and the dialog closes without
                    // changing the field.
                    Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                    SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                    String selectedTime = s.format(date);
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    // Only what the yyyy-MM-dd pattern reads from the start of the text is
                    // compared, which is a day at midnight. A later hour today still passes, while
                    // any later day is refused and the dialog stays open.
                    if (df.parse(wheelTime.getTime()).getTime() > System.currentTimeMillis()) {
                        Toaster.toast(AddInstallActivity.this, "您只能选择今日或更早的日期");
                        return;
                    }
                    et_time_value.setText(selectedTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
