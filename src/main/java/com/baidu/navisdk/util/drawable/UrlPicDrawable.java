/*
 * Shows a picture named by a URI. getDrawable derives a cache key and returns an IconCacheDrawable
 * on a cache hit. If the same key is still loading, it returns the instance already waiting for
 * it. Otherwise it makes a placeholder drawable, registers it in pending and starts a
 * UrlPicLoader, which later replaces the inner drawable with the picture or an error bitmap.
 * Drawing and state calls are passed to the inner drawable.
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
import com.baidu.navisdk.util.common.PathConfig;

import java.util.HashMap;

public class UrlPicDrawable extends Drawable {
  public static com.baidu.navisdk.util.cache.ImageCache diskCache;
  private static final String cacheDir =
      PathConfig.getInstance().getRootPath() + "/ImageCache/urlpic";
  private static boolean initialized = false;

  public static Bitmap defaultBitmap;
  public static Bitmap errorBitmap;

  // While a placeholder bitmap is shown, its bounds are adjusted instead of used as given
  boolean useDefaultBounds = true;

  // Drawables whose picture is still being loaded, by cache key
  static HashMap<String, UrlPicDrawable> pending = new HashMap<String, UrlPicDrawable>();

  Drawable drawable;

  /**
   * The loader starts here, and getDrawable adds this instance to pending afterwards; the loader
   * removes the entry when it finishes.
   */
  private UrlPicDrawable(String uri, String key) {
    super();
    useDefaultBounds = true;
    drawable = new BitmapDrawable(defaultBitmap);

    new UrlPicLoader(this, key, uri).execute(new String[]{""});
  }

  private static synchronized void init() {
    if (!initialized) {
      diskCache = new com.baidu.navisdk.util.cache.ImageCache(cacheDir, 80);
      defaultBitmap = ImageUtils.decodeResource(R.drawable.voice_common_head_view);
      // Both bitmaps come from the same resource, so a failed load looks the same as one still in
      // progress.
      errorBitmap = ImageUtils.decodeResource(R.drawable.voice_common_head_view);
    }

    initialized = true;
  }

  public static Drawable getDrawable(String uri) {
    init();
    if (uri == null) {
      return new BitmapDrawable(defaultBitmap);
    }

    // The same key serves the disk lookup and the pending map, so repeated requests for one URI
    // share one loader and one drawable.
    String key = diskCache.keyFor(uri);

    Bitmap bmp = diskCache.getBitmap(key);
    if (bmp != null) {
      return IconCacheDrawable.getDrawable(key, bmp, diskCache);
    }

    UrlPicDrawable earlierInstance = pending.get(key);
    if (earlierInstance != null) {
      return earlierInstance;
    }

    UrlPicDrawable drawable = new UrlPicDrawable(uri, key);

    pending.put(key, drawable);

    return drawable;
  }

  @Override
  public Drawable getCurrent() {
    return drawable;
  }

  @Override
  public void draw(Canvas canvas) {
    if (this.drawable != null) {
      this.drawable.draw(canvas);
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
      // Placeholder and error bitmaps get bounds from ImageUtils.adjustBounds; after a successful
      // load the loader clears the flag, and bounds pass through unchanged.
      if (useDefaultBounds) {
        this.drawable.setBounds(ImageUtils.adjustBounds(bounds));
      }
      else {
        this.drawable.setBounds(bounds);
      }
    }
    super.onBoundsChange(bounds);
  }

}
