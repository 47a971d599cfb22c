/*
 * Connects a ConfirmRemarkDialog's title, remark box and two buttons to its fields. Clicks on
 * cancel and sure are sent to the dialog's single onClick, which tells them apart by view id. A
 * missing view or one of the wrong type fails during construction. unbind clears the four fields,
 * detaches both click listeners and may only be called once.
 */
package com.sydevio.carmanager.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class ConfirmRemarkDialog_ViewBinding implements Unbinder {
    private ConfirmRemarkDialog target;

    private View cancelView;
    private View sureView;

    /**
     * Looks up views from the window's decor view, so this must run after the dialog's content is
     * set.
     */
    public ConfirmRemarkDialog_ViewBinding(ConfirmRemarkDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public ConfirmRemarkDialog_ViewBinding(final ConfirmRemarkDialog target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title, "field 'tv_title'", TextView.class);
        // The remark view must be an EditText, because the dialog reads its text on confirm.
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = view;
        // The debouncing listener drops repeat clicks that arrive while an earlier click is being
        // handled, so one tap on sure produces one doConfirm.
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
        ConfirmRemarkDialog target = this.target;
        // target doubles as the bound flag: null means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.tvRemark = null;
        target.cancel = null;
        target.sure = null;

        // Listeners are removed from the saved views because the dialog's fields were nulled just
        // above.
        cancelView.setOnClickListener(null);
        cancelView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
