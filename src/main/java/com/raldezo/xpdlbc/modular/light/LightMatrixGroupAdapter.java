/*
 * Shows each LightMatrixGroupModel as a row with its device number, a four-column grid of twelve
 * light cells drawn by LightMatrixSmallAdapter, and a MatrixTouchView that reports the index of a
 * tapped cell. The model's booleanList holds each cell's on/off state and is handed to the inner
 * adapter by reference, so a toggle changes the model directly. At the same time the model's datas
 * array receives a code for the tapped cell. The grid size and the size of each cell both depend
 * on how many groups the list holds.
 */
package com.raldezo.xpdlbc.modular.light;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldezo.xpdlbc.R;

import java.util.ArrayList;
import java.util.List;

public class LightMatrixGroupAdapter extends RecyclerView.Adapter<LightMatrixGroupAdapter.MyViewHolder> {

    /**
     * The caller's list is stored, not copied, so state written into its models here is visible to
     * the caller.
     */
    private List<LightMatrixGroupModel> list;
    private Context context;

    public LightMatrixGroupAdapter(Context context, List<LightMatrixGroupModel> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public LightMatrixGroupAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_matrix_group, parent, false);
        return new LightMatrixGroupAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LightMatrixGroupAdapter.MyViewHolder holder, int position) {
        // Four columns lay the twelve cells out as three rows, and a new manager is set on every
        // bind.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        holder.tvDevice.setText(list.get(position).getDeviceNum());
        // A group's first bind sets all twelve lights to off; later binds keep the lights the user
        // turned on.
        if (list.get(position).getBooleanList() == null) {
            List<Boolean> booleanList = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                booleanList.add(false);
            }
            list.get(position).setBooleanList(booleanList);
            LightUtil.setAllOff(list.get(position).getDatas());
        }

        // Sizes are in dp and are turned into pixels with the screen density, truncated by the int
        // cast; at density 2.0 one group gets 670x496 px, two get 450x336 and three or more get
        // 314x240; at density 1.5 a width of 335 gives 502.
        if (list.size() == 1) {
            float scale = context.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams params = holder.recyclerView.getLayoutParams();
            params.width = (int) (335 * scale);
            params.height = (int) (248 * scale);
            holder.recyclerView.setLayoutParams(params);
        } else if (list.size() == 2) {
            float scale = context.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams params = holder.recyclerView.getLayoutParams();
            params.width = (int) (225 * scale);
            params.height = (int) (168 * scale);
            holder.recyclerView.setLayoutParams(params);
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams params = holder.recyclerView.getLayoutParams();
            params.width = (int) (157 * scale);
            params.height = (int) (120 * scale);
            holder.recyclerView.setLayoutParams(params);
        }
        // The inner adapter is given the model's own booleanList and the group count, so its cell
        // size matches the grid size chosen above.
        final LightMatrixSmallAdapter adapter = new LightMatrixSmallAdapter(context, list.get(position).getBooleanList(), list.size());
        holder.recyclerView.setAdapter(adapter);

        // i is the tapped cell index. Even cells write 32 when turned on and 16 when turned off;
        // odd cells write 2 and 1. For example, tapping cell 3 while it is off sets it true and
        // stores datas[3] = 2.
        holder.mvTouch.setListener(i -> {
            // The array is changed in place and then stored back into the model as the same array.
            int[] datas = list.get(position).getDatas();
            if (adapter.booleanList.get(i)) {
                adapter.booleanList.set(i, false);
                if ((i % 2 == 0)) {
                    datas[i] = 16;
                } else {
                    datas[i] = 1;
                }
            } else {
                adapter.booleanList.set(i, true);
                if ((i % 2 == 0)) {
                    datas[i] = 32;
                } else {
                    datas[i] = 2;
                }
            }
            list.get(position).setDatas(datas);
            // Only the tapped cell rebinds, which refreshes its selected state.
            adapter.notifyItemChanged(i);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor; every id must exist in
     * item_light_matrix_group.
     */
    static
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;
        @BindView(R.id.tv_device)
        TextView tvDevice;
        @BindView(R.id.mv_touch)
        MatrixTouchView mvTouch;
        @BindView(R.id.item_view)
        ConstraintLayout itemView;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
