/*
 * Connects a DateSelectDialog to its layout views. The constructor finds the three MyPickerView
 * pickers and the cancel and ok TextViews inside a source view and stores them in the dialog's
 * fields. It also sends clicks on both text views to the dialog's onClick. unbind undoes this
 * once, clearing those fields and removing the click listeners.
 */
package com.sydevio.carmanager.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class DateSelectDialog_ViewBinding implements Unbinder {
  private DateSelectDialog target;

  /**
   * Keeps the cancel view so unbind can remove its click listener.
   */
  private View view7f0903b0;

  private View view7f0903d9;

  /**
   * Searches the dialog's window decor view, so the dialog's content view must already be set
   * before this binding is made.
   */
  public DateSelectDialog_ViewBinding(DateSelectDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public DateSelectDialog_ViewBinding(final DateSelectDialog target, View source) {
    this.target = target;

    View view;
    target.mLvYear = Utils.findRequiredViewAsType(source, R.id.lv_year, "field 'mLvYear'", MyPickerView.class);
    target.mLvMonth = Utils.findRequiredViewAsType(source, R.id.lv_month, "field 'mLvMonth'", MyPickerView.class);
    target.mLvDate = Utils.findRequiredViewAsType(source, R.id.lv_date, "field 'mLvDate'", MyPickerView.class);
    // findRequiredView fails on a missing id instead of returning null, so the layout must contain
    // tv_cancel and tv_ok.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    view7f0903b0 = view;
    // A DebouncingOnClickListener drops a tap that arrives before an earlier one has been handled,
    // so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onClick'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    view7f0903d9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Setting target to null before clearing the fields makes a second unbind call throw the
    // "Bindings already cleared" exception.
    DateSelectDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvYear = null;
    target.mLvMonth = null;
    target.mLvDate = null;
    target.mTvCancel = null;
    target.mTvOk = null;

    view7f0903b0.setOnClickListener(null);
    view7f0903b0 = null;
    view7f0903d9.setOnClickListener(null);
    view7f0903d9 = null;
  }
}
