/*
 * Connects PathSettingActivity's layout to its fields and its click handler. The constructor finds
 * each required view under the source view and assigns the typed views to the activity's fields.
 * It sends clicks on five image views to onViewClicked through debouncing listeners. It keeps its
 * own reference to each clicked view so unbind can remove the listeners later. unbind clears
 * target first, so any later call throws.
 */
package com.raldezo.xpdlbc.modular.path;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.VerticalRangeSeekBar;
import com.raldezo.xpdlbc.R;

/**
 * Binds views and click handlers for PathSettingActivity; ivBlue is both a bound field and a
 * click target, the two gear bars and their labels are fields only.
 */
public class PathSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private PathSettingActivity target;

  /**
   * These View fields exist only so that unbind can remove the click listeners again.
   */
  private View viewIvBlue;

  private View viewIvBack;

  private View viewIvHelp;

  private View viewIvLeftTest;

  private View viewIvRightTest;

  public PathSettingActivity_ViewBinding(PathSettingActivity target) {
    // The window's decor view is used as the root, so the search covers the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public PathSettingActivity_ViewBinding(final PathSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is missing; the description
    // string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    viewIvBlue = view;
    // The debouncing listener drops a click that arrives too soon after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These four views are found and cast in one step and get no listener, so unbind only nulls
    // them.
    target.seekbarLeft = Utils.findRequiredViewAsType(source, R.id.seekbar_left, "field 'seekbarLeft'", VerticalRangeSeekBar.class);
    target.tvGearLeft = Utils.findRequiredViewAsType(source, R.id.tv_gear_left, "field 'tvGearLeft'", TextView.class);
    target.seekbarRight = Utils.findRequiredViewAsType(source, R.id.seekbar_right, "field 'seekbarRight'", VerticalRangeSeekBar.class);
    target.tvGearRight = Utils.findRequiredViewAsType(source, R.id.tv_gear_right, "field 'tvGearRight'", TextView.class);
    // Back, help and both test buttons have no field on the activity; only their listeners are
    // wired here.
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
    view = Utils.findRequiredView(source, R.id.iv_left_test, "method 'onViewClicked'");
    viewIvLeftTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right_test, "method 'onViewClicked'");
    viewIvRightTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PathSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a second unbind fails at the check
    // above.
    this.target = null;

    target.ivBlue = null;
    target.seekbarLeft = null;
    target.tvGearLeft = null;
    target.seekbarRight = null;
    target.tvGearRight = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // listeners that point back to the activity.
    viewIvBlue.setOnClickListener(null);
    viewIvBlue = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvHelp.setOnClickListener(null);
    viewIvHelp = null;
    viewIvLeftTest.setOnClickListener(null);
    viewIvLeftTest = null;
    viewIvRightTest.setOnClickListener(null);
    viewIvRightTest = null;
  }
}
