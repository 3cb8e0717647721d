/*
 * Shows a list of IconModel entries in a RecyclerView, drawing the row at selectItem with a
 * highlighted background. Each row is inflated from item_cus_icon, its views are bound by
 * ButterKnife, and its image is loaded by Glide from the model's icon file. Clicks report the
 * row's current adapter position to the registered ItemClickListener. Nothing in this class
 * changes selectItem, so the highlight moves only when the field is set from outside and the rows
 * are rebound.
 */
package com.raldezo.xpdlbc.modular.program;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raldezo.xpdlbc.R;

import java.util.ArrayList;

public class ProgramIconAdapter extends RecyclerView.Adapter<ProgramIconAdapter.MyViewHolder> {

    private ArrayList<IconModel> list;

    private Activity context;
    private ItemClickListener listener;
    /**
     * Starts at 0, so the first row is highlighted until the field is changed.
     */
    public int selectItem;

    public ProgramIconAdapter(Activity context, ArrayList<IconModel> list) {
        this.list = list;
        this.context = context;
    }

    /**
     * Requires selectItem to be a valid index into list; with an empty list the ArrayList lookup
     * throws.
     */
    public int getSelectId() {
        return list.get(selectItem).getIconId();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cus_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        if (position == selectItem) {
            // Both branches set a background because recycled holders keep the previous row's
            // background otherwise.
            holder.flItem.setBackgroundResource(R.mipmap.save_item_select_bg);
        } else {
            holder.flItem.setBackgroundResource(R.mipmap.save_item_bg);
        }
        Glide.with(context).load(list.get(position).getIconFile()).into(holder.ivIcon);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // Reads the position at click time rather than capturing the bind-time position,
                // so clicks stay correct after rows move; it can be NO_POSITION (-1) while the
                // layout is changing.
                listener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.fl_item)
        FrameLayout flItem;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onClick(int pos);
    }

}
