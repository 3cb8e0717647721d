/*
 * Shows a fixed row of ten group images numbered 1 to 10, with one of them selected. Tapping a
 * different cell moves the selection, tells the listener the cell's 1-based number and redraws all
 * the cells.
 */
package com.raldezo.xpdlbc.modular.light;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldezo.xpdlbc.R;

public class LightGroupAdapter extends RecyclerView.Adapter<LightGroupAdapter.MyViewHolder> {
    private int[] groupID = new int[] {R.mipmap.sg_a, R.mipmap.sg_b, R.mipmap.sg_c, R.mipmap.sg_d, R.mipmap.sg_e, R.mipmap.sg_f, R.mipmap.sg_g, R.mipmap.sg_h, R.mipmap.sg_i, R.mipmap.sg_j};
    /**
     * Zero-based and 0 by default. Public so the caller can preset which cell shows as selected.
     */
    public int selectPosition;
    private OnNumberListener numberListener;

    public LightGroupAdapter(OnNumberListener numberListener) {
        this.numberListener = numberListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_group, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.ivImg.setImageResource(groupID[position]);
        // The label is the position plus one, so position 0 shows "1" and position 9 shows "10".
        holder.tvTitle.setText(String.valueOf(position + 1));
        if (position == selectPosition) {
            holder.ivImg.setSelected(true);
        } else {
            holder.ivImg.setSelected(false);
        }

        holder.itemView.setOnClickListener(view -> {
            // Tapping the cell that is already selected does nothing. Tapping the cell at index 3
            // sets selectPosition to 3 and calls onNumClcik(4).
            if (holder.getAdapterPosition() != selectPosition) {
                selectPosition = holder.getAdapterPosition();
                // numberListener comes from the constructor and must not be null, because it is
                // called without a check.
                numberListener.onNumClcik(selectPosition + 1);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at the length of groupID, which is ten.
        return groupID.length;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnNumberListener {
        void onNumClcik(int num);
    }
}
