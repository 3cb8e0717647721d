/*
 * Assigns LightGroupAdapter.MyViewHolder's image and title views from an item view, with the type
 * checked for each. unbind nulls both fields and throws IllegalStateException if it is called
 * again.
 */
package com.raldezo.xpdlbc.modular.light;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class LightGroupAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private LightGroupAdapter.MyViewHolder target;

  public LightGroupAdapter$MyViewHolder_ViewBinding(LightGroupAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    LightGroupAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
  }
}
