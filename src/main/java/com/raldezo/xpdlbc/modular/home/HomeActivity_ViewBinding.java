/*
 * Connects HomeActivity to its layout. The constructor finds the control, light and coding images
 * and stores them in the activity's fields. It attaches a debouncing click listener to those three
 * and to the settings icon, all forwarding to onViewClicked, which switches on the clicked view's
 * id. unbind clears the fields and detaches every listener, so nothing keeps the activity alive.
 */
package com.raldezo.xpdlbc.modular.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View ivControlView;

  private View ivLightView;

  private View ivCodingView;

  private View ivSetView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each image is looked up once and used as both the field and the click source. A missing id
    // or a wrong view type throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.iv_control, "field 'ivControl' and method 'onViewClicked'");
    target.ivControl = Utils.castView(view, R.id.iv_control, "field 'ivControl'", ImageView.class);
    ivControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_light, "field 'ivLight' and method 'onViewClicked'");
    target.ivLight = Utils.castView(view, R.id.iv_light, "field 'ivLight'", ImageView.class);
    ivLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_coding, "field 'ivCoding' and method 'onViewClicked'");
    target.ivCoding = Utils.castView(view, R.id.iv_coding, "field 'ivCoding'", ImageView.class);
    ivCodingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The settings icon has no field, only a click handler, so just its view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
    ivSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Calling unbind twice throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivControl = null;
    target.ivLight = null;
    target.ivCoding = null;

    ivControlView.setOnClickListener(null);
    ivControlView = null;
    ivLightView.setOnClickListener(null);
    ivLightView = null;
    ivCodingView.setOnClickListener(null);
    ivCodingView = null;
    ivSetView.setOnClickListener(null);
    ivSetView = null;
  }
}
