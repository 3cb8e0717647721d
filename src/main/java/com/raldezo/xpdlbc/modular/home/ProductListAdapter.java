/*
 * Shows ProductListModel rows in a RecyclerView: each row inflates item_product_list, shows the
 * product's name and its image loaded with Glide, and shows the lock icon unless is_activation is
 * 1. A click on a row passes that row's model to the listener set by setOnItemClickListener, if
 * one is set.
 */
package com.raldezo.xpdlbc.modular.home;

import android.content.Context;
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
 * 产品列表: each product's image and name; a lock covers the products not yet activated.
 */
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ItemViewHolder> {
    private final Context context;
    /**
     * Held by reference, not copied; changes to the caller's list show only after the adapter is
     * notified.
     */
    private final List<ProductListModel> mData;
    private ProductItemClickListener listener;

    public ProductListAdapter(Context context, List<ProductListModel> mData) {
        this.context = context;
        this.mData = mData;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_product)
        ImageView ivProduct;
        @BindView(R.id.iv_lock)
        ImageView ivLock;
        @BindView(R.id.tv_name)
        TextView tvName;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false since the RecyclerView attaches rows itself; parent
        // still supplies the layout params.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ProductListModel model = mData.get(position);
        holder.tvName.setText(model.getProductName());
        Glide.with(context).load(model.getProductImage()).into(holder.ivProduct);
        // Any value other than 1, 0 and 2 included, keeps the lock visible; both states are set
        // because holders are reused for other products.
        holder.ivLock.setVisibility(model.getIs_activation() == 1 ? View.GONE : View.VISIBLE);
        // The listener is read at click time, so one set after binding still receives the clicks.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onProductItemClick(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(ProductItemClickListener listener) {
        this.listener = listener;
    }
}
