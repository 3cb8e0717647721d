/*
 * Stores the iv_action ImageView from a PerformActionAdapter.ItemViewHolder's layout in its
 * ivAction field. unbind() clears that field once and throws if called again.
 */
package com.raldezo.xpdlbc.modular.control;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class PerformActionAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private PerformActionAdapter.ItemViewHolder target;

  public PerformActionAdapter$ItemViewHolder_ViewBinding(PerformActionAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Throws if iv_action is missing from source or is not an ImageView.
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
  }

  @Override
  public void unbind() {
    PerformActionAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAction = null;
  }
}
