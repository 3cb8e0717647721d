/*
 * Shows a fixed set of ten group entries, each an image and a title, and keeps one of them marked
 * as selected. The selected entry's image gets the selected state. Clicking another entry moves
 * selectPosition and redraws every row, so the old and the new selection both refresh.
 */
package com.raldezo.xpdlbc.modular.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldezo.xpdlbc.R;

/**
 * Ten fixed entries; imageID and titleID are parallel arrays indexed by adapter position, so both
 * must keep the same length and order.
 */
public class SetGruopAdapter extends RecyclerView.Adapter<SetGruopAdapter.MyViewHolder> {
    private int[] imageID = {R.mipmap.sg_a, R.mipmap.sg_b,
                            R.mipmap.sg_c, R.mipmap.sg_d,
                            R.mipmap.sg_e, R.mipmap.sg_f,
                            R.mipmap.sg_g, R.mipmap.sg_h,
                            R.mipmap.sg_i, R.mipmap.sg_j};
    private int[] titleID = {R.string.agroup, R.string.bgroup,
                            R.string.cgroup, R.string.dgroup,
                            R.string.egroup, R.string.fgroup,
                            R.string.ggroup, R.string.hgroup,
                            R.string.igroup, R.string.jgroup};
    /**
     * Position of the highlighted entry. It starts at 0 by Java default, so the first entry is
     * selected until a click changes it. It is public, and changes made from outside show only
     * after the adapter is notified.
     */
    public int selectPosition;

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_set_group, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The item count comes from imageID.length, so a shorter titleID would throw
        // ArrayIndexOutOfBoundsException here.
        holder.ivImg.setImageResource(imageID[position]);
        holder.tvTitle.setText(titleID[position]);
        // Both branches are needed because holders are recycled, so a view reused from the
        // selected row must be cleared.
        if (position == selectPosition)
            holder.ivImg.setSelected(true);
        else
            holder.ivImg.setSelected(false);

        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, not taken from the bound position,
            // which may be stale after rebinding. Clicking the entry that is already selected does
            // nothing.
            if (holder.getAdapterPosition() != selectPosition) {
                selectPosition = holder.getAdapterPosition();
                // A full refresh rebinds all rows, so both the previously selected image and the
                // newly selected one update.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageID.length;
    }
}
