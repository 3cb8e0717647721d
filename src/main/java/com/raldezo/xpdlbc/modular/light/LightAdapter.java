/*
 * Draws each lighting command as a grid cell with its icon, its title and a background chosen from
 * the item's running flag and the shared status mode. Tapping an item's run area goes to one
 * listener callback chosen by status, while tapping its edit area always opens the item. The
 * activity changes list items and status directly, then calls notifyDataSetChanged.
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
import com.raldezo.xpdlbc.modular.program.CommandModel;

import java.util.List;

public class LightAdapter extends RecyclerView.Adapter<LightAdapter.MyViewHolder> {
    private Activity context;
    /**
     * Public because LightActivity reads items from it and sets their isRunning flags directly.
     */
    public List<CommandModel> list;
    //0，运行，1编辑，2离线
    public int status;
    /**
     * Indexed by status: 0 gives l_bg_off, 1 gives l_bg_delete, 2 gives l_bg_save, so status must
     * stay within 0 to 2 here.
     */
    private int[] bgRes = new int[]{R.mipmap.l_bg_off,R.mipmap.l_bg_delete,R.mipmap.l_bg_save,};
    private OnLightClickListener listener;

    public LightAdapter(Activity context, List<CommandModel> list) {
        this.context = context;
        this.list = list;
    }

    public void updateList(List<CommandModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lighting,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(context)
                .load(list.get(position).getCommandIcon())
                .into(holder.ivLogo);
        holder.tvTitle.setText(list.get(position).getCommandTitle());

        // A running item always shows l_bg_on, whatever the mode.
        if (list.get(position).isRunning){
            holder.ivBg.setImageResource(R.mipmap.l_bg_on);
        }else {
            holder.ivBg.setImageResource(bgRes[status]);
        }

        // Listeners are reattached on each bind. getAdapterPosition is read at click time, so the
        // position reported is the cell's current one.
        holder.vEdit.setOnClickListener(view -> {
            if (listener!=null){listener.onItemClcik(holder.getAdapterPosition());}
        });
        holder.vRun.setOnClickListener(view -> {
            // A status outside 0 to 2 makes the tap do nothing.
            switch (status){
                case 0:
                    if (listener!=null){listener.onRunClick(holder.getAdapterPosition());}
                    break;
                case 1:
                    if (listener!=null){listener.onDelete(holder.getAdapterPosition());}
                    break;
                case 2:
                    if (listener!=null){listener.onSaveClick(holder.getAdapterPosition());}
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null; the activity starts it as an empty list.
        return list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bg)
        ImageView ivBg;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.v_edit)
        View vEdit;
        @BindView(R.id.v_run)
        View vRun;
        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnLightClickListener(OnLightClickListener listener){
        this.listener = listener;
    }

    public interface OnLightClickListener {
        void onDelete(int position);
        void onItemClcik(int position);
        void onSaveClick(int position);
        void onRunClick(int position);
    }
}
