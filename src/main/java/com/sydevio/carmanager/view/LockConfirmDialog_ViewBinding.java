/*
 * Fills LockConfirmDialog's four @BindView fields (tip, title, cancel and sure) from the dialog
 * window's decor view when ButterKnife.bind(this) runs in onCreate. The password field is not
 * among them and is looked up separately. Each lookup throws if the id is missing or the view is
 * not a TextView. unbind clears the fields and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.sydevio.carmanager.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class LockConfirmDialog_ViewBinding implements Unbinder {
    private LockConfirmDialog target;

    public LockConfirmDialog_ViewBinding(LockConfirmDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public LockConfirmDialog_ViewBinding(LockConfirmDialog target, View source) {
        this.target = target;

        target.tip_tv = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tip_tv'", TextView.class);
        target.title_tv = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_tv'", TextView.class);
        target.cancel_tv = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel_tv'", TextView.class);
        target.sure_tv = Utils.findRequiredViewAsType(source, R.id.sure, "field 'sure_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        LockConfirmDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tip_tv = null;
        target.title_tv = null;
        target.cancel_tv = null;
        target.sure_tv = null;
    }
}
