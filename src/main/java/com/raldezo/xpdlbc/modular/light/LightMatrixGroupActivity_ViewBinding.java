/*
 * Connects LightMatrixGroupActivity to its layout: its two RecyclerView fields are looked up, and
 * the back, search and device-list image views are wired to the activity's single onViewClicked.
 * Lookups search inside a source view, and the one-argument constructor uses the activity window's
 * decor view. Clicks go through DebouncingOnClickListener, which drops repeat clicks that arrive
 * in quick succession. unbind reverses everything and may run only once per binding.
 */
package com.raldezo.xpdlbc.modular.light;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class LightMatrixGroupActivity_ViewBinding implements Unbinder {
    private LightMatrixGroupActivity target;

    /**
     * Each clicked view is kept so unbind can remove its listener later.
     */
    private View view7f0700b0;
    private View view7f0700fd;
    private View view7f0700c1;

    public LightMatrixGroupActivity_ViewBinding(LightMatrixGroupActivity target) {
        // The decor view covers the whole window, so the content view must already be set, or the
        // required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    public LightMatrixGroupActivity_ViewBinding(final LightMatrixGroupActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing or the view has the wrong type, and the
        // quoted text names the field in that error.
        target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", RecyclerView.class);
        target.recyNum = Utils.findRequiredViewAsType(source, R.id.recy_num, "field 'recyNum'", RecyclerView.class);
        // The local view is reused for each clickable view, so it is copied into its field before
        // it is replaced.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view7f0700b0 = view;
        // All three listeners call the same onViewClicked, so the activity must tell the views
        // apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
        view7f0700fd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_device_list, "method 'onViewClicked'");
        view7f0700c1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LightMatrixGroupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any second unbind fail the null check above.
        this.target = null;

        target.recy = null;
        target.recyNum = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // anonymous listeners.
        view7f0700b0.setOnClickListener(null);
        view7f0700b0 = null;
        view7f0700fd.setOnClickListener(null);
        view7f0700fd = null;
        view7f0700c1.setOnClickListener(null);
        view7f0700c1 = null;
    }
}
