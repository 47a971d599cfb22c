/*
 * Image helpers: compressBitmap shrinks and re-encodes a bitmap, bitmapToBase64 encodes one as
 * JPEG text, and the two load methods show a file or URL through Picasso, scaled to the screen
 * width. ScreenUtil.screenWidth is read on every load and must be positive, since Picasso's resize
 * rejects a 0 by 0 target.
 */
package com.sydevio.carmanager.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtils {
    private static final int MAX_PIXEL = 1280;       // longest side after compression
    private static final int MAX_BYTES = 100 * 1024; // JPEG size aimed at

    /** Scales the longest side down to MAX_PIXEL and re-encodes as JPEG of at most MAX_BYTES. */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_PIXEL) {
            // A 2560x1440 bitmap gives scale 0.5 and becomes 1280x720, while a 1000x800 one is
            // left as it is.
            float scale = (float) MAX_PIXEL / longest;
            // The true filter flag gives smoother downscaling; the input bitmap is not recycled
            // here, so the caller still owns it.
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        // Quality steps down by 10 until the JPEG fits, stopping at 10 even if it is still too
        // large, so the loop encodes at most ten times and the size is not guaranteed.
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // Returns a decoded Bitmap, not the bytes, so in memory it is full size again; only the
        // pixel count and the JPEG artefacts carry over.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes at quality 100 with no resizing, so a large bitmap gives a long string; running
        // compressBitmap first keeps it small.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Base64.DEFAULT wraps lines every 76 characters, so the string contains line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static void loadImageByPath(ImageView imageView, String path) {
        // Height 0 keeps the aspect ratio, and onlyScaleDown leaves images narrower than the
        // screen at their own size.
        Picasso.with(imageView.getContext()).load(new File(path))
                .resize(ScreenUtil.screenWidth, 0).onlyScaleDown().into(imageView);
    }

    public static void loadImageByUrl(ImageView imageView, String url) {
        // Sized the same way as loadImageByPath: screen width, aspect ratio kept, never scaled up.
        Picasso.with(imageView.getContext()).load(url)
                .resize(ScreenUtil.screenWidth, 0).onlyScaleDown().into(imageView);
    }
}
