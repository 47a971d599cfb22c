/*
 * Fills LockResultDialog's icon, result text and know button from the dialog window's decor view
 * when ButterKnife.bind(this) runs in onCreate, which happens before initView reads them. A
 * missing id or a wrong view type throws during lookup. unbind nulls the three fields and the
 * target, so calling it twice throws IllegalStateException.
 */
package com.sydevio.carmanager.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class LockResultDialog_ViewBinding implements Unbinder {
    private LockResultDialog target;

    public LockResultDialog_ViewBinding(LockResultDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public LockResultDialog_ViewBinding(LockResultDialog target, View source) {
        this.target = target;

        target.iv_result = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'iv_result'", ImageView.class);
        target.tv_result = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tv_result'", TextView.class);
        target.tvKnow = Utils.findRequiredViewAsType(source, R.id.tvKnow, "field 'tvKnow'", TextView.class);
    }

    @Override
    public void unbind() {
        LockResultDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_result = null;
        target.tv_result = null;
        target.tvKnow = null;
    }
}
