/*
 * Fills a menu row's holder with its mark image and device-number text, both found by id in the
 * row view. MyViewHolder's constructor triggers this through ButterKnife.bind, and a missing id
 * makes that fail. unbind clears both fields and throws if called twice.
 */
package com.raldezo.xpdlbc.modular.light;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class LightMatrixMenuAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private LightMatrixMenuAdapter.MyViewHolder target;

  public LightMatrixMenuAdapter$MyViewHolder_ViewBinding(LightMatrixMenuAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.ivDevice = Utils.findRequiredViewAsType(source, R.id.iv_device, "field 'ivDevice'", ImageView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
  }

  @Override
  public void unbind() {
    LightMatrixMenuAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDevice = null;
    target.tvDevice = null;
  }
}
