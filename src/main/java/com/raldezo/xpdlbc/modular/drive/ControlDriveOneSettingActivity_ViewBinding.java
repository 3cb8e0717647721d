/*
 * Connects ControlDriveOneSettingActivity to its layout. The constructor looks up each view by id
 * and stores it in the activity's field. It also sets click listeners that send the three mode
 * buttons and the back icon to onViewClicked. unbind clears those fields and listeners; it works
 * once, and a second call throws IllegalStateException.
 */
package com.raldezo.xpdlbc.modular.drive;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class ControlDriveOneSettingActivity_ViewBinding implements Unbinder {
  private ControlDriveOneSettingActivity target;

  private View btnModeSingelView;
  private View btnModeGroupView;
  private View btnModeAllView;
  private View ivBackView;

  /**
   * With only the activity given, views are searched from its window's decor view, so
   * setContentView must already have run.
   */
  public ControlDriveOneSettingActivity_ViewBinding(ControlDriveOneSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ControlDriveOneSettingActivity_ViewBinding(final ControlDriveOneSettingActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_mode_singel, "field 'btnModeSingel' and method 'onViewClicked'");
    target.btnModeSingel = Utils.castView(view, R.id.btn_mode_singel, "field 'btnModeSingel'", Button.class);
    // The raw view is kept so unbind can detach its listener later.
    btnModeSingelView = view;
    // DebouncingOnClickListener forwards a click to doClick and drops further clicks until it
    // re-enables itself on the main thread, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mode_group, "field 'btnModeGroup' and method 'onViewClicked'");
    target.btnModeGroup = Utils.castView(view, R.id.btn_mode_group, "field 'btnModeGroup'", Button.class);
    btnModeGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mode_all, "field 'btnModeAll' and method 'onViewClicked'");
    target.btnModeAll = Utils.castView(view, R.id.btn_mode_all, "field 'btnModeAll'", Button.class);
    btnModeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ry1A = Utils.findRequiredViewAsType(source, R.id.ry_1_a, "field 'ry1A'", RecyclerView.class);
    target.ry1B = Utils.findRequiredViewAsType(source, R.id.ry_1_b, "field 'ry1B'", RecyclerView.class);
    target.ry1C = Utils.findRequiredViewAsType(source, R.id.ry_1_c, "field 'ry1C'", RecyclerView.class);
    target.ry1D = Utils.findRequiredViewAsType(source, R.id.ry_1_d, "field 'ry1D'", RecyclerView.class);
    target.ry1E = Utils.findRequiredViewAsType(source, R.id.ry_1_e, "field 'ry1E'", RecyclerView.class);
    target.ry1F = Utils.findRequiredViewAsType(source, R.id.ry_1_f, "field 'ry1F'", RecyclerView.class);
    // The back icon has a listener but no field, so only the view reference is kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target first, so a repeat call reaches the exception. It then nulls every view field
   * and detaches all four listeners, dropping this object's references to the activity and its
   * views.
   */
  @Override
  public void unbind() {
    ControlDriveOneSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnModeSingel = null;
    target.btnModeGroup = null;
    target.btnModeAll = null;
    target.ry1A = null;
    target.ry1B = null;
    target.ry1C = null;
    target.ry1D = null;
    target.ry1E = null;
    target.ry1F = null;

    btnModeSingelView.setOnClickListener(null);
    btnModeSingelView = null;
    btnModeGroupView.setOnClickListener(null);
    btnModeGroupView = null;
    btnModeAllView.setOnClickListener(null);
    btnModeAllView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
