/*
 * Attaches MyCodingActivity's four image buttons to its onViewClicked handler, and can later
 * detach them. The constructor looks up each id under the source view and fails if one is missing.
 * It keeps each view in a field and gives it a debouncing listener that forwards the clicked view
 * to the target. unbind clears the target first, then removes each listener and drops each view.
 * Calling unbind a second time throws instead of touching views that were already released.
 */
package com.raldezo.xpdlbc.modular.coding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class MyCodingActivity_ViewBinding implements Unbinder {
  private MyCodingActivity target;

  private View viewBack;

  private View viewCity;

  private View viewStandard;

  private View viewCountry;

  public MyCodingActivity_ViewBinding(MyCodingActivity target) {
    // The decor view is the root of the whole window, so the ids from the activity's content
    // layout are found under it.
    this(target, target.getWindow().getDecorView());
  }

  public MyCodingActivity_ViewBinding(final MyCodingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewBack = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap does not start two
    // actions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_city, "method 'onViewClicked'");
    viewCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_standard, "method 'onViewClicked'");
    viewStandard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_country, "method 'onViewClicked'");
    viewCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the "still bound" flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCity.setOnClickListener(null);
    viewCity = null;
    viewStandard.setOnClickListener(null);
    viewStandard = null;
    viewCountry.setOnClickListener(null);
    viewCountry = null;
  }
}
