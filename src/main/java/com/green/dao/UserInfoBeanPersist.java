/*
 * Holds one row of USER_INFO_BEAN_PERSIST with two lazily resolved to-one links: to
 * ContactInfoBeanPersist through contactInfoBeanId, and to UserDetailInfoBeanPersist through
 * userDetailInfoBeanId. Each link keeps the persisted foreign key, a cached target object and the
 * key that object was resolved for. A getter reloads through the DaoSession only when those keys
 * differ, and a setter fills all three at once. The session arrives through __setDaoSession when
 * UserInfoBeanPersistDao attaches the entity; without it, a cache miss throws DaoException.
 */
package com.green.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_INFO_BEAN_PERSIST".
 */
public class UserInfoBeanPersist {

    private Long id;
    private Integer userId;
    private String uniqueuserId;
    private String nickName;
    private String phoneNo;
    private String email;
    private java.util.Date registerTime;
    private String avatar;
    private Integer userAuthorizedType;
    /**
     * Foreign keys of the two links. Changing one directly through its setter leaves the cached
     * object in place but marks it stale for the next getter call.
     */
    private Long contactInfoBeanId;
    private Long userDetailInfoBeanId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private ContactInfoBeanPersist contactInfoBeanPersist;
    /**
     * Transient like daoSession, so a deserialized instance has neither, and its first getter call
     * on either link throws DaoException until a session is set again.
     */
    private transient Long contactInfoBeanPersist__resolvedKey;

    private UserDetailInfoBeanPersist userDetailInfoBeanPersist;
    private transient Long userDetailInfoBeanPersist__resolvedKey;

    public UserInfoBeanPersist() {
    }

    public UserInfoBeanPersist(Long id) {
        this.id = id;
    }

    public UserInfoBeanPersist(Long id, Integer userId, String uniqueuserId, String nickName, String phoneNo, String email, java.util.Date registerTime, String avatar, Integer userAuthorizedType, Long contactInfoBeanId, Long userDetailInfoBeanId) {
        this.id = id;
        this.userId = userId;
        this.uniqueuserId = uniqueuserId;
        this.nickName = nickName;
        this.phoneNo = phoneNo;
        this.email = email;
        this.registerTime = registerTime;
        this.avatar = avatar;
        this.userAuthorizedType = userAuthorizedType;
        this.contactInfoBeanId = contactInfoBeanId;
        this.userDetailInfoBeanId = userDetailInfoBeanId;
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

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUniqueuserId() {
        return uniqueuserId;
    }

    public void setUniqueuserId(String uniqueuserId) {
        this.uniqueuserId = uniqueuserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public java.util.Date getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(java.util.Date registerTime) {
        this.registerTime = registerTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getUserAuthorizedType() {
        return userAuthorizedType;
    }

    public void setUserAuthorizedType(Integer userAuthorizedType) {
        this.userAuthorizedType = userAuthorizedType;
    }

    public Long getContactInfoBeanId() {
        return contactInfoBeanId;
    }

    public void setContactInfoBeanId(Long contactInfoBeanId) {
        this.contactInfoBeanId = contactInfoBeanId;
    }

    public Long getUserDetailInfoBeanId() {
        return userDetailInfoBeanId;
    }

    public void setUserDetailInfoBeanId(Long userDetailInfoBeanId) {
        this.userDetailInfoBeanId = userDetailInfoBeanId;
    }

    /** To-one relationship, resolved on first access. */
    public ContactInfoBeanPersist getContactInfoBeanPersist() {
        Long __key = this.contactInfoBeanId;
        // Stale when nothing has been resolved yet or contactInfoBeanId has changed since. With
        // resolved key 3 and contactInfoBeanId then set to 8, this call loads key 8. A null
        // foreign key never matches, so every call with it asks the DAO again.
        if (contactInfoBeanPersist__resolvedKey == null || !contactInfoBeanPersist__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContactInfoBeanPersistDao targetDao = daoSession.getContactInfoBeanPersistDao();
            ContactInfoBeanPersist contactInfoBeanPersistNew = targetDao.load(__key);
            // Object and resolved key are replaced together under the instance lock, the same lock
            // the setter holds, so the setter and this block never interleave their two writes.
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
            // A target with a null id, for example one not yet inserted, leaves contactInfoBeanId
            // null. The link is then not saved, and the next getter call goes to the DAO.
            contactInfoBeanId = contactInfoBeanPersist == null ? null : contactInfoBeanPersist.getId();
            contactInfoBeanPersist__resolvedKey = contactInfoBeanId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public UserDetailInfoBeanPersist getUserDetailInfoBeanPersist() {
        Long __key = this.userDetailInfoBeanId;
        // Same staleness rule as the contact link, keyed by userDetailInfoBeanId: a cached detail
        // is reused only while its resolved key equals the current foreign key.
        if (userDetailInfoBeanPersist__resolvedKey == null || !userDetailInfoBeanPersist__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDetailInfoBeanPersistDao targetDao = daoSession.getUserDetailInfoBeanPersistDao();
            UserDetailInfoBeanPersist userDetailInfoBeanPersistNew = targetDao.load(__key);
            synchronized (this) {
                userDetailInfoBeanPersist = userDetailInfoBeanPersistNew;
                userDetailInfoBeanPersist__resolvedKey = __key;
            }
        }
        return userDetailInfoBeanPersist;
    }

    public void setUserDetailInfoBeanPersist(UserDetailInfoBeanPersist userDetailInfoBeanPersist) {
        synchronized (this) {
            this.userDetailInfoBeanPersist = userDetailInfoBeanPersist;
            // Only this side's key changes; the detail's own userInfoBeanId is left as it was, so
            // a two-way link needs both setters.
            userDetailInfoBeanId = userDetailInfoBeanPersist == null ? null : userDetailInfoBeanPersist.getId();
            userDetailInfoBeanPersist__resolvedKey = userDetailInfoBeanId;
        }
    }
}
