/*
 * Fills a light cell's holder with its single image view, found by id in the cell layout when
 * MyViewHolder's constructor calls ButterKnife.bind. unbind clears the field and throws if called
 * twice.
 */
package com.raldezo.xpdlbc.modular.light;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class LightMatrixSmallAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private LightMatrixSmallAdapter.MyViewHolder target;

  public LightMatrixSmallAdapter$MyViewHolder_ViewBinding(LightMatrixSmallAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    LightMatrixSmallAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
