/*
 * Translates GroupBulletinBeanPersist objects to and from the four-column
 * GROUP_BULLETIN_BEAN_PERSIST table on behalf of greenDAO's AbstractDao, which issues the SQL and
 * calls these hooks. bindValues writes the fields as parameters 1 to 4 in Properties order, and
 * readKey and readEntity read them back from cursor columns offset to offset+3. After an insert,
 * updateKeyAfterInsert stores SQLite's generated row id in the entity. The table definition,
 * binders and readers all depend on that one column order, so they must be edited together. No
 * session is kept or attached.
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
 * DAO for table "GROUP_BULLETIN_BEAN_PERSIST".
*/
public class GroupBulletinBeanPersistDao extends AbstractDao<GroupBulletinBeanPersist, Long> {

    public static final String TABLENAME = "GROUP_BULLETIN_BEAN_PERSIST";

    /**
     * Properties of entity GroupBulletinBeanPersist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n maps to bind parameter n+1 and cursor column offset+n; Bulletin, for example,
         * is parameter 3 and column offset+2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property Bulletin = new Property(2, String.class, "bulletin", false, "BULLETIN");
        public final static Property UpdateTime = new Property(3, Long.class, "updateTime", false, "UPDATE_TIME");
    }

    public GroupBulletinBeanPersistDao(DaoConfig config) {
        super(config);
    }
    
    public GroupBulletinBeanPersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the SQLite rowid alias, so a null id is filled in on insert. GROUP_ID carries no
        // foreign key clause, so nothing in the database ties it to a group table.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_BULLETIN_BEAN_PERSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" INTEGER," + // 1: groupId
                "\"BULLETIN\" TEXT," + // 2: bulletin
                "\"UPDATE_TIME\" INTEGER);"); // 3: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_BULLETIN_BEAN_PERSIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupBulletinBeanPersist entity) {
        // Clearing makes every parameter skipped below NULL, so a null field is stored as NULL
        // instead of reusing the previous entity's value on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            // groupId is an Integer widened to long for binding, and readEntity reads it back with
            // getInt, so any Integer value round-trips unchanged.
            stmt.bindLong(2, groupId);
        }
 
        String bulletin = entity.getBulletin();
        if (bulletin != null) {
            stmt.bindString(3, bulletin);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupBulletinBeanPersist entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        String bulletin = entity.getBulletin();
        if (bulletin != null) {
            stmt.bindString(3, bulletin);
        }
 
        Long updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(4, updateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL id column, which getLong by itself cannot do.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupBulletinBeanPersist readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal; with offset 3, bulletin comes from
        // column 5. Nullable columns become null rather than primitive defaults.
        GroupBulletinBeanPersist entity = new GroupBulletinBeanPersist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // bulletin
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupBulletinBeanPersist entity, int offset) {
        // Refills an existing instance in place, putting null back into any field whose column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBulletin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupBulletinBeanPersist entity, long rowId) {
        // rowId is the new row's SQLite row id and, through the _id alias, its key; a first insert
        // into an empty table sets id to 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupBulletinBeanPersist entity) {
        // Returns null for a null entity; hasKey below needs a non-null argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupBulletinBeanPersist entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
