/*
 * Binds ProductDetail2Activity's views: it fills the title, image and content fields, then
 * attaches debouncing listeners to the back icon and four buttons, all calling onViewClicked. Each
 * clickable view is kept in its own field so unbind can remove its listener; unbind also nulls the
 * three view fields and the target, and throws if called twice.
 */
package com.raldezo.xpdlbc.modular.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class ProductDetail2Activity_ViewBinding implements Unbinder {
  private ProductDetail2Activity target;

  private View ivBackView;

  private View btnDriveMView;

  private View btnDriveOneTiltView;

  private View btnDriveOneTurnView;

  private View btnGroupSetView;

  public ProductDetail2Activity_ViewBinding(ProductDetail2Activity target) {
    // Without a given root, views are searched from the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public ProductDetail2Activity_ViewBinding(final ProductDetail2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; an id missing from the layout or of
    // another view class throws here with the field name in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap starts one activity.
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
    view = Utils.findRequiredView(source, R.id.btn_drive_one_tilt, "method 'onViewClicked'");
    btnDriveOneTiltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_drive_one_turn, "method 'onViewClicked'");
    btnDriveOneTurnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_group_set, "method 'onViewClicked'");
    btnGroupSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ProductDetail2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views makes any repeated unbind hit the check above.
    this.target = null;

    target.tvTitle = null;
    target.ivProduct = null;
    target.tvContent = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnDriveMView.setOnClickListener(null);
    btnDriveMView = null;
    btnDriveOneTiltView.setOnClickListener(null);
    btnDriveOneTiltView = null;
    btnDriveOneTurnView.setOnClickListener(null);
    btnDriveOneTurnView = null;
    btnGroupSetView.setOnClickListener(null);
    btnGroupSetView = null;
  }
}
