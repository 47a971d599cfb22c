/*
 * Wires a PowerDialog to its layout. It looks up the title, message, cancel and sure views and
 * stores them in the dialog's fields. The cancel and sure views get debounced click listeners that
 * forward to PowerDialog.onClick. unbind reverses all of this once, clearing the fields and
 * detaching the listeners.
 */
package com.sydevio.carmanager.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class PowerDialog_ViewBinding implements Unbinder {
  private PowerDialog target;

  private View cancelView;

  private View sureView;

  public PowerDialog_ViewBinding(PowerDialog target) {
    // This form searches the window's decor view, so the dialog's content must already be set; a
    // required view that is missing makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  public PowerDialog_ViewBinding(final PowerDialog target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
    target.deleteContent = Utils.findRequiredViewAsType(source, R.id.deleteContent, "field 'deleteContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure, "field 'sure' and method 'onClick'");
    target.sure = Utils.castView(view, R.id.sure, "field 'sure'", TextView.class);
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PowerDialog target = this.target;
    // Only one unbind is allowed; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.deleteContent = null;
    target.cancel = null;
    target.sure = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
