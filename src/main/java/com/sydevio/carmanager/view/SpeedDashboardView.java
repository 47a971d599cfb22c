/*
 * Draws a semicircular gauge: a thinner background half-arc and a value arc whose sweep is percent
 * times 180 degrees, with a speed label and a unit label stacked at the bottom centre. onMeasure
 * forces the height to half the measured width, so onDraw's bounding rectangle (twice that height)
 * describes a circle whose upper half fills the view. initView runs once from the constructor to
 * build both paints and the child views. The setters then patch fields and the live paints or text
 * views, and only setPercent requests a redraw.
 */
package com.sydevio.carmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpeedDashboardView extends LinearLayout {

    private Paint paint;
    private Paint backgroundPaint;

    private LinearGradient gradient;

    private Context context;

    /**
     * Both dimensions are written by onMeasure and read by onDraw, so nothing sensible is drawn
     * before a measure pass.
     */
    private int height;
    private int width;

    /**
     * Stored in pixels; setLineWidth converts its dp argument before storing.
     */
    private int lineWidth;

    private int startColor;
    private int endColor;

    private int speedTextSize;

    private int speedTextColor;

    private int unitTextSize;
    private int unitTextColor;

    private TextView speedTextView;
    private TextView unitTextView;

    private float animationDuration;

    /**
     * Fraction of the half circle to fill: 0.25 sweeps 45 degrees and 1 sweeps the full 180.
     */
    private float percent;

    public SpeedDashboardView(Context context) {
        this(context, null);
    }

    public SpeedDashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * The two-argument constructor passes -1 as the default style.
     */
    public SpeedDashboardView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        this.context = context;

        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        // For example, a measured width of 400 px gives a height of 200 px.
        height = width / 2;
        // This writes the layout params after measuring, so the height set by super for this pass
        // stays; the new value applies from the next layout. The view must already have layout
        // params here.
        getLayoutParams().height = height;
    }

    private void initView() {
        // Only the constructor calls this, and all these fields are still zero, so every default
        // below is applied; later setter calls override them.
        lineWidth = lineWidth == 0 ?
                dp2px(8) : lineWidth;
        startColor = startColor == 0 ?
                Color.parseColor("#000000") : startColor;
        endColor = endColor == 0 ?
                Color.parseColor("#000000") : endColor;
        // Text sizes go to TextView.setTextSize(float), which reads them as sp.
        speedTextSize = speedTextSize ==  0 ?
                16 : speedTextSize;
        speedTextColor = speedTextColor == 0 ?
                Color.parseColor("#323232") : speedTextColor;
        unitTextSize = unitTextSize == 0 ? 12 : unitTextSize;
        unitTextColor = unitTextColor == 0 ? Color.parseColor("#323232") : unitTextColor;
        animationDuration = animationDuration == 0 ?
                1500f : animationDuration;

        paint = new Paint();
        paint.setStrokeWidth(lineWidth);
        paint.setColor(startColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint();
        // The background stroke is 3 dp thinner than the value stroke, so with the 8 dp default it
        // is about 5 dp.
        backgroundPaint.setStrokeWidth(lineWidth - dp2px(3));
        backgroundPaint.setColor(Color.parseColor("#aaaaaa"));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        // A LinearLayout skips onDraw by default; without this call neither arc would be drawn.
        setWillNotDraw(false);

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Zero height with weight 1 lets this empty view take all leftover vertical space, pushing
        // the two labels to the bottom, inside the arc.
        View anchorView = new View(context);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        layoutParams1.weight = 1;
        speedTextView = new TextView(context);
        speedTextView.setTextSize(speedTextSize);
        speedTextView.setTextColor(speedTextColor);
        TextPaint tp = speedTextView.getPaint();
        tp.setFakeBoldText(true);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(0, 0, 0, dp2px(4));
        unitTextView = new TextView(context);
        unitTextView.setTextSize(unitTextSize);
        unitTextView.setTextColor(unitTextColor);
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        addView(anchorView, layoutParams1);
        addView(speedTextView, layoutParams2);
        addView(unitTextView, layoutParams3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rectangle is inset by half the stroke so the stroke stays inside the view. With
        // width 400, height 200 and lineWidth 20 it is (10, 10, 390, 390), and the sweep runs
        // clockwise from -180 (the left end) over the top to the right end.
        canvas.drawArc(new RectF(lineWidth / 2, lineWidth / 2, width - lineWidth / 2, height * 2 -
                lineWidth / 2), -180, 180, false, backgroundPaint);

        // percent is not clamped, and 0 or a negative value draws no value arc. With 0.5 the sweep
        // is 90 degrees, from -180 to -90.
        if (percent > 0) {
            canvas.drawArc(new RectF(lineWidth / 2, lineWidth / 2, width - lineWidth / 2, height * 2 -
                    lineWidth / 2), -180, 180 * percent, false, paint);
        }

    }

    /**
     * Takes dp and only updates the value paint; the background paint keeps the width set in
     * initView, and no redraw is requested.
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth =  dp2px(lineWidth);
        if (paint != null) {
            paint.setStrokeWidth(this.lineWidth);
        }
    }

    /**
     * The value arc is drawn in this single solid color.
     */
    public void setStartColor(int startColor) {
        this.startColor = startColor;
        if (paint != null) {
            paint.setColor(startColor);
        }
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setSpeedTextSize(int speedTextSize) {
        this.speedTextSize = speedTextSize;
        if (speedTextView != null) {
            speedTextView.setTextSize(speedTextSize);
        }
    }

    public void setSpeedTextColor(int speedTextColor) {
        this.speedTextColor = speedTextColor;
        if (speedTextView != null) {
            speedTextView.setTextColor(speedTextColor);
        }
    }

    public void setUnitTextSize(int unitTextSize) {
        this.unitTextSize = unitTextSize;
        if (unitTextView != null) {
            unitTextView.setTextSize(unitTextSize);
        }
    }

    public void setUnitTextColor(int unitTextColor) {
        this.unitTextColor = unitTextColor;
        if (unitTextView != null) {
            unitTextView.setTextColor(unitTextColor);
        }
    }

    /**
     * The child views exist once the constructor returns, so the null checks only matter during
     * construction.
     */
    public void setSpeedText(String speedText) {
        if (speedTextView != null) {
            speedTextView.setText(speedText);
        }
    }

    public void setUnitText(String unitText) {
        if (unitTextView != null) {
            unitTextView.setText(unitText);
        }
    }

    /**
     * Stores the value unchanged and calls invalidate so onDraw repaints the arc; values above 1
     * sweep past 180 degrees.
     */
    public void setPercent(float percent) {
        this.percent = percent;

        invalidate();
    }

    /**
     * Rounds to the nearest pixel; at density 1.5, 8 dp gives 8 * 1.5 + 0.5 = 12.5, which
     * truncates to 12.
     */
    private int dp2px(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
