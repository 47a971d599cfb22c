/*
 * Uploads an image as a Base64 text field in a form post. The Bitmap overload compresses to JPEG
 * at quality 100 in memory. The stream overload takes bytes already prepared. Both funnel into
 * upload, which encodes the bytes and posts them with a fresh client that has a 60-second timeout.
 * Exceptions are caught and logged rather than passed on, so the handler gets no callback if
 * compression or setup throws.
 */
package com.sydevio.carmanager.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.sydevio.carmanager.utils.MyLogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.ByteArrayOutputStream;

public class PostFileClient {
    public static String TAG = PostFileClient.class.getSimpleName();
    private static PostFileClient client;
    private Context mContext;
    public static AsyncHttpClient mAsyncClient = new AsyncHttpClient();

    private PostFileClient(Context ctx){
        mContext = ctx;
    }

    /**
     * The first call fixes the instance and its Context. Later calls return it unchanged.
     */
    public static PostFileClient getInstance(Context ctx){
        if(client == null){
            //线程同步
            synchronized(HttpClient.class){
                client = new PostFileClient(ctx);
            }
        }
        return client;
    }

    public  void  post(Context context, String url, Bitmap bitmap, ResponseHandlerInterface handler){
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // Closing a ByteArrayOutputStream leaves its buffer intact, so upload can still read
            // the bytes.
            outputStream.close();
            upload(url, outputStream, handler);
        } catch (Exception ex) {
            MyLogUtil.e(TAG, "upload image failed" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public  void  post(Context context, String url, ByteArrayOutputStream outputStream, ResponseHandlerInterface handler){
        try {
            upload(url, outputStream, handler);
        } catch (Exception ex) {
            MyLogUtil.e(TAG, "upload image failed" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    private void upload(String url, ByteArrayOutputStream outputStream, ResponseHandlerInterface handler) throws Exception {
        byte[] b = outputStream.toByteArray();
        System.out.println("图片的大小：" + b.length);

        // Base64.DEFAULT inserts line breaks, and the encoding grows the data by about a third.
        // For example, 300 KB of JPEG becomes roughly 400 KB of text.
        String file = Base64.encodeToString(b, 0, b.length, Base64.DEFAULT);
        RequestParams requestParams = new RequestParams();
        requestParams.put("photo", file);
        requestParams.put("name", "test");
        // Integer division truncates, so a payload under 1024 bytes prints as 0.
        System.out.println("图片数据的大小(kb)：" + file.getBytes().length / 1024);
        // A new client is built per upload, so the 60,000 ms timeout applies only to this request.
        // The URL is used exactly as passed, with no base prefix.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(60 * 1000);
        client.post(url, requestParams, handler);
    }
}
