/*
 * Binds views from a layout to an activity's fields and routes clicks on six image views to one
 * handler. The constructor looks up each required view by id, stores most of them on the target,
 * and attaches debounced click listeners to the clickable ones. Those clickable views are also
 * kept here so that unbind can later detach their listeners. Unbind clears both the target's
 * fields and these references, and it may run only once.
 */
package com.raldezo.xpdlbc.modular.control;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class Control2_1_Activity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then uses that null to detect a second call.
     */
    private Control2_1_Activity target;

    /**
     * These hold the clickable views so unbind can detach their listeners; back, set and change
     * are not stored on the target and are reachable only through these fields.
     */
    private View blueView;
    private View menuView;
    private View deleteView;
    private View backView;
    private View setView;
    private View changeView;

    /**
     * Uses the window's decor view as the lookup root, so the activity's layout must already be
     * set or the required lookups fail.
     */
    public Control2_1_Activity_ViewBinding(Control2_1_Activity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    public Control2_1_Activity_ViewBinding(final Control2_1_Activity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has the wrong type; the
        // quoted text only names the member in that error.
        target.contrlLeft = Utils.findRequiredViewAsType(source, R.id.contrl_left, "field 'contrlLeft'", ControlPanelView.class);
        target.contrlRight = Utils.findRequiredViewAsType(source, R.id.contrl_right, "field 'contrlRight'", ControlPanelView.class);
        target.ivPointerLeft = Utils.findRequiredViewAsType(source, R.id.iv_pointer_left, "field 'ivPointerLeft'", ImageView.class);
        target.ivPointerRight = Utils.findRequiredViewAsType(source, R.id.iv_pointer_right, "field 'ivPointerRight'", ImageView.class);
        View view;
        // The view is found once and then cast, so the same instance backs both the target field
        // and the listener.
        view= Utils.findRequiredView(source, R.id.iv_blue, "field 'ivBlue' and method 'onViewClicked'");
        target.ivBlue = Utils.castView(view, R.id.iv_blue, "field 'ivBlue'", ImageView.class);
        blueView=view;
         // Every listener in this constructor forwards to the same onViewClicked, so the target
         // must tell the views apart by the id of v.
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view= Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
        target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
        menuView=view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ryAction = Utils.findRequiredViewAsType(source, R.id.ry_action, "field 'ryAction'", RecyclerView.class);
        view= Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
        target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
        deleteView=view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
         // Only the listener needs this view, so nothing is assigned on the target.
         view=Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
         backView=view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
         view=Utils.findRequiredView(source, R.id.iv_set, "method 'onViewClicked'");
        setView=view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
         view= Utils.findRequiredView(source, R.id.iv_change, "method 'onViewClicked'");
        changeView=view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        Control2_1_Activity target = this.target;
        // A second unbind fails here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contrlLeft = null;
        target.contrlRight = null;
        target.ivPointerLeft = null;
        target.ivPointerRight = null;
        target.ivBlue = null;
        target.ivMenu = null;
        target.ryAction = null;
        target.ivDelete = null;

        // Removing the listeners releases the anonymous listeners that capture target, so these
        // views stop holding a reference to the activity.
        blueView.setOnClickListener(null);
        blueView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        backView.setOnClickListener(null);
        backView = null;
        setView.setOnClickListener(null);
        setView = null;
        changeView.setOnClickListener(null);
        changeView = null;
    }
}
