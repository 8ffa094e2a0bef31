/*
 * Feeds a RecyclerView of top-list stories, where each row shows the author's avatar, nickname and
 * a badge for the story type. The adapter keeps its own list, which the constructor and setData
 * fill and getStories exposes directly. A row tap reports its position through an
 * ItemClickListener that is handed to each holder when it is created, so the listener should be
 * set before rows are created.
 */
package com.midador.routeman.adapter.story;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midador.lib.communication.beans.story.StoryTopListBean;
import com.midador.lib.communication.proto.CotteePbStory;
import com.midador.routeman.R;
import com.midador.routeman.utils.image.AvatarLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class StoryTopListAdapter extends RecyclerView.Adapter<StoryTopListAdapter.StoryViewHolder> {

    /**
     * Created in the constructor and only cleared or filled afterwards, so it is not null in the
     * shown code.
     */
    private List<StoryTopListBean> stories;

    private Context context;
    private Handler handler;

    private ItemClickListener itemClickListener;

    public StoryTopListAdapter(Context context, List<StoryTopListBean> initialData, Handler handler) {
        // Copies the initial data, so later changes to the caller's list do not reach the adapter;
        // a null list starts it empty.
        this.stories = new ArrayList<>();
        if (initialData != null)
            this.stories.addAll(initialData);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        return stories == null ? 0 : stories.size();
    }

    /**
     * A null list is ignored and keeps the old rows, while an empty list clears them.
     */
    public void setData(List<StoryTopListBean> data) {
        if (data == null)
            return;
        stories.clear();
        stories.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the listener current at creation time; holders made earlier keep the listener
        // they were given.
        return new StoryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_story_show, parent, false), this.itemClickListener);
    }

    public List<StoryTopListBean> getStories() {
        return stories;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private CircleImageView avatarView;
        private CircleImageView avatarBgView;
        private TextView nameView;
        private CircleImageView typeView;

        private ItemClickListener clickListener;

        @Override
        public void onClick(View v) {
            if (this.clickListener != null) {
                // Reports the row's position in the current layout, which is the position shown on
                // screen.
                this.clickListener.onItemClick(getLayoutPosition());
            }
        }

        private StoryViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            this.avatarView = (CircleImageView)itemView.findViewById(R.id.civ_story_avatar);
            this.avatarBgView = (CircleImageView)itemView.findViewById(R.id.civ_story_avatar_bg);
            this.nameView = (TextView)itemView.findViewById(R.id.tv_story_name);
            this.typeView = (CircleImageView)itemView.findViewById(R.id.ci_story_type);
            this.clickListener = listener;
            itemView.setOnClickListener(this);
        }

        private void bind(int position) {
            AvatarLoader.getInstance().loadAvatar(StoryTopListAdapter.this.context, avatarView,
                    stories.get(position), StoryTopListAdapter.this.handler);
            // With no type, both the badge and its background are hidden; post gets the post icon,
            // and any other type gets the radio icon.
            if (stories.get(position).getType() == null) {
                typeView.setVisibility(View.GONE);
                avatarBgView.setVisibility(View.GONE);
            } else {
                typeView.setVisibility(View.VISIBLE);
                avatarBgView.setVisibility(View.VISIBLE);
                typeView.setImageResource(
                        stories.get(position).getType() == CotteePbStory.StoryType.post ?
                                R.mipmap.story_post : R.mipmap.story_radio);
            }
            // Assumes every entry has a user.
            nameView.setText(stories.get(position).getUser().getUserNickName());
        }
    }
}
