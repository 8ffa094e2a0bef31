/*
 * Holds one row of MESSAGE_DATA_BEAN_PERSIST as sixteen nullable boxed fields, with plain getters
 * and setters and no logic of its own. A null field stands for a missing or NULL value, which
 * primitives could not express.
 */
package com.green.dao;

/**
 * Entity mapped to table "MESSAGE_DATA_BEAN_PERSIST".
 */
public class MessageDataBeanPersist {

    /**
     * Serves as the key; a null id lets the database assign one on insert.
     */
    private Long id;
    private Integer sequenceId;
    private Integer messageId;
    private Integer msgContentType;
    private String contentOrFileName;
    /**
     * A Long, so the full 64-bit value fits without truncation.
     */
    private Long createTime;
    private Integer fromUserID;
    private Integer toUserId;
    private Integer msgSourceType;
    private String fromUserDisplayName;
    private Integer duration;
    private String localPath;
    private Integer ownerId;
    /**
     * A boxed Boolean has three states: true, false and null (unset); callers reading it into a
     * primitive boolean must handle null first.
     */
    private Boolean isChecked;
    /**
     * Stored as a Long, unlike the other numeric fields, which are Integer.
     */
    private Long status;
    private Integer msgReferenceType;

    /**
     * Every field starts as null.
     */
    public MessageDataBeanPersist() {
    }

    /**
     * Sets only the key and leaves the other fifteen fields null.
     */
    public MessageDataBeanPersist(Long id) {
        this.id = id;
    }

    /**
     * Assigns all sixteen fields positionally; many adjacent parameters share the Integer type, so
     * swapped arguments compile without error.
     */
    public MessageDataBeanPersist(Long id, Integer sequenceId, Integer messageId, Integer msgContentType, String contentOrFileName, Long createTime, Integer fromUserID, Integer toUserId, Integer msgSourceType, String fromUserDisplayName, Integer duration, String localPath, Integer ownerId, Boolean isChecked, Long status, Integer msgReferenceType) {
        this.id = id;
        this.sequenceId = sequenceId;
        this.messageId = messageId;
        this.msgContentType = msgContentType;
        this.contentOrFileName = contentOrFileName;
        this.createTime = createTime;
        this.fromUserID = fromUserID;
        this.toUserId = toUserId;
        this.msgSourceType = msgSourceType;
        this.fromUserDisplayName = fromUserDisplayName;
        this.duration = duration;
        this.localPath = localPath;
        this.ownerId = ownerId;
        this.isChecked = isChecked;
        this.status = status;
        this.msgReferenceType = msgReferenceType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(Integer sequenceId) {
        this.sequenceId = sequenceId;
    }

    public Integer getMessageId() {
        return messageId;
    }

    public void setMessageId(Integer messageId) {
        this.messageId = messageId;
    }

    public Integer getMsgContentType() {
        return msgContentType;
    }

    public void setMsgContentType(Integer msgContentType) {
        this.msgContentType = msgContentType;
    }

    public String getContentOrFileName() {
        return contentOrFileName;
    }

    public void setContentOrFileName(String contentOrFileName) {
        this.contentOrFileName = contentOrFileName;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getFromUserID() {
        return fromUserID;
    }

    public void setFromUserID(Integer fromUserID) {
        this.fromUserID = fromUserID;
    }

    public Integer getToUserId() {
        return toUserId;
    }

    public void setToUserId(Integer toUserId) {
        this.toUserId = toUserId;
    }

    public Integer getMsgSourceType() {
        return msgSourceType;
    }

    public void setMsgSourceType(Integer msgSourceType) {
        this.msgSourceType = msgSourceType;
    }

    public String getFromUserDisplayName() {
        return fromUserDisplayName;
    }

    public void setFromUserDisplayName(String fromUserDisplayName) {
        this.fromUserDisplayName = fromUserDisplayName;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * The getter keeps the field's "is" prefix and returns the boxed value, which may be null.
     */
    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Integer getMsgReferenceType() {
        return msgReferenceType;
    }

    public void setMsgReferenceType(Integer msgReferenceType) {
        this.msgReferenceType = msgReferenceType;
    }
}
