/*
 * Holds one contact row: a nullable id, a remark name and the keys of three linked rows, namely
 * chat settings, contact group and user info. Each link has its own cached object and resolved
 * key, loaded on demand through the session the DAO injects with __setDaoSession and reloaded when
 * its key field no longer matches. Each setter for a linked object updates that object, its key
 * and its cache key together. The chat-setting and contact-group rows also keep a contactInfoId
 * pointing back here, but nothing in this class updates that reverse key when a link changes.
 */
package com.green.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CONTACT_INFO_BEAN_PERSIST".
 */
public class ContactInfoBeanPersist {

    /**
     * Null until inserted; ContactInfoBeanPersistDao.updateKeyAfterInsert then sets it to the row
     * id.
     */
    private Long id;
    private String remarkName;
    /**
     * Key of the linked ChatSettingBeanPersist; changing it directly makes the next
     * getChatSettingBeanPersist reload.
     */
    private Long chatSettingBeanId;
    private Long contactGroupInfoBeanId;
    /**
     * Key of the linked UserInfoBeanPersist, resolved through getUserInfoBeanPersist.
     */
    private Long userInfoBeanId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private ChatSettingBeanPersist chatSettingBeanPersist;
    /**
     * The chatSettingBeanId the cached chat setting was loaded for; null means load on the next
     * get.
     */
    private transient Long chatSettingBeanPersist__resolvedKey;

    private ContactGroupInfoBeanPersist contactGroupInfoBeanPersist;
    /**
     * The contactGroupInfoBeanId the cached group was loaded for; null means load on the next get.
     */
    private transient Long contactGroupInfoBeanPersist__resolvedKey;

    private UserInfoBeanPersist userInfoBeanPersist;
    /**
     * The userInfoBeanId the cached user info was loaded for; null means load on the next get.
     */
    private transient Long userInfoBeanPersist__resolvedKey;

    public ContactInfoBeanPersist() {
    }

    public ContactInfoBeanPersist(Long id) {
        this.id = id;
    }

    public ContactInfoBeanPersist(Long id, String remarkName, Long chatSettingBeanId, Long contactGroupInfoBeanId, Long userInfoBeanId) {
        this.id = id;
        this.remarkName = remarkName;
        this.chatSettingBeanId = chatSettingBeanId;
        this.contactGroupInfoBeanId = contactGroupInfoBeanId;
        this.userInfoBeanId = userInfoBeanId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public Long getChatSettingBeanId() {
        return chatSettingBeanId;
    }

    public void setChatSettingBeanId(Long chatSettingBeanId) {
        this.chatSettingBeanId = chatSettingBeanId;
    }

    public Long getContactGroupInfoBeanId() {
        return contactGroupInfoBeanId;
    }

    public void setContactGroupInfoBeanId(Long contactGroupInfoBeanId) {
        this.contactGroupInfoBeanId = contactGroupInfoBeanId;
    }

    public Long getUserInfoBeanId() {
        return userInfoBeanId;
    }

    public void setUserInfoBeanId(Long userInfoBeanId) {
        this.userInfoBeanId = userInfoBeanId;
    }

    /** To-one relationship, resolved on first access. */
    public ChatSettingBeanPersist getChatSettingBeanPersist() {
        Long __key = this.chatSettingBeanId;
        // Reloads when nothing is cached or the key changed; e.g. a cached key of 2 with
        // chatSettingBeanId now 9 loads row 9. A null key keeps the resolved key null, so the
        // lookup repeats on every call.
        if (chatSettingBeanPersist__resolvedKey == null || !chatSettingBeanPersist__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Only entities the DAO has attached carry a session; one built with new and not
                // yet handled by the DAO fails here.
                throw new DaoException("Entity is detached from DAO context");
            }
            ChatSettingBeanPersistDao targetDao = daoSession.getChatSettingBeanPersistDao();
            // load returns null when no row has the key, and that null is cached as the result.
            ChatSettingBeanPersist chatSettingBeanPersistNew = targetDao.load(__key);
            // The object and its key are assigned together under the entity's lock, the lock every
            // relation setter in this class also takes.
            synchronized (this) {
                chatSettingBeanPersist = chatSettingBeanPersistNew;
                chatSettingBeanPersist__resolvedKey = __key;
            }
        }
        return chatSettingBeanPersist;
    }

    public void setChatSettingBeanPersist(ChatSettingBeanPersist chatSettingBeanPersist) {
        synchronized (this) {
            this.chatSettingBeanPersist = chatSettingBeanPersist;
            // Linking a chat setting not yet inserted, or null, leaves chatSettingBeanId null, so
            // no link is saved.
            chatSettingBeanId = chatSettingBeanPersist == null ? null : chatSettingBeanPersist.getId();
            chatSettingBeanPersist__resolvedKey = chatSettingBeanId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ContactGroupInfoBeanPersist getContactGroupInfoBeanPersist() {
        Long __key = this.contactGroupInfoBeanId;
        // Same check as for chat settings, against contactGroupInfoBeanId: a matching resolved key
        // returns the cached group with no query.
        if (contactGroupInfoBeanPersist__resolvedKey == null || !contactGroupInfoBeanPersist__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactGroupInfoBeanPersistDao targetDao = daoSession.getContactGroupInfoBeanPersistDao();
            // A missing row gives null, which is cached under this key.
            ContactGroupInfoBeanPersist contactGroupInfoBeanPersistNew = targetDao.load(__key);
            synchronized (this) {
                contactGroupInfoBeanPersist = contactGroupInfoBeanPersistNew;
                contactGroupInfoBeanPersist__resolvedKey = __key;
            }
        }
        return contactGroupInfoBeanPersist;
    }

    public void setContactGroupInfoBeanPersist(ContactGroupInfoBeanPersist contactGroupInfoBeanPersist) {
        synchronized (this) {
            this.contactGroupInfoBeanPersist = contactGroupInfoBeanPersist;
            // A group whose id is still null leaves contactGroupInfoBeanId null, and the
            // ContactGroupInfoBeanPersist's own contactInfoId is left unchanged.
            contactGroupInfoBeanId = contactGroupInfoBeanPersist == null ? null : contactGroupInfoBeanPersist.getId();
            contactGroupInfoBeanPersist__resolvedKey = contactGroupInfoBeanId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserInfoBeanPersist getUserInfoBeanPersist() {
        Long __key = this.userInfoBeanId;
        // Same check against userInfoBeanId; a mismatch or an empty cache loads through the
        // session's user info DAO.
        if (userInfoBeanPersist__resolvedKey == null || !userInfoBeanPersist__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserInfoBeanPersistDao targetDao = daoSession.getUserInfoBeanPersistDao();
            // A missing row gives null, which is cached under this key.
            UserInfoBeanPersist userInfoBeanPersistNew = targetDao.load(__key);
            synchronized (this) {
                userInfoBeanPersist = userInfoBeanPersistNew;
                userInfoBeanPersist__resolvedKey = __key;
            }
        }
        return userInfoBeanPersist;
    }

    public void setUserInfoBeanPersist(UserInfoBeanPersist userInfoBeanPersist) {
        synchronized (this) {
            this.userInfoBeanPersist = userInfoBeanPersist;
            userInfoBeanId = userInfoBeanPersist == null ? null : userInfoBeanPersist.getId();
            // Marking the new key as resolved lets the next get return the given object without a
            // query, unless the key is null.
            userInfoBeanPersist__resolvedKey = userInfoBeanId;
        }
    }
}
