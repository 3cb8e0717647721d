/*
 * Binds MotorSelectActivity's views to its fields and sends every click to the activity's single
 * onViewClicked handler. The constructor looks up fourteen views by id under a source root. It
 * stores ten of them in target fields (eight TextViews and two ImageViews) and gives all fourteen
 * a debouncing click listener. The four views with no target field (setting, back, cancel, yes)
 * are kept only so their listeners can be removed later. unbind() reverses all of this once, and a
 * second call throws.
 */
package com.raldezo.xpdlbc.modular.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class MotorSelectActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value is how a repeated unbind call is detected.
   */
  private MotorSelectActivity target;

  /**
   * Each ...Click field keeps the view whose listener was attached, so unbind can detach it.
   * Without this, the listener, which captures target, would stay reachable from the view.
   */
  private View tv21Click;
  private View tv21BackClick;
  private View tv22BackClick;
  private View tv22Click;
  private View tv11Click;
  private View tv11BackClick;
  private View tv12BackClick;
  private View tv12Click;
  private View ivBlueClick;
  private View ivRunClick;
  private View ivSettingClick;
  private View ivBackClick;
  private View btnCancleClick;
  private View btnYesClick;

  /**
   * Searches the activity's whole window from the decor view, so the activity's layout must
   * already be set before this constructor runs.
   */
  public MotorSelectActivity_ViewBinding(MotorSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. findRequiredView throws when an id is absent, so the
   * layout must contain all fourteen ids.
   */
  public MotorSelectActivity_ViewBinding(final MotorSelectActivity target, View source) {
    this.target = target;

    View view;
    // The description string only goes into the exception message if the lookup or the cast to
    // TextView fails.
    view = Utils.findRequiredView(source, R.id.tv_2_1, "field 'tv21' and method 'onViewClicked'");
    target.tv21 = Utils.castView(view, R.id.tv_2_1, "field 'tv21'", TextView.class);
    tv21Click = view;
    // A debouncing listener ignores a second click that arrives before the first has been handled,
    // so a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every view shares this one handler, so onViewClicked must tell the views apart by v's
        // id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2_1_back, "field 'tv21Back' and method 'onViewClicked'");
    target.tv21Back = Utils.castView(view, R.id.tv_2_1_back, "field 'tv21Back'", TextView.class);
    tv21BackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2_2_back, "field 'tv22Back' and method 'onViewClicked'");
    target.tv22Back = Utils.castView(view, R.id.tv_2_2_back, "field 'tv22Back'", TextView.class);
    tv22BackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2_2, "field 'tv22' and method 'onViewClicked'");
    target.tv22 = Utils.castView(view, R.id.tv_2_2, "field 'tv22'", TextView.class);
    tv22Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_1_1, "field 'tv11' and method 'onViewClicked'");
    target.tv11 = Utils.castView(view, R.id.tv_1_1, "field 'tv11'", TextView.class);
    tv11Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_1_1_back, "field 'tv11Back' and method 'onViewClicked'");
    target.tv11Back = Utils.castView(view, R.id.tv_1_1_back, "field 'tv11Back'", TextView.class);
    tv11BackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_1_2_back, "field 'tv12Back' and method 'onViewClicked'");
    target.tv12Back = Utils.castView(view, R.id.tv_1_2_back, "field 'tv12Back'", TextView.class);
    tv12BackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_1_2, "field 'tv12' and method 'onViewClicked'");
    target.tv12 = Utils.castView(view, R.id.tv_1_2, "field 'tv12'", TextView.class);
    tv12Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
    target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
    ivBlueClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_run, "field 'ivRun' and method 'onViewClicked'");
    target.ivRun = Utils.castView(view, R.id.iv_run, "field 'ivRun'", ImageView.class);
    ivRunClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view is bound only for its click, so there is no field cast and the description
    // mentions only the method.
    view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
    ivSettingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "method 'onViewClicked'");
    btnCancleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_yes, "method 'onViewClicked'");
    btnYesClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local and nulls the field before clearing, so a repeated call fails
    // fast instead of clearing twice.
    MotorSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it keeps no references to views once they are unbound.
    target.tv21 = null;
    target.tv21Back = null;
    target.tv22Back = null;
    target.tv22 = null;
    target.tv11 = null;
    target.tv11Back = null;
    target.tv12Back = null;
    target.tv12 = null;
    target.ivBlue = null;
    target.ivRun = null;

    // Removes each listener before dropping the view reference, since the listener holds the
    // activity.
    tv21Click.setOnClickListener(null);
    tv21Click = null;
    tv21BackClick.setOnClickListener(null);
    tv21BackClick = null;
    tv22BackClick.setOnClickListener(null);
    tv22BackClick = null;
    tv22Click.setOnClickListener(null);
    tv22Click = null;
    tv11Click.setOnClickListener(null);
    tv11Click = null;
    tv11BackClick.setOnClickListener(null);
    tv11BackClick = null;
    tv12BackClick.setOnClickListener(null);
    tv12BackClick = null;
    tv12Click.setOnClickListener(null);
    tv12Click = null;
    ivBlueClick.setOnClickListener(null);
    ivBlueClick = null;
    ivRunClick.setOnClickListener(null);
    ivRunClick = null;
    ivSettingClick.setOnClickListener(null);
    ivSettingClick = null;
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    btnCancleClick.setOnClickListener(null);
    btnCancleClick = null;
    btnYesClick.setOnClickListener(null);
    btnYesClick = null;
  }
}
