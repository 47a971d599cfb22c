/*
 * Adds no behaviour to ZoomImageView and offers only the constructor that takes a context.
 */
package com.sydevio.carmanager.view;

import android.content.Context;

/**
 * The zoomable photo view of the photo detail pager.
 */
public class MatrixImageView extends ZoomImageView {

    public MatrixImageView(Context context) {
        super(context);
    }
}
