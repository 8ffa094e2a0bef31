/*
 * Holds one entry of the chat dialog list: its ID, display name, participants, last message
 * preview, unread count, mute flag, and the message and contact or group object it was built from.
 * The send-status flags are copied from the message once, at construction, so later changes to
 * that message are not reflected here.
 */
package com.midador.routeman.chat.model;

import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.stfalcon.chatkit.commons.models.IDialog;

import java.util.ArrayList;

public class Conversation implements IDialog<Message2> {

    private String id;
    private String dialogName;
    private String dialogPhoto;
    private ArrayList<User> users;
    private Message2 lastMessage;
    private long unreadCount;
    private MessageDataBean message;
    /**
     * Holds whatever the creator passes, for example a contact bean, a group bean or a message
     * source type, so readers must check its type before casting.
     */
    private Object object; //such as contact or group
    private boolean statusOngoing;
    private boolean statusFail;
    private boolean mute;

    /**
     * The message must not be null, since its status flags are read during construction.
     */
    public Conversation(String id, String dialogName, String dialogPhoto, ArrayList<User> users,
                         Message2 lastMessage, long unreadCount, MessageDataBean message, Object object, boolean mute) {
        this.id = id;
        this.dialogName = dialogName;
        this.dialogPhoto = dialogPhoto;
        // May be null: ConversationFactory passes null for group conversations, so callers of
        // getUsers must handle that.
        this.users = users;
        this.lastMessage = lastMessage;
        this.unreadCount = unreadCount;
        this.message = message;
        this.object = object;
        // Snapshot of the message's ongoing and failed states, used by isStatusOngoing and
        // isStatusFail.
        this.statusOngoing = message.isStatusOngoing();
        this.statusFail = message.isStatusFail();
        this.mute = mute;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String getDialogName() {
        return dialogName;
    }

    @Override
    public String getDialogPhoto() {
        return dialogPhoto;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public Object getObject() {
        return object;
    }

    @Override
    public long getUnreadCount() {
        return unreadCount;
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public boolean isStatusFail() {
        return statusFail;
    }

    @Override
    public boolean isStatusOngoing() {
        return statusOngoing;
    }

    public MessageDataBean getMessage() {
        return message;
    }

    @Override
    public Message2 getLastMessage() {
        return lastMessage;
    }

    @Override
    public ArrayList<User> getUsers() {
        return users;
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }

    @Override
    public void setLastMessage(Message2 lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Takes an int and widens it into the long field, so counts above the int range cannot be set
     * through this method.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
