/*
 * Lists product instruction entries as buttons labelled with their subtitles, and gives the entry
 * at selectPosition a background. The adapter never changes the selection itself. A button click
 * only passes the holder's current position to the OnItemClick listener, which handles any
 * selection change and refresh.
 */
package com.raldezo.xpdlbc.modular.help;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldezo.xpdlbc.R;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ItemViewHolder> {
    /**
     * The list is kept as the caller's reference, not a copy. getItemCount reads its size, so a
     * null list would throw.
     */
    private List<ProductInstructionsModel> mData;
    private OnItemClick mOnItemClick;
    /**
     * Index of the highlighted entry. It is public so the listener's owner can set it and then
     * notify the adapter.
     */
    public int selectPosition = 0;

    HelpAdapter(List<ProductInstructionsModel> mData) {
        this.mData = mData;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_mode)
        Button btnMode;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_help, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.btnMode.setText(mData.get(position).getSubTitle());
        // The else branch clears a background that a recycled button may keep from the previously
        // selected row.
        if (position == selectPosition) {
            holder.btnMode.setBackgroundResource(R.mipmap.bg_item_explan);
        } else {
            holder.btnMode.setBackground(null);
        }
        holder.btnMode.setOnClickListener(v -> {
            // Without a listener, clicks are ignored. The position is read when the click happens,
            // so it reflects the row's current place in the list.
            if (mOnItemClick != null) {
                mOnItemClick.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    void setOnItemClick(OnItemClick mOnItemClick) {
        this.mOnItemClick = mOnItemClick;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }

}
