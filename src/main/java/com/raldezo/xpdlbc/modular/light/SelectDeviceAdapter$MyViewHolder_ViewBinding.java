/*
 * Butter Knife view binding for SelectDeviceAdapter's item holder: the constructor looks up the
 * required tv_num TextView in the item view and stores it in tvNum, and unbind clears that field,
 * throwing if it is called a second time.
 */
package com.raldezo.xpdlbc.modular.light;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class SelectDeviceAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SelectDeviceAdapter.MyViewHolder target;

  public SelectDeviceAdapter$MyViewHolder_ViewBinding(SelectDeviceAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectDeviceAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNum = null;
  }
}
