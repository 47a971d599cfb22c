/*
 * Drives the image matrix with two detectors fed every touch: one for pinches, the other for taps,
 * double taps and drags. Every change passes through keepInView, which shifts the matrix so the
 * image stays centred or edge to edge and then applies it. fit returns to the fitted scale
 * whenever the drawable or the view size changes, which discards any zoom.
 */
package com.sydevio.carmanager.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Photo view: the image is fitted and centred, pinching zooms up to four times, a double tap
 * zooms in or back out, and a zoomed image can be dragged. A single tap is a click.
 */
public class ZoomImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private final Matrix matrix = new Matrix();
    /**
     * Scratch buffer for scale(); scaling is always uniform, so the x entry is enough.
     */
    private final float[] values = new float[9];
    /**
     * The smallest allowed scale; MAX_ZOOM is counted relative to it.
     */
    private float fitScale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From a fitted image this goes to twice the fitted scale, around the tap point.
                if (isZoomed()) {
                    fit();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging works at any scale, but keepInView re-centres along any axis where the
                // image fits, so a fitted image snaps back.
                matrix.postTranslate(-dx, -dy);
                keepInView();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private float scale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private boolean isZoomed() {
        // The 1% margin absorbs float drift after repeated zooms.
        return scale() > fitScale * 1.01f;
    }

    /** Scales the image to fit the view and centres it. */
    private void fit() {
        Drawable d = getDrawable();
        // The super constructor may set a drawable before the fields exist.
        if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 2000 by 1000 image in a 1000 by 1000 view gives min(0.5, 1) = 0.5.
        fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(fitScale, fitScale);
        keepInView();
    }

    private void zoom(float factor, float focusX, float focusY) {
        // Clamped between the fitted scale and four times it: with fitScale 0.5, scale 1.8 and
        // factor 1.5, the target 2.7 is cut to 2, so f is about 1.11.
        float target = Math.max(fitScale, Math.min(scale() * factor, fitScale * MAX_ZOOM));
        float f = target / scale();
        matrix.postScale(f, f, focusX, focusY);
        keepInView();
    }

    /** Centres the image along an axis where it is smaller than the view, else closes any gap. */
    private void keepInView() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        matrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
        setImageMatrix(matrix);
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            // Smaller than the view: centre it. A 500 px wide image starting at 0 in a 1080 px
            // view shifts by 290.
            return (size - (end - start)) / 2 - start;
        }
        // Larger than the view: close any gap at an edge. Starting at 100 shifts by -100; ending
        // at 500 in a 1080 px view shifts by 580.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // A zoomed image keeps the drag; otherwise a pager around it may take the swipe.
        getParent().requestDisallowInterceptTouchEvent(isZoomed() || event.getPointerCount() > 1);
        // Returning true keeps the whole gesture stream coming, which both detectors need.
        return true;
    }
}
