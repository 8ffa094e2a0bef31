/*
 * Holds one contact-group row: a nullable id, a rank number, a group name and the key of a linked
 * ContactInfoBeanPersist. The DAO gives the entity its session through __setDaoSession when it
 * attaches it; from then on getContactInfoBeanPersist loads the linked contact on demand and
 * caches it under the key it used. The cache is reloaded whenever contactInfoId no longer matches
 * it, and setContactInfoBeanPersist sets the object, the foreign key and the cache key together.
 */
package com.green.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CONTACT_GROUP_INFO_BEAN_PERSIST".
 */
public class ContactGroupInfoBeanPersist {

    /**
     * Null until inserted; ContactGroupInfoBeanPersistDao.updateKeyAfterInsert then sets it to the
     * new row id.
     */
    private Long id;
    private Integer rank;
    private String groupName;
    private Long contactInfoId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private ContactInfoBeanPersist contactInfoBeanPersist;
    /**
     * The key the cached contact belongs to, compared with contactInfoId on every get.
     */
    private transient Long contactInfoBeanPersist__resolvedKey;

    public ContactGroupInfoBeanPersist() {
    }

    public ContactGroupInfoBeanPersist(Long id) {
        this.id = id;
    }

    public ContactGroupInfoBeanPersist(Long id, Integer rank, String groupName, Long contactInfoId) {
        this.id = id;
        this.rank = rank;
        this.groupName = groupName;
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

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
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
        // E.g. with a resolved key of 3 and contactInfoId 3 the cached contact is returned with no
        // query; after setContactInfoId(4) the next call loads row 4.
        if (contactInfoBeanPersist__resolvedKey == null || !contactInfoBeanPersist__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Thrown when no session has been injected, as for an instance built with new that
                // the DAO has not yet handled.
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactInfoBeanPersistDao targetDao = daoSession.getContactInfoBeanPersistDao();
            // A null result, when no row has the key, is cached like a found row.
            ContactInfoBeanPersist contactInfoBeanPersistNew = targetDao.load(__key);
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
            // A contact not yet inserted has a null id, so linking it leaves contactInfoId null
            // and no link is written when this row is saved.
            contactInfoId = contactInfoBeanPersist == null ? null : contactInfoBeanPersist.getId();
            contactInfoBeanPersist__resolvedKey = contactInfoId;
        }
    }
}
