/*
 * Binds ProgramListActivity's three view fields. The constructor finds each required view under
 * the source view and attaches a debouncing listener to each clickable one. It keeps its own
 * reference to each clicked view so unbind can remove the listener. unbind nulls the fields,
 * removes the listeners and throws on a second call.
 */
package com.raldezo.xpdlbc.modular.program;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

/**
 * Wires ProgramListActivity's views; back, edit and connect go to onViewClicked.
 */
public class ProgramListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null marks the bindings as cleared.
   */
  private ProgramListActivity target;

  private View viewBlue;

  private View viewEdit;

  private View viewBack;

  public ProgramListActivity_ViewBinding(ProgramListActivity target) {
    // The decor view is used as the root, so the search covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public ProgramListActivity_ViewBinding(final ProgramListActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target, so it is looked up once, cast for the field
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    viewBlue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // recyclerView is a field only and gets no listener.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // Back has no activity field; only its listener is wired.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ProgramListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above.
    this.target = null;

    target.ivBlue = null;
    target.ivEdit = null;
    target.recyclerView = null;

    // Listeners are removed before references are dropped, so the views stop pointing back to the
    // activity.
    viewBlue.setOnClickListener(null);
    viewBlue = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
