/*
 * Fills the three view fields of one LightProductAdapter row holder from that row's own view and
 * nulls them on unbind. It runs when MyViewHolder's constructor calls ButterKnife.bind(this,
 * itemView).
 */
package com.raldezo.xpdlbc.modular.light;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

/**
 * Binds the product image, its name and the delete mark of one grid cell.
 */
public class LightProductAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private LightProductAdapter.MyViewHolder target;

  public LightProductAdapter$MyViewHolder_ViewBinding(LightProductAdapter.MyViewHolder target, View source) {
    this.target = target;

    // source is the row view, so each holder gets its own row's children. A missing id or a wrong
    // view type throws IllegalStateException.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    LightProductAdapter.MyViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvTitle = null;
    target.ivDelete = null;
  }
}
