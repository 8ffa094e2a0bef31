/*
 * Shows a progress row for items of type 2. convert binds nothing, so the row looks exactly as the
 * layout is inflated.
 */
package com.midador.routeman.chat.adapter;

import com.midador.routeman.R;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ProgressMsgDelegate implements ItemViewDelegate<ChatMsgItem> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_chatmsg_progress;
    }

    @Override
    public boolean isForViewType(ChatMsgItem item, int position) {
        return (item.getMsgItemType() == 2);
    }

    @Override
    public void convert(final ViewHolder holder, final ChatMsgItem item, final int position) {
    }
}
