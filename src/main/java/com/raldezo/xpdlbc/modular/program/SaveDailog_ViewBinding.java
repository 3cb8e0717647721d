/*
 * Connects SaveDailog to its inflated views: the constructor stores the title EditText and the
 * RecyclerView on the target and attaches debouncing click listeners to the yes and no views, and
 * unbind undoes all of it. Both buttons call the same onViewClicked, so the target has to tell
 * them apart by the view it receives.
 */
package com.raldezo.xpdlbc.modular.program;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

/**
 * Binds the save dialog's title field and icon grid, and routes yes and no to onViewClicked.
 */
public class SaveDailog_ViewBinding implements Unbinder {
  private SaveDailog target;

  private View viewYes;

  private View viewNo;

  public SaveDailog_ViewBinding(final SaveDailog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, using the quoted text to name the field.
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_yes, "method 'onViewClicked'");
    viewYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_no, "method 'onViewClicked'");
    viewNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SaveDailog target = this.target;
    // Calling unbind twice throws, because the first call nulls target before clearing anything
    // else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.recy = null;

    viewYes.setOnClickListener(null);
    viewYes = null;
    viewNo.setOnClickListener(null);
    viewNo = null;
  }
}
