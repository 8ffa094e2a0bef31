/*
 * Holds a chat message for the chat UI library: its ID, preview text, creation time and sender,
 * plus optional image info whose URL is exposed to the library.
 */
package com.midador.routeman.chat.model;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.Date;

public class Message2 implements IMessage, MessageContentType.Image, /*this is for default image messages implementation*/
        MessageContentType /*and this one is for custom content type*/{

    private String id;
    private String text;
    private Date createdAt;
    /**
     * ConversationFactory.toMessage passes null here, so readers must handle a missing sender.
     */
    private User user;
    private ImageInfo imageInfo;

    public Message2(String id, User user, String text, Date createdAt) {
        this.id = id;
        this.text = text;
        this.user = user;
        this.createdAt = createdAt;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getImageUrl() {
        // Returns null when no image info is attached.
        return imageInfo == null ? null : imageInfo.url;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public User getUser() {
        return user;
    }

    /**
     * Carries the image URL; the outer class reads its private field directly in getImageUrl.
     */
    public static class ImageInfo {
        private String url;
    }
}
