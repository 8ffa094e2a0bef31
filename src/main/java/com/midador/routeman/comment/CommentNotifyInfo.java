/*
 * Mutable holder for a comment-notification count and user avatar string, filled by the notifier's
 * parser.
 */
package com.midador.routeman.comment;

public class CommentNotifyInfo {
    int count;
    String userAvatar;

    public int getCount() {
        return count;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
