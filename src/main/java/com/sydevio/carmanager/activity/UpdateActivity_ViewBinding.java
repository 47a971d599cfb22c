/*
 * Binds UpdateActivity's text field and close-button click from a view tree and undoes both in
 * unbind. The one-argument constructor searches the activity's decor view. unbind may run once; a
 * second call throws.
 */
package com.sydevio.carmanager.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  /**
   * Kept so that unbind can remove the click listener set below.
   */
  private View view7f0901ad;

  public UpdateActivity_ViewBinding(UpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    View view;
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    view7f0901ad = view;
    // ButterKnife's debouncing listener ignores a click that arrives right after a previous one,
    // and forwards the rest to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTv = null;

    view7f0901ad.setOnClickListener(null);
    view7f0901ad = null;
  }
}
