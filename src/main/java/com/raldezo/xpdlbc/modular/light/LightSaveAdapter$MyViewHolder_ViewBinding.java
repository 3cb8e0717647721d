/*
 * Sets one row holder's tvNum from the row view and clears it on unbind. Binding throws
 * IllegalStateException if the row has no tv_num TextView, and a second unbind throws as well.
 */
package com.raldezo.xpdlbc.modular.light;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

/**
 * Binds the number of one save slot.
 */
public class LightSaveAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private LightSaveAdapter.MyViewHolder target;

  public LightSaveAdapter$MyViewHolder_ViewBinding(LightSaveAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    LightSaveAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
  }
}
