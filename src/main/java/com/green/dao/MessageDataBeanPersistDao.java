/*
 * Maps MessageDataBeanPersist objects to rows of MESSAGE_DATA_BEAN_PERSIST through greenDAO's
 * AbstractDao, which calls the overrides below when it inserts, updates, loads and keys entities.
 * Four things describe the same sixteen-column layout: the Properties ordinals, the CREATE TABLE
 * column order, the bind indexes (ordinal plus one) and the cursor offsets (offset plus ordinal).
 * A column that is added or moved must change in all four places at once. Null fields travel as
 * SQL NULL in both directions, booleans are stored as 0 or 1, and the row id doubles as the entity
 * key.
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
 * DAO for table "MESSAGE_DATA_BEAN_PERSIST".
*/
public class MessageDataBeanPersistDao extends AbstractDao<MessageDataBeanPersist, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, since those build their SQL
     * from literals rather than from this constant.
     */
    public static final String TABLENAME = "MESSAGE_DATA_BEAN_PERSIST";

    /**
     * Properties of entity MessageDataBeanPersist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, and the true flag marks Id as the
         * primary key. Id is stored in the "_id" column rather than in an upper-case name like the
         * other columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SequenceId = new Property(1, Integer.class, "sequenceId", false, "SEQUENCE_ID");
        public final static Property MessageId = new Property(2, Integer.class, "messageId", false, "MESSAGE_ID");
        public final static Property MsgContentType = new Property(3, Integer.class, "msgContentType", false, "MSG_CONTENT_TYPE");
        public final static Property ContentOrFileName = new Property(4, String.class, "contentOrFileName", false, "CONTENT_OR_FILE_NAME");
        public final static Property CreateTime = new Property(5, Long.class, "createTime", false, "CREATE_TIME");
        public final static Property FromUserID = new Property(6, Integer.class, "fromUserID", false, "FROM_USER_ID");
        public final static Property ToUserId = new Property(7, Integer.class, "toUserId", false, "TO_USER_ID");
        public final static Property MsgSourceType = new Property(8, Integer.class, "msgSourceType", false, "MSG_SOURCE_TYPE");
        public final static Property FromUserDisplayName = new Property(9, String.class, "fromUserDisplayName", false, "FROM_USER_DISPLAY_NAME");
        public final static Property Duration = new Property(10, Integer.class, "duration", false, "DURATION");
        public final static Property LocalPath = new Property(11, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property OwnerId = new Property(12, Integer.class, "ownerId", false, "OWNER_ID");
        /**
         * IsChecked is a Boolean in Java but an INTEGER column, so it is written as 1 or 0 and
         * read back as true for any non-zero value.
         */
        public final static Property IsChecked = new Property(13, Boolean.class, "isChecked", false, "IS_CHECKED");
        /**
         * Status is a Long here, so it is bound and read as a 64-bit value, unlike the Integer
         * fields around it.
         */
        public final static Property Status = new Property(14, Long.class, "status", false, "STATUS");
        public final static Property MsgReferenceType = new Property(15, Integer.class, "msgReferenceType", false, "MSG_REFERENCE_TYPE");
    }

    public MessageDataBeanPersistDao(DaoConfig config) {
        super(config);
    }
    
    public MessageDataBeanPersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "MESSAGE_DATA_BEAN_PERSIST" (...), so running it against an existing table does nothing
        // instead of failing. The trailing space keeps the keywords apart from the table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid. Inserting
        // with it unbound lets SQLite pick the key, which updateKeyAfterInsert then copies back
        // into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_DATA_BEAN_PERSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEQUENCE_ID\" INTEGER," + // 1: sequenceId
                "\"MESSAGE_ID\" INTEGER," + // 2: messageId
                "\"MSG_CONTENT_TYPE\" INTEGER," + // 3: msgContentType
                "\"CONTENT_OR_FILE_NAME\" TEXT," + // 4: contentOrFileName
                "\"CREATE_TIME\" INTEGER," + // 5: createTime
                "\"FROM_USER_ID\" INTEGER," + // 6: fromUserID
                "\"TO_USER_ID\" INTEGER," + // 7: toUserId
                "\"MSG_SOURCE_TYPE\" INTEGER," + // 8: msgSourceType
                "\"FROM_USER_DISPLAY_NAME\" TEXT," + // 9: fromUserDisplayName
                "\"DURATION\" INTEGER," + // 10: duration
                "\"LOCAL_PATH\" TEXT," + // 11: localPath
                "\"OWNER_ID\" INTEGER," + // 12: ownerId
                "\"IS_CHECKED\" INTEGER," + // 13: isChecked
                "\"STATUS\" INTEGER," + // 14: status
                "\"MSG_REFERENCE_TYPE\" INTEGER);"); // 15: msgReferenceType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a missing table is a no-op; with false, a
        // missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_DATA_BEAN_PERSIST\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reused insert or update statement from the entity through greenDAO's Database
     * abstraction. The SQLiteStatement overload below must bind exactly the same indexes with the
     * same conversions.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageDataBeanPersist entity) {
        // Clearing first matters because the statement is reused and null fields are skipped
        // rather than bound. Without it, a null field would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id goes in as NULL, which lets SQLite assign the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        Integer sequenceId = entity.getSequenceId();
        if (sequenceId != null) {
            // Integer fields are widened to long for binding. The bind index is always one above
            // the Properties ordinal, so index 2 holds ordinal 1 (sequenceId).
            stmt.bindLong(2, sequenceId);
        }
 
        Integer messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(3, messageId);
        }
 
        Integer msgContentType = entity.getMsgContentType();
        if (msgContentType != null) {
            stmt.bindLong(4, msgContentType);
        }
 
        String contentOrFileName = entity.getContentOrFileName();
        if (contentOrFileName != null) {
            stmt.bindString(5, contentOrFileName);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }
 
        Integer fromUserID = entity.getFromUserID();
        if (fromUserID != null) {
            stmt.bindLong(7, fromUserID);
        }
 
        Integer toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindLong(8, toUserId);
        }
 
        Integer msgSourceType = entity.getMsgSourceType();
        if (msgSourceType != null) {
            stmt.bindLong(9, msgSourceType);
        }
 
        String fromUserDisplayName = entity.getFromUserDisplayName();
        if (fromUserDisplayName != null) {
            stmt.bindString(10, fromUserDisplayName);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(11, duration);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(12, localPath);
        }
 
        Integer ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(13, ownerId);
        }
 
        Boolean isChecked = entity.getIsChecked();
        if (isChecked != null) {
            // true is stored as 1 and false as 0. A null Boolean leaves the slot unbound, so it is
            // stored as NULL and reads back as null rather than false.
            stmt.bindLong(14, isChecked ? 1L: 0L);
        }
 
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(15, status);
        }
 
        Integer msgReferenceType = entity.getMsgReferenceType();
        if (msgReferenceType != null) {
            stmt.bindLong(16, msgReferenceType);
        }
    }

    /**
     * Applies the same bindings as the DatabaseStatement overload, but to a raw Android
     * SQLiteStatement; both methods must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageDataBeanPersist entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer sequenceId = entity.getSequenceId();
        if (sequenceId != null) {
            stmt.bindLong(2, sequenceId);
        }
 
        Integer messageId = entity.getMessageId();
        if (messageId != null) {
            stmt.bindLong(3, messageId);
        }
 
        Integer msgContentType = entity.getMsgContentType();
        if (msgContentType != null) {
            stmt.bindLong(4, msgContentType);
        }
 
        String contentOrFileName = entity.getContentOrFileName();
        if (contentOrFileName != null) {
            stmt.bindString(5, contentOrFileName);
        }
 
        Long createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(6, createTime);
        }
 
        Integer fromUserID = entity.getFromUserID();
        if (fromUserID != null) {
            stmt.bindLong(7, fromUserID);
        }
 
        Integer toUserId = entity.getToUserId();
        if (toUserId != null) {
            stmt.bindLong(8, toUserId);
        }
 
        Integer msgSourceType = entity.getMsgSourceType();
        if (msgSourceType != null) {
            stmt.bindLong(9, msgSourceType);
        }
 
        String fromUserDisplayName = entity.getFromUserDisplayName();
        if (fromUserDisplayName != null) {
            stmt.bindString(10, fromUserDisplayName);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(11, duration);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(12, localPath);
        }
 
        Integer ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(13, ownerId);
        }
 
        Boolean isChecked = entity.getIsChecked();
        if (isChecked != null) {
            stmt.bindLong(14, isChecked ? 1L: 0L);
        }
 
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(15, status);
        }
 
        Integer msgReferenceType = entity.getMsgReferenceType();
        if (msgReferenceType != null) {
            stmt.bindLong(16, msgReferenceType);
        }
    }

    /**
     * Reads only the key column. offset is where this entity's columns begin in the cursor row, so
     * with offset 3 the id comes from column 3.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the sixteen columns starting at offset. Each isNull check keeps an
     * SQL NULL as a Java null rather than a primitive default, and column 13 becomes true for any
     * non-zero short.
     */
    @Override
    public MessageDataBeanPersist readEntity(Cursor cursor, int offset) {
        MessageDataBeanPersist entity = new MessageDataBeanPersist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // sequenceId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // messageId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // msgContentType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contentOrFileName
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // fromUserID
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // toUserId
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // msgSourceType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fromUserDisplayName
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // duration
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // localPath
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // ownerId
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isChecked
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // status
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15) // msgReferenceType
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity using the same columns and conversions as the
     * constructor-based readEntity, so a reused object keeps nothing from its earlier state. The
     * two methods must stay in step.
     */
    @Override
    public void readEntity(Cursor cursor, MessageDataBeanPersist entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSequenceId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setMessageId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMsgContentType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setContentOrFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setFromUserID(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setToUserId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMsgSourceType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setFromUserDisplayName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDuration(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setLocalPath(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setOwnerId(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setIsChecked(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setMsgReferenceType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
     }
    
    /**
     * Called after an insert with the row id SQLite returned. Writing it into the entity makes
     * hasKey true from then on, so a later save of the same object is treated as an update.
     */
    @Override
    protected final Long updateKeyAfterInsert(MessageDataBeanPersist entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MessageDataBeanPersist entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageDataBeanPersist entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument; a null id
        // means no key has been assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update statements for this entity, not only
        // inserts and deletes.
        return true;
    }
}
