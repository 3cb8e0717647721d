/*
 * Draws one square image per Boolean in booleanList, with the Boolean as the image's selected
 * state. The cell's edge length depends on number, the group count passed in by
 * LightMatrixGroupAdapter. booleanList is public and shared with the group's model, so the group
 * adapter flips entries directly and then calls notifyItemChanged to redraw a cell.
 */
package com.raldezo.xpdlbc.modular.light;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldezo.xpdlbc.R;

import java.util.List;

public class LightMatrixSmallAdapter extends RecyclerView.Adapter<LightMatrixSmallAdapter.MyViewHolder> {

    /**
     * This is the same list object the model holds, so writes through either reference are seen by
     * both.
     */
    public List<Boolean> booleanList;
    private Context context;
    private int number;

    public LightMatrixSmallAdapter(Context context, List<Boolean> booleanList, int number) {
        this.booleanList = booleanList;
        this.number = number;
        this.context = context;
    }

    @Override
    public LightMatrixSmallAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_light_matrix_small, parent, false);
        return new LightMatrixSmallAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LightMatrixSmallAdapter.MyViewHolder holder, int position) {
        // Rebinding after a toggle is what updates a cell's on/off look.
        holder.ivImg.setSelected(booleanList.get(position));

        // Edges are 78, 52 or 36 dp for one, two or more groups. Four cells across and three down
        // fit the group grid: 4x78=312 in 335 and 3x78=234 in 248; 208 in 225 and 156 in 168; 144
        // in 157 and 108 in 120.
        if (number == 1) {
            float scale = context.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
            int width = (int) (78 * scale);
            params.width = width;
            params.height = width;
            holder.ivImg.setLayoutParams(params);
        } else if (number == 2) {
            float scale = context.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
            int width = (int) (52 * scale);
            params.width = width;
            params.height = width;
            holder.ivImg.setLayoutParams(params);
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
            int width = (int) (36 * scale);
            params.width = width;
            params.height = width;
            holder.ivImg.setLayoutParams(params);
        }

    }

    @Override
    public int getItemCount() {
        // The count follows the list, which is twelve when LightMatrixGroupAdapter creates it.
        return booleanList.size();
    }

    static
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_img)
        ImageView ivImg;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
