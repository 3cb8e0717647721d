/*
 * Finds eleven views of LightProductActivity for its fields and attaches a separate debouncing
 * listener to eleven clickable views. It keeps a reference to each clickable view so unbind can
 * remove the listeners. Four views (ivBlue, ivNew, ivAll, ivEdit) are both fields and click
 * targets. Seven (add, group, back, matrix and the three type views) are click targets only.
 * recyclerView, tvAll, tvEdit, the three ivTpye views and tvTime are fields only.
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

/**
 * Wires LightProductActivity's views and routes its clickable views to onViewClicked; unbind
 * detaches them again.
 */
public class LightProductActivity_ViewBinding implements Unbinder {
  private LightProductActivity target;

  private View viewIvBlue;

  private View viewIvNew;

  private View viewIvAll;

  private View viewIvEdit;

  private View viewIvAdd;

  private View viewIvGroup;

  private View viewIvBack;

  private View viewVMatrix;

  private View viewVType1;

  private View viewVType2;

  private View viewVType3;

  /**
   * Searches from the activity window's decor view, so the content view must already be set or
   * every lookup throws.
   */
  public LightProductActivity_ViewBinding(LightProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LightProductActivity_ViewBinding(final LightProductActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent from the layout or
    // the view is not a RecyclerView, and the message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The description names both the field and the method, so an error for a missing iv_blue says
    // which bindings needed it.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    // castView checks that the view found above is an ImageView. The same View object is then kept
    // in viewIvBlue, so its listener can be removed later.
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    viewIvBlue = view;
    // Every listener forwards the tapped view to the single onViewClicked method, which must tell
    // the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_new, "field 'ivNew' and method 'onViewClicked'");
    target.ivNew = Utils.castView(view, R.id.iv_new, "field 'ivNew'", ImageView.class);
    viewIvNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_all, "field 'ivAll' and method 'onViewClicked'");
    target.ivAll = Utils.castView(view, R.id.iv_all, "field 'ivAll'", ImageView.class);
    viewIvAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_all is looked up on its own; it gets no listener, so only the iv_all icon reacts to taps.
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onViewClicked'");
    target.ivEdit = Utils.castView(view, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvEdit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    // These field names must match the activity's fields exactly, spelling included.
    target.ivTpye1 = Utils.findRequiredViewAsType(source, R.id.iv_tpye_1, "field 'ivTpye1'", ImageView.class);
    target.ivTpye2 = Utils.findRequiredViewAsType(source, R.id.iv_tpye_2, "field 'ivTpye2'", ImageView.class);
    target.ivTpye3 = Utils.findRequiredViewAsType(source, R.id.iv_tpye_3, "field 'ivTpye3'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // From here on the views are click targets only, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_group, "method 'onViewClicked'");
    viewIvGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // v_matrix, like the three v_type views below, is referenced only as a plain View, so any view
    // type works for it in the layout.
    view = Utils.findRequiredView(source, R.id.v_matrix, "method 'onViewClicked'");
    viewVMatrix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_type_1, "method 'onViewClicked'");
    viewVType1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_type_2, "method 'onViewClicked'");
    viewVType2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v_type_3, "method 'onViewClicked'");
    viewVType3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LightProductActivity target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these activity fields are null, so activity code that touches them later gets
    // null.
    target.recyclerView = null;
    target.ivBlue = null;
    target.ivNew = null;
    target.ivAll = null;
    target.tvAll = null;
    target.ivEdit = null;
    target.tvEdit = null;
    target.ivTpye1 = null;
    target.ivTpye2 = null;
    target.ivTpye3 = null;
    target.tvTime = null;

    // Removing the listeners drops each one's reference to the activity held through target.
    viewIvBlue.setOnClickListener(null);
    viewIvBlue = null;
    viewIvNew.setOnClickListener(null);
    viewIvNew = null;
    viewIvAll.setOnClickListener(null);
    viewIvAll = null;
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewIvGroup.setOnClickListener(null);
    viewIvGroup = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewVMatrix.setOnClickListener(null);
    viewVMatrix = null;
    viewVType1.setOnClickListener(null);
    viewVType1 = null;
    viewVType2.setOnClickListener(null);
    viewVType2 = null;
    viewVType3.setOnClickListener(null);
    viewVType3 = null;
  }
}
