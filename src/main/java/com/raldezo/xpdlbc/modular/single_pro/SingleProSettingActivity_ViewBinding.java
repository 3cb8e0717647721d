/*
 * Binds SingleProSettingActivity's pose ListView and routes clicks on the back view to
 * onViewClicked; unbind releases both so the views stop referring to the activity.
 */
package com.raldezo.xpdlbc.modular.single_pro;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

/**
 * Binds the pose list and the back button of SingleProSettingActivity.
 */
public class SingleProSettingActivity_ViewBinding implements Unbinder {
  private SingleProSettingActivity target;

  private View viewIvBack;

  public SingleProSettingActivity_ViewBinding(SingleProSettingActivity target) {
    // Uses the window's decor view as the root, so any view in the activity can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SingleProSettingActivity_ViewBinding(final SingleProSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if lv_pose is missing or is not a ListView, naming the field in the message.
    target.lvPose = Utils.findRequiredViewAsType(source, R.id.lv_pose, "field 'lvPose'", ListView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SingleProSettingActivity target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPose = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
