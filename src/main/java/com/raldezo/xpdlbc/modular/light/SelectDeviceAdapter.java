/*
 * Shows light-matrix devices in a RecyclerView, one text item per device showing its number,
 * styled as selected or not from the model's flag. Clicks go to an optional OnItemClickListener as
 * adapter positions. The adapter changes no selection itself, so a new look needs the model flag
 * changed and the item bound again.
 */
package com.raldezo.xpdlbc.modular.light;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldezo.xpdlbc.R;

import java.util.List;

public class SelectDeviceAdapter extends RecyclerView.Adapter<SelectDeviceAdapter.MyViewHolder> {
    private Context context;
    /**
     * Kept by reference; the item count and binding read it directly, so changes to it need a
     * notify call on the adapter.
     */
    private List<LightMatrixDeviceModel> list;
    //利用接口回调来实现RecyclerView的点击事件
    private SelectDeviceAdapter.OnItemClickListener listener;

    public SelectDeviceAdapter(Context context, List<LightMatrixDeviceModel> list) {
        this.context = context;
        this.list = list;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_num)
        TextView tvNum;

        MyViewHolder(View view) {
            super(view);
            // Fills tvNum through the generated ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public SelectDeviceAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectDeviceAdapter.MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_device, parent, false));
    }

    @Override
    public void onBindViewHolder(SelectDeviceAdapter.MyViewHolder holder, final int position) {
        holder.tvNum.setText(list.get(position).getDeviceNum());

        // A selected item gets white text and the view's selected state, which a state-list
        // drawable can react to; other items get the orange program colour.
        if (list.get(position).getIsSelect()) {
            holder.tvNum.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvNum.setSelected(true);
        } else {
            holder.tvNum.setTextColor(context.getResources().getColor(R.color.orange_text_program));
            holder.tvNum.setSelected(false);
        }

        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // Reads the position at click time, since the item may have moved after binding;
                // it can be RecyclerView.NO_POSITION while the item is being removed.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //修改回调的取值，供调用者使用
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(SelectDeviceAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }
}
