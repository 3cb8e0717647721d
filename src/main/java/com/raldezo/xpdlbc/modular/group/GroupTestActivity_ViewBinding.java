/*
 * Binds GroupTestActivity to its layout by assigning thirteen view fields: the Bluetooth icon,
 * both rockers and the ten mode buttons. It also attaches debouncing click listeners to twelve
 * views, namely the Bluetooth icon, the ten mode buttons and the back button, and each listener
 * calls onViewClicked. unbind nulls those fields on the activity and removes every listener.
 */
package com.raldezo.xpdlbc.modular.group;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.modular.control.RockerView;

public class GroupTestActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes a second unbind throw.
     */
    private GroupTestActivity target;

    /**
     * These references are kept apart from the activity's fields so unbind can still reach each
     * clicked view. The back button exists only here, because the activity has no field for it.
     */
    private View ivBlueView;
    private View ivElecAView;
    private View ivElecBView;
    private View ivElecCView;
    private View ivElecDView;
    private View ivElecEView;
    private View ivElecFView;
    private View ivElecGView;
    private View ivElecHView;
    private View ivElecIView;
    private View ivElecJView;
    private View ivBackView;

    public GroupTestActivity_ViewBinding(GroupTestActivity target) {
        // The decor view is the search root, so the activity's layout must be set before this
        // constructor runs, as onCreate does before calling ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public GroupTestActivity_ViewBinding(final GroupTestActivity target, View source) {
        this.target = target;

        View view;
        // Throws if iv_blue is missing from the layout, and the description text names the binding
        // in that error.
        view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
        // castView throws if the found view is not an ImageView, so a layout change to another
        // widget type fails here at bind time.
        target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
        ivBlueView = view;
        // Every listener in this binding forwards to the same onViewClicked, which tells the views
        // apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The rockers get fields only, with no click listener. Their input arrives through the
        // shake listeners set in onCreate, which run after binding, so these fields have to be
        // assigned first.
        target.rockLeft = Utils.findRequiredViewAsType(source, R.id.rock_left, "field 'rockLeft'", RockerView.class);
        target.rockRight = Utils.findRequiredViewAsType(source, R.id.rock_right, "field 'rockRight'", RockerView.class);
        // The same pattern repeats for each of the ten mode buttons: find the view, cast it into
        // its field, keep the view, then attach the click listener.
        view = Utils.findRequiredView(source, R.id.iv_elec_a, "field 'ivElecA' and method 'onViewClicked'");
        target.ivElecA = Utils.castView(view, R.id.iv_elec_a, "field 'ivElecA'", ImageView.class);
        ivElecAView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_elec_b, "field 'ivElecB' and method 'onViewClicked'");
        target.ivElecB = Utils.castView(view, R.id.iv_elec_b, "field 'ivElecB'", ImageView.class);
        ivElecBView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_elec_c, "field 'ivElecC' and method 'onViewClicked'");
        target.ivElecC = Utils.castView(view, R.id.iv_elec_c, "field 'ivElecC'", ImageView.class);
        ivElecCView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_elec_d, "field 'ivElecD' and method 'onViewClicked'");
        target.ivElecD = Utils.castView(view, R.id.iv_elec_d, "field 'ivElecD'", ImageView.class);
        ivElecDView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_elec_e, "field 'ivElecE' and method 'onViewClicked'");
        target.ivElecE = Utils.castView(view, R.id.iv_elec_e, "field 'ivElecE'", ImageView.class);
        ivElecEView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_elec_f, "field 'ivElecF' and method 'onViewClicked'");
        target.ivElecF = Utils.castView(view, R.id.iv_elec_f, "field 'ivElecF'", ImageView.class);
        ivElecFView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_elec_g, "field 'ivElecG' and method 'onViewClicked'");
        target.ivElecG = Utils.castView(view, R.id.iv_elec_g, "field 'ivElecG'", ImageView.class);
        ivElecGView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_elec_h, "field 'ivElecH' and method 'onViewClicked'");
        target.ivElecH = Utils.castView(view, R.id.iv_elec_h, "field 'ivElecH'", ImageView.class);
        ivElecHView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_elec_i, "field 'ivElecI' and method 'onViewClicked'");
        target.ivElecI = Utils.castView(view, R.id.iv_elec_i, "field 'ivElecI'", ImageView.class);
        ivElecIView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_elec_j, "field 'ivElecJ' and method 'onViewClicked'");
        target.ivElecJ = Utils.castView(view, R.id.iv_elec_j, "field 'ivElecJ'", ImageView.class);
        ivElecJView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back button is only looked up for its click, and no activity field is assigned.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy keeps the activity reachable after this.target is cleared, so its fields
        // can still be nulled below.
        GroupTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, the activity sees null in every bound field.
        target.ivBlue = null;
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

        // Removing the listeners stops these views from holding the activity through the anonymous
        // listener classes, and stops stray clicks after unbind.
        ivBlueView.setOnClickListener(null);
        ivBlueView = null;
        ivElecAView.setOnClickListener(null);
        ivElecAView = null;
        ivElecBView.setOnClickListener(null);
        ivElecBView = null;
        ivElecCView.setOnClickListener(null);
        ivElecCView = null;
        ivElecDView.setOnClickListener(null);
        ivElecDView = null;
        ivElecEView.setOnClickListener(null);
        ivElecEView = null;
        ivElecFView.setOnClickListener(null);
        ivElecFView = null;
        ivElecGView.setOnClickListener(null);
        ivElecGView = null;
        ivElecHView.setOnClickListener(null);
        ivElecHView = null;
        ivElecIView.setOnClickListener(null);
        ivElecIView = null;
        ivElecJView.setOnClickListener(null);
        ivElecJView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
