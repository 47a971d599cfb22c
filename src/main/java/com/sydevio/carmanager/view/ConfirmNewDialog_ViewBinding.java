/*
 * Connects a ConfirmNewDialog's views to its fields and sends clicks on the cancel and sure views
 * to the dialog's onClick. The constructor looks up each view by id and fails at once if any
 * required view is missing. It keeps the two clickable views so that unbind can detach their
 * listeners and clear the dialog's fields. Each binding can be unbound once; a second unbind
 * throws.
 */
package com.sydevio.carmanager.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class ConfirmNewDialog_ViewBinding implements Unbinder {
    private ConfirmNewDialog target;

    private View cancelView;
    private View sureView;

    /**
     * Searches from the dialog window's decor view, so the dialog's content view must already be
     * set for the required lookups to succeed.
     */
    public ConfirmNewDialog_ViewBinding(ConfirmNewDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public ConfirmNewDialog_ViewBinding(final ConfirmNewDialog target, View source) {
        this.target = target;

        target.deleteContent = Utils.findRequiredViewAsType(source, R.id.deleteContent, "field 'deleteContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = view;
        // ButterKnife's debouncing listener ignores a click that arrives while a previous click is
        // still being handled, so a quick double tap reaches onClick only once.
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
        ConfirmNewDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else is what makes a repeated unbind throw rather than
        // touch views that were already released.
        this.target = null;

        target.deleteContent = null;
        target.cancel = null;
        target.sure = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        sureView.setOnClickListener(null);
        sureView = null;
    }
}
