// Stand-in for the Baidu navigation SDK's ImageUtils: bitmap decoding and placeholder bounds.
package com.baidu.navisdk.util.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class ImageUtils {

    /** Null when the file is missing or not a picture. */
    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes a system resource (the SDK's own resources are not here). */
    public static Bitmap decodeResource(int id) {
        return BitmapFactory.decodeResource(Resources.getSystem(), id);
    }

    /** A placeholder is drawn as the largest square centred in the bounds. */
    public static Rect adjustBounds(Rect bounds) {
        int side = Math.min(bounds.width(), bounds.height());
        int left = bounds.centerX() - side / 2;
        int top = bounds.centerY() - side / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
