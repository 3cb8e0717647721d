/*
 * Connects a Control2_1Activity instance to its layout. The constructor looks up each view by id
 * under the source view and stores it in the target's fields. It also gives six views a
 * ButterKnife debouncing click listener that forwards to target.onViewClicked. The views with
 * listeners are also kept in this object's own fields, because unbind needs them to detach the
 * listeners after it has nulled the target's fields. unbind may run once; a second call finds
 * target null and throws.
 */
package com.raldezo.xpdlbc.modular.control;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class Control2_1Activity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value afterwards marks the bindings as cleared and makes a
   * repeated unbind throw.
   */
  private Control2_1Activity target;

  /**
   * Kept solely so unbind can remove the listener set on each view; iv_back, iv_set and iv_change
   * get no target field, so these are the only references to them here.
   */
  private View blueClickView;
  private View menuClickView;
  private View deleteClickView;
  private View backClickView;
  private View setClickView;
  private View changeClickView;

  /**
   * Uses the window's decor view as the search root, so every id below must exist somewhere in the
   * activity's inflated window.
   */
  public Control2_1Activity_ViewBinding(Control2_1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Control2_1Activity_ViewBinding(final Control2_1Activity target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the exception ButterKnife raises when the id is missing or
    // the view has another type, so the message names the field that broke.
    target.contrlLeft = Utils.findRequiredViewAsType(source, R.id.contrl_left, "field 'contrlLeft'", ControlPanelView.class);
    target.contrlRight = Utils.findRequiredViewAsType(source, R.id.contrl_right, "field 'contrlRight'", ControlPanelView.class);
    target.ivPointerLeft = Utils.findRequiredViewAsType(source, R.id.iv_pointer_left, "field 'ivPointerLeft'", ImageView.class);
    target.ivPointerRight = Utils.findRequiredViewAsType(source, R.id.iv_pointer_right, "field 'ivPointerRight'", ImageView.class);
    // One lookup serves both the field cast and the click listener, which is why the plain find is
    // used here instead of findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    blueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    menuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ryAction = Utils.findRequiredViewAsType(source, R.id.ry_action, "field 'ryAction'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This view only gets a listener and is never stored on the target.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
    setClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_change, "method 'onViewClicked'");
    changeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    Control2_1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops its references to the views; removing the listeners below
    // drops the views' references back to target held by the anonymous listeners.
    target.contrlLeft = null;
    target.contrlRight = null;
    target.ivPointerLeft = null;
    target.ivPointerRight = null;
    target.ivBlue = null;
    target.ivMenu = null;
    target.ryAction = null;
    target.ivDelete = null;

    blueClickView.setOnClickListener(null);
    blueClickView = null;
    menuClickView.setOnClickListener(null);
    menuClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    setClickView.setOnClickListener(null);
    setClickView = null;
    changeClickView.setOnClickListener(null);
    changeClickView = null;
  }
}
