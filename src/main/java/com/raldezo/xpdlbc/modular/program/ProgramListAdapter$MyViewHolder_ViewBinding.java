/*
 * Fills a MyViewHolder's three fields from an item view and nulls them again in unbind. No
 * listeners are set, so unbind only clears fields.
 */
package com.raldezo.xpdlbc.modular.program;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

/**
 * Binds the holder's icon, title and delete mark to the views of item_program.
 */
public class ProgramListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ProgramListAdapter.MyViewHolder target;

  /**
   * Each lookup throws if the id is missing or the view has another type, so a bad item layout
   * fails when the holder is created.
   */
  public ProgramListAdapter$MyViewHolder_ViewBinding(ProgramListAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProgramListAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws at the check above.
    this.target = null;

    target.ivLogo = null;
    target.tvTitle = null;
    target.ivDelete = null;
  }
}
