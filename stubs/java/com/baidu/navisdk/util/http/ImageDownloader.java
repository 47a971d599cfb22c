// Stand-in for the Baidu navigation SDK's ImageDownloader: fetches a picture over HTTP on the calling thread.
package com.baidu.navisdk.util.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {

    public void download(String url, BitmapResponseHandler handler) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getInputStream()) {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b == null) {
                    throw new IOException("not a picture: " + url);
                }
                handler.onSuccess(b);
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            handler.onFailure(e);
        }
    }
}
