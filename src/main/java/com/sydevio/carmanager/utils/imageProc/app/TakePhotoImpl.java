/*
 * Every handled result leads to deliver with a source Uri: the picker's first item as a file Uri,
 * the outPutUri kept from onPickFromCapture, or the Uri the gallery returns. deliver reads the
 * CompressConfig in effect and decodes with decodeSampled. It draws the watermark if one is set,
 * lowers JPEG quality in steps of 10, writes the bytes to a new cache file and calls takeSuccess.
 * Everything runs on the thread that calls onActivityResult.
 */
package com.sydevio.carmanager.utils.imageProc.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.sydevio.carmanager.utils.imageProc.compress.CompressConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Camera via ACTION_IMAGE_CAPTURE into the given Uri, album via ACTION_PICK, plus the image
 * picker's result that BaseEditActivity hands over as request 100. Each photo is sampled down to
 * the config's max pixel, watermarked, JPEG-compressed to its max size, written to the cache dir
 * and delivered to the listener.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICKER = 100;
    private static final int RC_CAPTURE = 1003;
    private static final int RC_GALLERY = 1005;

    private final Activity activity;
    private final TakeResultListener listener;
    /**
     * Kept both here and in saved state, because the camera result may reach a new instance after
     * the activity was recreated.
     */
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
    }

    @Override
    public void onPickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, RC_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        // The grant flags let the camera app write into a content Uri it could not otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, RC_CAPTURE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_PICKER) {
            // Only the image picker's result; other screens reuse request 100 with other codes.
            if (resultCode != ImagePicker.RESULT_CODE_ITEMS || data == null) {
                return;
            }
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (items == null || items.isEmpty()) {
                listener.takeCancel();
            } else {
                // Only the first selected item is delivered.
                deliver(Uri.fromFile(new File(items.get(0).path)));
            }
        } else if (requestCode == RC_CAPTURE || requestCode == RC_GALLERY) {
            // Any result other than RESULT_OK, including the user backing out, is reported as a
            // cancel for both camera and gallery.
            if (resultCode != Activity.RESULT_OK) {
                listener.takeCancel();
            } else if (requestCode == RC_CAPTURE) {
                // A capture with EXTRA_OUTPUT returns no data Uri, so the stored outPutUri is the
                // only reference to the photo.
                deliver(outPutUri);
            } else if (data != null && data.getData() != null) {
                deliver(data.getData());
            } else {
                listener.takeFail("未选择图片");
            }
        }
    }

    private void deliver(Uri source) {
        // Read afresh each time, so a config created just before this pick applies; with none
        // created, the defaults are 100 KB and 1200 px.
        CompressConfig config = CompressConfig.inEffect();
        try {
            Bitmap bitmap = decodeSampled(source, config.getMaxPixel());
            if (bitmap == null) {
                listener.takeFail("图片读取失败");
                return;
            }
            if (!TextUtils.isEmpty(config.getWatermark())) {
                bitmap = watermark(bitmap, config.getWatermark());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Example with a maxSize of 100 KB: 250 KB at quality 100, then 180 KB at 90, then 95
            // KB at 80, so the loop stops at 80. If even quality 10 exceeds maxSize, that result
            // is kept, so maxSize is a target rather than a hard limit.
            while (out.size() > config.getMaxSize() && quality > 10) {
                out.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            File file = new File(activity.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            out.writeTo(fos);
            fos.close();
            listener.takeSuccess(file.getAbsolutePath(), out);
        } catch (Exception e) {
            listener.takeFail("图片处理失败");
        }
    }

    /** Decodes with the power-of-two sample size that keeps the longest side near maxPixel. */
    private Bitmap decodeSampled(Uri uri, int maxPixel) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = activity.getContentResolver().openInputStream(uri);
        // The first pass reads only the dimensions into outWidth and outHeight without allocating
        // pixels; it uses up the stream, hence the second open below.
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // The sample doubles while halving once more still stays at or above maxPixel, so a large
        // image decodes with its longest side between maxPixel and twice maxPixel. Example: 4000
        // px with 1200 gives 4000/2=2000, which is at least 1200, so the sample becomes 2;
        // 4000/4=1000 is below 1200, so it stops and decodes about 2000 px. An image already under
        // maxPixel keeps a sample of 1.
        while (longest / (sample * 2) >= maxPixel) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = activity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }

    private static Bitmap watermark(Bitmap src, String text) {
        // A Canvas can draw only onto a mutable bitmap, so a mutable ARGB_8888 copy is made and
        // the decoded source is left as it is.
        Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(bitmap.getWidth() / 30f);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        String[] lines = text.split("\n");
        float lineHeight = paint.getTextSize() * 1.3f;
        // y starts one text block above the bottom so the last line ends at the bottom edge: two
        // lines of 52 px on a 900 px height start at 796, giving baselines at 848 and 900 before
        // the descent is subtracted.
        float y = bitmap.getHeight() - lineHeight * lines.length;
        for (String line : lines) {
            y += lineHeight;
            // Subtracting the descent keeps descenders inside the image; x is a margin of half the
            // text size, 20 px for 40 px text.
            canvas.drawText(line, paint.getTextSize() / 2, y - paint.descent(), paint);
        }
        return bitmap;
    }
}
