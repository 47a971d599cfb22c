/*
 * An abstract activity base that lets a screen capture or pick a photo, compress it, upload it,
 * and track the results in up to six image slots. A photo request starts in selectPic, which
 * prepares a target file and URI, may start a location lookup that builds a watermark string, and
 * then hands off to TakePhoto. TakePhoto reports back through takeSuccess, takeFail or takeCancel,
 * and takeSuccess turns the result into a Bitmap and posts it. The upload response fills the slot
 * chosen by addImagePosition in imageUrls and then calls the subclass's onUploadImageResult.
 * Location comes from binding a messenger-based service whose single reply appends an address to
 * watermarkStr.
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
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.sydevio.carmanager.activity.ViewImageActivity;
import com.sydevio.carmanager.interfaces.CustomerInfoSelectListener;
import com.sydevio.carmanager.interfaces.UploadImageCallBack;
import com.sydevio.carmanager.location.LocGaoDeService;
import com.sydevio.carmanager.server.PostFileClient;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.utils.BitmapUtils;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.MyLogUtil;
import com.sydevio.carmanager.utils.ProviderUtil;
import com.sydevio.carmanager.utils.Toaster;
import com.sydevio.carmanager.utils.imageProc.app.TakePhoto;
import com.sydevio.carmanager.utils.imageProc.app.TakePhotoImpl;
import com.sydevio.carmanager.utils.imageProc.compress.CompressConfig;
import com.sydevio.carmanager.utils.imageProc.uitl.TUtils;
import com.sydevio.carmanager.view.DateSelectDialog;
import com.sydevio.carmanager.view.PhotoSelectDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.http.Header;

public abstract class BaseCustomerActivity extends BaseActivity implements TakePhoto.TakeResultListener, Serializable {
    /**
     * ROOT_PATH ends in a slash, so SOURCE_IMAGE_PATH is a fixed file directly under the external
     * storage root, for example <root>/avatar.jpg.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + "/";
    public static final String IMAGE_FILE_NAME = "avatar.jpg";
    public static final String SOURCE_IMAGE_PATH = ROOT_PATH + IMAGE_FILE_NAME;
    public static final int REFRESH_AVATAR = 5;
    // 请求码
    public static final int REQUEST_CODE_PICK = 2;
    /**
     * REQUEST_CODE_PICK and REQUEST_CODE_TAKE are the only values selectPic acts on; any other
     * type value only prepares the file and location.
     */
    public static final int REQUEST_CODE_TAKE = 3;
    public static final int REQUEST_CODE_CUTTING = 4;
    /**
     * Request code for the image viewer started by launchImageActivity; its result comes back
     * through onActivityResult.
     */
    public static final int REQUEST_CODE_EDIT_IMAGE = 6;

    // 请求需要的参数
    private static final int IMAGE_MAX_PIXEL = 1280;                  // 最大可加载图片的宽/高
    /**
     * IMAGE_MAX_PIXEL and this limit (1024 * 100 = 102400) are both handed to the CompressConfig
     * builder in selectPic.
     */
    private static final int IMAGE_MAX_SIZE = 1024 * 100;             // 图片最大值

    // 时间格式化
    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    //个人信息选择
    protected DateSelectDialog dateSelectDialog;
    protected PhotoSelectDialog photoSelectDialog;
    protected int vehicleId = 0;
    //当前上传图片的位置
    protected int addImagePosition = 1;
    //判断该位置是否有图片
    protected boolean isImg1Have = false;
    /**
     * Like isImg1Have, each flag becomes true only when an upload for its slot succeeds; nothing
     * in this class sets them back to false.
     */
    protected boolean isImg2Have = false;
    protected boolean isImg3Have = false;
    protected boolean isImg4Have = false;
    protected boolean isImg5Have = false;
    protected boolean isImg6Have = false;
    /**
     * Slot n (addImagePosition 1..6) is written at index n - 1 with set(), so a subclass must fill
     * the list with at least six entries before an upload for slot 6 succeeds. onDestroy sets it
     * to null, and the upload callback then returns early.
     */
    protected ArrayList<String> imageUrls = new ArrayList<>();
    protected boolean isAdd = false;
    /**
     * Starts empty, which makes the first selectPic call start a location lookup; each location
     * reply with an address appends that address plus a newline, so the string only grows.
     */
    protected String watermarkStr = "";
    /**
     * Holds the runtime subclass's simple name, so log lines name the concrete screen rather than
     * this base class.
     */
    protected String TAG = this.getClass().getSimpleName();
    private TakePhoto takePhoto;
    /**
     * Created anew for each upload by the three-argument uploadImage and dismissed on every
     * response path.
     */
    protected ProgressDialog waitLoadDialog;                                  // 上传进度条
    protected int clientId;
    protected String imgUrl;
    protected String photoPath;
    protected String vehiclePicUrl;
    /**
     * Receives replies from the location service through mMessenger on the thread that built this
     * activity.
     */
    private Handler LocHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    Bundle bundle = msg.getData();
                    // The reply carries its data in a Bundle under the keys "address" and
                    // "locTime"; only the address changes state, and locTime is only logged.
                    String address = bundle.getString("address");
                    String locTime = bundle.getString("locTime");
                    if (!TextUtils.isEmpty(address)) {

                        watermarkStr += address + "\n";
                    }
                    MyLogUtil.d(TAG, "watermarkStr:" + watermarkStr);
                    MyLogUtil.d(TAG, "locTime:" + locTime + "getSystemDateString()=" +
                            CommonUtils.getSystemDateString());
                    break;
                default:
                    super.handleMessage(msg);
            }
            // Runs for every message, including unknown codes, so each binding lasts for just one
            // reply from the service.
            stopLoc();
        }
    };

    private Messenger mMessenger = new Messenger(LocHandler);
    private Messenger mService;
    /**
     * True between onServiceConnected and an unbind; doUnbindService checks it so unbindService is
     * called at most once per connection.
     */
    private boolean mBound;
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mBound = true;
            mService = new Messenger(service);
            // Sends a message with what = 1 whose replyTo is mMessenger, giving the service a
            // channel to answer on; the answer arrives in LocHandler.
            Message msg = Message.obtain(null, 1);
            msg.replyTo = mMessenger;
            try {
                mService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Reached when the service process goes away; clearing mBound here means a later
            // stopLoc will not try to unbind.
            mBound = false;
            mService = null;
        }
    };
    /**
     * Default listener for the photo dialog: camera and album choices dismiss the dialog and route
     * to selectPic with the matching request code.
     */
    protected CustomerInfoSelectListener customerInfoSelectListener =
            new CustomerInfoSelectListener() {

                @Override
                public void cardIdSelect(Bitmap bitmap) {
                    // A null bitmap is ignored; a non-null one only closes the dialog and starts a
                    // location lookup, and the bitmap itself is not stored.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto is created lazily here and receives the saved state before the base class's
        // own onCreate runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to TakePhoto first, which is how camera and gallery results reach
        // takeSuccess, takeFail or takeCancel; subclasses that override this must call super to
        // keep that path.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 选择图片
     *
     * @param type 从相册中选择用2， 拍照用3
     */
    protected void selectPic(int type) {
        // Android 6.0 以上的版本需要动态获取文件读写权限
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission
                (BaseCustomerActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission is requested with request code 1 when it is not yet granted.
        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 1);
        }

        final File file = new File(SOURCE_IMAGE_PATH);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdir();
        }
        // An existing avatar.jpg is kept by renaming it to <currentTimeMillis>_avatar.jpg, so the
        // capture always writes to a fresh file at SOURCE_IMAGE_PATH.
        if (file.exists()) {
            file.renameTo(new File(ROOT_PATH + System.currentTimeMillis() + "_"
                    + IMAGE_FILE_NAME));
        }

        // Publishes the target path through the static BaseEditActivity.path field.
        BaseEditActivity.path = file.getAbsolutePath();
        Uri imageUri;
        if (Build.VERSION.SDK_INT <= 23) {
            imageUri = Uri.fromFile(file);
        } else {
            imageUri = FileProvider.getUriForFile(BaseCustomerActivity.this, ProviderUtil.getFileProviderName(BaseCustomerActivity.this), file);
        }
        // Location is only requested while no watermark text exists yet; once an address has
        // arrived, later selections reuse it.
        if (TextUtils.isEmpty(watermarkStr)) {
            startLoc();
        }
        new CompressConfig.Builder().setMaxSize(IMAGE_MAX_SIZE)
                .setMaxPixel(IMAGE_MAX_PIXEL).setWatermarkString(watermarkStr).create();
        switch (type) {
            case REQUEST_CODE_PICK:
                getTakePhoto().onPickFromGallery();
                break;
            case REQUEST_CODE_TAKE:
                getTakePhoto().onPickFromCapture(imageUri);
                break;
        }
    }

    @Override
    public void takeSuccess(String imagePath, ByteArrayOutputStream baos) {
        MyLogUtil.d(TAG, "takeSuccess:" + imagePath);

        if (baos != null) {
            uploadImage(BaseCustomerActivity.this, baos);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            uploadImage(BaseCustomerActivity.this, bitmap);
        }
    }

    @Override
    public void takeFail(String msg) {
        MyLogUtil.d(TAG, "takeFail:" + msg);
        // Shows TakePhoto's message and closes any upload progress dialog still on screen.
        Toast.makeText(this.getBaseContext(), msg, Toast.LENGTH_SHORT).show();
        if (waitLoadDialog != null && waitLoadDialog.isShowing()) {
            waitLoadDialog.dismiss();
        }
    }

    @Override
    public void takeCancel() {
        MyLogUtil.d(TAG, "用户取消");
    }

    /**
     * Creates one TakePhotoImpl per activity on first use, with this activity as both context and
     * result listener; onDestroy drops it, so a later call builds a new one.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void initTopView() {
        super.initTopView();
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String responseString) {
        super.onResponseSuccess(response, responseString);
    }

    @Override
    public void onResponseFail(String Msg, int statecode) {
        super.onResponseFail(Msg, statecode);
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

    //加载图片
    public void LoadingImg(ImageView imageView, int width, int height, String path) {
        // The size comes from fit(), which scales the image to the ImageView's own bounds; width
        // and height do not affect this overload.
        Picasso.with(this).load(path).fit().into(imageView);
    }

    //加载图片
    public void LoadingImg(ImageView imageView, int width, int height, Bitmap bitmap) {

        // Unlike the path overload, this one forces the view to exactly width × height and
        // stretches the bitmap with FIT_XY.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
    }


    //获取截图并交给监听器
    public void setPicToView(Intent data, CustomerInfoSelectListener customerInfoSelectListener) {
        // Takes the bitmap from the "data" extra and hands it to the given listener; if the intent
        // has no extras, nothing happens.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            customerInfoSelectListener.cardIdSelect(photo);
        }
    }

    public void startLoc() {
        doBindService();
    }

    public void stopLoc() {
        doUnbindService();
    }

    private void doUnbindService() {
        if (mBound) {
            unbindService(mConnection);
            mBound = false;
        }
    }

    private void doBindService() {
        // BIND_AUTO_CREATE creates the service if needed; the request itself is sent from
        // onServiceConnected. Each startLoc call makes a new bind.
        bindService(new Intent(this, LocGaoDeService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Unbinds the location service and dismisses dialogs, then nulls the collections and
        // references. Because imageUrls becomes null, an upload that finishes after this point
        // returns without touching slots.
        super.onDestroy();
        doUnbindService();
        if (waitLoadDialog != null) {
            if (waitLoadDialog.isShowing()) {
                waitLoadDialog.dismiss();
            }
            waitLoadDialog = null;
        }
        if (dateFormat != null) {
            dateFormat = null;
        }
        imgUrl = null;
        photoPath = null;
        vehiclePicUrl = null;
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
        if (photoSelectDialog != null) {
            if (photoSelectDialog.isShowing()) {
                photoSelectDialog.dismiss();
            }
            photoSelectDialog = null;
        }
        watermarkStr = null;
        if (takePhoto != null) {
            takePhoto = null;
        }
        if (mService != null) {
            mService = null;
        }

        if (mConnection != null) {
            mConnection = null;
        }
        if (customerInfoSelectListener != null) {
            customerInfoSelectListener = null;
        }

        if (mMessenger != null) {
            mMessenger = null;
        }
        if (LocHandler != null) {
            LocHandler = null;
        }
    }

    /**
     * Opens the viewer at the given position with editing enabled, and waits for a result under
     * REQUEST_CODE_EDIT_IMAGE.
     */
    public void launchImageActivity(int Position, ArrayList<String> ImageUrls) {
        Intent intent = new Intent(BaseCustomerActivity.this, ViewImageActivity.class);
        intent.putStringArrayListExtra("imageUrls", ImageUrls);
        intent.putExtra("position", Position);
        intent.putExtra("editAble", true);
        startActivityForResult(intent, REQUEST_CODE_EDIT_IMAGE);
    }

    /**
     * Holds the compressed bitmap of the latest upload so the success callback can pass it to
     * onUploadImageResult; a second upload started before the first answers replaces it.
     */
    private Bitmap finalMBitmap;

    private void uploadImage(final Context context, Bitmap bitmap) {
        uploadImage(context, bitmap, null);
    }

    private void uploadImage(final Context context, ByteArrayOutputStream baos) {
        uploadImage(context, null, baos);
    }

    /**
     * Uploads the image at an arbitrary file path and reports only through callBack, echoing
     * position back with the response body as text; it does not show a dialog or touch the slots
     * or flags.
     */
    public void uploadImage(final int position, String path, final UploadImageCallBack callBack) {
        AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                callBack.onSucceed(position, new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callBack.onFailed(position, "上传失败");
            }
        };
        PostFileClient.getInstance(this).
                post(BaseCustomerActivity.this, "http://www.upload-host.example/vehicle_client/fileUpload/uploadUserImg",
                        BitmapUtils.compressBitmap(BitmapFactory.decodeFile(path)), httpResponseHandler);
    }

    /**
     * Shows the progress dialog, normalises the input to one Bitmap, compresses it and posts it.
     * The response handler maps the returned path into the slot named by addImagePosition.
     */
    private void uploadImage(final Context context, Bitmap bitmap, ByteArrayOutputStream baos) {
        // 进度条
        waitLoadDialog = TUtils.showProgressDialog(this, "正在上传...");
        // With neither a bitmap nor a stream there is nothing to send, so it reports failure at
        // once with position 0 and a null image.
        if (bitmap == null) {
            if (baos == null) {
                if (waitLoadDialog != null && !isFinishing()) {
                    waitLoadDialog.dismiss();
                }
                onUploadImageResult(false, 0, null);
                return;
            } else {
                // The stream's bytes are decoded back into a Bitmap so both inputs go through the
                // same compression step.
                byte[] byteArray = baos.toByteArray();
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            }
        }
        finalMBitmap = BitmapUtils.compressBitmap(bitmap);
        AsyncHttpResponseHandler httpResponseHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (imageUrls == null) {
                    return;
                }
                // The response body is the server-side image path; it is joined to the fixed image
                // prefix before it is stored in the list.
                imgUrl = new String(responseBody);

                // addImagePosition is read when the response arrives, not when the upload starts.
                // For example, position 3 with body "/a.jpg" sets imageUrls[2] to the prefix plus
                // "/a.jpg" and isImg3Have to true. Slots 1 and 2 also keep the raw path in
                // photoPath and vehiclePicUrl. Other values update no slot, but success is still
                // reported with that position.
                switch (addImagePosition) {
                    case 1:
                        photoPath = imgUrl;
                        imageUrls.set(0, "http://www.image-host.example:1742/img" + photoPath);
                        isImg1Have = true;
                        break;
                    case 2:
                        vehiclePicUrl = imgUrl;
                        imageUrls.set(1, "http://www.image-host.example:1742/img" + vehiclePicUrl);
                        isImg2Have = true;

                        break;
                    case 3:

                        imageUrls.set(2, "http://www.image-host.example:1742/img" + imgUrl);
                        isImg3Have = true;

                        break;
                    case 4:

                        imageUrls.set(3, "http://www.image-host.example:1742/img" + imgUrl);
                        isImg4Have = true;
                        break;
                    case 5:

                        imageUrls.set(4, "http://www.image-host.example:1742/img" + imgUrl);
                        isImg5Have = true;

                        break;
                    case 6:

                        imageUrls.set(5, "http://www.image-host.example:1742/img" + imgUrl);
                        isImg6Have = true;

                        break;
                }
                if (waitLoadDialog != null && !isFinishing()) {
                    waitLoadDialog.dismiss();
                }
                onUploadImageResult(true, addImagePosition, finalMBitmap);
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                Toaster.toast(context, "上传失败!");
                if (bytes != null) {
                    if (bytes.length > 0) {
                        MyLogUtil.e(TAG,
                                "onUploadImageFailure:" + new String(bytes));
                    }
                    MyLogUtil.e(TAG, "onUploadImageFailure:" +
                            throwable.getMessage());
                    Toaster.toast(context, "上传失败!");
                    if (waitLoadDialog != null && !isFinishing()) {
                        waitLoadDialog.dismiss();
                    }
                    onUploadImageResult(false, 0, null);
                } else {
                    Toaster.toast(context, "上传失败!");
                    if (waitLoadDialog != null && !isFinishing()) {
                        waitLoadDialog.dismiss();
                    }
                    onUploadImageResult(false, 0, null);
                }
            }
        };
        PostFileClient.getInstance(this)
                .post(BaseCustomerActivity.this, "http://www.upload-host.example/vehicle_client/fileUpload/uploadUserImg",
                        finalMBitmap, httpResponseHandler);
    }

    /**
     * Called once per attempt of the three-argument uploadImage: on success with addImagePosition
     * and the compressed bitmap, on any failure with false, 0 and null.
     */
    protected abstract void onUploadImageResult(boolean isSuccess, int position, Bitmap image);
}
