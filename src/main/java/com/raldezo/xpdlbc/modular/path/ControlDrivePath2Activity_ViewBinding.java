/*
 * Connects ControlDrivePath2Activity's annotated view fields and its click handler to views in the
 * layout. The constructor finds each view by id and casts it to the field's type. It gives six
 * views a debouncing click listener that forwards to onViewClicked. The one-argument constructor
 * uses the activity window's decor view as the root. unbind undoes this once: it nulls the fields
 * and removes the listeners, and it throws if called again.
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

public class ControlDrivePath2Activity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private ControlDrivePath2Activity target;

  /**
   * The six clickable views are kept so unbind can remove their listeners; iv_back and iv_setting
   * have no activity field, so these fields are their only references here.
   */
  private View view7f0700b4;

  private View view7f0700f4;

  private View view7f070105;

  private View view7f0700e8;

  private View view7f0700b0;

  private View view7f0700ff;

  public ControlDrivePath2Activity_ViewBinding(ControlDrivePath2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ControlDrivePath2Activity_ViewBinding(final ControlDrivePath2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in the layout or the view has another type,
    // and the quoted text names the field in that error.
    target.pahtview = Utils.findRequiredViewAsType(source, R.id.pahtview, "field 'pahtview'", PathModeView.class);
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    view7f0700b4 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps on ivBlue do not start two connects at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.verticalSeekbar = Utils.findRequiredViewAsType(source, R.id.vertical_seekbar, "field 'verticalSeekbar'", VerticalRangeSeekBar.class);
    target.ivAxis = Utils.findRequiredViewAsType(source, R.id.iv_axis, "field 'ivAxis'", ImageView.class);
    target.tvRectf = Utils.findRequiredViewAsType(source, R.id.tv_rectf, "field 'tvRectf'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_restart, "field 'ivRestart' and method 'onViewClicked'");
    target.ivRestart = Utils.castView(view, R.id.iv_restart, "field 'ivRestart'", ImageView.class);
    view7f0700f4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_statr, "field 'ivStatr' and method 'onViewClicked'");
    target.ivStatr = Utils.castView(view, R.id.iv_statr, "field 'ivStatr'", ImageView.class);
    view7f070105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mode, "field 'ivMode' and method 'onViewClicked'");
    target.ivMode = Utils.castView(view, R.id.iv_mode, "field 'ivMode'", ImageView.class);
    view7f0700e8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // iv_back and iv_setting only need a click listener, so they are looked up without a cast and
    // stored only in this class.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0700b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    view7f0700ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ControlDrivePath2Activity target = this.target;
    // Guards against a second unbind, which would otherwise reach the view fields already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pahtview = null;
    target.ivBlue = null;
    target.verticalSeekbar = null;
    target.ivAxis = null;
    target.tvRectf = null;
    target.ivRestart = null;
    target.ivStatr = null;
    target.ivMode = null;

    // Removing each listener drops the reference its anonymous class holds to the activity.
    view7f0700b4.setOnClickListener(null);
    view7f0700b4 = null;
    view7f0700f4.setOnClickListener(null);
    view7f0700f4 = null;
    view7f070105.setOnClickListener(null);
    view7f070105 = null;
    view7f0700e8.setOnClickListener(null);
    view7f0700e8 = null;
    view7f0700b0.setOnClickListener(null);
    view7f0700b0 = null;
    view7f0700ff.setOnClickListener(null);
    view7f0700ff = null;
  }
}
