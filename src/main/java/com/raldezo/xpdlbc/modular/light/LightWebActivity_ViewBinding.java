/*
 * Connects LightWebActivity's views and clicks. The constructor looks up each required view under
 * the source view and stores the web view and two image views in the activity's fields. Clicks
 * from five views are routed to onViewClicked through debouncing listeners. The five View fields
 * keep those views so unbind can detach the listeners afterwards, and unbind works only once.
 */
package com.raldezo.xpdlbc.modular.light;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class LightWebActivity_ViewBinding implements Unbinder {
  private LightWebActivity target;

  private View view7f0700b0;

  private View view7f070104;

  private View view7f0700b5;

  private View view7f0700fc;

  private View view7f0700df;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * layout.
   */
  public LightWebActivity_ViewBinding(LightWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LightWebActivity_ViewBinding(final LightWebActivity target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.iv_bluetooth, "field 'ivBluetooth' and method 'onViewClicked'");
    target.ivBluetooth = Utils.castView(view, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
    view7f0700b5 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onViewClicked'");
    target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", ImageView.class);
    view7f070104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound only for clicks are looked up and kept here but not stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0700b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    view7f0700fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_introdu, "method 'onViewClicked'");
    view7f0700df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LightWebActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.ivBluetooth = null;
    target.ivStart = null;

    // Removing each listener releases its reference to the activity.
    view7f0700b5.setOnClickListener(null);
    view7f0700b5 = null;
    view7f070104.setOnClickListener(null);
    view7f070104 = null;
    view7f0700b0.setOnClickListener(null);
    view7f0700b0 = null;
    view7f0700fc.setOnClickListener(null);
    view7f0700fc = null;
    view7f0700df.setOnClickListener(null);
    view7f0700df = null;
  }
}
