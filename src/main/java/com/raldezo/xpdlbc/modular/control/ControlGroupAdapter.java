/*
 * Turns a four-slot elecData array into a RecyclerView list of labelled rows, followed by an add
 * row while fewer than four rows are shown. fillDataList rebuilds dataList from elecData on
 * construction and on updateData. The view-type, count and binding methods all read that list. Row
 * taps and delete taps are reported through OnItemClick, and deletes carry the slot index rather
 * than the list position.
 */
package com.raldezo.xpdlbc.modular.control;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldezo.xpdlbc.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 方向控制适配器
 */
public class ControlGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Labels per slot index 0–3, used when that slot's value is above 128; stringsback holds the
     * labels for values below 128.
     */
    private int[] strings = new int[]{
            R.string._2_1, R.string._2_2, R.string._1_1, R.string._1_2
    };
    private int[] stringsback = new int[]{
            R.string._2_1_b, R.string._2_2_b, R.string._1_1_b, R.string._1_2_b
    };
    private List<ControlSetAdapterModel> dataList = new ArrayList<>();

    private int[] elecData;
    private Context context;

    public interface OnItemClick {
        void onAddClick();

        void onDeleteClick(int position);
    }

    private OnItemClick mOnItemClick;

    public ControlGroupAdapter(Context context, int[] elecData) {
        this.elecData = elecData;
        this.context = context;
        fillDataList();
    }

    public void updateData(int[] elecData) {
        this.elecData = elecData;
        fillDataList();
        this.notifyDataSetChanged();
    }

    /**
     * elecData must hold at least four values, and only indexes 0–3 are read. A slot equal to 128
     * adds no row, so values {200, 128, 50, 128} give two rows: strings[0] with realposition 0 and
     * stringsback[2] with realposition 2.
     */
    private void fillDataList() {
        dataList.clear();
        for (int i = 0; i < 4; i++) {
            if (this.elecData[i] > 128) {
                ControlSetAdapterModel controlSetAdapterModel = new ControlSetAdapterModel();
                controlSetAdapterModel.name = context.getString(strings[i]);
                controlSetAdapterModel.realposition = i;
                dataList.add(controlSetAdapterModel);
            } else if (this.elecData[i] < 128) {
                ControlSetAdapterModel controlSetAdapterModel = new ControlSetAdapterModel();
                controlSetAdapterModel.name = context.getString(stringsback[i]);
                controlSetAdapterModel.realposition = i;
                dataList.add(controlSetAdapterModel);

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add row sits just after the last data row and exists only while there are fewer than
        // four rows. With two rows, position 2 is type 1 and positions 0–1 are type 0.
        return dataList.size() < 4 && position == dataList.size() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_add, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClick != null) mOnItemClick.onAddClick();
            });
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.tvTitle.setText(dataList.get(position).name);
            // position is captured when the row is bound; the delete reports the slot index stored
            // in the model, not the list position.
            itemViewHolder.ivDelete.setOnClickListener(v -> {
                if (mOnItemClick != null)
                    mOnItemClick.onDeleteClick(dataList.get(position).realposition);
            });
            // Tapping a data row itself also calls onAddClick, the same callback as the add row.
            holder.itemView.setOnClickListener(v -> {
                if (mOnItemClick != null) mOnItemClick.onAddClick();
            });
        }
    }

    @Override
    public int getItemCount() {
        // Four rows leave no room for the add row; otherwise one extra item is counted, so an
        // empty list still shows one add row.
        return dataList.size() == 4 ? 4 : dataList.size() + 1;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        AddViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
