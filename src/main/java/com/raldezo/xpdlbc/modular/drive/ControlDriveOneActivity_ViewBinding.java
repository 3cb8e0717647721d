/*
 * Connects ControlDriveOneActivity's view fields and its click handler to the views found in a
 * given root. The constructor looks up each id, assigns the views the activity declares as fields,
 * and wraps onViewClicked in a DebouncingOnClickListener for six ids, keeping its own reference to
 * each of those views. unbind may run only once: it nulls the activity's fields, removes the six
 * listeners and drops every reference it held.
 */
package com.raldezo.xpdlbc.modular.drive;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class ControlDriveOneActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which marks the bindings as cleared.
   */
  private ControlDriveOneActivity target;

  /**
   * Kept so unbind can remove the click listeners; iv_back, iv_help, iv_set and iv_group have no
   * activity field.
   */
  private View ivBlueView;
  private View ivFastView;
  private View ivBackView;
  private View ivHelpView;
  private View ivSetView;
  private View ivGroupView;

  /**
   * Uses the window's decor view as root, so lookups cover the whole window and the layout must
   * already be set.
   */
  public ControlDriveOneActivity_ViewBinding(ControlDriveOneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ControlDriveOneActivity_ViewBinding(final ControlDriveOneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing. iv_blue and
    // iv_fast are both assigned to fields and made clickable.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    ivBlueView = view;
    // Clicks in quick succession are dropped by the debouncing listener before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fast, "field 'ivFast' and method 'onViewClicked'");
    target.ivFast = Utils.castView(view, R.id.iv_fast, "field 'ivFast'", ImageView.class);
    ivFastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivDirveBg = Utils.findRequiredViewAsType(source, R.id.iv_dirve_bg, "field 'ivDirveBg'", ImageView.class);
    target.ivDrive = Utils.findRequiredViewAsType(source, R.id.iv_drive, "field 'ivDrive'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.ivSLeft = Utils.findRequiredViewAsType(source, R.id.iv_s_left, "field 'ivSLeft'", ImageView.class);
    target.ivSRight = Utils.findRequiredViewAsType(source, R.id.iv_s_right, "field 'ivSRight'", ImageView.class);
    target.ivBackword = Utils.findRequiredViewAsType(source, R.id.iv_backword, "field 'ivBackword'", ImageView.class);
    // Click-only id: a handler is attached, but no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    ivHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
    ivSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_group, "method 'onViewClicked'");
    ivGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ControlDriveOneActivity target = this.target;
    // A second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBlue = null;
    target.ivFast = null;
    target.tvTitle = null;
    target.ivDirveBg = null;
    target.ivDrive = null;
    target.frameLayout = null;
    target.ivSLeft = null;
    target.ivSRight = null;
    target.ivBackword = null;

    // Removing the listeners frees the views from the anonymous listeners, which capture the
    // activity.
    ivBlueView.setOnClickListener(null);
    ivBlueView = null;
    ivFastView.setOnClickListener(null);
    ivFastView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivHelpView.setOnClickListener(null);
    ivHelpView = null;
    ivSetView.setOnClickListener(null);
    ivSetView = null;
    ivGroupView.setOnClickListener(null);
    ivGroupView = null;
  }
}
