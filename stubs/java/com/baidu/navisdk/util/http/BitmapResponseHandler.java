// Stand-in for the Baidu navigation SDK's BitmapResponseHandler: told the outcome of a picture download.
package com.baidu.navisdk.util.http;

import android.graphics.Bitmap;

public abstract class BitmapResponseHandler {
    public abstract void onSuccess(Bitmap data);

    public abstract void onFailure(Throwable error);
}
