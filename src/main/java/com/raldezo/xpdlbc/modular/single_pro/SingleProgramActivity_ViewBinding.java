/*
 * Binds SingleProgramActivity's views for ButterKnife. The constructor finds each required view by
 * id, casts it and assigns it to the activity's fields, and routes clicks on the back, Bluetooth,
 * help and settings views to onViewClicked. unbind reverses this by clearing the fields and the
 * click listeners, and it works once per binding.
 */
package com.raldezo.xpdlbc.modular.single_pro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class SingleProgramActivity_ViewBinding implements Unbinder {
  private SingleProgramActivity target;

  private View viewIvBack;

  private View viewIvBlue;

  private View viewIvSetting;

  private View viewIvHelp;

  public SingleProgramActivity_ViewBinding(SingleProgramActivity target) {
    // The window's decor view is used as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  public SingleProgramActivity_ViewBinding(final SingleProgramActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error. iv_blue is both a field and a click target, so the view is also
    // kept in viewIvBlue for unbind.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    viewIvBlue = view;
    // ButterKnife's debouncing listener drops clicks that follow each other too closely, so rapid
    // repeated taps do not each reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivStop = Utils.findRequiredViewAsType(source, R.id.iv_stop, "field 'ivStop'", ImageView.class);
    target.ivDirveBg = Utils.findRequiredViewAsType(source, R.id.iv_dirve_bg, "field 'ivDirveBg'", ImageView.class);
    target.ivDrive = Utils.findRequiredViewAsType(source, R.id.iv_drive, "field 'ivDrive'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_help, "method 'onViewClicked'");
    viewIvHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    viewIvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SingleProgramActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBlue = null;
    target.ivStop = null;
    target.ivDirveBg = null;
    target.ivDrive = null;
    target.frameLayout = null;

    // The listeners are detached so that the views no longer reference the activity through them.
    viewIvBlue.setOnClickListener(null);
    viewIvBlue = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvHelp.setOnClickListener(null);
    viewIvHelp = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
  }
}
