/*
 * Holds one GROUP_INFO_BEAN_PERSIST row and resolves related rows lazily through a DaoSession. The
 * plain key fields groupPropertyId, groupBulletinBeanId and chatSettingId are the persisted links.
 * The matching object fields are caches, filled on first access by loading that key through the
 * session's DAO, and each one is paired with a resolved-key field recording which key it was
 * loaded for. The member list is fetched once by this row's id and kept until resetGroupMemberList
 * clears it. A session must be set with __setDaoSession before any relation getter needs to query;
 * otherwise the getter throws DaoException.
 */
package com.green.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "GROUP_INFO_BEAN_PERSIST".
 */
public class GroupInfoBeanPersist {

    private Long id;
    private Integer groupId;
    private Integer groupType;
    private String groupName;
    private Integer groupOwnerId;
    private Long groupPropertyId;
    private String groupAvatar;
    private Integer groupMemberCount;
    private String strDescription;
    private Long groupBulletinBeanId;
    private Long chatSettingId;
    private Integer maxGroupMemberCount;
    private String groupAvatarPath;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * A cache only, not a column; it is valid only while groupPropertyBeanPersist__resolvedKey
     * equals groupPropertyId.
     */
    private GroupPropertyBeanPersist groupPropertyBeanPersist;
    /**
     * The key the cache was loaded for. Being transient, it is null after deserialization, so the
     * next getter call reloads.
     */
    private transient Long groupPropertyBeanPersist__resolvedKey;

    private GroupBulletinBeanPersist groupBulletinBeanPersist;
    private transient Long groupBulletinBeanPersist__resolvedKey;

    private ChatSettingBeanPersist chatSettingBeanPersist;
    private transient Long chatSettingBeanPersist__resolvedKey;

    /**
     * null means not fetched yet. Once fetched, the list is reused even if members change in the
     * database, until resetGroupMemberList sets it back to null.
     */
    private List<GroupMemberBeanPersist> groupMemberList;

    public GroupInfoBeanPersist() {
    }

    public GroupInfoBeanPersist(Long id) {
        this.id = id;
    }

