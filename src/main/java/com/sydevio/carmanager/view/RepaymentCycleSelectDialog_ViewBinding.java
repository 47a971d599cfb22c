/*
 * Connects a RepaymentCycleSelectDialog to its layout. It finds the six MyPickerView pickers and
 * the cancel and ok text views and assigns them to the dialog's fields. The two text views get
 * debounced click listeners that call the dialog's onClick. The picker fields must be set by this
 * constructor, because the dialog's onCreate uses them right after ButterKnife.bind returns.
 */
package com.sydevio.carmanager.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class RepaymentCycleSelectDialog_ViewBinding implements Unbinder {
  private RepaymentCycleSelectDialog target;

  private View cancelView;

  private View okView;

  public RepaymentCycleSelectDialog_ViewBinding(RepaymentCycleSelectDialog target) {
    // Uses the window's decor view as the lookup root, which holds the views only after
    // setContentView. A required view that is missing or has another type makes construction
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  public RepaymentCycleSelectDialog_ViewBinding(final RepaymentCycleSelectDialog target,
      View source) {
    this.target = target;

    target.mLvFromYear = Utils.findRequiredViewAsType(source, R.id.lv_from_year, "field 'mLvFromYear'", MyPickerView.class);
    target.mLvFromMonth = Utils.findRequiredViewAsType(source, R.id.lv_from_month, "field 'mLvFromMonth'", MyPickerView.class);
    target.mLvFromDate = Utils.findRequiredViewAsType(source, R.id.lv_from_date, "field 'mLvFromDate'", MyPickerView.class);
    target.mLvToYear = Utils.findRequiredViewAsType(source, R.id.lv_to_year, "field 'mLvToYear'", MyPickerView.class);
    target.mLvToMonth = Utils.findRequiredViewAsType(source, R.id.lv_to_month, "field 'mLvToMonth'", MyPickerView.class);
    target.mLvToDate = Utils.findRequiredViewAsType(source, R.id.lv_to_date, "field 'mLvToDate'", MyPickerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'mTvCancel' and method 'onClick'");
    target.mTvCancel = Utils.castView(view, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener passes a click to doClick and ignores further clicks until it
    // re-enables on the next main-thread post, so a quick double tap on ok reports only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'mTvOk' and method 'onClick'");
    target.mTvOk = Utils.castView(view, R.id.tv_ok, "field 'mTvOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RepaymentCycleSelectDialog target = this.target;
    // unbind works once. Afterwards the dialog's view fields are null, and the cancel and ok views
    // no longer hold listeners that reference the dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvFromYear = null;
    target.mLvFromMonth = null;
    target.mLvFromDate = null;
    target.mLvToYear = null;
    target.mLvToMonth = null;
    target.mLvToDate = null;
    target.mTvCancel = null;
    target.mTvOk = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
