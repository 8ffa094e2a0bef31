/*
 * Maps group-member entities to and from the GROUP_MEMBER_BEAN_PERSIST table by extending
 * greenDAO's AbstractDao. The static createTable and dropTable methods manage the table. The two
 * bindValues overloads copy an entity into a statement, and the readEntity overloads copy a cursor
 * row back into an entity. All of them depend on one column order, fixed by the Properties
 * ordinals 0 to 6. The to-many lookup builds a query filtered on GROUP_INFO_BEAN_ID once, caches
 * it, and reuses it on every later call.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "GROUP_MEMBER_BEAN_PERSIST".
*/
public class GroupMemberBeanPersistDao extends AbstractDao<GroupMemberBeanPersist, Long> {

    public static final String TABLENAME = "GROUP_MEMBER_BEAN_PERSIST";

    /**
     * Properties of entity GroupMemberBeanPersist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column's position. readEntity reads that column at
         * offset plus this number, and bindValues binds it at this number plus one, so the
         * ordinals must match the column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property UserId = new Property(2, Integer.class, "userId", false, "USER_ID");
        public final static Property DisplayName = new Property(3, String.class, "displayName", false, "DISPLAY_NAME");
        public final static Property UserAvatar = new Property(4, String.class, "userAvatar", false, "USER_AVATAR");
        public final static Property UserAvatarPath = new Property(5, String.class, "userAvatarPath", false, "USER_AVATAR_PATH");
        /**
         * This column holds the owning group's key and is the only column the cached relation
         * query filters on.
         */
        public final static Property GroupInfoBeanId = new Property(6, Long.class, "groupInfoBeanId", false, "GROUP_INFO_BEAN_ID");
    }

    /**
     * Only the two-argument constructor sets this field, so a DAO built with the one-argument
     * constructor holds null here.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on the first relation lookup and then shared by every thread that uses this
     * DAO.
     */
    private Query<GroupMemberBeanPersist> groupInfoBeanPersist_GroupMemberListQuery;

    public GroupMemberBeanPersistDao(DaoConfig config) {
        super(config);
    }
    
    public GroupMemberBeanPersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // again on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MEMBER_BEAN_PERSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" INTEGER," + // 1: groupId
                "\"USER_ID\" INTEGER," + // 2: userId
                "\"DISPLAY_NAME\" TEXT," + // 3: displayName
                "\"USER_AVATAR\" TEXT," + // 4: userAvatar
                "\"USER_AVATAR_PATH\" TEXT," + // 5: userAvatarPath
                "\"GROUP_INFO_BEAN_ID\" INTEGER);"); // 6: groupInfoBeanId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MEMBER_BEAN_PERSIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMemberBeanPersist entity) {
        // Null fields are skipped below, so their parameters are NULL only because of this clear;
        // without it, a value bound earlier on the same statement would carry over into this row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters count from 1 while Property ordinals count from 0, so the id
            // (ordinal 0) goes to index 1 and groupInfoBeanId (ordinal 6) goes to index 7.
            stmt.bindLong(1, id);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            // Integer fields are widened to long for binding and land in INTEGER columns.
            stmt.bindLong(2, groupId);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }
 
        String userAvatar = entity.getUserAvatar();
        if (userAvatar != null) {
            stmt.bindString(5, userAvatar);
        }
 
        String userAvatarPath = entity.getUserAvatarPath();
        if (userAvatarPath != null) {
            stmt.bindString(6, userAvatarPath);
        }
 
        Long groupInfoBeanId = entity.getGroupInfoBeanId();
        if (groupInfoBeanId != null) {
            stmt.bindLong(7, groupInfoBeanId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMemberBeanPersist entity) {
        // Mirrors the DatabaseStatement overload for the platform SQLiteStatement type, so both
        // overloads must change together whenever a column is added or moved.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        String displayName = entity.getDisplayName();
        if (displayName != null) {
            stmt.bindString(4, displayName);
        }
 
        String userAvatar = entity.getUserAvatar();
        if (userAvatar != null) {
            stmt.bindString(5, userAvatar);
        }
 
        String userAvatarPath = entity.getUserAvatarPath();
        if (userAvatarPath != null) {
            stmt.bindString(6, userAvatarPath);
        }
 
        Long groupInfoBeanId = entity.getGroupInfoBeanId();
        if (groupInfoBeanId != null) {
            stmt.bindLong(7, groupInfoBeanId);
        }
    }

    @Override
    protected final void attachEntity(GroupMemberBeanPersist entity) {
        // Hands the entity the session held in daoSession after the base class has attached it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is SQL NULL rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupMemberBeanPersist readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a wider cursor. For example,
        // with offset 3 the id is read from column 3 and groupInfoBeanId from column 9; each
        // column that is SQL NULL becomes a null field.
        GroupMemberBeanPersist entity = new GroupMemberBeanPersist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // displayName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userAvatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userAvatarPath
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // groupInfoBeanId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupMemberBeanPersist entity, int offset) {
        // Overwrites every field of an existing instance in place with the same column mapping,
        // including resetting fields to null where the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDisplayName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserAvatarPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupInfoBeanId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupMemberBeanPersist entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, SQLite uses it as the rowid, so the rowid
        // assigned on insert is exactly the new key and is stored back on the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupMemberBeanPersist entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupMemberBeanPersist entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells the base class that rows of this table may be updated and refreshed through this
        // DAO.
        return true;
    }
    
    /** Internal query to resolve the "groupMemberList" to-many relationship of GroupInfoBeanPersist. */
    public List<GroupMemberBeanPersist> _queryGroupInfoBeanPersist_GroupMemberList(Long groupInfoBeanId) {
        // Locking on this ensures only one thread builds the shared query, even when several make
        // their first lookup at once.
        synchronized (this) {
            if (groupInfoBeanPersist_GroupMemberListQuery == null) {
                QueryBuilder<GroupMemberBeanPersist> queryBuilder = queryBuilder();
                // The null here only reserves the first query parameter, which is replaced on each
                // call by setParameter(0, ...).
                queryBuilder.where(Properties.GroupInfoBeanId.eq(null));
                groupInfoBeanPersist_GroupMemberListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here cannot
        // race with another thread using the same cached query.
        Query<GroupMemberBeanPersist> query = groupInfoBeanPersist_GroupMemberListQuery.forCurrentThread();
        // If groupInfoBeanId is null the condition becomes "= NULL", which SQL never matches, so
        // the result is an empty list.
        query.setParameter(0, groupInfoBeanId);
        return query.list();
    }
}
