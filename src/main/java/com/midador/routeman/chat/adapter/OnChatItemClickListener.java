/*
 * Defines the callback that delegates use to report taps and long presses on a chat row, passing
 * the holder, the touched view, the position and the item.
 */
package com.midador.routeman.chat.adapter;

import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 消息列表项单击事件
 */
public interface OnChatItemClickListener {

    void onItemClick(ViewHolder holder, View view, int position, ChatMsgItem item);

    void onItemLongClick(ViewHolder holder, View view, int position, ChatMsgItem item);
}
