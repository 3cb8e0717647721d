/*
 * Stores the iv_edit ImageView from a PerformActionAdapter.EditViewHolder's layout in its ivEdit
 * field. unbind() clears that field once and throws if called again.
 */
package com.raldezo.xpdlbc.modular.control;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class PerformActionAdapter$EditViewHolder_ViewBinding implements Unbinder {
  private PerformActionAdapter.EditViewHolder target;

  public PerformActionAdapter$EditViewHolder_ViewBinding(PerformActionAdapter.EditViewHolder target,
      View source) {
    this.target = target;

    // Throws if iv_edit is missing from source or is not an ImageView.
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
  }

  @Override
  public void unbind() {
    PerformActionAdapter.EditViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivEdit = null;
  }
}
