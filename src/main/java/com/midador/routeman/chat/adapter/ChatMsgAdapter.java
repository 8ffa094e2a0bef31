/*
 * Provides the multi-type RecyclerView adapter for the chat list. The constructor builds two
 * byte-sized LruCaches, each up to an eighth of the maximum heap, and one Handler. It then
 * registers six delegates, each of which claims ChatMsgItems through its own isForViewType test.
 * The incoming-message delegate is kept in a field so that setUserInfo can change its chat target
 * later. The other methods edit the backing list in place and send the matching fine-grained
 * notify call. Message rows are found by their message-data id.
 */
package com.midador.routeman.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.LruCache;

import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgAdapter extends MultiItemTypeAdapter<ChatMsgItem> {
    private ComingMessageDelegate mainDelegate;

    /**
     * The budget is counted in bytes through getByteCount. For example, a 256 MB maximum heap
     * gives up to 32 MB of bitmaps before the least recently used entries are evicted.
     */
    private LruCache<Integer, Bitmap> intBitmapCache = new LruCache<Integer, Bitmap>((int)Runtime.getRuntime().maxMemory() / 8) {
        protected int sizeOf(Integer key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    /**
     * This cache is keyed by message id and is shared by the send and incoming delegates, so a
     * picture processed by one delegate is reused by the other.
     */
    private LruCache<Long, Bitmap> longBitmapCache = new LruCache<Long, Bitmap>(Long.valueOf(Runtime.getRuntime().maxMemory()).intValue() / 8) {
        protected int sizeOf(Long key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };

    public ChatMsgAdapter(Context context, List<ChatMsgItem> list, OnChatItemClickListener listener, Object chatTarget) {
        super(context, list);
        // new Handler() binds to the Looper of the thread running this constructor; both bubble
        // delegates receive the same handler.
        Handler uiHandler=new Handler();
        // 其它消息接收
        mainDelegate = new ComingMessageDelegate(context,listener,intBitmapCache,longBitmapCache,uiHandler,chatTarget);
        // 系统助手消息接收
        addItemViewDelegate(new AssistantComingDelegate(listener));
        // 发送消息
        addItemViewDelegate(new SendMessageDelegate(context,listener,intBitmapCache,longBitmapCache,uiHandler));
        addItemViewDelegate(mainDelegate);
        addItemViewDelegate(new TimeMessageDelegate());
        addItemViewDelegate(new EventMsgDelegate(listener));
        addItemViewDelegate(new ProgressMsgDelegate());

        // There is no adapter-level item click; taps reach OnChatItemClickListener through the
        // delegates' own view listeners.
        setOnItemClickListener(null);
    }

    /**
     * 删除图片缓存
     */
    public void removeBitmap(int key) {
        // Only the integer-keyed cache is touched; entries in the message-id cache stay until they
        // are evicted.
        if (intBitmapCache != null && intBitmapCache.get(key) != null) {
            this.intBitmapCache.remove(key);
        }
    }


    /**
     * 添加数据
     */
    public void addData(List<ChatMsgItem> list) {
        // The new items go in front of the existing rows, occupying positions 0 to n-1, and only
        // that range is notified.
        this.getDatas().addAll(0, list);
        notifyItemRangeInserted(0, list.size());
    }

    /**
     * 删除一条消息
     */
    public void removeMessage(ChatMsgItem itemData) {
        // itemData must carry message data; an item without it throws here. Only the first type-0
        // row with the same id is removed.
        Long id = itemData.getMessageData().getId();
        if(id == null){
            return;
        }
        for (int i = 0; i < getDatas().size(); i++) {
            ChatMsgItem item = getDatas().get(i);
            if(item.getMsgItemType() == 0){
                if(item.getMessageData()!=null && item.getMessageData().getId()!=null){
                    Long idTemp = item.getMessageData().getId();
                    if(idTemp.equals(id)){
                        removeItem(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 替换一个消息对象
     */
    public boolean replaceMessage(ChatMsgItem itemData){
        // The first type-0 row with an equal id is replaced in place and redrawn. The method
        // returns false if the id is null or no row matches.
        Long id = itemData.getMessageData().getId();
        if(id == null){
            return false;
        }
        for (int i = 0; i < getDatas().size(); i++) {
            ChatMsgItem item = getDatas().get(i);
            if(item.getMsgItemType() == 0){
                if(item.getMessageData()!=null && item.getMessageData().getId()!=null){
                    Long idTemp = item.getMessageData().getId();
                    if(idTemp.equals(id)){
                        getDatas().set(i,itemData);
                        notifyItemChanged(i);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(Object userInfo){
        // A full refresh rebinds every visible row so the new target takes effect.
        this.mainDelegate.setChatTarget(userInfo);
        this.notifyDataSetChanged();
    }

    /**
     * 清楚内容
     */
    public void clearData(){
        this.getDatas().clear();
        this.notifyDataSetChanged();
    }

    /**
     * 在指定位置插入一个 msgItem, 如果位置不合法 则将消息插在最后
     * @param item MsgItem
     * @param position int
     */
    public void insertItem(ChatMsgItem item, int position){
        // An out-of-range position appends instead. With 5 items, position 7 or -1 inserts at
        // index 5, and position 5 reaches the same result through the else branch.
        if(position < getDatas().size() && position >=0 ){
            getDatas().add(position, item);
            notifyItemInserted(position);
        }
        else
        {
            getDatas().add(item);
            notifyItemInserted(getDatas().size() - 1);
        }
    }

    public void removeItem(int position){
        // Out-of-range positions are ignored silently, which also covers an empty list.
        if(getDatas().size() <=0 || position < 0 || position >= getDatas().size()){
            return;
        }

        getDatas().remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 获取指定消息后的消息队列
     * @param item MsgItem
     * @return List
     */
    public List<ChatMsgItem> getMessagesAfter(ChatMsgItem item){
        List<ChatMsgItem> list = null;
        if(getDatas().size() > 0){
            // contains and indexOf rely on ChatMsgItem.equals, so a different instance with the
            // same message id matches its first occurrence. With 5 items and a match at index 2,
            // the result is a copy of indices 3 and 4. The result is null for an empty list, no
            // match, or the last item.
            if(getDatas().contains(item)){
                int index = getDatas().indexOf(item) + 1;
                int count = getItemCount();
                if(index < count){
                    list = new ArrayList<>(getDatas().subList(index, count));
                }
            }
        }
        return list;
    }
}
