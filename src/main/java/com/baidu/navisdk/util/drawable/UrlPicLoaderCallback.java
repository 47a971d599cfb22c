/*
 * Receives the download result for one UrlPicLoader. Success stores the bitmap in the loader's
 * result and saves a non-null bitmap to the disk cache under the loader's key; failure clears the
 * result.
 */
package com.baidu.navisdk.util.drawable;

import android.graphics.Bitmap;

import com.baidu.navisdk.util.http.BitmapResponseHandler;

class UrlPicLoaderCallback extends BitmapResponseHandler {

  final UrlPicLoader loader;

  UrlPicLoaderCallback(UrlPicLoader loader) {
    super();
    this.loader = loader;
  }

  @Override
  public void onSuccess(Bitmap data) {
    loader.result = data;
    if (loader.result != null) {
      UrlPicDrawable.diskCache.saveBitmap(loader.key, loader.result);
    }
  }

  @Override
  public void onFailure(Throwable error) {
    loader.result = null;
  }
}
