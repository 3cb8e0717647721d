/*
 * Binds the three views of a product list row into an ItemViewHolder: product image, lock icon and
 * name, each required in the row layout and cast to its class. unbind clears them and the target,
 * and a second call throws.
 */
package com.raldezo.xpdlbc.modular.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class ProductListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ProductListAdapter.ItemViewHolder target;

  /**
   * No one-argument constructor: a holder has no window, so the row's own view must be given as
   * source.
   */
  public ProductListAdapter$ItemViewHolder_ViewBinding(ProductListAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductListAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProduct = null;
    target.ivLock = null;
    target.tvName = null;
  }
}
