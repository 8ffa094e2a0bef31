/*
 * Binds only the avatar of each RequestInfoBean in a RecyclerView, reusing the contact-select item
 * layout and its header image. The list passed in is used as is: getItems hands it out, and clear
 * and updateItem change it in place.
 */
package com.midador.routeman.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midador.lib.communication.beans.base.RequestInfoBean;
import com.midador.routeman.R;
import com.midador.routeman.utils.image.AvatarLoader;

import java.util.List;

public class RequestListAdapter extends RecyclerView.Adapter<RequestListAdapter.RequestViewHolder>
{
    private Context context;
    private List<RequestInfoBean> requests;
    private Handler handler;
    
    public RequestListAdapter(Context context, List<RequestInfoBean> requests, Handler handler)
    {
        this.requests = requests;
        this.context = context;
        this.handler = handler;
    }
    
    @Override
    public void onBindViewHolder(RequestViewHolder viewHolder, int i)
    {
        ImageView imageView = viewHolder.headerView;
        AvatarLoader.getInstance().loadAvatar(context, imageView, getItem(i), handler);
    }
    
    public Object getItem(int position)
    {
        return requests.get(position);
    }
    
    @Override
    public int getItemCount()
    {
        // requests must be non-null here, since there is no null check.
        return requests.size();
    }
    
    public List<RequestInfoBean> getItems()
    {
        return requests;
    }

    public void clear()
    {
        // Empties the list without any notify call, so the RecyclerView keeps the old rows until
        // the caller refreshes it.
        if (requests != null && !requests.isEmpty())
            requests.clear();
    }

    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        return new RequestViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_group_select_contact, viewGroup, false));
    }

    public void updateItem(int position, RequestInfoBean requestInfoBean)
    {
        // A null or empty list is ignored. Otherwise position must lie within the list, since
        // List.set throws for an index out of range, and notifyItemChanged rebinds only that row.
        if (requests == null || requests.isEmpty())
            return;
        
        requests.set(position, requestInfoBean);
        notifyItemChanged(position);
    }
    
    public class RequestViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView headerView;
        public RequestViewHolder(View itemView)
        {
            super(itemView);
            headerView = itemView.findViewById(R.id.contactItemSelectHeader);
        }
    }
}
