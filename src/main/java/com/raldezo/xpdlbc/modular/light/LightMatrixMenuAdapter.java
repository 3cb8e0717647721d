/*
 * Lists LightMatrixDeviceModel entries as rows, each labelled with the localized group_num text
 * followed by the device number. A mark image is visible only for models whose isSelect flag is
 * true. A row click passes the row's current adapter position to an optional listener. Selection
 * is never changed here, so the listener's owner must update the models and notify the adapter.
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

import com.raldezo.xpdlbc.R;

import java.util.List;

public class LightMatrixMenuAdapter extends RecyclerView.Adapter<LightMatrixMenuAdapter.MyViewHolder> {

    private Activity context;
    private List<LightMatrixDeviceModel> list;
    private OnItemClickListener listener;

    public LightMatrixMenuAdapter(Activity context, List<LightMatrixDeviceModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public LightMatrixMenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LightMatrixMenuAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_light_matrix_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(LightMatrixMenuAdapter.MyViewHolder holder, int position) {
        // The label is a plain concatenation: the resource string prefix, then the device number
        // as returned.
        holder.tvDevice.setText(context.getString(R.string.group_num) + list.get(position).getDeviceNum());

        if (list.get(position).getIsSelect()) {
            holder.ivDevice.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the image's space, so marked and unmarked rows stay aligned.
            holder.ivDevice.setVisibility(View.INVISIBLE);
        }
        // The position is read when the click happens, not captured at bind time, so it follows
        // moves. Clicks are ignored until a listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The listener may be set before or after binding, because each click reads the field anew.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_device)
        ImageView ivDevice;
        @BindView(R.id.tv_device)
        TextView tvDevice;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
