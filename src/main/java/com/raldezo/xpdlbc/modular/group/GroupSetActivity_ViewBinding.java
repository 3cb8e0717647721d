/*
 * Wires the back, scan and test buttons of GroupSetActivity to its onViewClicked method, and keeps
 * each view so unbind can detach them. No fields of the activity are assigned here.
 */
package com.raldezo.xpdlbc.modular.group;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.raldezo.xpdlbc.R;

public class GroupSetActivity_ViewBinding implements Unbinder {
    private GroupSetActivity target;

    private View ivBackView;
    private View ivKssmView;
    private View ivDjcsView;

    public GroupSetActivity_ViewBinding(GroupSetActivity target) {
        // Uses the window's decor view as the search root, so setContentView has to run before
        // binding, as it does in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public GroupSetActivity_ViewBinding(final GroupSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the text names the
        // binding in that error.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        // A DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_kssm, "method 'onViewClicked'");
        ivKssmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_djcs, "method 'onViewClicked'");
        ivDjcsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the nulled target marks the bindings as already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivKssmView.setOnClickListener(null);
        ivKssmView = null;
        ivDjcsView.setOnClickListener(null);
        ivDjcsView = null;
    }
}
