/*
 * Binds the activity's views and click handlers by resource id and can undo that binding. The
 * constructor looks up each required view under the source view and stores it in the activity's
 * field. For the six clickable ids it attaches a DebouncingOnClickListener that forwards to
 * onViewClicked, and keeps those views so unbind can detach the listeners later. unbind clears the
 * fields and listeners and may run only once.
 */
package com.raldezo.xpdlbc.modular.drive;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class DriveTwo2_1Activity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; it also serves as the guard against a second unbind.
   */
  private DriveTwo2_1Activity target;

  /**
   * These six view references are kept only so unbind can remove the click listener set on each.
   */
  private View blueView;
  private View ssOneView;
  private View ssTwoView;
  private View dsmsOneView;
  private View dsmsTwoView;
  private View backView;

  /**
   * Uses the window's decor view as the search root, so every id must be somewhere in the
   * activity's content.
   */
  public DriveTwo2_1Activity_ViewBinding(DriveTwo2_1Activity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public DriveTwo2_1Activity_ViewBinding(final DriveTwo2_1Activity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail with an error built from the field and method text passed
    // here.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    blueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ss1, "field 'ivSs1' and method 'onViewClicked'");
    target.ivSs1 = Utils.castView(view, R.id.iv_ss1, "field 'ivSs1'", ImageView.class);
    ssOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ss2, "field 'ivSs2' and method 'onViewClicked'");
    target.ivSs2 = Utils.castView(view, R.id.iv_ss2, "field 'ivSs2'", ImageView.class);
    ssTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dsms1, "field 'ivDsms1' and method 'onViewClicked'");
    target.ivDsms1 = Utils.castView(view, R.id.iv_dsms1, "field 'ivDsms1'", ImageView.class);
    dsmsOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dsms2, "field 'ivDsms2' and method 'onViewClicked'");
    target.ivDsms2 = Utils.castView(view, R.id.iv_dsms2, "field 'ivDsms2'", ImageView.class);
    dsmsTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views get no click listener here: ivForward and ivBackwords receive touch events from
    // initView instead, and the rest are only read or changed by the activity.
    target.ivFxp = Utils.findRequiredViewAsType(source, R.id.iv_fxp, "field 'ivFxp'", ImageView.class);
    target.ivForward = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'ivForward'", ImageView.class);
    target.ivBackwords = Utils.findRequiredViewAsType(source, R.id.iv_backwords, "field 'ivBackwords'", ImageView.class);
    target.ivQjxs = Utils.findRequiredViewAsType(source, R.id.iv_qjxs, "field 'ivQjxs'", ImageView.class);
    target.ivHtxs = Utils.findRequiredViewAsType(source, R.id.iv_htxs, "field 'ivHtxs'", ImageView.class);
    target.gpMode = Utils.findRequiredViewAsType(source, R.id.gp_mode, "field 'gpMode'", Group.class);
    // iv_back has a handler but no field, so only its listener is bound.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DriveTwo2_1Activity target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBlue = null;
    target.tvTitle = null;
    target.ivSs1 = null;
    target.ivSs2 = null;
    target.ivDsms1 = null;
    target.ivDsms2 = null;
    target.ivFxp = null;
    target.ivForward = null;
    target.ivBackwords = null;
    target.ivQjxs = null;
    target.ivHtxs = null;
    target.gpMode = null;

    // The listeners capture the activity, so removing them drops the views' reference to it.
    blueView.setOnClickListener(null);
    blueView = null;
    ssOneView.setOnClickListener(null);
    ssOneView = null;
    ssTwoView.setOnClickListener(null);
    ssTwoView = null;
    dsmsOneView.setOnClickListener(null);
    dsmsOneView = null;
    dsmsTwoView.setOnClickListener(null);
    dsmsTwoView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
