/*
 * Lists friend and group requests, one row per RequestInfoBean, with a title, avatar, message,
 * status and a delete button. getView reuses rows through NewFriendViewHolder, and bindRequest
 * fills every part of the row for the current request. Title and message text depend on the
 * request type: group invites and join requests quote the group or the inviter, and other types
 * fall back to contact names and default strings. A single click listener, if one is given, is
 * attached to the row, the delete button and the pending-status text, each tagged with its
 * request.
 */
package com.midador.routeman.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.RequestInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.utils.image.AvatarLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NewFriendAdapter extends BaseAdapter
{
    /**
     * Used without a null check in getCount and getItem, so it must be non-null while the adapter
     * is attached.
     */
    private List<RequestInfoBean> requests;
    private Context context;
    private Handler handler;
    private View.OnClickListener listener;
    
    public NewFriendAdapter(Context context, List<RequestInfoBean> requests, Handler handler, View.OnClickListener listener)
    {
        this.context = context;
        this.requests = requests;
        this.handler = handler;
        this.listener = listener;
    }
    
    @Override
    public int getCount()
    {
        return requests.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return requests.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NewFriendViewHolder holder = null;
        View view = null;
        
        if (convertView == null)
        {
            holder = new NewFriendViewHolder(context);
            view = inflateItemView(holder);
        }
        else
        {
            holder = (NewFriendViewHolder)convertView.getTag();
            view = convertView;
        }
        
        holder.bindRequest((RequestInfoBean)getItem(position));
        view.setTag(holder);
        
        return view;
    }
    
    /**
     * 设置requests，notify
     */
    public void setRequests(List<RequestInfoBean> requests)
    {
        this.requests = requests;
        notifyDataSetChanged();
    }
    
    /**
     * 删除指定request
     */
    public void removeRequest(RequestInfoBean r)
    {
        // Returns without refreshing when the list is null, empty or doesn't contain the request.
        // Both contains and remove match the request by equals.
        if (requests == null || requests.isEmpty() || !requests.contains(r))
        {
            return;
        }
        
        requests.remove(r);
        notifyDataSetChanged();
    }
    
    private View inflateItemView(NewFriendViewHolder holder)
    {
    	// Requires context to be an Activity. Each child view is looked up once here and kept on
    	// the holder for later binds.
    	View view = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_item_newfriend_and_delete, null);

        holder.avatarView = view.findViewById(R.id.newFriendItemHeader);
        holder.titleView = view.findViewById(R.id.newFriendItemTitle);
        holder.messageView = view.findViewById(R.id.newFriendItemMsg);
        holder.statusIcon = view.findViewById(R.id.newFriendItemStatusImg);
        holder.statusText = view.findViewById(R.id.newFriendItemStatusText);
        holder.deleteButton = view.findViewById(R.id.btn_swipe_delete);
        holder.itemLayout = view.findViewById(R.id.ll_contact_new);
        
        return view;
    }
    
    public class NewFriendViewHolder
    {
        private Context context;
        private CircleImageView avatarView;
        private TextView titleView;
        private TextView messageView;
        private ImageView statusIcon;
        private TextView statusText;
        private Button deleteButton;
        private LinearLayout itemLayout;
        
        public NewFriendViewHolder(Context context)
        {
            this.context = context;
        }
        
        private String resolveName(RequestInfoBean requestInfoBean)
        {
            // Prefers the unique id from ContactProfile and otherwise uses the request's user
            // name, which may itself be null.
            String name = ContactProfile.loadUniqueId(requestInfoBean.getPeerUserId());
            return (name == null || name.isEmpty()) ?requestInfoBean.getUserName():name;
        }
        
        private void bindAvatar(RequestInfoBean requestInfoBean)
        {
            AvatarLoader.getInstance().loadAvatar(context, avatarView, requestInfoBean, handler);
        }
        
        private void bindTitle(RequestInfoBean requestInfoBean)
        {
            String title = "";
            
            // A group invite is titled with the group name, with CR and LF removed, plus the group
            // flag, or stays empty when there is no group name. Any other type uses the contact
            // name when the peer is a friend and falls back to resolveName when that comes back
            // empty.
            switch (requestInfoBean.getRequestVersionInfoType())
            {
                case GROUP_INVITE_MEMBER:
                    if (requestInfoBean.getGroupName() != null)
                        title = requestInfoBean.getGroupName().replaceAll("\r|\n", "") + context.getResources().getString(R.string.group_flag);
                    break;

                default:
                    if (ContactProvider.getInstance().isFriend(requestInfoBean.getPeerUserId()))
                    {
                        title = resolveContactName(requestInfoBean.getPeerUserId());
                    }

                    if (title.isEmpty()) {
                        title = resolveName(requestInfoBean);
                    }
                    break;
            }
            
            // title can be null here when resolveName falls back to a null user name, so it is
            // shown as an empty string.
            titleView.setText(title != null ? title.trim() : "");
        }
        
        private void bindItemClick(RequestInfoBean r)
        {
            // The row reacts to clicks only when a listener was passed, and the request in the tag
            // tells the listener which entry was clicked.
            if (listener != null)
            {
                itemLayout.setTag(r);
                itemLayout.setOnClickListener(listener);
            }
        }
        
        private void bindDeleteButton(RequestInfoBean r)
        {
            if (listener != null)
            {
                // the button to delete
                deleteButton.setOnClickListener(listener);
                deleteButton.setTag(r);
            }
        }
        
        private void bindMessage(RequestInfoBean r)
        {
            String message = "";
            
            switch (r.getRequestVersionInfoType())
            {
                case GROUP_MEMBER_JOIN:
                    message = context.getResources().getString(R.string.group_member_join_request);

                    if (r.getGroupName() != null)
                    {
                        // Example: a join request for a group "Ride" with the message "hi" shows
                        // the join text, then the group name plus group flag between the quotation
                        // strings, then a full-width comma, then "hi".
                        message += context.getResources().getString(R.string.left_quotation) + r.getGroupName().replaceAll("\r|\n", "").trim() + context.getResources().getString(R.string.group_flag) + context.getResources().getString(R.string.right_quotation) + "，";
                    }
                    if (r.getRequestMessage() != null)
                    {
                        message += r.getRequestMessage();
                    }
                    break;
                case GROUP_INVITE_MEMBER:
                    String temp = "";
                    if (ContactProvider.getInstance().isFriend(r.getPeerUserId()))
                    {
                        temp = resolveContactName(r.getPeerUserId());
                    }
                    // When the peer isn't a friend or has no contact name, resolveName is used,
                    // and the inviter is quoted only when that gives a non-empty name.
                    temp = (temp.isEmpty() ? resolveName(r) : temp);
                    
                    if (temp != null && !temp.isEmpty())
                    {
                        message += context.getResources().getString(R.string.left_quotation) + temp.trim() + context.getResources().getString(R.string.right_quotation) + " ";
                    }
                    
                    message += context.getResources().getString(R.string.group_invite_member);
                    
                    break;

                default:
                    // Other types show the request's own message, or the default add-contact text
                    // when that is null or empty, so message is not null at the trim below.
                    message = r.getRequestMessage();

                    if (message == null || message.isEmpty()) {
                        message = context.getString(R.string.request_add_contact);
                    }
                    break;
            }
            
            messageView.setText(message.trim());
        }
        
        private void bindStatus(RequestInfoBean r)
        {
            // Confirmed requests, and contact additions that were confirmed automatically, show
            // the status icon. Anything else shows the status text, which becomes clickable when a
            // listener exists.
            if (r.getStatus().equals(RequestInfoBean.STATUS.CONFIRMED) || r.getRequestVersionInfoType().equals(CotteePbEnum.RequestVersionInfoType.CONTACT_ADD_DONE_BY_AUTO_CONFIRMATION))
            {
                statusIcon.setVisibility(View.VISIBLE);
                statusText.setVisibility(View.GONE);
            }
            else
            {
                statusIcon.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                
                if (listener != null)
                {
                    statusText.setOnClickListener(listener);
                    statusText.setTag(r);
                }
            }
        }
        
        public void bindRequest(RequestInfoBean requestInfoBean)
        {
            // 显示标题
            bindTitle(requestInfoBean);
            // 显示头像
            bindAvatar(requestInfoBean);
            // 显示信息
            bindMessage(requestInfoBean);
            // 显示状态
            bindStatus(requestInfoBean);
            // 绑定删除控件
            bindDeleteButton(requestInfoBean);
            // 绑定容器点击事件
            bindItemClick(requestInfoBean);
        }
        
        /**
         * The unique id comes first, then the contact's trimmed nickname. A RouteException is only
         * printed, and whatever value was held at that point is returned, with null returned as an empty string.
         */
        private String resolveContactName(int userId)
        {
            String userName = "";
            
            try
            {
                userName = ContactProfile.loadUniqueId(userId);

                if ((userName == null || userName.isEmpty())) {
                    // When no unique id is stored, the contact's nickname from ContactProvider is
                    // used.
                    userName = ContactProvider.getInstance().getContactInfoByUserId(userId).getContactUserInfo().getNickName().trim();
                } else {
                    userName = userName.trim();
                }
            }
            catch (RouteException e)
            {
                e.printStackTrace();
                userName = (userName == null) ? "" : userName;
            }
            
            return userName;
        }
    }
    
}
