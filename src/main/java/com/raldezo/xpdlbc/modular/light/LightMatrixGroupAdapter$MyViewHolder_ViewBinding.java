/*
 * Fills a group row's holder with four views found in the row layout: the container, the inner
 * grid RecyclerView, the MatrixTouchView overlay and the device-number text. MyViewHolder's
 * constructor triggers this through ButterKnife.bind. Each lookup is required, so a layout without
 * one of these ids fails when the holder is created. unbind clears the fields and throws if it is
 * called a second time.
 */
package com.raldezo.xpdlbc.modular.light;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class LightMatrixGroupAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private LightMatrixGroupAdapter.MyViewHolder target;

  public LightMatrixGroupAdapter$MyViewHolder_ViewBinding(LightMatrixGroupAdapter.MyViewHolder target, View source) {
    this.target = target;

    // This assigns the holder's own ConstraintLayout itemView field, which hides the itemView
    // inherited from RecyclerView.ViewHolder.
    target.itemView = Utils.findRequiredViewAsType(source, R.id.item_view, "field 'itemView'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.mvTouch = Utils.findRequiredViewAsType(source, R.id.mv_touch, "field 'mvTouch'", MatrixTouchView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
  }

  @Override
  public void unbind() {
    LightMatrixGroupAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemView = null;
    target.recyclerView = null;
    target.mvTouch = null;
    target.tvDevice = null;
  }
}
