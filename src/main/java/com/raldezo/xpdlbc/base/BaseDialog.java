/*
 * DialogFragment showing a progress bar with an optional title. setTitle only stores the text, and
 * onCreateView applies it, hiding the title view when it is blank, so a new title shows only on
 * the next show. ButterKnife binds the view fields in onCreateView and releases them in
 * onDestroyView.
 */
package com.raldezo.xpdlbc.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.utils.StringUtils;

/**
 * 加载进度对话框
 */
public class BaseDialog extends DialogFragment {
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private OnCancelDialogListener listener;
    private String title;
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.base_dialog, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (StringUtils.isBlank(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 重载onDestroyView，解绑butterknife
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, so this relies on the view having been created
        // first.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    void setOnCancelDialogListener(OnCancelDialogListener listener) {
        this.listener = listener;
    }



    public interface OnCancelDialogListener {
        void onCancel();
    }
}
