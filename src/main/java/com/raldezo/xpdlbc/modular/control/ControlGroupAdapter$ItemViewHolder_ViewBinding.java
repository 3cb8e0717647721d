/*
 * Binds one group row's title text and delete icon into a ControlGroupAdapter.ItemViewHolder,
 * failing if either id is missing from the row layout, and nulls both on unbind.
 */
package com.raldezo.xpdlbc.modular.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class ControlGroupAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private ControlGroupAdapter.ItemViewHolder target;

    public ControlGroupAdapter$ItemViewHolder_ViewBinding(ControlGroupAdapter.ItemViewHolder target, View source) {
        this.target = target;


        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    public void unbind() {
        ControlGroupAdapter.ItemViewHolder target = this.target;
        // Unbind works once; a repeat call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivDelete = null;
    }
}
