/*
 * Binds SwitchDirectionActivity's views for ButterKnife: the constructor looks up the two text
 * toggles and the back icon, stores the toggles in the activity's fields and routes all three
 * clicks to onViewClicked through debouncing listeners. It keeps its own reference to each clicked
 * view so unbind can remove the listeners and clear every reference.
 */
package com.raldezo.xpdlbc.modular.control;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class SwitchDirectionActivity_ViewBinding implements Unbinder {
  private SwitchDirectionActivity target;

  private View tvForwardBackView;

  private View tvLeftRightView;

  private View ivBackView;

  public SwitchDirectionActivity_ViewBinding(SwitchDirectionActivity target) {
    // Without a given root, views are searched from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SwitchDirectionActivity_ViewBinding(final SwitchDirectionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the message names the field
    // and method that need it.
    view = Utils.findRequiredView(source, R.id.tv_forward_back, "field 'tvForwardBack' and method 'onViewClicked'");
    target.tvForwardBack = Utils.castView(view, R.id.tv_forward_back, "field 'tvForwardBack'", TextView.class);
    tvForwardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left_right, "field 'tvLeftRight' and method 'onViewClicked'");
    target.tvLeftRight = Utils.castView(view, R.id.tv_left_right, "field 'tvLeftRight'", TextView.class);
    tvLeftRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SwitchDirectionActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvForwardBack = null;
    target.tvLeftRight = null;

    tvForwardBackView.setOnClickListener(null);
    tvForwardBackView = null;
    tvLeftRightView.setOnClickListener(null);
    tvLeftRightView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
