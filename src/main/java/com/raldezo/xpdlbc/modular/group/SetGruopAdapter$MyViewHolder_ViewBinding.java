/*
 * Connects a SetGruopAdapter.MyViewHolder to its item layout. The constructor finds the image and
 * title views in the source view and stores them on the holder, and unbind clears them again.
 */
package com.raldezo.xpdlbc.modular.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class SetGruopAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SetGruopAdapter.MyViewHolder target;

  public SetGruopAdapter$MyViewHolder_ViewBinding(SetGruopAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SetGruopAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
  }
}
