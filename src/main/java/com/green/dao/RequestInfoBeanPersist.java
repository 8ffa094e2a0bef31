/*
 * Plain holder for one REQUEST_INFO_BEAN_PERSIST row; every field is boxed so that a NULL column
 * survives as null. RequestInfoBeanPersistDao reads and writes it only through the constructors,
 * getters and setters.
 */
package com.green.dao;

/**
 * Entity mapped to table "REQUEST_INFO_BEAN_PERSIST".
 */
public class RequestInfoBeanPersist {

    /**
     * Row key; it stays null until the DAO writes back the rowid after an insert, or until a
     * caller sets it.
     */
    private Long id;
    private Integer userId;
    private Integer peerUserId;
    private Integer groupId;
    private String requestMessage;
    /**
     * Held as a Long, so the DAO binds and reads it as a 64-bit integer.
     */
    private Long requestTime;
    private String groupName;
    private String userName;
    private String userAvatarPath;
    /**
     * Boolean rather than boolean so that three states persist: true and false become 1 and 0, and
     * null becomes NULL.
     */
    private Boolean isChecked;
    /**
     * Integer here, whereas MessageDataBeanPersistDao handles its status as a Long.
     */
    private Integer status;
    private Integer type;

    /**
     * Leaves every field null.
     */
    public RequestInfoBeanPersist() {
    }

    /**
     * Sets only the key, leaving all other fields null.
     */
    public RequestInfoBeanPersist(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the table's column order, which is the order
     * RequestInfoBeanPersistDao.readEntity passes cursor values in. Reordering the parameters
     * would silently swap same-typed values such as userId and peerUserId.
     */
    public RequestInfoBeanPersist(Long id, Integer userId, Integer peerUserId, Integer groupId, String requestMessage, Long requestTime, String groupName, String userName, String userAvatarPath, Boolean isChecked, Integer status, Integer type) {
        this.id = id;
        this.userId = userId;
        this.peerUserId = peerUserId;
        this.groupId = groupId;
        this.requestMessage = requestMessage;
        this.requestTime = requestTime;
        this.groupName = groupName;
        this.userName = userName;
        this.userAvatarPath = userAvatarPath;
        this.isChecked = isChecked;
        this.status = status;
        this.type = type;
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

    public Integer getPeerUserId() {
        return peerUserId;
    }

    public void setPeerUserId(Integer peerUserId) {
        this.peerUserId = peerUserId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getRequestMessage() {
        return requestMessage;
    }

    public void setRequestMessage(String requestMessage) {
        this.requestMessage = requestMessage;
    }

    public Long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(Long requestTime) {
        this.requestTime = requestTime;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatarPath() {
        return userAvatarPath;
    }

    public void setUserAvatarPath(String userAvatarPath) {
        this.userAvatarPath = userAvatarPath;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
