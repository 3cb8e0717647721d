/*
 * Binds ControlDriveSetActivity's layout to its fields and click handler. The constructor looks up
 * the three mode buttons and twelve RecyclerViews by id and stores them in the activity. It routes
 * clicks from the mode buttons and the back icon to the activity's single onViewClicked. The
 * view7f fields keep the clickable views so unbind can detach their listeners. Construct once
 * after the layout is set; unbind may then be called once, and it nulls every bound field.
 */
package com.raldezo.xpdlbc.modular.control;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class ControlDriveSetActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here afterwards marks the binding as already released.
     */
    private ControlDriveSetActivity target;

    /**
     * Clickable views held only so unbind can remove their listeners; they are not fields of the
     * activity.
     */
    private View view7f07005e;
    private View view7f07005d;
    private View view7f07005c;
    private View view7f0700b0;

    /**
     * Uses the window's decor view as the lookup root, so the activity's content view must already
     * be set or every required lookup fails.
     */
    public ControlDriveSetActivity_ViewBinding(ControlDriveSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ControlDriveSetActivity_ViewBinding(final ControlDriveSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and the quoted text names the field and
        // method in that error message. Every click listener here forwards to the same
        // onViewClicked, which has to tell the views apart itself, for example by id.
        view = Utils.findRequiredView(source, R.id.btn_mode_singel, "field 'btnModeSingel' and method 'onViewClicked'");
        target.btnModeSingel = Utils.castView(view, R.id.btn_mode_singel, "field 'btnModeSingel'", Button.class);
        view7f07005e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mode_group, "field 'btnModeGroup' and method 'onViewClicked'");
        target.btnModeGroup = Utils.castView(view, R.id.btn_mode_group, "field 'btnModeGroup'", Button.class);
        view7f07005d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_mode_all, "field 'btnModeAll' and method 'onViewClicked'");
        target.btnModeAll = Utils.castView(view, R.id.btn_mode_all, "field 'btnModeAll'", Button.class);
        view7f07005c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The twelve RecyclerViews are bound without listeners, so unbind only nulls them.
        target.ry1A = Utils.findRequiredViewAsType(source, R.id.ry_1_a, "field 'ry1A'", RecyclerView.class);
        target.ry1B = Utils.findRequiredViewAsType(source, R.id.ry_1_b, "field 'ry1B'", RecyclerView.class);
        target.ry1C = Utils.findRequiredViewAsType(source, R.id.ry_1_c, "field 'ry1C'", RecyclerView.class);
        target.ry1D = Utils.findRequiredViewAsType(source, R.id.ry_1_d, "field 'ry1D'", RecyclerView.class);
        target.ry2A = Utils.findRequiredViewAsType(source, R.id.ry_2_a, "field 'ry2A'", RecyclerView.class);
        target.ry2B = Utils.findRequiredViewAsType(source, R.id.ry_2_b, "field 'ry2B'", RecyclerView.class);
        target.ry2C = Utils.findRequiredViewAsType(source, R.id.ry_2_c, "field 'ry2C'", RecyclerView.class);
        target.ry2D = Utils.findRequiredViewAsType(source, R.id.ry_2_d, "field 'ry2D'", RecyclerView.class);
        target.ry3A = Utils.findRequiredViewAsType(source, R.id.ry_3_a, "field 'ry3A'", RecyclerView.class);
        target.ry3B = Utils.findRequiredViewAsType(source, R.id.ry_3_b, "field 'ry3B'", RecyclerView.class);
        target.ry3C = Utils.findRequiredViewAsType(source, R.id.ry_3_c, "field 'ry3C'", RecyclerView.class);
        target.ry3D = Utils.findRequiredViewAsType(source, R.id.ry_3_d, "field 'ry3D'", RecyclerView.class);
        // The back icon gets a click handler but no field on the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f0700b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ControlDriveSetActivity target = this.target;
        // A second unbind call fails here, before anything is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnModeSingel = null;
        target.btnModeGroup = null;
        target.btnModeAll = null;
        target.ry1A = null;
        target.ry1B = null;
        target.ry1C = null;
        target.ry1D = null;
        target.ry2A = null;
        target.ry2B = null;
        target.ry2C = null;
        target.ry2D = null;
        target.ry3A = null;
        target.ry3B = null;
        target.ry3C = null;
        target.ry3D = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so these
        // views no longer keep it reachable.
        view7f07005e.setOnClickListener(null);
        view7f07005e = null;
        view7f07005d.setOnClickListener(null);
        view7f07005d = null;
        view7f07005c.setOnClickListener(null);
        view7f07005c = null;
        view7f0700b0.setOnClickListener(null);
        view7f0700b0 = null;
    }
}
