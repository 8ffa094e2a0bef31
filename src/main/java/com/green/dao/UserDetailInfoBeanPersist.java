/*
 * Holds one row of USER_DETAIL_INFO_BEAN_PERSIST plus a lazily loaded link to a
 * UserInfoBeanPersist. The link is stored twice: as the foreign key userInfoBeanId, which is what
 * gets persisted, and as a cached object tagged with the key it was loaded for. The owning DAO
 * injects a DaoSession through __setDaoSession when it attaches the entity, and
 * getUserInfoBeanPersist needs that session to load the target on a cache miss.
 */
package com.green.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_DETAIL_INFO_BEAN_PERSIST".
 */
public class UserDetailInfoBeanPersist {

    private Long id;
    private Integer gender;
    private String province;
    private String city;
    private String personalSignature;
    private java.util.Date birthday;
    private Long userInfoBeanId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private UserInfoBeanPersist userInfoBeanPersist;
    /**
     * Key the cached userInfoBeanPersist belongs to; if it differs from userInfoBeanId, the cache
     * is stale. Being transient, it is null after Java deserialization, so the next get needs a
     * session again.
     */
    private transient Long userInfoBeanPersist__resolvedKey;

    public UserDetailInfoBeanPersist() {
    }

    public UserDetailInfoBeanPersist(Long id) {
        this.id = id;
    }

    public UserDetailInfoBeanPersist(Long id, Integer gender, String province, String city, String personalSignature, java.util.Date birthday, Long userInfoBeanId) {
        this.id = id;
        this.gender = gender;
        this.province = province;
        this.city = city;
        this.personalSignature = personalSignature;
        this.birthday = birthday;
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

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    public java.util.Date getBirthday() {
        return birthday;
    }

    public void setBirthday(java.util.Date birthday) {
        this.birthday = birthday;
    }

    public Long getUserInfoBeanId() {
        return userInfoBeanId;
    }

    public void setUserInfoBeanId(Long userInfoBeanId) {
        this.userInfoBeanId = userInfoBeanId;
    }

    /** To-one relationship, resolved on first access. */
    public UserInfoBeanPersist getUserInfoBeanPersist() {
        Long __key = this.userInfoBeanId;
        // Reloads when nothing has been resolved yet or the foreign key has changed since. For
        // example, a key resolved as 5 followed by setUserInfoBeanId(7) makes the next call load
        // key 7. A null key never counts as resolved, so it goes to the DAO on every call.
        if (userInfoBeanPersist__resolvedKey == null || !userInfoBeanPersist__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserInfoBeanPersistDao targetDao = daoSession.getUserInfoBeanPersistDao();
            UserInfoBeanPersist userInfoBeanPersistNew = targetDao.load(__key);
            // The load runs outside the lock; only the object and its key are swapped together,
            // the same pair the setter writes under this lock.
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
            // Taking the key from the object and marking it resolved lets the getter return the
            // object without a lookup, even with no session. An object whose id is still null
            // leaves the key null, so the next get will need a session.
            userInfoBeanId = userInfoBeanPersist == null ? null : userInfoBeanPersist.getId();
            userInfoBeanPersist__resolvedKey = userInfoBeanId;
        }
    }
}
