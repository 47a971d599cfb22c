/*
 * Generated ButterKnife binding that assigns each annotated view field of ViewImageActivity from
 * the view tree by id, and nulls them all on unbind. The one-argument constructor uses the
 * window's decor view as the search root. Each lookup goes through Utils.findRequiredViewAsType,
 * which fails if the id is missing or has another type.
 */
package com.sydevio.carmanager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class ViewImageActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private ViewImageActivity target;

  public ViewImageActivity_ViewBinding(ViewImageActivity target) {
    // setContentView must have run first, or the decor view will not contain these ids.
    this(target, target.getWindow().getDecorView());
  }

  public ViewImageActivity_ViewBinding(ViewImageActivity target, View source) {
    this.target = target;

    target.leftIv = Utils.findRequiredViewAsType(source, R.id.leftIv, "field 'leftIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.rightTv, "field 'rightTv'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.rightImg, "field 'rightImg'", ImageView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", RelativeLayout.class);
    target.viewPager1 = Utils.findRequiredViewAsType(source, R.id.viewPager1, "field 'viewPager1'", ViewPager.class);
    target.tipsBox = Utils.findRequiredViewAsType(source, R.id.tipsBox, "field 'tipsBox'", LinearLayout.class);
    target.loadingImageProgressbar = Utils.findRequiredViewAsType(source, R.id.loading_image_progressbar, "field 'loadingImageProgressbar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ViewImageActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding is marked spent even though the field resets
    // follow.
    this.target = null;

    target.leftIv = null;
    target.titleTv = null;
    target.rightTv = null;
    target.rightImg = null;
    target.headerLayout = null;
    target.viewPager1 = null;
    target.tipsBox = null;
    target.loadingImageProgressbar = null;
  }
}
