/*
 * Holds the id, name and avatar given at construction and hands them back unchanged to chatkit;
 * nothing is checked, so null values pass straight through.
 */
package com.midador.routeman.chat.model;

import com.stfalcon.chatkit.commons.models.IUser;

/**
 * The author of a chat-list message, as chatkit shows it.
 */
public class User implements IUser {

    private String id;
    private String name;
    private String avatar;

    public User(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
