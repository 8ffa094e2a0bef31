/*
 * Maps GroupInfoBeanPersist entities to rows of the GROUP_INFO_BEAN_PERSIST SQLite table through
 * greenDAO's AbstractDao, keyed by the Long _id column. Writes go through the two bindValues
 * overloads, which bind fields to 1-based statement slots. Reads go through readKey and
 * readEntity, which read the same fields from 0-based cursor columns starting at an offset; the
 * Properties ordinals tie both orders to the column list in createTable. The deep-load methods
 * build one cached SELECT that left-joins the property, bulletin and chat setting tables, then
 * split each cursor row into the main entity and its three related entities. The deep paths read
 * daoSession, so they need the constructor that takes a session.
 */
package com.green.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

public class GroupInfoBeanPersistDao extends AbstractDao<GroupInfoBeanPersist, Long> {

    public static final String TABLENAME = "GROUP_INFO_BEAN_PERSIST";

    /**
     * Identifiable {@link Property Properties} of entity {@link GroupInfoBeanPersist}.
     * 能够用于 WHERE，ORDER BY等语句
     */
    public static class Properties {
        /**
         * Each ordinal (0 to 12) must match both the CREATE TABLE column order and the cursor
         * offset used in readEntity; only Id has the primary-key flag (fourth argument true), and
         * it maps to the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GroupId = new Property(1, Integer.class, "groupId", false, "GROUP_ID");
        public final static Property GroupType = new Property(2, Integer.class, "groupType", false, "GROUP_TYPE");
        public final static Property GroupName = new Property(3, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupOwnerId = new Property(4, Integer.class, "groupOwnerId", false, "GROUP_OWNER_ID");
        public final static Property GroupPropertyId = new Property(5, Long.class, "groupPropertyId", false, "GROUP_PROPERTY_ID");
        public final static Property GroupAvatar = new Property(6, String.class, "groupAvatar", false, "GROUP_AVATAR");
        public final static Property GroupMemberCount = new Property(7, Integer.class, "groupMemberCount", false, "GROUP_MEMBER_COUNT");
        public final static Property StrDescription = new Property(8, String.class, "strDescription", false, "STR_DESCRIPTION");
        public final static Property GroupBulletinBeanId = new Property(9, Long.class, "groupBulletinBeanId", false, "GROUP_BULLETIN_BEAN_ID");
        public final static Property ChatSettingId = new Property(10, Long.class, "chatSettingId", false, "CHAT_SETTING_ID");
        public final static Property MaxGroupMemberCount = new Property(11, Integer.class, "maxGroupMemberCount", false, "MAX_GROUP_MEMBER_COUNT");
        public final static Property GroupAvatarPath = new Property(12, String.class, "groupAvatarPath", false, "GROUP_AVATAR_PATH");
    }

    /**
     * Set only by the two-argument constructor, so it is null when the one-argument constructor is
     * used; attachEntity hands it to each entity and the deep-load methods use it to reach the
     * related DAOs.
     */
    private DaoSession daoSession;

    public GroupInfoBeanPersistDao(DaoConfig config) {
        super(config);
    }

    public GroupInfoBeanPersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when the
        // inserted id is left unbound; the three *_ID link columns carry no constraint, so the
        // deep joins may find no matching row.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_INFO_BEAN_PERSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GROUP_ID\" INTEGER," + // 1: groupId
                "\"GROUP_TYPE\" INTEGER," + // 2: groupType
                "\"GROUP_NAME\" TEXT," + // 3: groupName
                "\"GROUP_OWNER_ID\" INTEGER," + // 4: groupOwnerId
                "\"GROUP_PROPERTY_ID\" INTEGER," + // 5: groupPropertyId
                "\"GROUP_AVATAR\" TEXT," + // 6: groupAvatar
                "\"GROUP_MEMBER_COUNT\" INTEGER," + // 7: groupMemberCount
                "\"STR_DESCRIPTION\" TEXT," + // 8: strDescription
                "\"GROUP_BULLETIN_BEAN_ID\" INTEGER," + // 9: groupBulletinBeanId
                "\"CHAT_SETTING_ID\" INTEGER," + // 10: chatSettingId
                "\"MAX_GROUP_MEMBER_COUNT\" INTEGER," + // 11: maxGroupMemberCount
                "\"GROUP_AVATAR_PATH\" TEXT);"); // 12: groupAvatarPath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_INFO_BEAN_PERSIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupInfoBeanPersist entity) {
        // Bindings are cleared first because a statement can be reused across entities; a null
        // field then skips its bind and stays SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        Integer groupId = entity.getGroupId();
        Integer groupType = entity.getGroupType();
        String groupName = entity.getGroupName();
        Integer groupOwnerId = entity.getGroupOwnerId();
        Long groupPropertyId = entity.getGroupPropertyId();
        String groupAvatar = entity.getGroupAvatar();
        Integer groupMemberCount = entity.getGroupMemberCount();
        String strDescription = entity.getStrDescription();
        Long groupBulletinBeanId = entity.getGroupBulletinBeanId();
        Long chatSettingId = entity.getChatSettingId();
        Integer maxGroupMemberCount = entity.getMaxGroupMemberCount();
        String groupAvatarPath = entity.getGroupAvatarPath();

