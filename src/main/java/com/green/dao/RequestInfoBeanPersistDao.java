/*
 * Maps RequestInfoBeanPersist objects to rows of the twelve-column REQUEST_INFO_BEAN_PERSIST table
 * through greenDAO's AbstractDao. On write, entity getters feed bindValues, which sets statement
 * parameters at index ordinal plus one. On read, cursor columns at offset plus ordinal go through
 * readEntity into the constructor or setters. An insert ends in updateKeyAfterInsert copying the
 * new rowid into the entity. Properties, the CREATE TABLE column list, both bindValues overloads
 * and both readEntity methods describe one layout and must change together.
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
 * DAO for table "REQUEST_INFO_BEAN_PERSIST".
*/
public class RequestInfoBeanPersistDao extends AbstractDao<RequestInfoBeanPersist, Long> {

    /**
     * Must match the quoted name that createTable and dropTable spell out literally.
     */
    public static final String TABLENAME = "REQUEST_INFO_BEAN_PERSIST";

    /**
     * Properties of entity RequestInfoBeanPersist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * "_id" holds the key; the true flag marks it as the primary-key property, and ordinal 0
         * puts it first in every row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property PeerUserId = new Property(2, Integer.class, "peerUserId", false, "PEER_USER_ID");
        public final static Property GroupId = new Property(3, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property RequestMessage = new Property(4, String.class, "requestMessage", false, "REQUEST_MESSAGE");
        public final static Property RequestTime = new Property(5, Long.class, "requestTime", false, "REQUEST_TIME");
        public final static Property GroupName = new Property(6, String.class, "groupName", false, "GROUP_NAME");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
        public final static Property UserAvatarPath = new Property(8, String.class, "userAvatarPath", false, "USER_AVATAR_PATH");
        /**
         * Stored as INTEGER 1 or 0; any non-zero value reads back as true.
         */
        public final static Property IsChecked = new Property(9, Boolean.class, "isChecked", false, "IS_CHECKED");
        /**
         * Status and Type are Integers, bound as long but read back with getInt. They round-trip
         * only within int range, which an Integer source always satisfies.
         */
        public final static Property Status = new Property(10, Integer.class, "status", false, "STATUS");
        public final static Property Type = new Property(11, Integer.class, "type", false, "TYPE");
    }

    public RequestInfoBeanPersistDao(DaoConfig config) {
        super(config);
    }
    
    public RequestInfoBeanPersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS
        // "REQUEST_INFO_BEAN_PERSIST" (...), which makes a repeated call harmless. With false, a
        // second call fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The INTEGER PRIMARY KEY on "_id" makes it the SQLite rowid, so a NULL id on insert gets
        // a fresh value.
        db.execSQL("CREATE TABLE " + constraint + "\"REQUEST_INFO_BEAN_PERSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"PEER_USER_ID\" INTEGER," + // 2: peerUserId
                "\"GROUP_ID\" INTEGER," + // 3: groupId
                "\"REQUEST_MESSAGE\" TEXT," + // 4: requestMessage
                "\"REQUEST_TIME\" INTEGER," + // 5: requestTime
                "\"GROUP_NAME\" TEXT," + // 6: groupName
                "\"USER_NAME\" TEXT," + // 7: userName
                "\"USER_AVATAR_PATH\" TEXT," + // 8: userAvatarPath
                "\"IS_CHECKED\" INTEGER," + // 9: isChecked
                "\"STATUS\" INTEGER," + // 10: status
                "\"TYPE\" INTEGER);"); // 11: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true turns a missing table into a no-op rather than an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REQUEST_INFO_BEAN_PERSIST\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into a statement that greenDAO reuses for many rows. Index n here holds
     * the column at Properties ordinal n minus one; for example, userId at ordinal 1 goes to index
     * 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RequestInfoBeanPersist entity) {
        // Null fields are skipped below rather than bound, so clearing first is what turns them
        // into NULL instead of values left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unbound id becomes NULL, so SQLite assigns the rowid on insert.
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer peerUserId = entity.getPeerUserId();
        if (peerUserId != null) {
            stmt.bindLong(3, peerUserId);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(4, groupId);
        }
 
        String requestMessage = entity.getRequestMessage();
        if (requestMessage != null) {
            // Strings are bound as text. An empty string is still bound and stored; only null
            // leaves the slot NULL.
            stmt.bindString(5, requestMessage);
        }
 
        Long requestTime = entity.getRequestTime();
        if (requestTime != null) {
            stmt.bindLong(6, requestTime);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(7, groupName);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        String userAvatarPath = entity.getUserAvatarPath();
        if (userAvatarPath != null) {
            stmt.bindString(9, userAvatarPath);
        }
 
        Boolean isChecked = entity.getIsChecked();
        if (isChecked != null) {
            // Booleans go in as 1L or 0L. A null Boolean stays NULL, which readEntity restores as
            // null rather than false.
            stmt.bindLong(10, isChecked ? 1L: 0L);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(12, type);
        }
    }

    /**
     * Applies identical bindings to a raw Android SQLiteStatement; any column change made to the
     * overload above must be repeated here.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RequestInfoBeanPersist entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer peerUserId = entity.getPeerUserId();
        if (peerUserId != null) {
            stmt.bindLong(3, peerUserId);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(4, groupId);
        }
 
        String requestMessage = entity.getRequestMessage();
        if (requestMessage != null) {
            stmt.bindString(5, requestMessage);
        }
 
        Long requestTime = entity.getRequestTime();
        if (requestTime != null) {
            stmt.bindLong(6, requestTime);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(7, groupName);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        String userAvatarPath = entity.getUserAvatarPath();
        if (userAvatarPath != null) {
            stmt.bindString(9, userAvatarPath);
        }
 
        Boolean isChecked = entity.getIsChecked();
        if (isChecked != null) {
            stmt.bindLong(10, isChecked ? 1L: 0L);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(11, status);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(12, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 0 the key is
        // column 0, and with offset 5 it is column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RequestInfoBeanPersist readEntity(Cursor cursor, int offset) {
        // Values are read in Properties order and passed positionally, so the constructor's
        // parameter order must match the columns exactly.
        RequestInfoBeanPersist entity = new RequestInfoBeanPersist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // peerUserId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // groupId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // requestMessage
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // requestTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // userAvatarPath
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isChecked
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // status
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RequestInfoBeanPersist entity, int offset) {
        // Refills an existing object using the same columns and conversions as the constructor
        // path. It writes every field, so no earlier value survives, and the two readEntity
        // methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPeerUserId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGroupId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setRequestMessage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRequestTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setGroupName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserAvatarPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // getShort(...) != 0 maps 1 to true and 0 to false; a NULL column gives null instead.
        entity.setIsChecked(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setStatus(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RequestInfoBeanPersist entity, long rowId) {
        // Receives the rowid of the new row and stores it as the entity id. From then on hasKey
        // returns true, and the returned key identifies the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RequestInfoBeanPersist entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RequestInfoBeanPersist entity) {
        // Dereferences entity, so a null argument throws NullPointerException; a null id means no
        // key has been assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this entity, not only insert
        // and delete them.
        return true;
    }
}
