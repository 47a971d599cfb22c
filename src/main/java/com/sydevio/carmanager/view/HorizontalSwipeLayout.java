/*
 * A swipe-to-reveal row built on ViewDragHelper, in which the first child slides left to uncover
 * the second child, an action panel of width dragDistance. Touch events flow from
 * onInterceptTouchEvent and onTouchEvent into the helper, which calls DragHelperCallback. Dragging
 * either child shifts the other by the same amount, so they move as one strip. On release the
 * strip snaps to fully open (content left at -dragDistance) or closed (0), and computeScroll
 * drives that animation frame by frame. isMenuShowing records the target state as soon as a slide
 * starts, not when it ends.
 */
package com.sydevio.carmanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class HorizontalSwipeLayout extends LinearLayout {
    //使用ViewDragHelper完成功能
    private ViewDragHelper viewDragHelper;
    /**
     * Requires the layout to declare at least two children; both fields are read in measure, open
     * and drag callbacks.
     */
    private View contentView; //第一个子view
    private View actionView; //第二个子view（操作布局）
    /**
     * Equals the action panel's measured width; it is refreshed on every measure pass.
     */
    private int dragDistance; //可拖动的距离
    /**
     * The left edge reported by the latest position change, used on release to judge how far the
     * row was pulled.
     */
    private int draggedX; //当前拖动到的位置

    // 自动打开的惯性速度。
    private final double AUTO_OPEN_SPEED_LIMIT = 800.0;
    // 侧滑菜单是否打开
    public boolean isMenuShowing = false;

    //实例化ViewDragHelper  create方法，第一个参数：ViewGroup，第二个参数：ViewDragHelper.Callback
    public HorizontalSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewDragHelper = ViewDragHelper.create(this, new DragHelperCallback());
    }

    public HorizontalSwipeLayout(Context context) {
        // Both shorter constructors chain to the three-argument one, so the drag helper is always
        // created.
        this(context, null);
    }

    public HorizontalSwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //获取当前布局第一个子view
        contentView = getChildAt(0);
        //获取当前布局第二个子view
        actionView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //计算可拖动的距离
        dragDistance = actionView.getMeasuredWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //如果返回true，则交给onTouchEvent处理
        if (viewDragHelper.shouldInterceptTouchEvent(event)) {
            return true;
        }
        // Returning true from onTouchEvent keeps the rest of the gesture coming here after
        // ACTION_DOWN.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //该方法负责处理真正的滑动操作，会根据用户的滑动，触发DragHelperCallback中相应的回调方法。
        //必须将onInterceptTouchEvent中使用到的event传入此方法。
        viewDragHelper.processTouchEvent(event);
        //返回true，表示消费该事件
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling advances a running smoothSlideViewTo by one step; posting another frame
        // repeats this until the slide finishes.
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void openMenu() {
        // The panel may be GONE from the layout, so it is made visible before sliding to reveal
        // it.
        if (actionView.getVisibility()== View.GONE){
            actionView.setVisibility(View.VISIBLE);
        }
        viewDragHelper.smoothSlideViewTo(contentView, -dragDistance, 0);
        ViewCompat.postInvalidateOnAnimation(HorizontalSwipeLayout.this);
        isMenuShowing = true;
    }

    public void closeMenu() {
        viewDragHelper.smoothSlideViewTo(contentView, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
        isMenuShowing = false;
    }

    /**
     * 处理拖动事件的回调类。继承 ViewDragHelper.Callback
     */
    private class DragHelperCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == contentView || child == actionView;
        }
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Moving one child by dx moves the other by the same dx, keeping the panel flush
            // against the content.
            draggedX = left;
            if (changedView == contentView) {
                actionView.offsetLeftAndRight(dx);
            } else {
                contentView.offsetLeftAndRight(dx);
            }
            if (actionView.getVisibility()== View.GONE){
                actionView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // 限制被拖拽view（contentView）在水平方向上的位置
            if (child == contentView) {
                // 左边界为 -getPaddingLeft() - dragDistance，右边界为0
                // left在该范围内时原样返回，超过时返回边界值
                return Math.min(Math.max(-getPaddingLeft() - dragDistance, left), 0);
            }
            // actionView的边界值以contentView的宽度为基准
            int leftBound = getPaddingLeft() + contentView.getMeasuredWidth() - dragDistance;
            // With zero padding, content width 1080 and dragDistance 200, the panel's left stays
            // within 880..1080.
            int rightBound = getPaddingLeft() + contentView.getMeasuredWidth() + getPaddingRight();
            return Math.min(Math.max(left, leftBound), rightBound);
        }

        /**
         * A positive range lets the helper pass its horizontal touch-slop check and capture the
         * drag.
         */
        @Override
        public int getViewHorizontalDragRange(View child) {
            // 水平方向的拖拽范围，直接返回dragDistance
            return dragDistance;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);

            boolean targetIsShowMenu = false;
            // Fast flings win first. Otherwise, with dragDistance 200 the midpoint is -100: a slow
            // release at -120 opens, and one at -80 closes.
            if (xvel > AUTO_OPEN_SPEED_LIMIT) {
                // 向右高速滑动，关闭菜单
                targetIsShowMenu = false;
            } else if (xvel < -AUTO_OPEN_SPEED_LIMIT) {
                // 向左高速滑动，打开菜单
                targetIsShowMenu = true;
            } else if (draggedX <= -dragDistance / 2) {
                // 中距离， 左滑超过一半 - 打开菜单。
                targetIsShowMenu = true;
            } else if (draggedX > -dragDistance / 2) {
                // 中距离， 左滑不足一半（回滚） - 关闭菜单。
                targetIsShowMenu = false;
            }
            int finalLeft = targetIsShowMenu ? -dragDistance : 0;
            viewDragHelper.smoothSlideViewTo(contentView, finalLeft, 0);
            ViewCompat.postInvalidateOnAnimation(HorizontalSwipeLayout.this);
            isMenuShowing = targetIsShowMenu;
        }
    }

}
