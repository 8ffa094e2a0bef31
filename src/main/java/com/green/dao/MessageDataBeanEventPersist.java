/*
 * Holds one row of MESSAGE_DATA_BEAN_EVENT_PERSIST as three nullable fields, which
 * MessageDataBeanEventPersistDao reads from and binds into columns 0 to 2.
 */
package com.green.dao;

/**
 * Entity mapped to table "MESSAGE_DATA_BEAN_EVENT_PERSIST".
 */
public class MessageDataBeanEventPersist {

    private Long id;
    private Long messageDataBeanId;
    private Integer ownerId;

    public MessageDataBeanEventPersist() {
    }

    public MessageDataBeanEventPersist(Long id) {
        this.id = id;
    }

    /**
     * MessageDataBeanEventPersistDao.readEntity passes the arguments in column order: id, then
     * messageDataBeanId, then ownerId.
     */
    public MessageDataBeanEventPersist(Long id, Long messageDataBeanId, Integer ownerId) {
        this.id = id;
        this.messageDataBeanId = messageDataBeanId;
        this.ownerId = ownerId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMessageDataBeanId() {
        return messageDataBeanId;
    }

    public void setMessageDataBeanId(Long messageDataBeanId) {
        this.messageDataBeanId = messageDataBeanId;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }
}
