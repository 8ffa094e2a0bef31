/*
 * Each tab is a bare ImageView built in code: 60 dp wide, full height, with 8 dp padding and no
 * layout file. Binding reads the ImageModel at the position and uses its icon, its flag as the
 * content description, and isSelected for the background. Selection lives only in the models, so
 * the caller flips isSelected and notifies the adapter to move the highlight. Clicks only report a
 * position to the one listener.
 */
package com.midador.routeman.utils.emotionkeyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midador.routeman.utils.emotionkeyboard.model.ImageModel;
import com.midador.routeman.utils.emotionkeyboard.utils.DisplayUtils;

import java.util.List;

/**
 * The row of emotion-kind tabs under the panel: each shows its kind's icon, the selected one on a
 * grey ground.
 */
public class EmotionTabAdapter extends RecyclerView.Adapter<EmotionTabAdapter.TabHolder> {

    public interface OnClickItemListener {
        void onItemClick(View view, int postion);

        void onItemLongClick(View view, int postion);
    }

    private final Context context;
    private final List<ImageModel> models;
    private OnClickItemListener onClickItemListener;

    public EmotionTabAdapter(Context context, List<ImageModel> models) {
        this.context = context;
        this.models = models;
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.onClickItemListener = listener;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView icon = new ImageView(context);
        int width = DisplayUtils.dp2px(context, 60);
        int padding = DisplayUtils.dp2px(context, 8);
        icon.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        icon.setPadding(padding, padding, padding, padding);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new TabHolder(icon);
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, int position) {
        ImageModel model = models.get(position);
        holder.icon.setImageDrawable(model.icon);
        holder.icon.setContentDescription(model.flag);
        holder.icon.setBackgroundColor(model.isSelected ? Color.parseColor("#E8E8E8") : Color.TRANSPARENT);
        // Listeners are reattached on every bind and read getAdapterPosition() at click time. A
        // tab shifted by later inserts or removals therefore reports its current position, which
        // can be NO_POSITION (-1) while the item is being removed.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read on each click, so setting it after binding still works, and
                // a null listener makes clicks do nothing.
                if (onClickItemListener != null) {
                    onClickItemListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onItemLongClick(v, holder.getAdapterPosition());
                }
                // Returning true consumes the long press, so no click follows it, even with no
                // listener set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps the ImageView typed, so binding needs no findViewById or cast.
         */
        final ImageView icon;

        TabHolder(ImageView icon) {
            super(icon);
            this.icon = icon;
        }
    }
}
