/*
 * Shows CommandModel rows, each with a Glide-loaded icon and a title, and reports row clicks by
 * adapter position to one listener. The activity decides from status what a click means. list and
 * status are public and set by the activity; changing status needs a notifyDataSetChanged call,
 * while updateList does this itself.
 */
package com.raldezo.xpdlbc.modular.program;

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
 * 用户的程序列表; status 为 1 时每项显示删除标记
 */
public class ProgramListAdapter extends RecyclerView.Adapter<ProgramListAdapter.MyViewHolder> {
    /**
     * Glide is given this activity, so image loads follow the activity's lifecycle.
     */
    private Activity context;
    /**
     * getItemCount calls size on it, so it must not be null.
     */
    public List<CommandModel> list;
    //0，运行，1删除
    public int status;
    private OnItemClickListener listener;

    public ProgramListAdapter(Activity context, List<CommandModel> list) {
        this.context = context;
        this.list = list;
    }

    public void updateList(List<CommandModel> list) {
        // Swaps the reference without copying, then redraws every row.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(context)
                .load(list.get(position).getCommandIcon())
                .into(holder.ivLogo);
        holder.tvTitle.setText(list.get(position).getCommandTitle());
        holder.ivDelete.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        // The listener is read at click time, so one set after binding still gets clicks; with no
        // listener set, clicks are ignored.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The adapter position is read when the click happens, so a recycled holder
                // reports its current row.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
