/*
 * Shows LightProductModel items in rows, each with an image loaded by Glide and a name, and turns
 * row taps into callbacks. With status 1 the delete mark is visible and a tap calls onDelete;
 * otherwise a tap calls onItemClcik. status is public and read in two places: at bind time for the
 * delete mark and at tap time for the callback. So after changing it, the caller must notify the
 * adapter, or the marks shown will not match what a tap does.
 */
package com.raldezo.xpdlbc.modular.light;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raldezo.xpdlbc.R;

import java.util.List;

/**
 * 灯光场景列表; status 0 点击打开场景, 1 点击删除
 */
public class LightProductAdapter extends RecyclerView.Adapter<LightProductAdapter.MyViewHolder> {
    private Activity context;
    private List<LightProductModel> list;
    //0，正常，1编辑(删除)
    public int status;
    private OnLightClickListener listener;

    public LightProductAdapter(Activity context, List<LightProductModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and redraws every row; the passed list is used as is.
     */
    public void updateList(List<LightProductModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_product, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Glide is tied to the Activity, so loads follow that activity's lifecycle.
        Glide.with(context)
                .load(list.get(position).getProductImage())
                .into(holder.ivImg);
        holder.tvTitle.setText(list.get(position).getProductName());
        holder.ivDelete.setVisibility(status == 1 ? View.VISIBLE : View.GONE);

        // A new listener is set on each bind. The position is read from the holder at tap time, so
        // a moved row reports its current position, which can be -1 while the row is being
        // removed.
        holder.itemView.setOnClickListener(view -> {
            // Taps made before a listener is set are ignored.
            if (listener == null) {
                return;
            }
            if (status == 1) {
                listener.onDelete(holder.getAdapterPosition());
            } else {
                listener.onItemClcik(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnLightClickListener(OnLightClickListener listener) {
        this.listener = listener;
    }

    public interface OnLightClickListener {
        void onItemClcik(int position);

        void onDelete(int position);
    }
}
