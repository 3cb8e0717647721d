/*
 * Attaches SelectProgramListActivity to its views: the constructor stores the RecyclerView on the
 * activity and wires the back view to onViewClicked through a debouncing listener, and unbind
 * clears the field and the listener.
 */
package com.raldezo.xpdlbc.modular.program;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

/**
 * Wires SelectProgramListActivity's list; back goes to onViewClicked.
 */
public class SelectProgramListActivity_ViewBinding implements Unbinder {
  private SelectProgramListActivity target;

  private View viewBack;

  public SelectProgramListActivity_ViewBinding(SelectProgramListActivity target) {
    // The one-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SelectProgramListActivity_ViewBinding(final SelectProgramListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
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
    SelectProgramListActivity target = this.target;
    // The target is nulled first, so a second unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Removing the listener stops the view from keeping the activity reachable after unbind.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
