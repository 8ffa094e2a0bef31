/*
 * Holds one row of GROUP_BULLETIN_BEAN_PERSIST: a generated id, a group id, the bulletin text and
 * an update time, all nullable so that an absent column is carried as null. The one-argument
 * constructor leaves every field but id null. The four-argument one takes the columns in table
 * order, which is how GroupBulletinBeanPersistDao.readEntity builds it.
 */
package com.green.dao;

/**
 * Entity mapped to table "GROUP_BULLETIN_BEAN_PERSIST".
 */
public class GroupBulletinBeanPersist {

    private Long id;
    private Integer groupId;
    private String bulletin;
    private Long updateTime;

    public GroupBulletinBeanPersist() {
    }

    public GroupBulletinBeanPersist(Long id) {
        this.id = id;
    }

    public GroupBulletinBeanPersist(Long id, Integer groupId, String bulletin, Long updateTime) {
        this.id = id;
        this.groupId = groupId;
        this.bulletin = bulletin;
        this.updateTime = updateTime;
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

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
