/*
 * Builds a group's member list from a GroupInfoBean, capped in size and with the owner moved to
 * the front, and renders each member with a cached avatar, a display name and an optional delete
 * badge. When the current user belongs to the group, one or two action cells follow the members,
 * and getView decides between member, first action and second action cell by comparing the
 * position with members.size(). Manage mode and the delete listener are set from outside and show
 * up on the next notifyDataSetChanged, while updateGroupInfo reloads membership and members from a
 * new bean.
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
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.routeman.R;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.utils.image.AvatarLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GroupMemberAdapter extends BaseAdapter implements Filterable
{
    /**
     * When true, every member except the owner shows a delete button wired to deleteListener.
     */
    private boolean manageMode = false;
    /**
     * Set only by loadJoinState and decides whether action cells are appended after the members.
     */
    private boolean joined = false;
    private Context context;
    private Handler handler;
    private List<GroupMemberBean> members;
    private GroupInfoBean groupInfo;
    private View.OnClickListener deleteListener;
    
    /**
     * 存放Bitmap的LRU缓存
     */
    private LruCache<Integer, Bitmap> bitmapCache;
    
    public GroupMemberAdapter(Context context, GroupInfoBean bean, Handler handler)
    {
        this.context = context;
        this.handler = handler;
        groupInfo = bean;
        loadJoinState(bean);
        loadMembers(bean);
        initBitmapCache();
    }
    
    /**
     * Compares ids as strings, moves the first member whose id matches the owner's to index 0 and
     * stops. If no member matches, the order stays unchanged. When members is a subList view, the
     * move also reorders the backing list.
     */
    private void sortOwnerFirst()
    {
        for (int i = 0; i < members.size(); i++)
        {
            if (String.valueOf(members.get(i).getUserId())
                    .equals(String.valueOf(groupInfo.getGroupOwnerId())))
            {
                GroupMemberBean temp = members.get(i);
                members.remove(temp);
                members.add(0, temp);
                break;
            }
        }
    }
    
    private boolean isJoined()
    {
        return joined;
    }
    
    public boolean isManageMode()
    {
        return manageMode;
    }
    
    @Override
    public Filter getFilter()
    {
        return null;
    }
    
    @Override
    public int getCount()
    {
        // Non-members see only the members. A member gets one extra cell, and the owner gets two
        // unless the group has exactly one member. Example: the owner of a 10-member group gets 12
        // cells, and another member gets 11.
        if (isJoined())
        {
            int count = members.size();
            if (isOwner() && !(groupInfo.getGroupMemberList().size() == 1))
                return count + 2;
            
            return count + 1;
        }
        else
        {
            return members.size();
        }
    }
    
    @Override
    public GroupMemberBean getItem(int position)
    {
        if (position < members.size())
        {
            return members.get(position);
        }
        
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GroupMemberHolder holder = null;
        // Positions members.size() and members.size()+1 always get a freshly inflated view rather
        // than a recycled one.
        if (convertView == null || position == members.size() || position == members.size() + 1)
        {
            holder = new GroupMemberHolder(context);
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_item_group_member, null);
            holder.avatarView = convertView.findViewById(R.id.ive_member_avatar);
            holder.deleteButton = convertView.findViewById(R.id.ive_member_delete);
            holder.nameView = convertView.findViewById(R.id.tv_member_name);

            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupMemberHolder)convertView.getTag();
        }
        if (position < members.size())
        {
            // 成员view
            holder.bindMember(getItem(position));
        }
        else if (position == members.size())
        {
            holder.showDeleteItem();
        }
        else if (position == members.size() + 1)
        {
            holder.showAddItem();
        }
        ((ViewGroup)convertView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        
        return convertView;
    }
    
    private void loadMembers(GroupInfoBean bean)
    {
        List<GroupMemberBean> temp = bean.getGroupMemberList();
        // A null list leaves members as it was, which is still null right after construction.
        if (null == temp)
        {
            return;
        }
        else if (temp.size() >= 25)
        {
            if (isOwner())
            {
                this.members = temp.subList(0, 23);
            }
            else
            {
                this.members = temp.subList(0, 24);
            }
        }
        else
        {
            this.members = bean.getGroupMemberList();
        }

        sortOwnerFirst();
    }
    
    /**
     * 根据程序能够分配到的内存空间，创建bitmap的LruCache,大小为程序可用内存空间的八分之一
     */
    private void initBitmapCache()
    {
        // Sizes are counted in bytes because sizeOf returns getByteCount. With a 256 MB heap limit
        // the cache holds up to 32 MB of bitmaps.
        bitmapCache = new LruCache<Integer, Bitmap>((int)Runtime.getRuntime().maxMemory() / 8)
        {
            @Override
            protected int sizeOf(Integer key, Bitmap value)
            {
                return value.getByteCount();
            }
        };
    }
    
    private void loadJoinState(GroupInfoBean bean)
    {
        // True when GroupRepository lists the logged-in user as a member of this group.
        this.joined = GroupRepository.getInstance().isGroupMember(bean.getGroupId(), LoginCredentialManager.getInstance().getUserId());
    }
    
    /**
     * 设置adapter的管理状态
     */
    public void setManageModeWithListener(boolean bool, View.OnClickListener listener)
    {
        // The listener is kept only while manage mode is on, so switching it off also drops the
        // listener.
        manageMode = bool;
        
        if (bool)
            this.deleteListener = listener;
        else
            this.deleteListener = null;
        
        notifyDataSetChanged();
    }
    
    /**
     * 设置adapter的管理状态
     */
    public void setManageMode(boolean bool)
    {
        // Unlike setManageModeWithListener, this leaves deleteListener as it was.
        manageMode = bool;
        
        notifyDataSetChanged();
    }
    
    public void updateGroupInfo(GroupInfoBean bean)
    {
        groupInfo = bean;
        loadJoinState(bean);
        loadMembers(bean);
        notifyDataSetChanged();
    }
    
    public boolean isOwner()
    {
        // Compares the logged-in user's id with the owner id of the current groupInfo.
        return LoginCredentialManager.getInstance().getUserId()==groupInfo.getGroupOwnerId();
    }
    
    public class GroupMemberHolder
    {
        private Context context;
        private CircleImageView avatarView;
        private CircleImageView deleteButton;
        private TextView nameView;
        
        public GroupMemberHolder(Context context)
        {
            this.context = context;
        }
        
        private void bindMember(GroupMemberBean temp)
        {
            AvatarLoader.getInstance().loadAvatarWithCache(context, avatarView, temp, bitmapCache, handler);

            String avatarId = ContactProfile.loadUniqueId(temp.getUserId());
            // Prefers the trimmed id from ContactProfile and falls back to the trimmed display
            // name when that id is null or empty.
            String name = (avatarId == null || avatarId.isEmpty()) ? temp.getDisplayName().trim() : avatarId.trim();

            nameView.setText(name);
            
            // The owner never gets a delete button. Other members get one only in manage mode,
            // with the member as its tag for the listener.
            if (temp.getUserId() != groupInfo.getGroupOwnerId())
            {
                if (isManageMode())
                {
                    deleteButton.setVisibility(View.VISIBLE);
                    deleteButton.setTag(temp);
                    deleteButton.setOnClickListener(deleteListener);
                }
                else
                {
                    deleteButton.setVisibility(View.GONE);
                }
            }
            else
            {
                deleteButton.setVisibility(View.GONE);
            }
        }
        
        /**
         * Action cell: a fixed icon, an empty name and a hidden delete button, so no member state
         * carries over.
         */
        private void showAddItem()
        {
            avatarView.setImageResource(R.mipmap.chat_deletegroup);
            deleteButton.setVisibility(View.GONE);
            nameView.setText("");
        }
        
        private void showDeleteItem()
        {
            avatarView.setImageResource(R.mipmap.chat_addtogroup);
            deleteButton.setVisibility(View.GONE);
            nameView.setText("");
        }
    }
}
