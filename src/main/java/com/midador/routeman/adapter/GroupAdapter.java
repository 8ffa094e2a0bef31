/*
 * Shows one row per GroupInfoBean with a GroupHeadView avatar and the group name, reusing rows
 * through a GroupViewHolder stored as the view's tag. Avatars load through AvatarLoader into an
 * adapter-owned LruCache shared by every row, and evictBitmap drops a single group's entry.
 */
package com.midador.routeman.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.routeman.R;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.widgets.groupheadview.GroupHeadView;

import java.util.List;

public class GroupAdapter extends BaseAdapter implements Filterable {
    private Context context;
    private List<GroupInfoBean> groups;
    private LruCache<Integer, Bitmap> bitmapCache;
    private Handler handler;

    public GroupAdapter(Context context, List<GroupInfoBean> groups, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.groups = groups;
        // The cache limit is in bytes because sizeOf returns each bitmap's byte count, giving one
        // eighth of the maximum heap.
        int cacheSize = (int)Runtime.getRuntime().maxMemory();
        bitmapCache = new LruCache<Integer, Bitmap>(cacheSize/8) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // All rows share one layout, so any recycled view can be rebound without checking its
        // type.
        if (convertView == null) {
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_item_group, null);
            holder = new GroupViewHolder(context);
            holder.avatarView = (GroupHeadView) convertView.findViewById(R.id.ghv_group_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder)convertView.getTag();
        }
        // Binding runs on both paths, so a reused row is refilled with this position's group.
        holder.bind(getItem(position));
        ((ViewGroup)convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); // 执行在list上的setOnItemClickListener
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setGroups(List<GroupInfoBean> groups) {
        // Only swaps the list; nothing here notifies observers, so the caller must call
        // notifyDataSetChanged for the list to redraw.
        this.groups = groups;
    }

    @Override
    public GroupInfoBean getItem(int position) {
        return groups.get(position);
    }

    public void evictBitmap(Integer groupId) {
        if (bitmapCache != null && bitmapCache.get(groupId) != null) {
            bitmapCache.remove(groupId);
        }
    }

    /**
     * Keeps a row's views; bind passes the adapter's cache and handler to AvatarLoader, so every
     * row shares them.
     */
    public class GroupViewHolder{
        GroupHeadView avatarView;
        TextView nameView;
        private Context context;

        public GroupViewHolder(Context context) {
            this.context = context;
        }

        private void bind(GroupInfoBean groupInfoBean) {
            AvatarLoader.getInstance().loadAvatarWithCache(context, avatarView, groupInfoBean, bitmapCache, handler);
            nameView.setText(groupInfoBean.getGroupName());
        }
    }
}
