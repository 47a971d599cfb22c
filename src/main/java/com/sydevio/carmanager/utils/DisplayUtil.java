/*
 * Converts between pixels and density-independent or scaled units using the application's display
 * metrics, measures views at their unconstrained size, moves views by rebuilding their layout
 * params with new margins, and reads window and status bar sizes. The conversions and the status
 * bar lookup read resources through MyApplication's context, so they need no Activity but do need
 * that application context to be available.
 */
package com.sydevio.carmanager.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sydevio.carmanager.application.MyApplication;

public class DisplayUtil {
    /**
     * Adding 0.5 before the int cast rounds positive input to nearest: at density 2.0, 25 px gives
     * 12.5 + 0.5 = 13 dp. For negative input the cast truncates toward zero instead.
     */
    public static int px2dp(float px) {
        float density = MyApplication.getApplicaitonContext().getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int dp2px(float dp) {
        float density = MyApplication.getApplicaitonContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * scaledDensity also reflects the user's font size setting, so sp results change with that
     * setting while dp results do not.
     */
    public static int px2sp(float px) {
        float scaledDensity = MyApplication.getApplicaitonContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (px / scaledDensity + 0.5f);
    }

    public static int sp2px(float sp) {
        float scaledDensity = MyApplication.getApplicaitonContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * UNSPECIFIED specs let the view report the size it wants with no parent limit. This
     * overwrites the view's current measured size, and for a view whose size depends on its parent
     * the value can differ from its laid-out width.
     */
    public static int getWidth(View view){
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    public static int getHeight(View view){
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

    /**
     * getLayoutParams() is typed as plain LayoutParams, so the copy keeps only width and height
     * and its margins start at zero. The left margin becomes x and the right margin x plus width,
     * so x 100 with width 50 gives 100 and 150. The result is a RelativeLayout.LayoutParams, so
     * the view's parent must be a RelativeLayout.
     */
    public static void setLayoutX(View view, int x) {
        // 利用View.getLayoutParams() 父级相对布局（RelativeLayout）
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view
                .getLayoutParams());
        // 距离左边
        margin.setMargins(x, margin.topMargin, x + margin.width, margin.bottomMargin);
        // 利用margin的layout参数创建一个新的布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Mirrors setLayoutX vertically: the top margin becomes y and the bottom margin y plus height,
     * and the left and right margins start at zero.
     */
    public static void setLayoutY(View view, int y) {
        // 利用View.getLayoutParams() 父级相对布局（RelativeLayout）
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view
                .getLayoutParams());
        // 距离顶部
        margin.setMargins(margin.leftMargin, y, margin.rightMargin, y + margin.height);
        // 利用margin的layout参数创建一个新的布局
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Sets left and top in one step, with the right margin at left plus width and the bottom
     * margin at top plus height.
     */
    public static void setLayout(View view, int left, int top) {
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view
                .getLayoutParams());
        margin.setMargins(left, top, left + margin.width, top + margin.height);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                margin);
        view.setLayoutParams(layoutParams);
    }

    @SuppressWarnings("deprecation")
    public static int getWindowHeight(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getHeight();
    }

    @SuppressWarnings("deprecation")
    public static int getWindowWidth(Activity activity) {
        return activity.getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * Looks up the system status_bar_height dimension by name; getIdentifier returns 0 when no
     * such resource exists, and the height then stays 0.
     */
    public static int getStatusHeight() {
        int statusHeight = 0;
        Resources resources = MyApplication.getApplicaitonContext().getResources();
        int resourceId = resources
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = resources
                    .getDimensionPixelSize(resourceId);

        }
        return statusHeight;
    }
}
