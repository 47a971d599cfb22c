/*
 * Builds TextView chips in addItem and places them in rows. onMeasure and onLayout share one pass,
 * arrange: it measures the children when sizing and reuses those measured sizes when placing them,
 * so both calls agree on where each line breaks. A click reports the chip's current child index
 * and its text.
 */
package com.sydevio.carmanager.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lays text chips out left to right, wrapping onto a new line when a chip does not fit. Margins
 * and paddings are in dp, text sizes in sp.
 */
public class SelfAdaptionColumnLayout extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(int position, String content);
    }

    private int columnMargin;
    private int lineMargin;
    private OnItemClickListener listener;

    public SelfAdaptionColumnLayout(Context context) {
        this(context, null);
    }

    public SelfAdaptionColumnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25 + 0.5, which truncates to 8.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Space between chips on one line. */
    public void setColumnMargin(int dp) {
        columnMargin = dp(dp);
        requestLayout();
    }

    /** Space between lines. */
    public void setLineMargin(int dp) {
        lineMargin = dp(dp);
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void addItem(final String content, int textSize, int textColor, int verticalPadding,
                        int horizontalPadding, Drawable background) {
        TextView item = new TextView(getContext());
        item.setText(content);
        item.setTextSize(textSize);
        item.setTextColor(textColor);
        item.setSingleLine(true);
        item.setPadding(dp(horizontalPadding), dp(verticalPadding), dp(horizontalPadding), dp(verticalPadding));
        item.setBackground(background);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The index is looked up at click time, so it reflects later additions and
                    // removals and also counts GONE children.
                    listener.onItemClick(indexOfChild(v), content);
                }
            }
        });
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void clearAllItem() {
        removeAllViews();
    }

    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A chip can be at most the inner width wide, so it never needs more than one full line.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST);
        int height = arrange(width, childWidthSpec, false);
        // The width is the spec size as given; the height is the laid-out total, limited by the
        // height spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Place mode skips measuring and uses the sizes from the last onMeasure.
        arrange(r - l, 0, true);
    }

    /** Measures (when not placing) or places the chips line by line; returns the total height. */
    private int arrange(int width, int childWidthSpec, boolean place) {
        int right = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!place) {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A chip wraps only when it is not first on its line, so a chip wider than the row
            // gets a line of its own and no empty lines appear. Example: with an inner width of
            // 300, a column margin of 10 and chips 120 wide, the first sits at 0, the second at
            // 130 and ends at 250, and the third would end at 380, so it moves down.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + w, y + h);
            }
            // The margin after the last chip on a line never counts against the right edge,
            // because the check uses x + w.
            x += w + columnMargin;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last line's height is added here because no wrap closed it.
        return y + lineHeight + getPaddingBottom();
    }
}
