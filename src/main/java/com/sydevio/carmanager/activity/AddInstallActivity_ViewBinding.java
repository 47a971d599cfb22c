/*
 * Wires the add-install screen's widgets into the fields of AddInstallActivity and clears them
 * again. The constructor looks up each layout id under the given root view, casts it to the
 * expected widget type, and fails with the quoted field name in the message if an id is absent or
 * of another type. unbind later sets the same fields back to null. The one-argument constructor
 * uses the activity's window decor view as the root, so it has to run after the activity's layout
 * has been set.
 */
package com.sydevio.carmanager.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class AddInstallActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private AddInstallActivity target;

  public AddInstallActivity_ViewBinding(AddInstallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddInstallActivity_ViewBinding(AddInstallActivity target, View source) {
    this.target = target;

    // Each lookup depends on the layout declaring that id, otherwise construction stops at the
    // first missing one.
    target.et_order_num_value = Utils.findRequiredViewAsType(source, R.id.et_order_num_value, "field 'et_order_num_value'", EditText.class);
    target.et_custome_name_value = Utils.findRequiredViewAsType(source, R.id.et_custome_name_value, "field 'et_custome_name_value'", EditText.class);
    target.et__gps_num_value = Utils.findRequiredViewAsType(source, R.id.et__gps_num_value, "field 'et__gps_num_value'", EditText.class);
    target.et_car_licence_value = Utils.findRequiredViewAsType(source, R.id.et_car_licence_value, "field 'et_car_licence_value'", EditText.class);
    // Bound as a TextView even though its neighbours are EditText fields, so the layout widget
    // only needs to be some kind of TextView.
    target.et_time_value = Utils.findRequiredViewAsType(source, R.id.et_time_value, "field 'et_time_value'", TextView.class);
    target.et_position_value = Utils.findRequiredViewAsType(source, R.id.et_position_value, "field 'et_position_value'", EditText.class);
    target.image_install_1 = Utils.findRequiredViewAsType(source, R.id.image_install_1, "field 'image_install_1'", ImageView.class);
    target.image_install_2 = Utils.findRequiredViewAsType(source, R.id.image_install_2, "field 'image_install_2'", ImageView.class);
    target.image_install_3 = Utils.findRequiredViewAsType(source, R.id.image_install_3, "field 'image_install_3'", ImageView.class);
    target.image_install_4 = Utils.findRequiredViewAsType(source, R.id.image_install_4, "field 'image_install_4'", ImageView.class);
    target.image_install_5 = Utils.findRequiredViewAsType(source, R.id.image_install_5, "field 'image_install_5'", ImageView.class);
    target.image_install_6 = Utils.findRequiredViewAsType(source, R.id.image_install_6, "field 'image_install_6'", ImageView.class);
    // The ids here are image_install_Add_N while the fields are textViewAddN. The quoted string
    // names the field, for error messages.
    target.textViewAdd1 = Utils.findRequiredViewAsType(source, R.id.image_install_Add_1, "field 'textViewAdd1'", TextView.class);
    target.textViewAdd2 = Utils.findRequiredViewAsType(source, R.id.image_install_Add_2, "field 'textViewAdd2'", TextView.class);
    target.textViewAdd3 = Utils.findRequiredViewAsType(source, R.id.image_install_Add_3, "field 'textViewAdd3'", TextView.class);
    target.textViewAdd4 = Utils.findRequiredViewAsType(source, R.id.image_install_Add_4, "field 'textViewAdd4'", TextView.class);
    target.textViewAdd5 = Utils.findRequiredViewAsType(source, R.id.image_install_Add_5, "field 'textViewAdd5'", TextView.class);
    target.textViewAdd6 = Utils.findRequiredViewAsType(source, R.id.image_install_Add_6, "field 'textViewAdd6'", TextView.class);
    target.iv_arrow_time = Utils.findRequiredViewAsType(source, R.id.iv_arrow_time, "field 'iv_arrow_time'", ImageView.class);
    target.tv_scan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tv_scan'", TextView.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
    target.search_tv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'search_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local before clearing the member, so the fields can still be nulled
    // below.
    AddInstallActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same fields, in the same order, that the constructor assigned, so the activity
    // stops referencing the views.
    target.et_order_num_value = null;
    target.et_custome_name_value = null;
    target.et__gps_num_value = null;
    target.et_car_licence_value = null;
    target.et_time_value = null;
    target.et_position_value = null;
    target.image_install_1 = null;
    target.image_install_2 = null;
    target.image_install_3 = null;
    target.image_install_4 = null;
    target.image_install_5 = null;
    target.image_install_6 = null;
    target.textViewAdd1 = null;
    target.textViewAdd2 = null;
    target.textViewAdd3 = null;
    target.textViewAdd4 = null;
    target.textViewAdd5 = null;
    target.textViewAdd6 = null;
    target.iv_arrow_time = null;
    target.tv_scan = null;
    target.btn_save = null;
    target.search_tv = null;
  }
}
