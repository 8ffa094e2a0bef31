/*
 * Wraps a MessageDataBean with per-row list state: the item type, where 0 means a message row and
 * 2 a progress row, the direction, a selection flag and the last bound holder. Only the
 * one-argument constructor works out the direction. The other constructors leave isComingMsg
 * false. equals compares message ids.
 */
package com.midador.routeman.chat.adapter;

import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.routeman.session.LoginCredentialManager;

public class ChatMsgItem {
    private MessageDataBean messageDataBean;
    private boolean isComingMsg;
    /**
     * The type defaults to 0, the message row type that most delegates test for.
     */
    private int msgItemType = 0;
    private boolean selected;

    /**
     * This is set by BaseChatMsgDelegate.convert to the holder that last bound this item.
     */
    private Object tag;     // 对应的holder

    public MessageDataBean getMessageData() {
        return messageDataBean;
    }

    public int getMsgItemType() {
        return msgItemType;
    }

    public Object getTag() {
        return tag;
    }

    public boolean isComing() {
        return isComingMsg;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ChatMsgItem(MessageDataBean dataBean) {
        this.messageDataBean = dataBean;
        // The message counts as incoming when the sender id differs from the logged-in user's id.
        this.isComingMsg = LoginCredentialManager.getInstance().getUserId() != dataBean.getFromUserID();
    }

    /**
     * isComingMsg stays false here, so items built this way never pass the incoming-only assistant
     * check.
     */
    public ChatMsgItem(MessageDataBean dataBean, int msgItemType) {
        this.messageDataBean = dataBean;
        this.msgItemType = msgItemType;
    }

    public ChatMsgItem(int msgItemType) {
        this.msgItemType = msgItemType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Passing anything other than a ChatMsgItem throws ClassCastException. Two items are equal
        // only if both have data and the same getMessageId. An item without data equals nothing,
        // not even itself, so the adapter's contains cannot find it.
        ChatMsgItem item = (ChatMsgItem) obj;

        if (this.getMessageData() != null && item.messageDataBean != null && this.messageDataBean.getMessageId() == item.messageDataBean.getMessageId()) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        return "ChatMsgItem{" +
                "messageDataBean=" + messageDataBean +
                ", tag=" + tag +
                ", isComingMsg=" + isComingMsg +
                ", msgItemType=" + msgItemType +
                '}';
    }

}
