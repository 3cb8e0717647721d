/*
 * Assigns the five view fields of LightAdapter.MyViewHolder from an item view. Each lookup is
 * required, and the image and text views are also type-checked. unbind nulls the fields and may
 * run only once.
 */
package com.raldezo.xpdlbc.modular.light;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class LightAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private LightAdapter.MyViewHolder target;

  public LightAdapter$MyViewHolder_ViewBinding(LightAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // vEdit and vRun are kept as plain View, since the adapter only attaches click listeners to
    // them.
    target.vEdit = Utils.findRequiredView(source, R.id.v_edit, "field 'vEdit'");
    target.vRun = Utils.findRequiredView(source, R.id.v_run, "field 'vRun'");
  }

  @Override
  public void unbind() {
    LightAdapter.MyViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivLogo = null;
    target.tvTitle = null;
    target.vEdit = null;
    target.vRun = null;
  }
}
