/*
 * Base activity for edit screens that attach up to three photos. It gets an image from the camera
 * or the album through the picker activity and passes the result to a TakePhoto helper. The
 * compressed bitmap is then uploaded, and the returned path is stored into one of three URL slots
 * chosen by addImagePosition. Before a pick it may bind a location service, whose reply appends an
 * address to watermarkStr and then unbinds. Subclasses supply onSelectedDateOfLoan for the date
 * dialog and onUploadImageResult for upload outcomes; onDestroy dismisses dialogs, unbinds the
 * service and nulls the shared state.
 */
package com.sydevio.carmanager.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.ViewImageActivity;
import com.sydevio.carmanager.interfaces.CustomerInfoSelectListener;
import com.sydevio.carmanager.interfaces.DateSelectListener;
import com.sydevio.carmanager.interfaces.PickerImageLoader;
import com.sydevio.carmanager.location.LocGaoDeService;
import com.sydevio.carmanager.server.PostFileClient;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.utils.BitmapUtils;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.MyLogUtil;
import com.sydevio.carmanager.utils.ProviderUtil;
import com.sydevio.carmanager.utils.SPUtils;
import com.sydevio.carmanager.utils.Toaster;
import com.sydevio.carmanager.utils.imageProc.app.TakePhoto;
import com.sydevio.carmanager.utils.imageProc.app.TakePhotoImpl;
import com.sydevio.carmanager.utils.imageProc.compress.CompressConfig;
import com.sydevio.carmanager.utils.imageProc.uitl.TUtils;
import com.sydevio.carmanager.view.ConfirmDialog;
import com.sydevio.carmanager.view.DateSelectDialog;
import com.sydevio.carmanager.view.PhotoSelectDialog;
import com.sydevio.carmanager.view.VehicleSelectDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;

/**
 * Implements TakePhoto.TakeResultListener so that the TakePhotoImpl built in getTakePhoto reports
 * back through takeSuccess, takeFail and takeCancel.
 */
public abstract class BaseEditActivity extends BaseActivity implements TakePhoto.TakeResultListener, Serializable {

    //刷新头像
    public static final int REFRESH_AVATAR = 5;
    /**
     * REQUEST_CODE_PICK and REQUEST_CODE_TAKE are both the startActivityForResult codes and the
     * flag values that selectPic switches on; REQUEST_CODE_EDIT_IMAGE is used by
     * launchImageActivity.
     */
    public static final int REQUEST_CODE_PICK = 2;
    public static final int REQUEST_CODE_TAKE = 3;
    public static final int REQUEST_CODE_CUTTING = 4;
    public static final int REQUEST_CODE_EDIT_IMAGE = 6;
    /**
     * Limits fed into the CompressConfig built in selectPic: the longest side in pixels, and a
     * target size in bytes (100 * 1024 = 102400).
     */
    private static final int IMAGE_MAX_PIXEL = 1280;
    private static final int IMAGE_MAX_SIZE = 100 * 1024; // 100k
    /**
     * 根目录路径
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + "/";
    /**
     * 头像的名字
     */
    public static final String IMAGE_FILE_NAME = "avatar.jpg";
    public static final String WATERMARK_IMAGE_FILE_NAME = "watermark.jpg";
    /**
     * 图像路径
     */
    public static final String SOURCE_IMAGE_PATH = ROOT_PATH + IMAGE_FILE_NAME;

    /**
     * 经压缩后图像路径
     */
    public static final String WATERMARK_IMAGE_PATH = ROOT_PATH + WATERMARK_IMAGE_FILE_NAME;

