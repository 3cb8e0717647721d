/*
 * Lists command icons in a RecyclerView with an edit toggle at the head and, while editing, an add
 * button at the tail. Adapter position 0 is the toggle, positions 1 to n show mData[position - 1],
 * and position n + 1 is the add button only when editStatus is true. Clicks go to an optional
 * OnItemClick callback. Clicking the toggle also flips editStatus and redraws the whole list.
 * selectPosition is an adapter position set from outside; it drives the highlight and onDelete.
 */
package com.raldezo.xpdlbc.modular.control;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.raldezo.xpdlbc.R;
import com.raldezo.xpdlbc.base.AppConfig;
import com.raldezo.xpdlbc.modular.program.CommandModel;

import java.util.List;

public class PerformActionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CommandModel> mData;
    public Activity activity;
    public boolean editStatus = false;
    /**
     * Holds an adapter position, not an mData index, and is one more than the index; -1 means
     * nothing is selected.
     */
    public int selectPosition = -1;


    public PerformActionAdapter(Activity activity, List<CommandModel> mData) {
        this.mData = mData;
        this.activity = activity;
    }

    /**
     * Swaps the list without notifying the RecyclerView, so the caller must trigger a refresh.
     */
    public void setmData(List<CommandModel> mData) {
        this.mData = mData;
    }

    // 1: edit toggle at the head, 3: trailing add button in edit mode, 2: command item
    @Override
    public int getItemViewType(int position) {
        // Example with three commands and editStatus true: position 0 gives 1, positions 1 to 3
        // give 2, and position 4 gives 3.
        if (position == 0) {
            return 1;
        } else if (editStatus && position == mData.size() + 1) {
            return 3;
        } else {
            return 2;
        }
    }

    public void onDelete() {
        // Position 0 is the toggle, so only positive positions delete. For example, selectPosition
        // 2 removes mData[1], clears the selection, and refreshes everything because later
        // positions shift.
        if (this.selectPosition > 0) {
            this.mData.remove(selectPosition - 1);
            selectPosition = -1;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new EditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_performing_edit, parent, false));
        } else if (viewType == 3) {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_performing_add, parent, false));

        } else {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_performing, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EditViewHolder) {
            if (editStatus) {
                ((EditViewHolder) holder).ivEdit.setSelected(true);
                // A CURRENT_LANGUAGE value of 1 picks the image without the _en suffix; any other
                // value picks the _en variant.
                if (AppConfig.CURRENT_LANGUAGE == 1) {
                    ((EditViewHolder) holder).ivEdit.setImageResource(R.mipmap.ctl_competele);
                } else {
                    ((EditViewHolder) holder).ivEdit.setImageResource(R.mipmap.ctl_competele_en);
                }
            } else {
                ((EditViewHolder) holder).ivEdit.setSelected(false);
                if (AppConfig.CURRENT_LANGUAGE == 1) {
                    ((EditViewHolder) holder).ivEdit.setImageResource(R.mipmap.ctr_edit);
                } else {
                    ((EditViewHolder) holder).ivEdit.setImageResource(R.mipmap.ctr_edit_en);
                }
            }

            // The flip runs before the callback, so onEditClick sees the new state. A full refresh
            // is needed because the flip adds or removes the add-button row.
            holder.itemView.setOnClickListener(view -> {
                editStatus = !editStatus;
                if (mOnItemClick != null) {
                    mOnItemClick.onEditClick();
                }
                notifyDataSetChanged();
            });
        } else if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(view -> {
                if (mOnItemClick != null) {
                    mOnItemClick.onAddClick();
                }

            });

        } else if (holder instanceof ItemViewHolder) {
            // Shifts by one to skip the toggle at position 0.
            Glide.with(activity)
                    .load(mData.get(position - 1).getCommandIcon())
                    .into(((ItemViewHolder) holder).ivAction);

            // The highlight shows only in edit mode, even if selectPosition is set.
            if (selectPosition == position && editStatus) {
                ((ItemViewHolder) holder).ivAction.setSelected(true);
            } else {
                ((ItemViewHolder) holder).ivAction.setSelected(false);
            }

            // Passes the adapter position captured at bind time, not the mData index; the receiver
            // must subtract one.
            holder.itemView.setOnClickListener(view -> {
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the add button, which appears only in edit mode; for example, three
        // commands give 5 rows while editing and 4 otherwise.
        if (editStatus) {
            return mData.size() + 2;
        } else {
            return mData.size() + 1;
        }
    }

    static class EditViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_edit)
        ImageView ivEdit;

        EditViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_action)
        ImageView ivAction;


        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Has no bound views, so this holder exists only to take the add click.
     */
    static class AddViewHolder extends RecyclerView.ViewHolder {


        AddViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * A null listener is allowed; clicks are then ignored.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    private OnItemClick mOnItemClick;

    /**
     * Callbacks for the three row kinds; onItemClick receives an adapter position.
     */
    public interface OnItemClick {

        void onItemClick(int position);

        void onEditClick();

        void onAddClick();

    }


}
