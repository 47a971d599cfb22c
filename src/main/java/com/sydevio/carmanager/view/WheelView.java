/*
 * Holds a list of strings and a fractional position. onDraw paints the items around that position.
 * onTouchEvent moves the position with the finger and starts a fling. computeScroll runs on each
 * frame: it follows the fling, glides to the nearest item, then commits selectedIndex and calls
 * the listener. setSeletion and setItems change the selection without reporting it; only a
 * finished gesture reports.
 */
package com.sydevio.carmanager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. The selected item sits in the middle between two divider lines;
 * dragging or flinging turns the wheel, which then settles on the nearest item and reports it.
 * Sizes are given in sp (text) and dp (padding).
 */
public class WheelView extends View {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Protected so subclasses can search it; its indexes are the ones selectedIndex uses.
     */
    protected final List<String> items = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private OnWheelViewListener listener;

    /**
     * The view is 2 * offset + 1 rows tall.
     */
    private int offset = 1;
    private int paddingLeft, paddingRight;
    private int paddingTop, paddingBottom;
    private int textFocusColor = Color.parseColor("#333333");
    private int textOutsideColor = Color.parseColor("#999999");
    private int divideLineColor = Color.parseColor("#dddddd");
    private boolean wheelable = true;

    /**
     * Always within 0 to size - 1, or 0 when the list is empty.
     */
    private int selectedIndex;
    /** Fractional index of the item at the centre; equals selectedIndex when at rest. */
    private float position;
    private float lastY;
    /**
     * While this is true, computeScroll leaves position to the finger.
     */
    private boolean dragging;
    /**
     * Set once the glide to the nearest item has started, so it starts only once per fling.
     */
    private boolean settling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
        setTextPadding(0, 8, 0, 8);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Number of items shown above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setTextSize(int sp) {
        // Scaling by scaledDensity applies the user's font-size setting.
        paint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
    }

    public void setTextPadding(int left, int top, int right, int bottom) {
        paddingLeft = dp(left);
        paddingTop = dp(top);
        paddingRight = dp(right);
        paddingBottom = dp(bottom);
        requestLayout();
    }

    public void setTextFocusColor(int color) {
        textFocusColor = color;
        invalidate();
    }

    public void setTextOutsideColor(int color) {
        textOutsideColor = color;
        invalidate();
    }

    public void setDivideLineColor(int color) {
        divideLineColor = color;
        invalidate();
    }

    public void setWheelable(boolean wheelable) {
        this.wheelable = wheelable;
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Stops any running fling so it cannot settle on an index of the old list; the selected
        // index is then clamped to the new size.
        scroller.forceFinished(true);
        setSeletion(selectedIndex);
        requestLayout();
    }

    /** Replaces the items, keeping the selected index where it still exists. */
    public void refresh(List<String> list) {
        setItems(list);
    }

    /** Moves the wheel to the index without reporting it. */
    public void setSeletion(int index) {
        // An index past the end selects the last item, and an empty list gives 0.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        position = selectedIndex;
        invalidate();
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private int itemHeight() {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // One row is the font's full top-to-bottom height plus the vertical text padding.
        return fm.bottom - fm.top + paddingTop + paddingBottom;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        for (String item : items) {
            width = Math.max(width, (int) paint.measureText(item));
        }
        width += paddingLeft + paddingRight + getPaddingLeft() + getPaddingRight();
        // Example: an offset of 2 with 40 px rows gives 200 px plus the view's own padding.
        int height = itemHeight() * (offset * 2 + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // Centres the text within the width that remains after the left and right text padding.
        float centerX = (getWidth() + paddingLeft - paddingRight) / 2f;
        paint.setColor(divideLineColor);
        paint.setAlpha(255);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifts the baseline so the glyphs centre on the row's y.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // The number of rows on each side of the centre, plus one so that partly shown edge rows
        // are drawn. With centerY at 100 and 40 px rows, half is 3.5, so position 7.3 draws items
        // 3 to 11.
        float half = centerY / itemHeight + 1;
        int first = Math.max(0, (int) Math.floor(position - half));
        int last = Math.min(items.size() - 1, (int) Math.ceil(position + half));
        for (int i = first; i <= last; i++) {
            float distance = i - position;
            // Only the row within half an item of the centre gets the focus colour. Alpha falls
            // linearly with distance: distance 1 with half at 3.5 gives 0.71, and it never drops
            // below 0.2.
            paint.setColor(Math.abs(distance) < 0.5f ? textFocusColor : textOutsideColor);
            // Items fade out towards the edges.
            paint.setAlpha((int) (255 * Math.max(0.2f, 1 - Math.abs(distance) / half)));
            canvas.drawText(items.get(i), centerX, centerY + distance * itemHeight + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When wheel turning is off or there are no items, touches get plain View handling.
        if (!wheelable || items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or glide where it is.
                scroller.forceFinished(true);
                settling = false;
                dragging = true;
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises the position: 60 px up with 40 px rows adds 1.5.
                position += (lastY - event.getY()) / itemHeight;
                position = Math.max(0, Math.min(position, items.size() - 1));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                // The fling runs in pixels from the current offset and is bounded by the first and
                // last item. The velocity is negated so that an upward flick raises the position,
                // as a drag does.
                scroller.fling(0, (int) (position * itemHeight), 0, -velocity,
                        0, 0, 0, (items.size() - 1) * itemHeight);
                settling = false;
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // The finger controls the position while it is down.
        if (dragging) {
            return;
        }
        int itemHeight = itemHeight();
        if (scroller.computeScrollOffset()) {
            position = (float) scroller.getCurrY() / itemHeight;
            postInvalidateOnAnimation();
        } else if (!settling && position != Math.round(position)) {
            // The fling has stopped between two items: glide to the nearest one.
            settling = true;
            int from = (int) (position * itemHeight);
            // Example: at rest at 4.6 with 40 px rows, the wheel glides from 184 to 200 px over
            // 200 ms.
            scroller.startScroll(0, from, 0, Math.round(position) * itemHeight - from, 200);
            postInvalidateOnAnimation();
        } else if (Math.round(position) != selectedIndex) {
            settling = false;
            selectedIndex = Math.round(position);
            position = selectedIndex;
            if (listener != null) {
                listener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        } else {
            settling = false;
            position = selectedIndex;
        }
    }
}
