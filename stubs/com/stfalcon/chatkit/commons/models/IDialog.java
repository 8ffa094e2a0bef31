// Stand-in for chatkit's (modified fork) IDialog: one row of the conversation list.
package com.stfalcon.chatkit.commons.models;

import java.util.List;

public interface IDialog<MESSAGE extends IMessage> {
    String getId();

    String getDialogPhoto();

    String getDialogName();

    List<? extends IUser> getUsers();

    MESSAGE getLastMessage();

    void setLastMessage(MESSAGE message);

    long getUnreadCount();

    /** Fork: the contact, group or source type the row stands for; the avatar is loaded from it. */
    Object getObject();

    boolean isMute();

    boolean isStatusFail();

    boolean isStatusOngoing();
}