    public GroupInfoBeanPersist(Long id, Integer groupId, Integer groupType, String groupName, Integer groupOwnerId, Long groupPropertyId, String groupAvatar, Integer groupMemberCount, String strDescription, Long groupBulletinBeanId, Long chatSettingId, Integer maxGroupMemberCount, String groupAvatarPath) {
        this.id = id;
        this.groupId = groupId;
        this.groupType = groupType;
        this.groupName = groupName;
        this.groupOwnerId = groupOwnerId;
        this.groupPropertyId = groupPropertyId;
        this.groupAvatar = groupAvatar;
        this.groupMemberCount = groupMemberCount;
        this.strDescription = strDescription;
        this.groupBulletinBeanId = groupBulletinBeanId;
        this.chatSettingId = chatSettingId;
        this.maxGroupMemberCount = maxGroupMemberCount;
        this.groupAvatarPath = groupAvatarPath;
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

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getGroupOwnerId() {
        return groupOwnerId;
    }

    public void setGroupOwnerId(Integer groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    public Long getGroupPropertyId() {
        return groupPropertyId;
    }

    /**
     * Changing the key does not clear the cached object, but the next getGroupPropertyBeanPersist
     * call sees that the resolved key no longer matches and reloads.
     */
    public void setGroupPropertyId(Long groupPropertyId) {
        this.groupPropertyId = groupPropertyId;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public Integer getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(Integer groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public Long getGroupBulletinBeanId() {
        return groupBulletinBeanId;
    }

    /**
     * Like setGroupPropertyId, this triggers a reload on the next getGroupBulletinBeanPersist call
     * without clearing the cache now.
     */
    public void setGroupBulletinBeanId(Long groupBulletinBeanId) {
        this.groupBulletinBeanId = groupBulletinBeanId;
    }

    public Long getChatSettingId() {
        return chatSettingId;
    }

    /**
     * Makes the next getChatSettingBeanPersist call reload, because the resolved key then no
     * longer matches.
     */
    public void setChatSettingId(Long chatSettingId) {
        this.chatSettingId = chatSettingId;
    }

    public Integer getMaxGroupMemberCount() {
        return maxGroupMemberCount;
    }

    public void setMaxGroupMemberCount(Integer maxGroupMemberCount) {
        this.maxGroupMemberCount = maxGroupMemberCount;
    }

    public String getGroupAvatarPath() {
        return groupAvatarPath;
    }

    public void setGroupAvatarPath(String groupAvatarPath) {
        this.groupAvatarPath = groupAvatarPath;
    }

    /** To-one relationship, resolved on first access. */
    public GroupPropertyBeanPersist getGroupPropertyBeanPersist() {
        // The cache is reused only when the resolved key equals the current key. For example,
        // after a load for key 5, setGroupPropertyId(7) makes the next call load key 7. A null key
        // is recorded as null, which counts as unresolved, so with a null groupPropertyId every
        // call needs the session and queries again.
        Long __key = this.groupPropertyId;
        if (groupPropertyBeanPersist__resolvedKey == null || !groupPropertyBeanPersist__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupPropertyBeanPersistDao targetDao = daoSession.getGroupPropertyBeanPersistDao();
            // The load runs outside the lock, so two threads may both load. The lock only keeps
            // the object and its key assigned as a pair.
            GroupPropertyBeanPersist groupPropertyBeanPersistNew = targetDao.load(__key);
            synchronized (this) {
                groupPropertyBeanPersist = groupPropertyBeanPersistNew;
                groupPropertyBeanPersist__resolvedKey = __key;
            }
        }
        return groupPropertyBeanPersist;
    }

    public void setGroupPropertyBeanPersist(GroupPropertyBeanPersist groupPropertyBeanPersist) {
        // The object, its key and the resolved key are set together, so the next getter returns
        // this object without a query. If the object has no id yet, the key becomes null and the
        // next getter queries again instead of returning it.
        synchronized (this) {
            this.groupPropertyBeanPersist = groupPropertyBeanPersist;
            groupPropertyId = groupPropertyBeanPersist == null ? null : groupPropertyBeanPersist.getId();
            groupPropertyBeanPersist__resolvedKey = groupPropertyId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public GroupBulletinBeanPersist getGroupBulletinBeanPersist() {
        // Same resolution rule as the property relation, driven by groupBulletinBeanId; a null key
        // again means a fresh query on every call.
        Long __key = this.groupBulletinBeanId;
        if (groupBulletinBeanPersist__resolvedKey == null || !groupBulletinBeanPersist__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupBulletinBeanPersistDao targetDao = daoSession.getGroupBulletinBeanPersistDao();
            GroupBulletinBeanPersist groupBulletinBeanPersistNew = targetDao.load(__key);
            synchronized (this) {
                groupBulletinBeanPersist = groupBulletinBeanPersistNew;
                groupBulletinBeanPersist__resolvedKey = __key;
            }
        }
        return groupBulletinBeanPersist;
    }

    public void setGroupBulletinBeanPersist(GroupBulletinBeanPersist groupBulletinBeanPersist) {
        // Like setGroupPropertyBeanPersist, it stores groupBulletinBeanId from the object's id, or
        // null for a null object, and marks that key as resolved.
        synchronized (this) {
            this.groupBulletinBeanPersist = groupBulletinBeanPersist;
            groupBulletinBeanId = groupBulletinBeanPersist == null ? null : groupBulletinBeanPersist.getId();
            groupBulletinBeanPersist__resolvedKey = groupBulletinBeanId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ChatSettingBeanPersist getChatSettingBeanPersist() {
        // Same rule again, keyed by chatSettingId; a detached entity throws here whenever the key
        // differs from the resolved one.
        Long __key = this.chatSettingId;
        if (chatSettingBeanPersist__resolvedKey == null || !chatSettingBeanPersist__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChatSettingBeanPersistDao targetDao = daoSession.getChatSettingBeanPersistDao();
            ChatSettingBeanPersist chatSettingBeanPersistNew = targetDao.load(__key);
            synchronized (this) {
                chatSettingBeanPersist = chatSettingBeanPersistNew;
                chatSettingBeanPersist__resolvedKey = __key;
            }
        }
        return chatSettingBeanPersist;
    }

    public void setChatSettingBeanPersist(ChatSettingBeanPersist chatSettingBeanPersist) {
        // Sets chatSettingId from the object's id and records it as resolved, so the next getter
        // skips the query unless that id is null.
        synchronized (this) {
            this.chatSettingBeanPersist = chatSettingBeanPersist;
            chatSettingId = chatSettingBeanPersist == null ? null : chatSettingBeanPersist.getId();
            chatSettingBeanPersist__resolvedKey = chatSettingId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GroupMemberBeanPersist> getGroupMemberList() {
        if (groupMemberList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupMemberBeanPersistDao targetDao = daoSession.getGroupMemberBeanPersistDao();
            // The query uses this row's id, not groupId, so an entity whose id is still null
            // queries with a null id.
            List<GroupMemberBeanPersist> groupMemberListNew = targetDao._queryGroupInfoBeanPersist_GroupMemberList(id);
            synchronized (this) {
                // Checked again under the lock, so a list stored by another thread in the meantime
                // is kept and this thread's result is dropped.
                if(groupMemberList == null) {
                    groupMemberList = groupMemberListNew;
                }
            }
        }
        return groupMemberList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGroupMemberList() {
        // Synchronized like the store in the getter, so a reset cannot interleave with a list
        // being assigned.
        groupMemberList = null;
    }
}
