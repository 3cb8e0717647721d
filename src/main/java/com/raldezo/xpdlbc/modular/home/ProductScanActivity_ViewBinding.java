/*
 * Connects ProductScanActivity's tip text view and routes taps on the back and scan buttons to
 * onViewClicked through debouncing listeners. unbind undoes all of this and may be called only
 * once.
 */
package com.raldezo.xpdlbc.modular.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class ProductScanActivity_ViewBinding implements Unbinder {
  private ProductScanActivity target;

  private View ivBackView;

  private View btnScanView;

  /**
   * Searches from the window's decor view, so the activity must call setContentView before
   * binding, as onCreate does, or the lookups throw.
   */
  public ProductScanActivity_ViewBinding(ProductScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductScanActivity_ViewBinding(final ProductScanActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has the
    // wrong type, and the description string names the field that needed it.
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // Each clickable view gets its own listener, and each forwards the tapped view, so
    // onViewClicked tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onViewClicked'");
    btnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProductScanActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTips = null;

    // Clearing the listeners drops their references to the activity held through target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnScanView.setOnClickListener(null);
    btnScanView = null;
  }
}
