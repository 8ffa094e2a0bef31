/*
 * Holds one info record with an id, a name, a memo and a foreign key to an ExampleInfoType, and
 * can act on its own row once a session is attached through __setDaoSession. delete, refresh and
 * update throw DaoException while myDao is null, and getExampleInfoType does too whenever it has
 * to load. The related type is loaded lazily and cached together with the key it was loaded for.
 */
package com.green.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Entity with a to-one relation to ExampleInfoType.
 */
public class ExampleInfo {

    private Long id;
    private String name;
    private String memo;
    private Long infoTypeId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExampleInfoDao myDao;

    private ExampleInfoType exampleInfoType;
    /**
     * The key that exampleInfoType was last loaded or set for; comparing it with infoTypeId tells
     * whether the cached object is stale.
     */
    private transient Long resolvedInfoTypeId;

    public ExampleInfo() {
    }

    public ExampleInfo(Long id) {
        this.id = id;
    }

    public ExampleInfo(Long id, String name, String memo, Long infoTypeId) {
        this.id = id;
        this.name = name;
        this.memo = memo;
        this.infoTypeId = infoTypeId;
    }

    /** Attaches this entity to the given session, or detaches it when null. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getExampleInfoDao() : null;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** To-one relationship, resolved on first access. */
    public ExampleInfoType getExampleInfoType() {
        Long __key = this.infoTypeId;
        // Reloads only when the cache was resolved for a different key. With infoTypeId 5, the
        // first call loads the type and records 5, and later calls return the cached object until
        // infoTypeId changes. A null infoTypeId also leaves resolvedInfoTypeId null, so every such
        // call takes the load branch again.
        if (resolvedInfoTypeId == null || !resolvedInfoTypeId.equals(__key)) {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExampleInfoTypeDao targetDao = daoSession.getExampleInfoTypeDao();
            ExampleInfoType exampleInfoTypeNew = targetDao.load(__key);
            // The load runs outside the lock. Only the object and its key are assigned here, as a
            // pair, under the same lock that setExampleInfoType uses.
            synchronized (this) {
                exampleInfoType = exampleInfoTypeNew;
            	resolvedInfoTypeId = __key;
            }
        }
        return exampleInfoType;
    }

    public Long getId() {
        return id;
    }

    public Long getInfoTypeId() {
        return infoTypeId;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Sets the to-one relationship together with its foreign key. */
    public void setExampleInfoType(ExampleInfoType exampleInfoType) {
        // Marks the given object as already resolved for its id, so the next getExampleInfoType
        // returns it without a load. Passing a type whose id is 3 sets both infoTypeId and
        // resolvedInfoTypeId to 3.
        synchronized (this) {
            this.exampleInfoType = exampleInfoType;
            infoTypeId = exampleInfoType == null ? null : exampleInfoType.getId();
            resolvedInfoTypeId = infoTypeId;
        }
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The cached type is left alone here; the next getExampleInfoType sees the changed key and
     * reloads.
     */
    public void setInfoTypeId(Long infoTypeId) {
        this.infoTypeId = infoTypeId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
