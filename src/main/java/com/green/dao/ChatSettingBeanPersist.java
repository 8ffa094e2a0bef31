/*
 * Holds one chat-settings row: a nullable id, target and chat type numbers, two on/off flags and
 * the key of a linked ContactInfoBeanPersist. The DAO fills fields through the constructors or
 * setters and gives the entity its session through __setDaoSession when it attaches it. Only after
 * that can getContactInfoBeanPersist load the linked contact on demand. The loaded contact is
 * cached against the key it was loaded for, so changing contactInfoId makes the next call reload
 * it, and setContactInfoBeanPersist updates the object, the foreign key and the cache key
 * together.
 */
package com.green.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CHAT_SETTING_BEAN_PERSIST".
 */
public class ChatSettingBeanPersist {

    /**
     * Null until the row is inserted, when ChatSettingBeanPersistDao.updateKeyAfterInsert writes
     * the new row id here.
     */
    private Long id;
    private Integer targeId;
    private Integer chatType;
    /**
     * Boxed so it can be null; the DAO stores true as 1 and false as 0, and leaves the column NULL
     * for null.
     */
    private Boolean isMute;
    private Boolean isDisplayScreenNames;
    private Long contactInfoId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private ContactInfoBeanPersist contactInfoBeanPersist;
    /**
     * The contactInfoId the cached contact was loaded for; null means nothing has been resolved
     * yet, so the getter queries.
     */
    private transient Long contactInfoBeanPersist__resolvedKey;

    public ChatSettingBeanPersist() {
    }

    public ChatSettingBeanPersist(Long id) {
        this.id = id;
    }

    public ChatSettingBeanPersist(Long id, Integer targeId, Integer chatType, Boolean isMute, Boolean isDisplayScreenNames, Long contactInfoId) {
        this.id = id;
        this.targeId = targeId;
        this.chatType = chatType;
        this.isMute = isMute;
        this.isDisplayScreenNames = isDisplayScreenNames;
        this.contactInfoId = contactInfoId;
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

    public Integer getTargeId() {
        return targeId;
    }

    public void setTargeId(Integer targeId) {
        this.targeId = targeId;
    }

    public Integer getChatType() {
        return chatType;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

    public Boolean getIsMute() {
        return isMute;
    }

    public void setIsMute(Boolean isMute) {
        this.isMute = isMute;
    }

    public Boolean getIsDisplayScreenNames() {
        return isDisplayScreenNames;
    }

    public void setIsDisplayScreenNames(Boolean isDisplayScreenNames) {
        this.isDisplayScreenNames = isDisplayScreenNames;
    }

    public Long getContactInfoId() {
        return contactInfoId;
    }

    public void setContactInfoId(Long contactInfoId) {
        this.contactInfoId = contactInfoId;
    }

    /** To-one relationship, resolved on first access. */
    public ContactInfoBeanPersist getContactInfoBeanPersist() {
        Long __key = this.contactInfoId;
        // Reloads when nothing is cached or the key has changed; e.g. with a cached key of 5 and
        // contactInfoId now 7, row 7 is loaded. A null contactInfoId keeps the resolved key null,
        // so every call repeats the lookup.
        if (contactInfoBeanPersist__resolvedKey == null || !contactInfoBeanPersist__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactInfoBeanPersistDao targetDao = daoSession.getContactInfoBeanPersistDao();
            // load returns null when no row has this key, and that null is cached like a found
            // row.
            ContactInfoBeanPersist contactInfoBeanPersistNew = targetDao.load(__key);
            // The object and its key are assigned together under the entity's lock, the same lock
            // the setter below takes.
            synchronized (this) {
                contactInfoBeanPersist = contactInfoBeanPersistNew;
                contactInfoBeanPersist__resolvedKey = __key;
            }
        }
        return contactInfoBeanPersist;
    }

    public void setContactInfoBeanPersist(ContactInfoBeanPersist contactInfoBeanPersist) {
        synchronized (this) {
            this.contactInfoBeanPersist = contactInfoBeanPersist;
            // Passing null clears the foreign key, and so does passing a contact not yet inserted,
            // whose id is still null.
            contactInfoId = contactInfoBeanPersist == null ? null : contactInfoBeanPersist.getId();
            // Marks the given object as already resolved, so the next get returns it without a
            // query unless the key is null.
            contactInfoBeanPersist__resolvedKey = contactInfoId;
        }
    }
}
