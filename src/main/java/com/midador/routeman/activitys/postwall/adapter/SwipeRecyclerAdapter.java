/*
 * Feeds a RecyclerView of picked post photos, held as path strings, plus one trailing add tile
 * while fewer than MAX_POST_COUNT photos are held. Each bind sets the image, the first-photo label
 * and the delete button for one position. One click listener, set from outside, serves both the
 * add tile and every delete button, and the delete button carries its photo path as a view tag.
 * addData, setData and removeData change the list and then redraw every row.
 */
package com.midador.routeman.activitys.postwall.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.utils.image.ImageLoader2;
import com.midador.routeman.utils.image.ImageLoaderHolder;
import com.midador.routeman.activitys.postwall.view.SquareImageView;

import java.util.ArrayList;
import java.util.List;

public class SwipeRecyclerAdapter extends RecyclerView.Adapter<SwipeRecyclerAdapter.PostViewHolder> {

    /**
     * At this count the add tile disappears, but addData and setData do not enforce the cap.
     */
    public static final int MAX_POST_COUNT = 9;

    private Context context;

    private View.OnClickListener itemClickListener;

    private List<String> postPaths = new ArrayList<>();

    public SwipeRecyclerAdapter(Context mContext) {
        context = mContext;
    }

    /**
     * viewType is ignored because there is only one row layout.
     */
    private RecyclerView.ViewHolder inflateViewHolder(int viewType) {
        View contentView = View.inflate(context, R.layout.item_post_upload, null);
        return new PostViewHolder(contentView);
    }

    private void bindDeleteView(PostViewHolder holder, int position) {
        // Add-tile test: 3 photos give 4 items, and position 3 is the add tile with no delete
        // button. With 9 photos, every position from 0 to 8 shows one.
        if(getPostCount() < MAX_POST_COUNT && (position==getItemCount()-1)) {
            holder.deleteButton.setVisibility(View.GONE);
            return;
        }else{
            holder.deleteButton.setVisibility(View.VISIBLE);
            if (itemClickListener != null) {
                // The path is tagged under this id so the shared listener knows which photo to
                // remove. When the holder is later reused for the add tile, the listener stays
                // attached and the button is only hidden.
                holder.deleteButton.setTag(R.id.iv_delete_image,postPaths.get(position));
                holder.deleteButton.setOnClickListener(itemClickListener);
            }
        }
    }

    private void bindImage(PostViewHolder holder, int position) {
        if(getPostCount() < MAX_POST_COUNT && (position==getItemCount()-1)) {
            holder.image.setImageResource(R.mipmap.photo_wall_add_pic_item);
            if (itemClickListener != null) {
                holder.image.setOnClickListener(itemClickListener);
            }
        }else{
            ImageLoader2 imageLoader = ImageLoaderHolder.getInstance().getImageLoader();
            imageLoader.loadUrlFitted(context, null, holder.image, postPaths.get(position));
            // A recycled holder may have been the add tile, so its click listener is cleared here.
            holder.image.setOnClickListener(null);
            holder.image.setTag(R.id.hiv_item_image, postPaths.get(position));
        }
    }

    class PostViewHolder extends RecyclerView.ViewHolder {
        private SquareImageView image;
        private ImageView deleteButton;
        private TextView firstImageLabel;

        PostViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.hiv_item_image);
            deleteButton = itemView.findViewById(R.id.iv_delete_image);
            firstImageLabel = itemView.findViewById(R.id.tv_photowall_firstimage);
        }
    }

    public void addData(@NonNull List<String> uriList) {
        postPaths.addAll(uriList);
        notifyDataSetChanged();
    }

    /**
     * For example, 5 photos give 6 items and 9 photos give 9. If more than 9 were added, the count
     * equals the photo count and no add tile appears.
     */
    @Override
    public int getItemCount() {
        if (getPostCount() < MAX_POST_COUNT) {
            return getPostCount() + 1;
        }
        return getPostCount();
    }

    public int getPostCount() {
        return postPaths.size();
    }

    /**
     * Returns the live backing list, so changes made through it are not followed by a redraw.
     */
    public List<String> getPostPathList() {
        return postPaths;
    }

    /**
     * Free slots: 7 photos leave 2. The result goes negative if more than MAX_POST_COUNT paths
     * were added.
     */
    public int getSurplusCount() {
        return MAX_POST_COUNT - postPaths.size();
    }

    /**
     * Removes only the first equal path, so a duplicated path stays once.
     */
    public void removeData(String path) {
        postPaths.remove(path);
        notifyDataSetChanged();
    }

    public void setData(List<String> uriList) {
        postPaths.clear();
        postPaths.addAll(uriList);
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener mItemClickListener) {
        itemClickListener = mItemClickListener;
    }

    @Override
    public void onBindViewHolder(SwipeRecyclerAdapter.PostViewHolder holder, int position) {
        bindImage(holder, position);
        bindFirstImageLabel(holder,position);
        bindDeleteView(holder, position);
    }

    @Override
    public SwipeRecyclerAdapter.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return (SwipeRecyclerAdapter.PostViewHolder) inflateViewHolder(viewType);
    }

    /**
     * The label shows on row 0 only when that row is a real photo. With no photos, row 0 is the
     * add tile.
     */
    private void bindFirstImageLabel(PostViewHolder holder, int position) {
        if(getPostCount() > 0 && position == 0){
            holder.firstImageLabel.setVisibility(View.VISIBLE);
        }else{
            holder.firstImageLabel.setVisibility(View.GONE);
        }
    }
}
