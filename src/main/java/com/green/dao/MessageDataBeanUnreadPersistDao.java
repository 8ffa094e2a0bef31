/*
 * Maps MessageDataBeanUnreadPersist objects to the three-column MESSAGE_DATA_BEAN_UNREAD_PERSIST
 * table through greenDAO's AbstractDao hooks. createTable and dropTable manage the schema, and the
 * bindValues pair writes entities into statements. The readEntity pair and readKey turn cursor
 * rows back into objects, while the key methods tie the entity id to SQLite's rowid. Column order,
 * Property ordinals, bind indexes and cursor offsets must all agree.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_DATA_BEAN_UNREAD_PERSIST".
*/
public class MessageDataBeanUnreadPersistDao extends AbstractDao<MessageDataBeanUnreadPersist, Long> {

    public static final String TABLENAME = "MESSAGE_DATA_BEAN_UNREAD_PERSIST";

    /**
     * Properties of entity MessageDataBeanUnreadPersist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * MessageDataBeanId is a Long column like the key, so it is bound and read with the long
         * calls. The table declares no foreign-key constraint on it.
         */
        public final static Property MessageDataBeanId = new Property(1, Long.class, "messageDataBeanId", false, "MESSAGE_DATA_BEAN_ID");
        public final static Property OwnerId = new Property(2, Integer.class, "ownerId", false, "OWNER_ID");
    }

    public MessageDataBeanUnreadPersistDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDataBeanUnreadPersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_DATA_BEAN_UNREAD_PERSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MESSAGE_DATA_BEAN_ID\" INTEGER," + // 1: messageDataBeanId
                "\"OWNER_ID\" INTEGER);"); // 2: ownerId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_DATA_BEAN_UNREAD_PERSIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageDataBeanUnreadPersist entity) {
        // Clears bindings first because null fields are skipped below; otherwise a reused
        // statement would carry the prior entity's values into those slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound inserts NULL into the INTEGER PRIMARY KEY, so SQLite assigns the
            // rowid.
            stmt.bindLong(1, id);
        }
 
        Long messageDataBeanId = entity.getMessageDataBeanId();
        if (messageDataBeanId != null) {
            stmt.bindLong(2, messageDataBeanId);
        }
 
        Integer ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(3, ownerId);
        }
    }

    /**
     * Kept identical to the overload above, but for raw Android statements: same indexes, same
     * null skipping.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageDataBeanUnreadPersist entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long messageDataBeanId = entity.getMessageDataBeanId();
        if (messageDataBeanId != null) {
            stmt.bindLong(2, messageDataBeanId);
        }
 
        Integer ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(3, ownerId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the row, so joined queries can place it
        // after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MessageDataBeanUnreadPersist readEntity(Cursor cursor, int offset) {
        // Each isNull test keeps an SQL NULL as a Java null instead of a primitive default.
        MessageDataBeanUnreadPersist entity = new MessageDataBeanUnreadPersist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // messageDataBeanId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // ownerId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MessageDataBeanUnreadPersist entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageDataBeanId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOwnerId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MessageDataBeanUnreadPersist entity, long rowId) {
        // Copies the inserted row id into the entity, so the entity now has a key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageDataBeanUnreadPersist entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageDataBeanUnreadPersist entity) {
        // Needs a non-null entity, unlike getKey, and returns true only once an id is set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
