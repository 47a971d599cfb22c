/*
 * A ButterKnife binder that fills the thirteen annotated view fields of InstallPositionDialog from
 * a view tree and clears them again. The one-argument constructor searches the dialog's decor
 * view, which holds the content only after setContentView has run. Each lookup throws if the id is
 * missing from the layout or the view has another type, so a layout change fails at bind time.
 * unbind nulls every field once and throws on a second call.
 */
package com.sydevio.carmanager.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class InstallPositionDialog_ViewBinding implements Unbinder {
  private InstallPositionDialog target;

  @UiThread
  public InstallPositionDialog_ViewBinding(InstallPositionDialog target) {
    // Calling getWindow here relies on the dialog already being created, since ButterKnife.bind
    // runs from onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InstallPositionDialog_ViewBinding(InstallPositionDialog target, View source) {
    this.target = target;

    target.tip_tv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tip_tv'", TextView.class);
    target.ck_left_1 = Utils.findRequiredViewAsType(source, R.id.ck_left_1, "field 'ck_left_1'", CheckBox.class);
    target.ck_right_1 = Utils.findRequiredViewAsType(source, R.id.ck_right_1, "field 'ck_right_1'", CheckBox.class);
    target.ck_left_2 = Utils.findRequiredViewAsType(source, R.id.ck_left_2, "field 'ck_left_2'", CheckBox.class);
    target.ck_right_2 = Utils.findRequiredViewAsType(source, R.id.ck_right_2, "field 'ck_right_2'", CheckBox.class);
    target.ck_left_3 = Utils.findRequiredViewAsType(source, R.id.ck_left_3, "field 'ck_left_3'", CheckBox.class);
    target.ck_right_3 = Utils.findRequiredViewAsType(source, R.id.ck_right_3, "field 'ck_right_3'", CheckBox.class);
    target.ck_left_4 = Utils.findRequiredViewAsType(source, R.id.ck_left_4, "field 'ck_left_4'", CheckBox.class);
    target.ck_right_4 = Utils.findRequiredViewAsType(source, R.id.ck_right_4, "field 'ck_right_4'", CheckBox.class);
    target.ck_left_5 = Utils.findRequiredViewAsType(source, R.id.ck_left_5, "field 'ck_left_5'", CheckBox.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    // The field names differ from the layout ids: cancel_tv is bound to R.id.cancel and sure_tv to
    // R.id.sure.
    target.cancel_tv = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel_tv'", TextView.class);
    target.sure_tv = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InstallPositionDialog target = this.target;
    // Clearing target first makes a second unbind fail instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip_tv = null;
    target.ck_left_1 = null;
    target.ck_right_1 = null;
    target.ck_left_2 = null;
    target.ck_right_2 = null;
    target.ck_left_3 = null;
    target.ck_right_3 = null;
    target.ck_left_4 = null;
    target.ck_right_4 = null;
    target.ck_left_5 = null;
    target.et_content = null;
    target.cancel_tv = null;
    target.sure_tv = null;
  }
}
