/*
 * Binds ProductDetailActivity's views for ButterKnife: it fills the title, image and content
 * fields, then gives the back icon and seven buttons debouncing listeners that all call
 * onViewClicked, which switches on the view id. Each clickable view is stored in its own field;
 * unbind uses them to remove every listener, nulls the three view fields and the target, and
 * throws if called a second time.
 */
package com.raldezo.xpdlbc.modular.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class ProductDetailActivity_ViewBinding implements Unbinder {
  private ProductDetailActivity target;

  /**
   * Each clickable view is held separately because unbind must reach it after the constructor's
   * local variable is gone.
   */
  private View ivBackView;

  private View btnControlView;

  private View btnRockerView;

  private View btnDriveView;

  private View btnDriveMView;

  private View btnDriveTwoView;

  private View btnPathView;

  private View btnSingleView;

  public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
    // Without a given root, views are searched from the activity window's decor view, so the
    // content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; an id absent from the layout or bound to
    // another view class throws here, naming the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The same local variable is reused for each button; only the per-button field keeps the
    // reference unbind needs.
    view = Utils.findRequiredView(source, R.id.btn_control, "method 'onViewClicked'");
    btnControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rocker, "method 'onViewClicked'");
    btnRockerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_drive, "method 'onViewClicked'");
    btnDriveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_drive_m, "method 'onViewClicked'");
    btnDriveMView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_drive_two, "method 'onViewClicked'");
    btnDriveTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_path, "method 'onViewClicked'");
    btnPathView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_single, "method 'onViewClicked'");
    btnSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Must run at most once, after which the activity's view fields are null and clicks no longer
   * reach it.
   */
  @Override
  public void unbind() {
    ProductDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views makes a repeated unbind fail at the check above.
    this.target = null;

    target.tvTitle = null;
    target.ivProduct = null;
    target.tvContent = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnControlView.setOnClickListener(null);
    btnControlView = null;
    btnRockerView.setOnClickListener(null);
    btnRockerView = null;
    btnDriveView.setOnClickListener(null);
    btnDriveView = null;
    btnDriveMView.setOnClickListener(null);
    btnDriveMView = null;
    btnDriveTwoView.setOnClickListener(null);
    btnDriveTwoView = null;
    btnPathView.setOnClickListener(null);
    btnPathView = null;
    btnSingleView.setOnClickListener(null);
    btnSingleView = null;
  }
}
