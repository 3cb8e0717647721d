/*
 * Shows ten numbered slots and keeps exactly one index in selectPosition. Tapping a row stores
 * that row's position and redraws every row, so only the chosen row's number view is in the
 * selected state. Callers read the public field directly to get the chosen slot.
 */
package com.raldezo.xpdlbc.modular.light;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldezo.xpdlbc.R;

/**
 * 灯板上保存指令的位置 1..10, 一次选中一个
 */
public class LightSaveAdapter extends RecyclerView.Adapter<LightSaveAdapter.MyViewHolder> {
    /**
     * getItemCount returns this, so positions run 0 to 9 and labels run 1 to 10.
     */
    private static final int SLOT_COUNT = 10;
    /**
     * 从0开始, 作为保存的指令形式(form)发给灯板
     */
    public int selectPosition;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_save, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Labels are one-based: position 0 shows "1" and position 9 shows "10".
        holder.tvNum.setText(String.valueOf(position + 1));
        holder.tvNum.setSelected(position == selectPosition);
        holder.itemView.setOnClickListener(view -> {
            // The position is read when the click happens, not captured at bind time, because a
            // recycled holder may now show a different row.
            selectPosition = holder.getAdapterPosition();
            // A full refresh is needed so the previously selected row also loses its highlight.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return SLOT_COUNT;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_num)
        TextView tvNum;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
