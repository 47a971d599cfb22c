/*
 * Binds AddressSearchActivity's back icon and search button to their layout ids, failing if either
 * is missing or of another type, and nulls both fields on unbind.
 */
package com.sydevio.carmanager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class AddressSearchActivity_ViewBinding implements Unbinder {
  private AddressSearchActivity target;

  public AddressSearchActivity_ViewBinding(AddressSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressSearchActivity_ViewBinding(AddressSearchActivity target, View source) {
    this.target = target;

    target.mLeftIv = Utils.findRequiredViewAsType(source, R.id.leftIv, "field 'mLeftIv'", ImageView.class);
    target.searchButton = Utils.findRequiredViewAsType(source, R.id.searchButton, "field 'searchButton'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressSearchActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftIv = null;
    target.searchButton = null;
  }
}
