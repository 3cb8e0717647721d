/*
 * Binds the two views of a ProgramIconAdapter.MyViewHolder from its item layout and clears them
 * again on unbind. The constructor requires both iv_icon and fl_item to exist in the source view
 * with the expected types. Unbind may run only once: a second call finds target already null and
 * throws IllegalStateException.
 */
package com.raldezo.xpdlbc.modular.program;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class ProgramIconAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ProgramIconAdapter.MyViewHolder target;

  public ProgramIconAdapter$MyViewHolder_ViewBinding(ProgramIconAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.flItem = Utils.findRequiredViewAsType(source, R.id.fl_item, "field 'flItem'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ProgramIconAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.flItem = null;
  }
}
