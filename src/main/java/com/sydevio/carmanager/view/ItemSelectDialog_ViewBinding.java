/*
 * Looks up ItemSelectDialog's three @BindView widgets by id in the dialog window's decor view and
 * stores them in its fields; ButterKnife.bind(this) in onCreate uses this class.
 * Utils.findRequiredViewAsType throws if an id is missing or the view has the wrong type. unbind
 * nulls the fields and drops the target, so a second call throws IllegalStateException.
 */
package com.sydevio.carmanager.view;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydevio.carmanager.R;

public class ItemSelectDialog_ViewBinding implements Unbinder {
    private ItemSelectDialog target;

    public ItemSelectDialog_ViewBinding(ItemSelectDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public ItemSelectDialog_ViewBinding(ItemSelectDialog target, View source) {
        this.target = target;

        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.cancelButton = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancelButton'", Button.class);
        target.asureButton = Utils.findRequiredViewAsType(source, R.id.asure_button, "field 'asureButton'", Button.class);
    }

    @Override
    public void unbind() {
        ItemSelectDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listview = null;
        target.cancelButton = null;
        target.asureButton = null;
    }
}
