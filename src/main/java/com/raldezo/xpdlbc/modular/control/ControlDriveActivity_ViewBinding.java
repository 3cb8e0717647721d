/*
 * Binds views from a layout to fields of a ControlDriveActivity and gives fifteen of them click
 * listeners that all call the activity's single onViewClicked method. The constructor looks up
 * each view by id under a root view, casts it where a field is typed, and stores it on the
 * activity. Each clickable view is also kept in a view7f… field of this binding, so unbind can
 * remove its listener later. The constructor must run once before unbind, and unbind may run only
 * once; a second call throws.
 */
package com.raldezo.xpdlbc.modular.control;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

/**
 * Holds the activity and every clickable view between binding and unbinding, so the listeners can
 * be removed without looking the views up again.
 */
public class ControlDriveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind checks it for null to detect a second
   * call.
   */
  private ControlDriveActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the other view7f… fields below
   * serve the same purpose for their own views.
   */
  private View view7f0700b4;

  private View view7f0700ca;

  private View view7f0700cb;

  private View view7f0700cc;

  private View view7f0700cd;

  private View view7f0700ce;

  private View view7f0700cf;

  private View view7f0700d0;

  private View view7f0700d1;

  private View view7f0700d2;

  private View view7f0700d3;

  private View view7f0700e7;

  private View view7f0700bf;

  private View view7f0700b0;

  private View view7f0700fe;

  /**
   * Uses the window's decor view as the search root, so the whole window is searched; the content
   * view must already be set, or the required lookups fail.
   */
  public ControlDriveActivity_ViewBinding(ControlDriveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ControlDriveActivity_ViewBinding(final ControlDriveActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description goes into the error that findRequiredView raises when the id is
    // absent, naming both the field and the handler that needed it.
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    // castView checks that the view is an ImageView before the assignment, and names the field in
    // the error if the type is wrong.
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    view7f0700b4 = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click is
    // still being handled, so a fast double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so it keeps the activity reachable for as long
        // as the view holds this listener.
        target.onViewClicked(v);
      }
    });
    // Views that only need a field and no listener are found and cast in one call, and they get no
    // view7f… field because there is nothing to detach.
    target.ivPointerLeft = Utils.findRequiredViewAsType(source, R.id.iv_pointer_left, "field 'ivPointerLeft'", ImageView.class);
    target.ivPointerRight = Utils.findRequiredViewAsType(source, R.id.iv_pointer_right, "field 'ivPointerRight'", ImageView.class);
    target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
    target.flSeek = Utils.findRequiredViewAsType(source, R.id.fl_seek, "field 'flSeek'", FrameLayout.class);
    // RockerView comes from this package, not from the Android widget set; the layout must use
    // that exact class, or the cast fails.
    target.rockLeft = Utils.findRequiredViewAsType(source, R.id.rock_left, "field 'rockLeft'", RockerView.class);
    target.rockRight = Utils.findRequiredViewAsType(source, R.id.rock_right, "field 'rockRight'", RockerView.class);
    // The ten buttons ivElecA to ivElecJ repeat the same pattern: lookup, typed field, retained
    // view, shared click handler.
    view = Utils.findRequiredView(source, R.id.iv_elec_a, "field 'ivElecA' and method 'onViewClicked'");
    target.ivElecA = Utils.castView(view, R.id.iv_elec_a, "field 'ivElecA'", ImageView.class);
    view7f0700ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_b, "field 'ivElecB' and method 'onViewClicked'");
    target.ivElecB = Utils.castView(view, R.id.iv_elec_b, "field 'ivElecB'", ImageView.class);
    view7f0700cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_c, "field 'ivElecC' and method 'onViewClicked'");
    target.ivElecC = Utils.castView(view, R.id.iv_elec_c, "field 'ivElecC'", ImageView.class);
    view7f0700cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_d, "field 'ivElecD' and method 'onViewClicked'");
    target.ivElecD = Utils.castView(view, R.id.iv_elec_d, "field 'ivElecD'", ImageView.class);
    view7f0700cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_e, "field 'ivElecE' and method 'onViewClicked'");
    target.ivElecE = Utils.castView(view, R.id.iv_elec_e, "field 'ivElecE'", ImageView.class);
    view7f0700ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_f, "field 'ivElecF' and method 'onViewClicked'");
    target.ivElecF = Utils.castView(view, R.id.iv_elec_f, "field 'ivElecF'", ImageView.class);
    view7f0700cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_g, "field 'ivElecG' and method 'onViewClicked'");
    target.ivElecG = Utils.castView(view, R.id.iv_elec_g, "field 'ivElecG'", ImageView.class);
    view7f0700d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_h, "field 'ivElecH' and method 'onViewClicked'");
    target.ivElecH = Utils.castView(view, R.id.iv_elec_h, "field 'ivElecH'", ImageView.class);
    view7f0700d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_i, "field 'ivElecI' and method 'onViewClicked'");
    target.ivElecI = Utils.castView(view, R.id.iv_elec_i, "field 'ivElecI'", ImageView.class);
    view7f0700d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_elec_j, "field 'ivElecJ' and method 'onViewClicked'");
    target.ivElecJ = Utils.castView(view, R.id.iv_elec_j, "field 'ivElecJ'", ImageView.class);
    view7f0700d3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    view7f0700e7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The RecyclerView is bound as a field only; no listener is attached here.
    target.ryAction = Utils.findRequiredViewAsType(source, R.id.ry_action, "field 'ryAction'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    view7f0700bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_back and iv_set get a listener but no field on the activity, so only the retained view7f…
    // reference lets unbind reach them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view7f0700b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
    view7f0700fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local before clearing it, so the rest of the method still has the
    // activity after this.target becomes null.
    ControlDriveActivity target = this.target;
    // A null target means unbind already ran; the exception makes a double unbind obvious instead
    // of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field that the constructor set on the activity, so the activity no longer
    // points at views after unbinding.
    target.ivBlue = null;
    target.ivPointerLeft = null;
    target.ivPointerRight = null;
    target.tvMode = null;
    target.flSeek = null;
    target.rockLeft = null;
    target.rockRight = null;
    target.ivElecA = null;
    target.ivElecB = null;
    target.ivElecC = null;
    target.ivElecD = null;
    target.ivElecE = null;
    target.ivElecF = null;
    target.ivElecG = null;
    target.ivElecH = null;
    target.ivElecI = null;
    target.ivElecJ = null;
    target.ivMenu = null;
    target.ryAction = null;
    target.ivDelete = null;

    // Removing each listener breaks the view-to-listener-to-activity chain that the captured
    // target creates, and nulling the field then releases the view from this binding.
    view7f0700b4.setOnClickListener(null);
    view7f0700b4 = null;
    view7f0700ca.setOnClickListener(null);
    view7f0700ca = null;
    view7f0700cb.setOnClickListener(null);
    view7f0700cb = null;
    view7f0700cc.setOnClickListener(null);
    view7f0700cc = null;
    view7f0700cd.setOnClickListener(null);
    view7f0700cd = null;
    view7f0700ce.setOnClickListener(null);
    view7f0700ce = null;
    view7f0700cf.setOnClickListener(null);
    view7f0700cf = null;
    view7f0700d0.setOnClickListener(null);
    view7f0700d0 = null;
    view7f0700d1.setOnClickListener(null);
    view7f0700d1 = null;
    view7f0700d2.setOnClickListener(null);
    view7f0700d2 = null;
    view7f0700d3.setOnClickListener(null);
    view7f0700d3 = null;
    view7f0700e7.setOnClickListener(null);
    view7f0700e7 = null;
    view7f0700bf.setOnClickListener(null);
    view7f0700bf = null;
    // The listener-only views are detached just like the others, even though they had no activity
    // field to clear.
    view7f0700b0.setOnClickListener(null);
    view7f0700b0 = null;
    view7f0700fe.setOnClickListener(null);
    view7f0700fe = null;
  }
}