    public static final String IMAGE_URLS_RESULT = "imageUrlsResult";
    /**
     * Static, so it is shared by every instance of every subclass; each selectPic call overwrites
     * it with the absolute path of SOURCE_IMAGE_PATH.
     */
    public static String path;         //Bitmap要存储的路径
    public static final int waterMarkStrSize = 10;//水印字体大小dp
    public static final int waterMarkToRight = 5;//水印离图片右边的距离dp
    public static final int waterMarkToBottom = 15;//图片离下边的距离dp
    /**
     * Parses the preset date in showSelectTimeDialog; onDestroy sets it to null, so it must not be
     * used after destruction.
     */
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    protected ProgressDialog waitLoadDialog;    // 提交时的进度条
    protected PhotoSelectDialog photoSelectDialog;
    //待录入车辆信息的车辆id
    protected int vehicleId = 0;
    /**
     * imgUrl holds the raw response body of the latest upload; imgUrl1 to imgUrl3 keep it per
     * slot, matching addImagePosition 1 to 3.
     */
    protected String imgUrl, imgUrl1, imgUrl2, imgUrl3;
    protected VehicleSelectDialog vehicleSelectDialog;
    //添加图片到指定位置,从1开始计算
    protected int addImagePosition = 1;
    //图片是否已经添加到指定位置
    protected boolean isImg1Have = false, isImg2Have = false, isImg3Have = false;
    /**
     * Must already hold at least three entries before an upload succeeds, because the success
     * handler writes with set at index 0, 1 or 2, which needs the index to exist; onDestroy nulls
     * it.
     */
    protected ArrayList<String> imageUrls = new ArrayList<>();
    //图片是否点击了,“＋”，便是添加操作，否则便是修改指定位置的图片的操作
    protected boolean isAdd = false;
    protected String watermarkStr = "";
    protected String TAG = getClass().getSimpleName();
    //定位用
    private boolean mBound;
    private Messenger mService;
    /**
     * Receives the location service's replies through mMessenger; every message, handled or not,
     * ends with stopLoc, so the service is unbound after its first reply.
     */
    private Handler LocHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Message what 3 carries the address and time in its data bundle; a non-empty
                // address is appended with a newline, so "" becomes "A\n", and a second location
                // gives "A\nB\n" rather than replacing the first.
                case 3:
                    Bundle bundle = msg.getData();
                    String locAddress = bundle.getString("address");
                    String locTime = bundle.getString("locTime");
                    if (!TextUtils.isEmpty(locAddress)) {
                        watermarkStr += locAddress + "\n";
                    }
                    MyLogUtil.d(TAG, "watermarkStr:" + watermarkStr);
                    MyLogUtil.d(TAG, "locTime:" + locTime + "getSystemDateString()=" + CommonUtils.getSystemDateString());
                    //定位成功
                    break;
                default:
                    super.handleMessage(msg);
            }
            stopLoc();
        }
    };
    /**
     * Passed as replyTo in onServiceConnected so that the service can answer into LocHandler.
     */
    private Messenger mMessenger = new Messenger(LocHandler);
    /**
     * Routes the photo dialog's choices: the camera and album options first dismiss
     * photoSelectDialog, then call selectPic with the matching request code.
     */
    protected CustomerInfoSelectListener customerInfoSelectListener = new CustomerInfoSelectListener() {

        @Override
        public void cardIdSelect(Bitmap bitmap) {
            // A null bitmap is ignored; a real one only dismisses the dialog and starts location,
            // and the bitmap itself is not kept here.
            if (bitmap == null) {
                return;
            }
            if (photoSelectDialog != null) {
                photoSelectDialog.dismiss();
            }
            startLoc();

        }

        @Override
        public void takePhotoFromCamera() {
            if (photoSelectDialog != null) {
                photoSelectDialog.dismiss();
            }
            selectPic(REQUEST_CODE_TAKE);
        }

        @Override
        public void takePhotoFromAlum() {
            if (photoSelectDialog != null) {
                photoSelectDialog.dismiss();
            }
            selectPic(REQUEST_CODE_PICK);
        }
    };
    private TakePhoto takePhoto;
    /**
     * Set in selectPic to a file Uri on API 23 and below, and to a FileProvider content Uri above
     * that.
     */
    Uri imageUri;                //The Uri to store the big bitmap
    CompressConfig compressConfig;
    /**
     * Compressed copy of the bitmap being uploaded, kept in a field so the async success callback
     * can pass it to onUploadImageResult; a second upload started before the first answers
     * overwrites it.
     */
    private Bitmap finalMBitmap;

    private ConfirmDialog confirmDialog;
    /**
     * 日期选择对话框
     */
    protected DateSelectDialog dateSelectDialog;

    /**
     * Forwards the picked year, month and day unchanged to the subclass's onSelectedDateOfLoan.
     */
    protected DateSelectListener dateSelectListener = new DateSelectListener() {

        @Override
        public void DateSelectedResult(int year, int month, int day) {
            onSelectedDateOfLoan(year, month, day);
        }
    };

    /**
     * Opens the date dialog preset to dateStr when it parses with dateFormat, otherwise to the
     * current date; the month passed is Calendar's zero-based month plus one, so it runs from 1 to
     * 12, and none of the strings has a leading zero.
     */
    protected void showSelectTimeDialog(String dateStr) {
        final Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                // On success only date changes; on a parse failure date stays at now, and the
                // calendar is set from date after this block either way.
                date.setTime(dateFormat.parse(dateStr).getTime());

            } catch (ParseException e) {
                calendar.setTime(date);
            }
        }
        calendar.setTime(date);
        String yearStr = "" + calendar.get(Calendar.YEAR);
        String monthStr = "" + (calendar.get(Calendar.MONTH) + 1);
        String dayStr = "" + calendar.get(Calendar.DAY_OF_MONTH);
        dateSelectDialog = new DateSelectDialog(this, R.style.MoreDialog, dateSelectListener, yearStr, monthStr, dayStr);

        dateSelectDialog.show();

    }

    /**
     * 从相机或者相册选取图片
     *
     * @param flag REQUEST_CODE_PICK 表示来自相册  REQUEST_CODE_TAKE来自相机拍照
     */
    protected void selectPic(int flag) {
        // Every pick targets the same SOURCE_IMAGE_PATH; an existing file there is first renamed
        // to a backup under ROOT_PATH named with the current milliseconds, an underscore and
        // IMAGE_FILE_NAME, so a new capture never overwrites it.
        File file = new File(SOURCE_IMAGE_PATH);
        // mkdir creates only the last directory level, not missing parents above it.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();// 新建文件夹
        }

        if (file.exists()) {
            File bakDel = new File(ROOT_PATH + System.currentTimeMillis() + "_" + IMAGE_FILE_NAME);
            file.renameTo(bakDel);
        }
        path = file.getAbsolutePath();
        if (Build.VERSION.SDK_INT <= 23) {
            imageUri = Uri.fromFile(file);
        } else {
            /*
             * 7.0 调用系统相机拍照不再允许使用Uri方式，应该替换为FileProvider
             */
            imageUri = FileProvider.getUriForFile(this, ProviderUtil.getFileProviderName(this), file);
        }
        // Location starts only when no watermark text exists yet; its result arrives
        // asynchronously, so the CompressConfig built next captures watermarkStr as it stands at
        // this moment.
        if (TextUtils.isEmpty(watermarkStr)) {
            startLoc();
        }
        compressConfig = new CompressConfig.Builder().setMaxSize(IMAGE_MAX_SIZE)
                .setMaxPixel(IMAGE_MAX_PIXEL)
                .setWatermarkString(watermarkStr)
                .create();

        switch (flag) {
            case REQUEST_CODE_TAKE:
                //打开拍照
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The explanation dialog appears until the user confirms it once, because only
                    // doConfirm sets the USE_CAMERA preference; after that a missing permission
                    // only shows a toast.
                    if (!SPUtils.getBoolean(this, "USE_CAMERA")) {
                        showTipDialog(1);
                    } else {
                        Toaster.toast(this, "请开启拍照和存储权限!");
                    }
                } else {
                    // Camera capture also goes through ImageGridActivity, with the TAKE extra set
                    // to true, and its result comes back under REQUEST_CODE_TAKE.
                    Intent intent1 = new Intent(BaseEditActivity.this, ImageGridActivity.class);
                    intent1.putExtra("TAKE", true);
                    startActivityForResult(intent1, REQUEST_CODE_TAKE);
                }
                break;
            case REQUEST_CODE_PICK:
                //从相册中选取
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Same one-time explanation rule as the camera case, tracked by the use_img
                    // preference for the storage permission.
                    if (!SPUtils.getBoolean(this, "use_img")) {
                        showTipDialog(2);
                    } else {
                        Toaster.toast(this, "请开启相册和存储权限!");
                    }
                } else {
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    // Sets single selection again before the album opens, because ImagePicker is a
                    // shared instance.
                    imagePicker.setSelectLimit(1);
                    startActivityForResult(new Intent(BaseEditActivity.this, ImageGridActivity.class), REQUEST_CODE_PICK);
                }
                break;
            default:
                break;
        }
    }

    /**
     * i equal to 1 means camera and any other value means storage; on confirm it requests the
     * permission with i as the request code, so onRequestPermissionsResult can reopen the matching
     * picker, and it records that the explanation was shown.
     */
    private void showTipDialog(int i) {
        confirmDialog = new ConfirmDialog(BaseEditActivity.this);
        String tipStr;
        switch (i) {

            case 1:
                //拍照
                tipStr = "需要访问您的拍照和存储权限，权限仅用于上传图片";
                break;
            case 2:
            default:
                //相册
                tipStr = "需要访问您的相册和存储权限，权限仅用于上传图片";
                break;
        }
        confirmDialog.setContentText(tipStr);
        confirmDialog.setOnClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                if (i == 1) {
                    ActivityCompat.requestPermissions(BaseEditActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    SPUtils.putBoolean(BaseEditActivity.this, "USE_CAMERA", true);
                } else {

                    ActivityCompat.requestPermissions(BaseEditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    SPUtils.putBoolean(BaseEditActivity.this, "use_img", true);
                }
                confirmDialog.dismiss();

            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();

            }
        });
        confirmDialog.show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes 1 and 2 come from showTipDialog; instead of reading grantResults, it
        // checks the permission again and, if granted, starts the same picker flow that selectPic
        // would have started.
        switch (requestCode) {
            case 1://拍照回调
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent1 = new Intent(BaseEditActivity.this, ImageGridActivity.class);
                    intent1.putExtra("TAKE", true);
                    startActivityForResult(intent1, REQUEST_CODE_TAKE);
                }
                break;
            case 2://相册选取图片回调
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startActivityForResult(new Intent(BaseEditActivity.this, ImageGridActivity.class), REQUEST_CODE_PICK);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getTakePhoto creates the helper lazily here, and the helper receives the saved state
        // before super.onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

        // ImagePicker.getInstance returns a shared singleton, so these settings apply to every
        // picker opened afterwards.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PickerImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(false);                           //不允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存图片
        imagePicker.setSelectLimit(1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the TakePhoto helper store its own state next to the activity's, mirroring the
        // restore in onCreate.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that have data and RESULT_CODE_ITEMS are handled; camera and album results
        // are both forwarded to TakePhoto under the same fixed request code, which leads to
        // takeSuccess or takeFail, and REQUEST_CODE_EDIT_IMAGE results are not handled here.
        if (data != null && requestCode == REQUEST_CODE_TAKE) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) == null) {
                    Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
                } else {
                    getTakePhoto().onActivityResult(100, resultCode, data);

                }

            }
        } else if (data != null && requestCode == REQUEST_CODE_PICK) {
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                if (data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) == null) {
                    Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
                } else {
                    getTakePhoto().onActivityResult(100, resultCode, data);

                }

            }
        }

    }

    /*
        TakePhoto的回调方法
     */
    @Override
    public void takeSuccess(String imagePath, ByteArrayOutputStream compressOs) {
        MyLogUtil.d(TAG, "takeSuccess:" + imagePath);

        // Prefers the compressed stream from TakePhoto; without it the file at imagePath is
        // decoded, and a failed decode yields null, which uploadImage turns into a failed result.
        if (compressOs != null) {
            uploadImage(BaseEditActivity.this, compressOs);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            uploadImage(BaseEditActivity.this, bitmap);
        }

    }

    @Override
    public void takeFail(String msg) {
        MyLogUtil.d(TAG, "takeFail:" + msg);
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
        // Dismisses the upload dialog only if one exists and is showing, since a failure can
        // arrive before any upload started.
        if (waitLoadDialog != null && waitLoadDialog.isShowing()) {
            waitLoadDialog.dismiss();
        }
    }

    @Override
    public void takeCancel() {
        MyLogUtil.d(TAG, "用户取消");
    }

    /**
     * Lazily creates one TakePhotoImpl with this activity as both context and listener; onDestroy
     * nulls it, so a later call would build a new one.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    /**
     * @Title: LoadingImg
     * @Description: 请求网络图片
     */
    public void LoadingImg(ImageView imgView, int itemWidth, int itemHeight, String imgUrl) {
        // A null view does nothing; fit() makes Picasso wait for the view's measured size and
        // scale the image to it, showing the default placeholder meanwhile.
        if (imgView != null) {
            ViewGroup.LayoutParams lp = imgView.getLayoutParams();
            lp.height = itemHeight;
            lp.width = itemWidth;
            Picasso.with(this)
                    .load(imgUrl)
                    .placeholder(R.drawable.pic_deafult)
                    .fit()
                    .into(imgView);
        }
    }

    /**
     * @Title: LoadingImg
     * @Description: 展示本地图片，注意传递进来的位图是否是对应空间的合适大小
     */
    public void LoadingImg(ImageView imgView, int itemWidth, int itemHeight, Bitmap bitmap) {

        // FIT_XY stretches the bitmap to the given width and height, so a bitmap with a different
        // aspect ratio is distorted.
        ViewGroup.LayoutParams lp = imgView.getLayoutParams();
        lp.height = itemHeight;
        lp.width = itemWidth;
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        imgView.setImageBitmap(bitmap);
    }


    public void setPicToView(Intent picdata,
                             CustomerInfoSelectListener customerInfoSelectListener) {
        // Reads the bitmap returned in the result extras under the key data and hands it to the
        // given listener; with no extras, the listener is not called.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            customerInfoSelectListener.cardIdSelect(photo);
        }
    }

    /**
     * @Title: setInputMethodEnable
     * @Description: 输入法的弹出
     * @param: @param editText
     * @param: @param isOpen
     */
    @Override
    public void setInputMethodEnable(EditText editText, boolean isOpen) {
        // Opening focuses the field, then toggles the soft keyboard; closing hides it using the
        // field's window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (isOpen) {
            editText.requestFocus();
            editText.setFocusable(true);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(editText
                            .getWindowToken(),
                    0);

        }

    }

    /**
     * Called through dateSelectListener with the year, month and day from the date dialog.
     */
    protected abstract void onSelectedDateOfLoan(int year, int month, int day);

    @Override
    protected void initTopView() {
        super.initTopView();
    }

    /**
     * These overrides only delegate to BaseActivity and add no behaviour.
     */
    @Override
    public void onResponseSuccess(BaseResponse response, String jsonObj) {
        super.onResponseSuccess(response, jsonObj);

    }


    @Override
    public void onResponseFail(String errMsg, int statusCode) {
        super.onResponseFail(errMsg, statusCode);
    }


    @Override
    public void HttpPost(BaseRequest request) {
        super.HttpPost(request);
    }

    @Override
    public void HttpPostNoJson(BaseRequest request) {
        super.HttpPostNoJson(request);
    }

    @Override
    public void HttpGet(BaseRequest request) {
        super.HttpGet(request);
    }

    /**
     * Binding with BIND_AUTO_CREATE creates the service if needed; the location request is sent
     * only once onServiceConnected fires.
     */
    public void startLoc() {

        doBindService();

    }

    public void stopLoc() {
        doUnbindService();
    }

    /**
     * mBound guards against unbinding a connection that was never made or was lost; stopLoc,
     * LocHandler and onDestroy all go through here.
     */
    private void doUnbindService() {
        // Detach our existing connection.
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    }

    private void doBindService() {
        //获取定位
        bindService(new Intent(BaseEditActivity.this,
                LocGaoDeService.class), mConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * @param position  1，起始的第1张图，2，中间的一张，3、末尾的一张
     * @param arrayList 添加了"+"号之后的list
     * @Title: launchImageActivity
     * @Description: 修改或者删除图片时用
     */
    public void launchImageActivity(int position, ArrayList<String> arrayList) {
        // Opens the image viewer in edit mode at the given position, with REQUEST_CODE_EDIT_IMAGE
        // as the result code.
        Intent intent = new Intent(this, ViewImageActivity.class);
        intent.putStringArrayListExtra("imageUrls", arrayList);
        intent.putExtra("position", position);
        intent.putExtra("editAble", true);
        startActivityForResult(intent, REQUEST_CODE_EDIT_IMAGE);


    }

    /*
    定位服务管理
     */
    // Handles the connection between the service and activity
    private ServiceConnection mConnection = new ServiceConnection() {
        // Sends a message with what 1 and replyTo set to mMessenger, so the service's answer
        // reaches LocHandler; a RemoteException only prints its stack trace.
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Connecting to a service
            mBound = true;
            mService = new Messenger(service);
            Message msg = Message.obtain(null, 1);
            msg.replyTo = mMessenger;
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }

        // Android calls this when the service's process is lost, not after unbindService; clearing
        // mBound stops doUnbindService from unbinding a dead connection.
        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Disconnecting to a service
            mBound = false;
            mService = null;
        }


    };

    /**
     * The two overloads funnel into the three-argument form, with the unused source passed as
     * null.
     */
    private void uploadImage(final Context context, Bitmap bitmap) {
        uploadImage(context, bitmap, null);
    }

    private void uploadImage(final Context context, ByteArrayOutputStream bitmap) {
        uploadImage(context, null, bitmap);
    }

    /**
     * Shows the progress dialog and, if no bitmap was given, decodes one from the compressed
     * stream. When both sources are null it reports failure at once. Otherwise it posts a
     * compressed bitmap and treats the response body as the stored image path.
     */
    private void uploadImage(final Context context, Bitmap bitmap, ByteArrayOutputStream compressOs) {
        waitLoadDialog = TUtils.showProgressDialog(this, "正在上传...");
        if (bitmap == null) {
            if (compressOs != null) {
                // Decodes the whole byte array; an undecodable stream gives a null bitmap here.
                byte[] data = compressOs.toByteArray();
                Bitmap bitmapCompress = BitmapFactory.decodeByteArray(data, 0, data.length);
                bitmap = bitmapCompress;
            } else {
                if (waitLoadDialog != null && !isFinishing()) {
                    waitLoadDialog.dismiss();
                }
                onUploadImageResult(false, 0, null);
                return;
            }
        }

        // Kept in a field so the success callback can return it to the subclass.
        finalMBitmap = BitmapUtils.compressBitmap(bitmap);

        AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                // imageUrls is null after onDestroy, so a late success response is dropped without
                // touching the dialog or calling the subclass.
                if (imageUrls == null) {
                    return;
                }
                {
                    imgUrl = new String(bytes);
                    MyLogUtil.e(TAG, "onUploadImageSuccess:" + imgUrl);
                    // addImagePosition picks slot 1, 2 or 3 and list index 0, 1 or 2; for example,
                    // position 2 with the body /a.jpg sets imgUrl2 to /a.jpg and imageUrls index 1
                    // to the image host prefix plus /a.jpg. Any other value updates no slot but
                    // still reports success.
                    switch (addImagePosition) {
                        case 1:
                            imgUrl1 = imgUrl;
                            imageUrls.set(0, "http://www.image-host.example:1742/img" + imgUrl);
                            isImg1Have = true;
                            break;
                        case 2:
                            imgUrl2 = imgUrl;
                            imageUrls.set(1, "http://www.image-host.example:1742/img" + imgUrl);
                            isImg2Have = true;
                            break;
                        case 3:
                            imgUrl3 = imgUrl;
                            imageUrls.set(2, "http://www.image-host.example:1742/img" + imgUrl);
                            isImg3Have = true;
                            break;
                    }
                    // The isFinishing check keeps the dismiss away from an activity that is
                    // closing.
                    if (waitLoadDialog != null && !isFinishing()) {
                        waitLoadDialog.dismiss();
                    }
                    onUploadImageResult(true, addImagePosition, finalMBitmap);
                    return;
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
                // 如果我们实在请求服务器的时候报了异常就回调这个方法
                if (responseBody != null && responseBody.length > 0) {
                    MyLogUtil.e(TAG, "onUploadImageFailure:" + new String(responseBody));
                }
                // Logs the throwable's message, shows a failure toast, and then reports failure to
                // the subclass with position 0 and a null bitmap.
                MyLogUtil.e(TAG, "onUploadImageFailure:" + throwable.getMessage());
                Toaster.toast(context, "上传失败!");
                if (waitLoadDialog != null && !isFinishing()) {
                    waitLoadDialog.dismiss();
                }
                onUploadImageResult(false, 0, null);
            }

        };
        // Posts to the fixed upload endpoint; the handler's callbacks run later, after this method
        // has returned.
        PostFileClient.getInstance(this).post(BaseEditActivity.this, "http://www.upload-host.example/vehicle_client/fileUpload/uploadUserImg", BitmapUtils.compressBitmap(bitmap), handler);

    }

    /**
     * Called once per upload attempt: true with the slot position and the compressed bitmap on
     * success, or false with 0 and null when there was no image or the request failed.
     */
    protected abstract void onUploadImageResult(boolean isSuccess, int addImagePosition, Bitmap bitmap);

    @Override
    protected void onDestroy() {
        // Unbinds the location service, dismisses any dialog still showing and nulls the shared
        // fields; a pending upload success then finds imageUrls null and returns early.
        super.onDestroy();
        doUnbindService();

        if (null != waitLoadDialog) {
            if (waitLoadDialog.isShowing()) {
                waitLoadDialog.dismiss();
            }
            waitLoadDialog = null;
        }
        if (null != dateFormat) {
            dateFormat = null;
        }

        if (null != dateSelectDialog) {
            if (dateSelectDialog.isShowing()) {
                dateSelectDialog.dismiss();
            }
            dateSelectDialog = null;
        }

        imgUrl = null;
        imgUrl1 = null;
        imgUrl2 = null;
        imgUrl3 = null;

        if (null != imageUrls) {
            imageUrls.clear();
            imageUrls = null;
        }

        if (null != vehicleSelectDialog) {
            if (vehicleSelectDialog.isShowing()) {
                vehicleSelectDialog.dismiss();
            }
            vehicleSelectDialog = null;
        }
        if (null != photoSelectDialog) {
            if (photoSelectDialog.isShowing()) {
                photoSelectDialog.dismiss();
            }
            photoSelectDialog = null;
        }
        watermarkStr = null;

        dateSelectListener = null;
        if (takePhoto != null) {
            takePhoto = null;
        }

        if (null != mService) {
            mService = null;
        }
        if (null != mConnection) {
            // mConnection is nulled only after doUnbindService has used it, so this order matters.
            mConnection = null;
        }
        customerInfoSelectListener = null;
        if (null != mMessenger) {
            mMessenger = null;
        }
        if (null != LocHandler) {
            LocHandler = null;
        }

    }
}
