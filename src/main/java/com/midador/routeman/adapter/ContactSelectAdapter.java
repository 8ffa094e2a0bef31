/*
 * Shows one avatar per contact item in a RecyclerView, loading each image from the item's payload
 * through AvatarLoader with the supplied Handler. A tap on a row goes from its view holder
 * straight to a ContactSelectListener as the row's layout position.
 */
package com.midador.routeman.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midador.routeman.R;
import com.midador.routeman.utils.image.AvatarLoader;

import java.util.List;

public class ContactSelectAdapter extends RecyclerView.Adapter<ContactSelectAdapter.ContactViewHolder>
{
    private Context context;
    /**
     * May be null, in which case getItemCount reports zero rows and nothing is bound.
     */
    private List<ContactAdapter.ContactItem> items;
    private Handler handler;
    private ContactSelectListener listener;
    
    public ContactSelectAdapter(Context context, List<ContactAdapter.ContactItem> items, Handler handler)
    {
        this.items = items;
        this.context = context;
        this.handler = handler;
    }
    
    @Override
    public void onBindViewHolder(ContactViewHolder viewHolder, int i)
    {
        ImageView imageView = viewHolder.headerView;
        AvatarLoader.getInstance().loadAvatar(context, imageView, items.get(i).getPayload(), handler);
    }
    
    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }
    
    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        // The listener is handed to each holder when the holder is created, so
        // setOnItemClickListener has to be called before the RecyclerView creates holders; holders
        // made earlier keep the listener they were given, possibly null.
        return new ContactViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_item_group_select_contact, viewGroup, false), listener);
    }
    
    public void setOnItemClickListener(ContactSelectListener listener)
    {
        this.listener = listener;
    }
    
    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView headerView;
        private ContactSelectListener itemListener;
        
        public ContactViewHolder(View itemView, ContactSelectListener listener)
        {
            super(itemView);
            headerView = itemView.findViewById(R.id.contactItemSelectHeader);
            this.itemListener = listener;
            itemView.setOnClickListener(this);
        }
        
        @Override
        public void onClick(View v)
        {
            if (itemListener != null)
            {
                // getLayoutPosition is the position the tapped row occupies on screen, and the
                // listener indexes items with it.
                itemListener.onItemClick(getLayoutPosition());
            }
        }
    }
    
    public interface ContactSelectListener
    {
        void onItemClick(int pos);
    }
}
