/*
 * Adapter that plugs Picasso into the image picker: each request loads a local file path, scaled
 * to the box the picker asks for.
 */
package com.sydevio.carmanager.interfaces;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Loads the image picker's thumbnails and previews from local files with Picasso.
 */
public class PickerImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // centerInside keeps the aspect ratio, so the image fits within width by height without
        // cropping.
        Picasso.with(activity).load(new File(path)).resize(width, height).centerInside().into(imageView);
    }

    /**
     * Left empty; this class holds no cache of its own.
     */
    @Override
    public void clearMemoryCache() {
    }
}
