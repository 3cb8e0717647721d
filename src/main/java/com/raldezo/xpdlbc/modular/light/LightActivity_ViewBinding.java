/*
 * Connects LightActivity to its layout. It looks up each required view, casts the ones stored in
 * fields, and sends clicks on five views to onViewClicked through debouncing listeners. The
 * constructor that takes only the activity uses the window's decor view as the root. unbind clears
 * the fields and removes the listeners; it may run once, and a second call throws
 * IllegalStateException.
 */
package com.raldezo.xpdlbc.modular.light;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class LightActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LightActivity target;

  /**
   * The clicked views are kept in these fields only so that unbind can remove their listeners.
   */
  private View view7f0700b4;

  private View view7f0700ec;

  private View view7f0700c7;

  private View view7f0700b0;

  private View view7f0700ac;

  public LightActivity_ViewBinding(LightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LightActivity_ViewBinding(final LightActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    view7f0700b4 = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_off_line, "field 'ivOffLine' and method 'onViewClicked'");
    target.ivOffLine = Utils.castView(view, R.id.iv_off_line, "field 'ivOffLine'", ImageView.class);
    view7f0700ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    view7f0700c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views are only assigned to fields and get no click handling.
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'ivProductImage'", ImageView.class);
    target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
    // Back and add have click handling but no field, so only the view reference is kept, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0700b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    view7f0700ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBlue = null;
    target.ivOffLine = null;
    target.ivEdit = null;
    target.tvEdit = null;
    target.recyclerView = null;
    target.ivProductImage = null;
    target.tvProductName = null;

    // Listeners are removed after the fields are cleared; this uses the stored views, which are
    // still set at this point.
    view7f0700b4.setOnClickListener(null);
    view7f0700b4 = null;
    view7f0700ec.setOnClickListener(null);
    view7f0700ec = null;
    view7f0700c7.setOnClickListener(null);
    view7f0700c7 = null;
    view7f0700b0.setOnClickListener(null);
    view7f0700b0 = null;
    view7f0700ac.setOnClickListener(null);
    view7f0700ac = null;
  }
}
