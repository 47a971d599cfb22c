/*
 * Links EditFenceActivity's annotated fields and click handler to its layout views. The
 * constructor looks up each view by id, checks its type and assigns it to the activity's field,
 * and attaches a debouncing click listener that forwards to the activity's onClick for the four
 * clickable views. It keeps those four views so that unbind can detach their listeners. unbind
 * sets every bound field to null, and a second call throws.
 */
package com.sydevio.carmanager.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.sydevio.carmanager.R;

public class EditFenceActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private EditFenceActivity target;

  /**
   * Kept only so that unbind can remove the click listeners it attached.
   */
  private View ivSubClick;
  private View ivAddClick;
  private View btnDeleteClick;
  private View btnSaveClick;

  public EditFenceActivity_ViewBinding(EditFenceActivity target) {
    // Uses the whole window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public EditFenceActivity_ViewBinding(final EditFenceActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws, with the quoted field name in the message.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_sub, "field 'ivSub' and method 'onClick'");
    target.ivSub = Utils.castView(view, R.id.iv_sub, "field 'ivSub'", ImageView.class);
    ivSubClick = view;
    // The debouncing listener ignores clicks that arrive in quick succession and forwards the rest
    // to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.my_progress, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClick'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onClick'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.flMapView = Utils.findRequiredViewAsType(source, R.id.fl_map_view, "field 'flMapView'", FrameLayout.class);
    target.llSaveFence = Utils.findRequiredViewAsType(source, R.id.ll_save_fence, "field 'llSaveFence'", LinearLayout.class);
    target.llSeekbar = Utils.findRequiredViewAsType(source, R.id.ll_seekbar, "field 'llSeekbar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditFenceActivity target = this.target;
    // Unbinding twice is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.ivSub = null;
    target.seekBar = null;
    target.ivAdd = null;
    target.btnDelete = null;
    target.btnSave = null;
    target.flMapView = null;
    target.llSaveFence = null;
    target.llSeekbar = null;

    // Listeners are detached so that the views no longer hold a reference back to the activity.
    ivSubClick.setOnClickListener(null);
    ivSubClick = null;
    ivAddClick.setOnClickListener(null);
    ivAddClick = null;
    btnDeleteClick.setOnClickListener(null);
    btnDeleteClick = null;
    btnSaveClick.setOnClickListener(null);
    btnSaveClick = null;
  }
}
