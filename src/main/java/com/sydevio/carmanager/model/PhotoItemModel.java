/*
 * Turns picked images into PhotoItem records and builds the delimited strings sent for them:
 * generated names, Base64 bodies of compressed bitmaps, and comma-joined names or URLs. The
 * single-item overloads wrap the item in a one-element list and delegate to the list versions, so
 * each format is built in one place. Base64 values come either synchronously on the calling thread
 * or from a background thread whose result is posted back through the static handler to a
 * CompressBitmapCallback. Name and value strings separate entries with ";", while the URL and name
 * lists use ",".
 */
package com.sydevio.carmanager.model;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.sydevio.carmanager.entity.PhotoItem;
import com.sydevio.carmanager.interfaces.CompressBitmapCallback;
import com.sydevio.carmanager.utils.BitmapUtils;
import com.sydevio.carmanager.utils.DateUtils;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class PhotoItemModel {
    private static final int GET_PHOTO_VALUE = 0x01;

    public static final int PHOTO_LIMIT = 18;

    /**
     * Shared by the whole class and overwritten by every asynchronous getPhotoValue call; only
     * handleMessage reads it.
     */
    private static CompressBitmapCallback compressBitmapCallback;

    /**
     * 接收子线程压缩好的图片数据,并回调给调用方
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only GET_PHOTO_VALUE messages are acted on, and msg.obj is passed on through
            // toString().
            if(msg.what == GET_PHOTO_VALUE) {
                if(compressBitmapCallback != null) {
                    compressBitmapCallback.onFinish(msg.obj.toString());
                }
            }
        }
    };

    /**
     * Keeps each image's path and names it "IMG_" + timestamp + "_" + index + ".jpg"; the index
     * keeps names in one batch distinct even when timeStamp returns the same value, e.g. two
     * images end in _0.jpg and _1.jpg.
     */
    public static ArrayList<PhotoItem> ImageItem2PhotoItem(ArrayList<ImageItem> images) {
        ArrayList<PhotoItem> photoItems = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            photoItems.add(new PhotoItem(images.get(i).path,"IMG_" + DateUtils.timeStamp() + "_" + i + ".jpg"));
        }

        return photoItems;
    }

    /**
     * 获取名字
     */
    public static String getPhotoName(PhotoItem photoItem) {
        ArrayList<PhotoItem> photoItems = new ArrayList<>();
        photoItems.add(photoItem);

        return getPhotoName(photoItems);
    }

    /**
     * 获取名字
     */
    public static String getPhotoName(ArrayList<PhotoItem> photoItems) {
        // Only the list size matters, not the items: three items give
        // "min_<ts>_0;min_<ts>_1;min_<ts>_2", with timeStamp called again on each pass, and an
        // empty list gives an empty string.
        String string = "";
        for(int i = 0;i < photoItems.size();i++) {
            string += "min_" +  DateUtils.timeStamp() + "_" + i;
            if(i != photoItems.size() -1) {
                string += ";";
            }
        }

        return string;
    }

    public static String getPhotoValue(PhotoItem photoItem) {
        ArrayList<PhotoItem> photoItems = new ArrayList<>();
        photoItems.add(photoItem);

        return getPhotoValue(photoItems);
    }

    public static void getPhotoValue(PhotoItem photoItem, CompressBitmapCallback callback) {
        ArrayList<PhotoItem> photoItems = new ArrayList<>();
        photoItems.add(photoItem);

        getPhotoValue(photoItems, callback);
    }

    /**
     * 获取图片的value值
     */
    public static String getPhotoValue(ArrayList<PhotoItem> photoItems) {
        // Decoding, compressing and Base64 encoding of every file all run on the calling thread,
        // so a call on the main thread blocks until every image is done; entries keep list order.
        String string = "";
        for(int i = 0;i < photoItems.size();i++) {
            string += BitmapUtils.bitmapToBase64(BitmapUtils.compressBitmap(BitmapFactory.decodeFile(photoItems.get(i).getPath())));
            if(i != photoItems.size() -1) {
                string += ";";
            }
        }

        return string;
    }

    /**
     * 获取图片的value值
     * 启用新线程,在线程中压缩图片,
     * 避免主线程阻塞
     */
    public static void getPhotoValue(ArrayList<PhotoItem> photoItems,CompressBitmapCallback compressBitmapCallback) {
        // The worker below calls the callback it captured from this parameter, not the static
        // field, so each call's result reaches its own callback.
        PhotoItemModel.compressBitmapCallback = compressBitmapCallback;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same encoding loop as the synchronous overload; photoItems is read here after
                // the method has returned, so the caller should leave the list unchanged until
                // onFinish fires.
                String string = "";
                for(int i = 0;i < photoItems.size();i++) {
                    string += BitmapUtils.bitmapToBase64(BitmapUtils.compressBitmap(BitmapFactory.decodeFile(photoItems.get(i).getPath())));
                    if(i != photoItems.size() -1) {
                        string += ";";
                    }
                }
                Message message = new Message();
                message.what = GET_PHOTO_VALUE;
                message.obj = string;
                final String result = string;
                // The no-argument Handler constructor binds to the Looper of the thread that first
                // initialised this class, so posting here makes onFinish run on that thread rather
                // than the worker.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(compressBitmapCallback != null) {
                            compressBitmapCallback.onFinish(result);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Skips items whose isAdd() is true and adds the comma only once some text exists, so a
     * skipped first item leaves no leading comma; each URL has either of two fixed host prefixes
     * cut off, keeping the path that follows "/img".
     */
    public static String getPhotoUrls(ArrayList<PhotoItem> photoItems) {
        String string = "";
        for(int i = 0;i < photoItems.size();i++) {
            if(!photoItems.get(i).isAdd()) {
                if(string.length() != 0) {
                    string += ",";
                }
                string += photoItems.get(i).getUrl().replace("http://203.0.113.10:1742/img","").replace("http://www.photohost.example:1742/img","");
            }
        }

        return string;
    }

    /**
     * Same filter and joining as getPhotoUrls but with each item's name, e.g. [add item, p1, p2]
     * gives "name1,name2".
     */
    public static String getPhotoNames(ArrayList<PhotoItem> photoItems) {
        String string = "";
        for(int i = 0;i < photoItems.size();i++) {
            if(!photoItems.get(i).isAdd()) {
                if(string.length() != 0) {
                    string += ",";
                }
                string += photoItems.get(i).getName();
            }
        }

        return string;
    }

}
