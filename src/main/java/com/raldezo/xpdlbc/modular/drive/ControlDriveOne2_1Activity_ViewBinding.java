/*
 * Binds the activity's views and click handlers through ButterKnife. The constructor finds each
 * view by id in the source view, assigns the annotated fields, and attaches debounced listeners
 * for the four clickable ids, all forwarding to onViewClicked. unbind clears the fields and the
 * listeners, and it can succeed only once.
 */
package com.raldezo.xpdlbc.modular.drive;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class ControlDriveOne2_1Activity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private ControlDriveOne2_1Activity target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View viewIvBlue;
  private View viewIvFast;
  private View viewIvBack;
  private View viewIvHelp;

  public ControlDriveOne2_1Activity_ViewBinding(ControlDriveOne2_1Activity target) {
    // Uses the window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public ControlDriveOne2_1Activity_ViewBinding(final ControlDriveOne2_1Activity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    viewIvBlue = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fast, "field 'ivFast' and method 'onViewClicked'");
    target.ivFast = Utils.castView(view, R.id.iv_fast, "field 'ivFast'", ImageView.class);
    viewIvFast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handlers are only looked up and cast into their fields.
    target.ivDirveBg = Utils.findRequiredViewAsType(source, R.id.iv_dirve_bg, "field 'ivDirveBg'", ImageView.class);
    target.ivDrive = Utils.findRequiredViewAsType(source, R.id.iv_drive, "field 'ivDrive'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.ivSLeft = Utils.findRequiredViewAsType(source, R.id.iv_s_left, "field 'ivSLeft'", ImageView.class);
    target.ivSRight = Utils.findRequiredViewAsType(source, R.id.iv_s_right, "field 'ivSRight'", ImageView.class);
    target.ivBackword = Utils.findRequiredViewAsType(source, R.id.iv_backword, "field 'ivBackword'", ImageView.class);
    // iv_back and iv_help get listeners but no field in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    viewIvHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ControlDriveOne2_1Activity target = this.target;
    // A second unbind call throws instead of failing on the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBlue = null;
    target.ivFast = null;
    target.ivDirveBg = null;
    target.ivDrive = null;
    target.frameLayout = null;
    target.ivSLeft = null;
    target.ivSRight = null;
    target.ivBackword = null;

    // Removes the listeners so the views no longer hold references back to the activity.
    viewIvBlue.setOnClickListener(null);
    viewIvBlue = null;
    viewIvFast.setOnClickListener(null);
    viewIvFast = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvHelp.setOnClickListener(null);
    viewIvHelp = null;
  }
}
