// Stand-in for the Baidu panorama SDK's PanoramaView: a plain FrameLayout; street imagery is a remote service, so every load ends in an error.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {

    public enum ImageDefinition { ImageDefinitionHigh }

    private PanoramaViewListener listener;
    private double longitude, latitude;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void setPanorama(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
        if (listener != null) {
            // Begin and error both fire inside this call, before setPanorama returns, where the
            // SDK reports only once its load is done.
            listener.onLoadPanoramaBegin();
            listener.onLoadPanoramaError("no panorama service");
        }
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setShowTopoLink(boolean show) {
    }

    public void setPanoramaImageLevel(ImageDefinition level) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        listener = null;
    }
}
