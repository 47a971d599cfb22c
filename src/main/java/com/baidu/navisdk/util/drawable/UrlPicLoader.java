/*
 * Loads one URL picture for a UrlPicDrawable on a background task. It first decodes the file at
 * the key, and otherwise downloads the URL through a callback that fills result. When the task
 * finishes, success caches the bitmap and swaps an IconCacheDrawable into the pending drawable.
 * Failure swaps in the error bitmap instead. If the pending entry is already gone, neither case
 * changes any drawable.
 */
package com.baidu.navisdk.util.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.baidu.navisdk.util.cache.ImageUtils;
import com.baidu.navisdk.util.common.BackgroundTask;
import com.baidu.navisdk.util.http.ImageDownloader;

class UrlPicLoader extends BackgroundTask<String, String, Bitmap> {

  final String key;
  final String url;
  final UrlPicDrawable owner;
  Bitmap result;

  UrlPicLoader(UrlPicDrawable owner, String key, String url) {
    super();
    this.owner = owner;
    this.key = key;
    this.url = url;
  }

  @Override
  public Bitmap doInBackground(String... params) {
    // The cache key is used here as the file path.
    result = ImageUtils.decodeFile(key);
    if (result != null) {
      return result;
    }

    // Not on disk yet: download it; the callback stores the result
    try {
      // doInBackground returns whatever result holds once download returns; an exception leaves it
      // null, which selects the error path.
      new ImageDownloader().download(url, new UrlPicLoaderCallback(this));
    } catch (Exception e) {
      result = null;
    }
    return result;
  }

  @Override
  public void onPostExecute(Bitmap params) {
    if (params != null) {
      UrlPicDrawable.diskCache.cacheBitmap(key, result);

      // Removing the entry means only the first completion for a key updates a drawable.
      UrlPicDrawable earlierInstance = UrlPicDrawable.pending.remove(key);
      if (earlierInstance == null) {
        return;
      }

      // owner is the drawable this loader was built for, which getDrawable registers under the
      // same key.
      owner.useDefaultBounds = false;
      // With a non-null bitmap this wraps it at once without decoding again, and registers it
      // under the key.
      Drawable d = IconCacheDrawable.getDrawable(key, params, UrlPicDrawable.diskCache);
      d.setBounds(earlierInstance.getBounds());
      earlierInstance.drawable = d;

      earlierInstance.invalidateSelf();
    }
    else {
      UrlPicDrawable earlierInstance = UrlPicDrawable.pending.remove(key);
      if (earlierInstance == null) {
        return;
      }

      this.owner.useDefaultBounds = true;
      Drawable d = new BitmapDrawable(UrlPicDrawable.errorBitmap);
      // The adjusted bounds match what onBoundsChange gives placeholder bitmaps.
      d.setBounds(ImageUtils.adjustBounds(earlierInstance.drawable.getBounds()));
      earlierInstance.drawable = d;

      earlierInstance.invalidateSelf();
    }
  }
}
