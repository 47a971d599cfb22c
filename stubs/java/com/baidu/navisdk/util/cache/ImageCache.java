// Stand-in for the Baidu navigation SDK's ImageCache: bitmaps kept in memory, saved as files in its folder (keys are file paths).
package com.baidu.navisdk.util.cache;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageCache {
    private final String dir;
    private final int quality;
    private final Map<String, Bitmap> memory = new HashMap<>();

    public ImageCache(String dir, int quality) {
        this.dir = dir;
        this.quality = quality;
    }

    public String keyFor(String uri) {
        return dir + "/" + Integer.toHexString(uri.hashCode());
    }

    public synchronized void cacheBitmap(String key, Bitmap bitmap) {
        memory.put(key, bitmap);
    }

    /** From memory only; a miss is read from disk by the caller. */
    public synchronized Bitmap getBitmap(String key) {
        Bitmap b = memory.get(key);
        return b != null && !b.isRecycled() ? b : null;
    }

    public void saveBitmap(String key, Bitmap bitmap) {
        File f = new File(key);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
        } catch (IOException e) {
            // Not saved: it is fetched again next time.
        }
    }

    public synchronized void clear() {
        memory.clear();
    }
}
