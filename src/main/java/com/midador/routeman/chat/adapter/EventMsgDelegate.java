/*
 * Renders messages that MessageProvider marks as events as a single text line. When the message
 * status is failed, an underlined action link appears, and tapping it forwards the click to the
 * OnChatItemClickListener. For group messages the link shows the join label.
 */
package com.midador.routeman.chat.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.services.RouteManApplication;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

// 处理 各种系统事件，如群创建 建群失败。。。
public class EventMsgDelegate implements ItemViewDelegate<ChatMsgItem> {
    private OnChatItemClickListener listener;

    public EventMsgDelegate(OnChatItemClickListener l) {
        this.listener = l;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.layout_chatmsg_event;
    }


    @Override
    public boolean isForViewType(ChatMsgItem item, int position) {
        // This is BaseChatMsgDelegate's test with hasEvent kept positive, so each type-0 message
        // with an id goes to exactly one of the two delegates.
        return (item.getMsgItemType() == 0) && item.getMessageData() != null && item.getMessageData().getId() != null && MessageProvider.getInstance().hasEvent(item.getMessageData().getId());
    }

    @Override
    public void convert(final ViewHolder holder, final ChatMsgItem item, final int position) {
        MessageDataBean dataBean = item.getMessageData();
        if (dataBean == null)
            return;

        holder.setText(R.id.tv_event, dataBean.getContentOrFileName());
        // Non-failed events hide the action link explicitly, because a recycled holder may still
        // show it from an earlier failed event.
        if (dataBean.isStatusFail()) {
            bindEventActions(holder, item, position);
        } else {
            holder.setVisible(R.id.tv_handle_event, false);
        }
    }

    private void bindEventActions(final ViewHolder holder, final ChatMsgItem item, final int position) {
        holder.setVisible(R.id.tv_handle_event, true);

        // The message must have a source type, or this call throws. For non-group sources the link
        // keeps whatever text the view already holds.
        if (item.getMessageData().getMsgSourceType().equals(CotteePbEnum.MsgSourceType.GROUP)) {
            holder.setText(R.id.tv_handle_event, RouteManApplication.getAppContext().getString(R.string.msg_event_group_join));
        }

        ((TextView)holder.getView(R.id.tv_handle_event)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //下划线
        ((TextView)holder.getView(R.id.tv_handle_event)).getPaint().setAntiAlias(true);           //抗锯齿

        // Only the action link is clickable; the event text itself forwards nothing.
        holder.getView(R.id.tv_handle_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(holder, view, position, item);
                }
            }
        });
    }
}
