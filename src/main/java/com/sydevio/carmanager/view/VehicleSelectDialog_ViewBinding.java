/*
 * Fills the three view fields of a VehicleSelectDialog by looking up their ids in a view tree, and
 * sets them back to null on unbind.
 */
package com.sydevio.carmanager.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class VehicleSelectDialog_ViewBinding implements Unbinder {
  private VehicleSelectDialog target;

  public VehicleSelectDialog_ViewBinding(VehicleSelectDialog target) {
    // With no explicit root, the dialog window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public VehicleSelectDialog_ViewBinding(VehicleSelectDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, and names
    // the field in the message.
    target.etVehicleNumberValue = Utils.findRequiredViewAsType(source, R.id.et_vehicle_number_value, "field 'etVehicleNumberValue'", EditText.class);
    target.lvVehicleNumberValue = Utils.findRequiredViewAsType(source, R.id.lv_vehicle_number_value, "field 'lvVehicleNumberValue'", ListView.class);
    target.tvNoVehicleResult = Utils.findRequiredViewAsType(source, R.id.tv_no_vehicle_result, "field 'tvNoVehicleResult'", TextView.class);
  }

  @Override
  public void unbind() {
    VehicleSelectDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etVehicleNumberValue = null;
    target.lvVehicleNumberValue = null;
    target.tvNoVehicleResult = null;
  }
}