        // Slots are 1-based, so slot n holds the property with ordinal n-1; for example groupName
        // (ordinal 3) goes to slot 4. A null id leaves _id unbound so the database assigns the row
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }

        if (groupType != null) {
            stmt.bindLong(3, groupType);
        }

        if (groupName != null) {
            stmt.bindString(4, groupName);
        }

        if (groupOwnerId != null) {
            stmt.bindLong(5, groupOwnerId);
        }

        if (groupPropertyId != null) {
            stmt.bindLong(6, groupPropertyId);
        }

        if (groupAvatar != null) {
            stmt.bindString(7, groupAvatar);
        }

        if (groupMemberCount != null) {
            stmt.bindLong(8, groupMemberCount);
        }

        if (strDescription != null) {
            stmt.bindString(9, strDescription);
        }

        if (groupBulletinBeanId != null) {
            stmt.bindLong(10, groupBulletinBeanId);
        }

        if (chatSettingId != null) {
            stmt.bindLong(11, chatSettingId);
        }

        if (maxGroupMemberCount != null) {
            stmt.bindLong(12, maxGroupMemberCount);
        }

        if (groupAvatarPath != null) {
            stmt.bindString(13, groupAvatarPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupInfoBeanPersist entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; a
        // change to the column list has to be made in both overloads.
        stmt.clearBindings();
        Long id = entity.getId();
        Integer groupId = entity.getGroupId();
        Integer groupType = entity.getGroupType();
        String groupName = entity.getGroupName();
        Integer groupOwnerId = entity.getGroupOwnerId();
        Long groupPropertyId = entity.getGroupPropertyId();
        String groupAvatar = entity.getGroupAvatar();
        Integer groupMemberCount = entity.getGroupMemberCount();
        String strDescription = entity.getStrDescription();
        Long groupBulletinBeanId = entity.getGroupBulletinBeanId();
        Long chatSettingId = entity.getChatSettingId();
        Integer maxGroupMemberCount = entity.getMaxGroupMemberCount();
        String groupAvatarPath = entity.getGroupAvatarPath();

        if (id != null) {
            stmt.bindLong(1, id);
        }

        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }

        if (groupType != null) {
            stmt.bindLong(3, groupType);
        }

        if (groupName != null) {
            stmt.bindString(4, groupName);
        }

        if (groupOwnerId != null) {
            stmt.bindLong(5, groupOwnerId);
        }

        if (groupPropertyId != null) {
            stmt.bindLong(6, groupPropertyId);
        }

        if (groupAvatar != null) {
            stmt.bindString(7, groupAvatar);
        }

        if (groupMemberCount != null) {
            stmt.bindLong(8, groupMemberCount);
        }

        if (strDescription != null) {
            stmt.bindString(9, strDescription);
        }

        if (groupBulletinBeanId != null) {
            stmt.bindLong(10, groupBulletinBeanId);
        }

        if (chatSettingId != null) {
            stmt.bindLong(11, chatSettingId);
        }

        if (maxGroupMemberCount != null) {
            stmt.bindLong(12, maxGroupMemberCount);
        }

        if (groupAvatarPath != null) {
            stmt.bindString(13, groupAvatarPath);
        }
    }

    @Override
    protected final void attachEntity(GroupInfoBeanPersist entity) {
        super.attachEntity(entity);
        // Gives the entity the session so it can resolve its relations after it has been loaded or
        // inserted.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's slice of the row, hence offset + 0; a NULL
        // _id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public GroupInfoBeanPersist readEntity(Cursor cursor, int offset) {
        // Builds the entity from columns offset through offset + 12 in Properties order; each
        // isNull check keeps SQL NULL as a Java null instead of the 0 that getInt or getLong would
        // return. The offset lets the same code read this table's columns from any position within
        // a wider joined row.
        GroupInfoBeanPersist entity = new GroupInfoBeanPersist( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // groupId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // groupType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupName
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // groupOwnerId
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // groupPropertyId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupAvatar
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // groupMemberCount
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // strDescription
                cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // groupBulletinBeanId
                cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // chatSettingId
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // maxGroupMemberCount
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // groupAvatarPath
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, GroupInfoBeanPersist entity, int offset) {
        // Overwrites every field of an existing entity from the row, setting a field to null where
        // its column is NULL, so none of the entity's old field values survive.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGroupType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGroupName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupOwnerId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGroupPropertyId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setGroupAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGroupMemberCount(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStrDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroupBulletinBeanId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setChatSettingId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setMaxGroupMemberCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setGroupAvatarPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(GroupInfoBeanPersist entity, long rowId) {
        // After an insert the database row id becomes the entity's id, for example rowId 42 sets
        // id to 42, since _id is the rowid.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(GroupInfoBeanPersist entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(GroupInfoBeanPersist entity) {
        // True only when id is set, so it is false for an entity that has not been inserted and
        // has no explicit id; the entity itself must not be null here.
        return entity.getId() != null;
    }

    /**
     * AbstractDao需要实现的
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on these entities.
        return true;
    }

    /**
     * Cached text of the deep SELECT, built on first use by getSelectDeepSql and reused on every
     * later call.
     */
    private String selectDeep;

    /**
     * Builds (once) the SELECT with left joins to the property, bulletin and chat setting tables.
     */
    protected String getSelectDeepSql() {
        // The select list puts the columns in the order T, T0, T1, T2, and loadCurrentDeep relies
        // on that order when it advances its offset by each DAO's column count. LEFT JOIN keeps a
        // group row even when a link id is null or matches nothing, and the related columns then
        // come back NULL. The trailing space lets callers append a WHERE clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGroupPropertyBeanPersistDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getGroupBulletinBeanPersistDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getChatSettingBeanPersistDao().getAllColumns());
            builder.append(" FROM GROUP_INFO_BEAN_PERSIST T");
            builder.append(" LEFT JOIN GROUP_PROPERTY_BEAN_PERSIST T0 ON T.\"GROUP_PROPERTY_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN GROUP_BULLETIN_BEAN_PERSIST T1 ON T.\"GROUP_BULLETIN_BEAN_ID\"=T1.\"_id\"");
            builder.append(" LEFT JOIN CHAT_SETTING_BEAN_PERSIST T2 ON T.\"CHAT_SETTING_ID\"=T2.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * 开始关联表查询
     */
    protected GroupInfoBeanPersist loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the main entity from offset 0, then each related entity at a running offset; for
        // example, with 13 main columns the property entity starts at column 13 and the bulletin
        // entity at 13 plus the property DAO's column count. The order must match the select list
        // in getSelectDeepSql, and an unmatched join leaves that relation null.
        GroupInfoBeanPersist entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        GroupPropertyBeanPersist groupPropertyBeanPersist = loadCurrentOther(daoSession.getGroupPropertyBeanPersistDao(), cursor, offset);
        entity.setGroupPropertyBeanPersist(groupPropertyBeanPersist);
        offset += daoSession.getGroupPropertyBeanPersistDao().getAllColumns().length;

        GroupBulletinBeanPersist groupBulletinBeanPersist = loadCurrentOther(daoSession.getGroupBulletinBeanPersistDao(), cursor, offset);
        entity.setGroupBulletinBeanPersist(groupBulletinBeanPersist);
        offset += daoSession.getGroupBulletinBeanPersistDao().getAllColumns().length;

        ChatSettingBeanPersist chatSettingBeanPersist = loadCurrentOther(daoSession.getChatSettingBeanPersistDao(), cursor, offset);
        entity.setChatSettingBeanPersist(chatSettingBeanPersist);

        return entity;
    }

    public GroupInfoBeanPersist loadDeep(Long key) {
        // assertSinglePk rejects the lookup unless the table has exactly one key column; a null
        // key returns null without running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeepSql());
        builder.append("WHERE ");
        // Appends T."_id"=? so the key is passed as a selection argument; for example key 7 is
        // passed as the string "7".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // An empty cursor gives null and more than one row throws with the row count; the
            // finally closes the cursor on every path, including the throw.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * The list is presized to the row count. When an identity scope exists it is locked once for
     * the whole loop with room reserved for count entries, which is why loadCurrentDeep is called
     * with lock false; the finally unlocks it even if reading a row throws. An empty cursor skips
     * the lock and gives an empty list, and the cursor is left open for the caller.
     */
    public List<GroupInfoBeanPersist> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<GroupInfoBeanPersist> list = new ArrayList<GroupInfoBeanPersist>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Closes the cursor after reading, including when reading throws.
     */
    protected List<GroupInfoBeanPersist> loadAllDeepAndClose(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GroupInfoBeanPersist> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the trailing space of the deep SELECT, so it must
        // start with its own clause keyword and name the main table T and the joined ones T0, T1
        // and T2; selectionArg fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeepSql() + where, selectionArg);
        return loadAllDeepAndClose(cursor);
    }


}
