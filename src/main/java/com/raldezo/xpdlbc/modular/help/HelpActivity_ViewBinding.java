/*
 * Connects a HelpActivity to its layout. It finds the list, the video cover and the scroll view
 * and stores them in the activity's fields. Clicks on the cover and on the back button are sent to
 * onViewClicked. unbind reverses all of this once, clearing the fields and removing both click
 * listeners.
 */
package com.raldezo.xpdlbc.modular.help;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  private View ivVideoImgView;

  private View ivBackView;

  public HelpActivity_ViewBinding(HelpActivity target) {
    // This form searches the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(final HelpActivity target, View source) {
    this.target = target;

    target.rcyExplan = Utils.findRequiredViewAsType(source, R.id.rcy_explan, "field 'rcyExplan'", RecyclerView.class);
    View view;
    // The cover is both a field and a click target, so it is found once as a plain View and then
    // cast to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_video_img, "field 'ivVideoImg' and method 'onViewClicked'");
    target.ivVideoImg = Utils.castView(view, R.id.iv_video_img, "field 'ivVideoImg'", ImageView.class);
    ivVideoImgView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.sclist = Utils.findRequiredViewAsType(source, R.id.sclist, "field 'sclist'", NestedScrollView.class);
    // The back button has no field, and it is kept only in ivBackView so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyExplan = null;
    target.ivVideoImg = null;
    target.sclist = null;

    // Listeners are removed through the saved view references, since the activity fields were
    // cleared just above.
    ivVideoImgView.setOnClickListener(null);
    ivVideoImgView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
