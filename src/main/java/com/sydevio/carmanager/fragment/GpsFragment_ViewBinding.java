/*
 * Assigns GpsFragment's list and empty-state fields from views found by id under a given root, and
 * clears them again on unbind. Each binding can be released only once.
 */
package com.sydevio.carmanager.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

public class GpsFragment_ViewBinding implements Unbinder {
  private GpsFragment target;

  public GpsFragment_ViewBinding(GpsFragment target, View source) {
    this.target = target;

    // Both lookups are required: the quoted field text names the field in the error if the view is
    // missing or has another type.
    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.nothingLayout = Utils.findRequiredViewAsType(source, R.id.nothing_layout, "field 'nothingLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GpsFragment target = this.target;
    // The target is nulled on the next line, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.nothingLayout = null;
  }
}
