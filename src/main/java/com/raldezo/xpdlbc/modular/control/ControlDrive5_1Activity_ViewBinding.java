/*
 * Looks up the activity's views by resource id under a given root view, stores them in the
 * activity's fields, and sends clicks on five of those views to the activity's onViewClicked
 * handler through debouncing listeners. The constructor does every lookup at once, so a missing id
 * or a wrong view type fails at construction rather than on first use. Five private View fields
 * keep the clickable views so that unbind can detach their listeners. unbind may run only once,
 * and afterwards the activity's bound fields are null.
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

public class ControlDrive5_1Activity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which sets it to null; that null marks the binding as cleared and is what
     * makes a second unbind call fail.
     */
    private ControlDrive5_1Activity target;

    private View view7f0700b4;
    private View view7f0700bf;
    private View view7f0700e7;
    private View view7f0700b0;
    private View view7f0700fe;

    public ControlDrive5_1Activity_ViewBinding(ControlDrive5_1Activity target) {
        // Searches from the window's decor view, so the activity's content must already be set
        // before this constructor runs, or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ControlDrive5_1Activity_ViewBinding(final ControlDrive5_1Activity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the description string names the field
        // and method in that error; castView then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
        target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
        view7f0700b4 = view;
        // The debouncing listener drops clicks that arrive before the main thread's next pass, so
        // a quick double tap gives one handler call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All five listeners call the same handler with the clicked view, so the handler
                // must tell the views apart, for example by id.
                target.onViewClicked(clicked);
            }
        });
        target.ivPointerLeft = Utils.findRequiredViewAsType(source, R.id.iv_pointer_left, "field 'ivPointerLeft'", ImageView.class);
        target.ivPointerRight = Utils.findRequiredViewAsType(source, R.id.iv_pointer_right, "field 'ivPointerRight'", ImageView.class);
        target.tvMode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tvMode'", TextView.class);
        target.flSeek = Utils.findRequiredViewAsType(source, R.id.fl_seek, "field 'flSeek'", FrameLayout.class);
        target.rockLeft = Utils.findRequiredViewAsType(source, R.id.rock_left, "field 'rockLeft'", RockerView.class);
        target.rockRight = Utils.findRequiredViewAsType(source, R.id.rock_right, "field 'rockRight'", RockerView.class);
        view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
        target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        view7f0700e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ryAction = Utils.findRequiredViewAsType(source, R.id.ry_action, "field 'ryAction'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        view7f0700bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ivElec5Up = Utils.findRequiredViewAsType(source, R.id.iv_elec5_up, "field 'ivElec5Up'", ImageView.class);
        target.ivElec5Back = Utils.findRequiredViewAsType(source, R.id.iv_elec5_back, "field 'ivElec5Back'", ImageView.class);
        // iv_back and iv_set have no field on the activity, so the stored View is the only
        // reference kept for removing the listener later.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f0700b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
        view7f0700fe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ControlDrive5_1Activity target = this.target;
        // Fails loudly on a repeated call instead of passing silently, because the first call
        // already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code that still reads these fields sees null rather than the
        // old views.
        target.ivBlue = null;
        target.ivPointerLeft = null;
        target.ivPointerRight = null;
        target.tvMode = null;
        target.flSeek = null;
        target.rockLeft = null;
        target.rockRight = null;
        target.ivMenu = null;
        target.ryAction = null;
        target.ivDelete = null;
        target.ivElec5Up = null;
        target.ivElec5Back = null;

        // Each anonymous listener refers to the activity, so leaving it attached would keep the
        // activity reachable through the view.
        view7f0700b4.setOnClickListener(null);
        view7f0700b4 = null;
        view7f0700e7.setOnClickListener(null);
        view7f0700e7 = null;
        view7f0700bf.setOnClickListener(null);
        view7f0700bf = null;
        view7f0700b0.setOnClickListener(null);
        view7f0700b0 = null;
        view7f0700fe.setOnClickListener(null);
        view7f0700fe = null;
    }
}
