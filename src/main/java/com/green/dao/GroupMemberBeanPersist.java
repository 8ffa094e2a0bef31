/*
 * Holds one group member row: plain fields with getters and setters, a to-one link to
 * GroupInfoBeanPersist through groupInfoBeanId, and active-record methods. __setDaoSession
 * attaches the entity to a session and its member DAO; getGroupInfoBeanPersist, delete, update and
 * refresh depend on that and throw a DaoException while it is unset. The related group is loaded
 * lazily and cached together with the key it was loaded for.
 */
package com.green.dao;

import org.greenrobot.greendao.DaoException;

public class GroupMemberBeanPersist {

    private Long id;
    private Integer groupId;
    private Integer userId;
    private String displayName;
    private String userAvatar;
    private String userAvatarPath;
    private Long groupInfoBeanId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GroupMemberBeanPersistDao myDao;

    public GroupMemberBeanPersist() {
    }

    public GroupMemberBeanPersist(Long id) {
        this.id = id;
    }

    public GroupMemberBeanPersist(Long id, Integer groupId, Integer userId, String displayName, String userAvatar, String userAvatarPath, Long groupInfoBeanId) {
        this.id = id;
        this.groupId = groupId;
        this.userId = userId;
        this.displayName = displayName;
        this.userAvatar = userAvatar;
        this.userAvatarPath = userAvatarPath;
        this.groupInfoBeanId = groupInfoBeanId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so the active operations
        // throw.
        myDao = daoSession != null ? daoSession.getGroupMemberBeanPersistDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserAvatarPath() {
        return userAvatarPath;
    }

    public void setUserAvatarPath(String userAvatarPath) {
        this.userAvatarPath = userAvatarPath;
    }

    public Long getGroupInfoBeanId() {
        return groupInfoBeanId;
    }

    public void setGroupInfoBeanId(Long groupInfoBeanId) {
        this.groupInfoBeanId = groupInfoBeanId;
    }

    /**
     * Cached related group and the link id it was resolved for; a mismatch between that id and
     * groupInfoBeanId marks the cache stale.
     */
    private GroupInfoBeanPersist groupInfoBeanPersist;
    private transient Long groupInfoBeanPersist__resolvedKey;
    /** To-one relationship, resolved on first access. */
    /*
        获取多方的"一"的方法
    */
    public GroupInfoBeanPersist getGroupInfoBeanPersist() {
        Long __key = this.groupInfoBeanId;
        // Reloads when nothing has been resolved yet or groupInfoBeanId has changed since, for
        // example after setGroupInfoBeanId(5) following a load for 3. A null groupInfoBeanId
        // reloads on every call because the resolved key then stays null, and the DAO load returns
        // null for it.
        if (groupInfoBeanPersist__resolvedKey == null || !groupInfoBeanPersist__resolvedKey.equals(__key)) {
            __throwIfDetached();
            GroupInfoBeanPersistDao targetDao = daoSession.getGroupInfoBeanPersistDao();
            GroupInfoBeanPersist groupInfoBeanPersistNew = targetDao.load(__key);
            // Both fields are updated together under the lock so another thread never sees one
            // without the other; the load itself runs outside the lock.
            synchronized (this) {
                groupInfoBeanPersist = groupInfoBeanPersistNew;
                groupInfoBeanPersist__resolvedKey = __key;
            }
        }
        return groupInfoBeanPersist;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setGroupInfoBeanPersist(GroupInfoBeanPersist groupInfoBeanPersist) {
        synchronized (this) {
            this.groupInfoBeanPersist = groupInfoBeanPersist;
            // Takes the link id from the given group and marks it resolved, so the next get
            // returns this object without a query; a null group clears the id, and a group that
            // has not been inserted gives a null id.
            groupInfoBeanId = groupInfoBeanPersist == null ? null : groupInfoBeanPersist.getId();
            groupInfoBeanPersist__resolvedKey = groupInfoBeanId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    private void __throwIfDetached() {
        // myDao stays null until __setDaoSession runs with a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }
}
