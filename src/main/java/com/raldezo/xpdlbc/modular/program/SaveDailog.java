/*
 * Dialog fragment that takes a title and one icon from a five-column grid. When confirmed, it
 * reports both through SaveOnClick. Its arguments must be set before it is shown, because
 * onCreateView reads them. Both buttons dismiss it; onComfirm is called only for iv_yes and only
 * if a listener is set.
 */
package com.raldezo.xpdlbc.modular.program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldezo.xpdlbc.R;

import java.util.ArrayList;

/**
 * 保存指令对话框: 标题和图标. 参数 "list" 为图标列表, 编辑时带 "iconId" 和 "commandTitle"
 */
public class SaveDailog extends DialogFragment {
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.recy)
    RecyclerView recy;
    private ProgramIconAdapter adapter;
    private SaveOnClick onSave;
    /**
     * Kept so onDestroyView can release the view bindings.
     */
    private Unbinder unbinder;

    public void setOnSave(SaveOnClick onSave) {
        this.onSave = onSave;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_save_command, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The "list" argument is required, since list.size() is called on it below.
        ArrayList<IconModel> list = (ArrayList<IconModel>) getArguments().getSerializable("list");
        adapter = new ProgramIconAdapter(getActivity(), list);
        // 编辑时选中原来的图标, 新建时选第一个
        int iconId = getArguments().getInt("iconId");
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIconId() == iconId) {
                adapter.selectItem = i;
            }
        }
        // The selection lives only in adapter.selectItem; a full refresh redraws the old and new
        // highlights.
        adapter.setOnItemClickListener(pos -> {
            adapter.selectItem = pos;
            adapter.notifyDataSetChanged();
        });
        recy.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        recy.setAdapter(adapter);
        etTitle.setText(getArguments().getString("commandTitle"));
        return view;
    }

    @OnClick({R.id.iv_yes, R.id.iv_no})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_yes && onSave != null) {
            // The title is passed exactly as typed, without trimming.
            onSave.onComfirm(etTitle.getText().toString(), adapter.getSelectId());
        }
        dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views after the base class has torn down the view.
        unbinder.unbind();
    }

    public interface SaveOnClick {
        void onComfirm(String commandTitle, int iconId);
    }
}
