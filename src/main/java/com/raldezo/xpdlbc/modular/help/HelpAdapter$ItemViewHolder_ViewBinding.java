/*
 * Connects a HelpAdapter.ItemViewHolder to its item layout by finding the mode button and storing
 * it in btnMode. unbind clears that field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.raldezo.xpdlbc.modular.help;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class HelpAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private HelpAdapter.ItemViewHolder target;

  public HelpAdapter$ItemViewHolder_ViewBinding(HelpAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.btnMode = Utils.findRequiredViewAsType(source, R.id.btn_mode, "field 'btnMode'", Button.class);
  }

  @Override
  public void unbind() {
    HelpAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnMode = null;
  }
}
