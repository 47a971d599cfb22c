/*
 * Shows the bitmap for a file path as a Drawable, passing drawing, alpha, color filter, opacity
 * and bounds to an inner BitmapDrawable. getDrawable is the entry point: it sets up a shared disk
 * cache and placeholder bitmap once. It then wraps a supplied or cached bitmap directly, or shows
 * the placeholder while a BackgroundTask decodes the file. On a successful decode the bitmap is
 * stored in the cache and swapped in with the current bounds, and the drawable invalidates itself.
 * If the shown bitmap has been recycled, draw puts the placeholder back and decodes again.
 */
package com.baidu.navisdk.util.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.navisdk.R;
import com.baidu.navisdk.util.cache.ImageUtils;
import com.baidu.navisdk.util.common.BackgroundTask;
import com.baidu.navisdk.util.common.PathConfig;

import java.io.File;
import java.util.HashMap;

public class IconCacheDrawable extends Drawable {
  private String path;
  private Drawable drawable;

  /**
   * Fallback cache for getDrawable calls that pass no cache; built once in init on the icons
   * directory with the argument 80.
   */
  private static com.baidu.navisdk.util.cache.ImageCache diskCache;
  private static final String cacheDir =
      PathConfig.getInstance().getRootPath() + "/ImageCache/icons";
  private static boolean initialized = false;

  private com.baidu.navisdk.util.cache.ImageCache cache;

  // Drawables created for a path; the loader swaps in the real bitmap once it is read
  private static HashMap<String, IconCacheDrawable> instances = new HashMap<String, IconCacheDrawable>();

  private static Bitmap defaultBitmap;

  /**
   * Used when no bitmap is available yet. The task's string argument is ignored; doInBackground
   * decodes this.path. A null decode result leaves the placeholder in place.
   */
  private IconCacheDrawable(String path, com.baidu.navisdk.util.cache.ImageCache cache) {
    this.path = path;
    this.cache = cache;
    drawable = new BitmapDrawable(defaultBitmap);

    new BackgroundTask<String, String, Bitmap>() {

      @Override
      public Bitmap doInBackground(String... params) {
        return ImageUtils.decodeFile(IconCacheDrawable.this.path);
      }

      @Override
      public void onPostExecute(Bitmap bmp) {
        if (bmp != null) {
          IconCacheDrawable.this.cache.cacheBitmap(IconCacheDrawable.this.path, bmp);
          // Each drawable's own decode swaps into that drawable, which is unregistered if it is
          // still the one registered for this path.
          IconCacheDrawable instance = IconCacheDrawable.this;
          if (instances.get(instance.path) == instance) {
            instances.remove(instance.path);
          }
          if (instance == null) {
            return;
          }

          Drawable d = new BitmapDrawable(bmp);
          // Copying the bounds lets the new bitmap draw in the same rectangle without waiting for
          // another setBounds call.
          d.setBounds(instance.drawable.getBounds());
          instance.drawable = d;

          instance.invalidateSelf();
        }
      }

    }.execute(new String[]{""});
  }

  /**
   * Same load as the first constructor, but it leaves the instances map alone. It sets the
   * placeholder's bounds at once because this drawable already has bounds.
   */
  private void reload() {
    drawable = new BitmapDrawable(defaultBitmap);
    drawable.setBounds(getBounds());

    new BackgroundTask<String, String, Bitmap>() {

      @Override
      public Bitmap doInBackground(String... params) {
        return ImageUtils.decodeFile(IconCacheDrawable.this.path);
      }

      @Override
      public void onPostExecute(Bitmap bmp) {
        if (bmp != null) {
          IconCacheDrawable.this.cache.cacheBitmap(IconCacheDrawable.this.path, bmp);

          Drawable d = new BitmapDrawable(bmp);
          d.setBounds(IconCacheDrawable.this.drawable.getBounds());
          IconCacheDrawable.this.drawable = d;

          invalidateSelf();
        }
      }

    }.execute(new String[]{""});
  }

  private IconCacheDrawable(String path, Bitmap bitmap, com.baidu.navisdk.util.cache.ImageCache cache) {
    this.path = path;
    this.cache = cache;
    drawable = new BitmapDrawable(bitmap);
  }

  /**
   * Synchronized so concurrent first calls create the cache and placeholder only once; later calls
   * just set the flag to true again.
   */
  private static synchronized void init() {
    if (!initialized) {
      diskCache = new com.baidu.navisdk.util.cache.ImageCache(getCacheDir(), 80);
      defaultBitmap = ImageUtils.decodeResource(R.drawable.voice_common_head_view);
    }

    initialized = true;
  }

  /**
   * Creates the directory if it is missing and returns the path either way.
   */
  public static String getCacheDir() {
    File dir = new File(cacheDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return cacheDir;
  }

  /**
   * Example: a path with a null bitmap and null cache uses diskCache. A hit there wraps that
   * bitmap directly; a miss shows the placeholder and decodes the file. A null path gets an
   * unregistered placeholder drawable. Each call makes a new instance that replaces any earlier
   * map entry for the same path.
   */
  public static Drawable getDrawable(String path, Bitmap bitmap, com.baidu.navisdk.util.cache.ImageCache cache) {
    init();

    if (path == null) {
      return new BitmapDrawable(defaultBitmap);
    }

    if (cache == null) {
      cache = diskCache;
    }

    if (bitmap == null) {
      bitmap = cache.getBitmap(path);
    }

    IconCacheDrawable d;
    if (bitmap != null) {
      d = new IconCacheDrawable(path, bitmap, cache);
    }
    else {
      d = new IconCacheDrawable(path, cache);
    }

    instances.put(path, d);

    return d;
  }

  @Override
  public void draw(Canvas canvas) {
    // Every assignment of drawable in this class is a BitmapDrawable, so the cast holds. A
    // recycled bitmap draws nothing this frame; invalidateSelf after the reload asks for a redraw.
    Bitmap b = ((BitmapDrawable) drawable).getBitmap();
    if (b.isRecycled()) {
      reload();
    }
    else {
      drawable.draw(canvas);
    }
  }

  @Override
  public int getOpacity() {
    return this.drawable != null ? this.drawable.getOpacity() : PixelFormat.TRANSPARENT;
  }

  @Override
  public void setAlpha(int alpha) {
    if (this.drawable != null) {
      this.drawable.setAlpha(alpha);
    }
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    if (this.drawable != null) {
      this.drawable.setColorFilter(colorFilter);
    }
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    if (this.drawable != null) {
      this.drawable.setBounds(bounds);
    }
    // The inner bounds are set before the base class records them.
    super.onBoundsChange(bounds);
  }
}
