/*
 * Maps ContactInfoBeanPersist to the CONTACT_INFO_BEAN_PERSIST SQLite table for greenDAO's
 * AbstractDao. AbstractDao calls bindValues to fill insert and update statements, readKey and
 * readEntity to read cursor rows, and updateKeyAfterInsert to store the new row id. Columns are
 * addressed only by position, so Properties, createTable, the bind indexes and the cursor offsets
 * must list the five columns in the same order. attachEntity hands each entity the session it
 * needs to resolve its three linked rows.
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
 * DAO for table "CONTACT_INFO_BEAN_PERSIST".
*/
public class ContactInfoBeanPersistDao extends AbstractDao<ContactInfoBeanPersist, Long> {

    public static final String TABLENAME = "CONTACT_INFO_BEAN_PERSIST";

    /**
     * Properties of entity ContactInfoBeanPersist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Position 0 serves as the cursor offset and, plus one, as the bind index; true marks _id
         * as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RemarkName = new Property(1, String.class, "remarkName", false, "REMARK_NAME");
        /**
         * This and the next two properties hold only keys of other rows; the linked objects
         * themselves are not columns of this table.
         */
        public final static Property ChatSettingBeanId = new Property(2, Long.class, "chatSettingBeanId", false, "CHAT_SETTING_BEAN_ID");
        public final static Property ContactGroupInfoBeanId = new Property(3, Long.class, "contactGroupInfoBeanId", false, "CONTACT_GROUP_INFO_BEAN_ID");
        public final static Property UserInfoBeanId = new Property(4, Long.class, "userInfoBeanId", false, "USER_INFO_BEAN_ID");
    }

    /**
     * Null when built with the one-argument constructor, in which case attached entities get no
     * session and all three relation getters throw DaoException.
     */
    private DaoSession daoSession;

    public ContactInfoBeanPersistDao(DaoConfig config) {
        super(config);
    }
    
    public ContactInfoBeanPersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets the call be repeated on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is SQLite's row id and is assigned when an insert leaves it unbound; the three key
        // columns carry no constraint, so they may name rows that do not exist.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_INFO_BEAN_PERSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REMARK_NAME\" TEXT," + // 1: remarkName
                "\"CHAT_SETTING_BEAN_ID\" INTEGER," + // 2: chatSettingBeanId
                "\"CONTACT_GROUP_INFO_BEAN_ID\" INTEGER," + // 3: contactGroupInfoBeanId
                "\"USER_INFO_BEAN_ID\" INTEGER);"); // 4: userInfoBeanId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_INFO_BEAN_PERSIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactInfoBeanPersist entity) {
        // The statement is reused between entities; clearing makes every field skipped below as
        // null go in as NULL rather than as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is the id; with a null id nothing is bound and SQLite assigns the row
            // id.
            stmt.bindLong(1, id);
        }
 
        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            // The remark name is the only text column, bound with bindString; null leaves it NULL.
            stmt.bindString(2, remarkName);
        }
 
        Long chatSettingBeanId = entity.getChatSettingBeanId();
        if (chatSettingBeanId != null) {
            // Only the key is written; a linked object set on the entity is stored only through
            // this id.
            stmt.bindLong(3, chatSettingBeanId);
        }
 
        Long contactGroupInfoBeanId = entity.getContactGroupInfoBeanId();
        if (contactGroupInfoBeanId != null) {
            stmt.bindLong(4, contactGroupInfoBeanId);
        }
 
        Long userInfoBeanId = entity.getUserInfoBeanId();
        if (userInfoBeanId != null) {
            stmt.bindLong(5, userInfoBeanId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactInfoBeanPersist entity) {
        // Binds the same values as the DatabaseStatement overload, for a platform SQLiteStatement;
        // both must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String remarkName = entity.getRemarkName();
        if (remarkName != null) {
            stmt.bindString(2, remarkName);
        }
 
        Long chatSettingBeanId = entity.getChatSettingBeanId();
        if (chatSettingBeanId != null) {
            stmt.bindLong(3, chatSettingBeanId);
        }
 
        Long contactGroupInfoBeanId = entity.getContactGroupInfoBeanId();
        if (contactGroupInfoBeanId != null) {
            stmt.bindLong(4, contactGroupInfoBeanId);
        }
 
        Long userInfoBeanId = entity.getUserInfoBeanId();
        if (userInfoBeanId != null) {
            stmt.bindLong(5, userInfoBeanId);
        }
    }

    @Override
    protected final void attachEntity(ContactInfoBeanPersist entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity and gives it the session its three
        // relation getters need.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor row; _id is first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactInfoBeanPersist readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+4 in Properties order; a NULL column becomes a null
        // field, e.g. a contact with no group gives getContactGroupInfoBeanId() null.
        ContactInfoBeanPersist entity = new ContactInfoBeanPersist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // remarkName
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // chatSettingBeanId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // contactGroupInfoBeanId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // userInfoBeanId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactInfoBeanPersist entity, int offset) {
        // Refreshes an existing instance in place with the same mapping; any key that changes
        // makes its relation getter reload on next use.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRemarkName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChatSettingBeanId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContactGroupInfoBeanId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUserInfoBeanId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactInfoBeanPersist entity, long rowId) {
        // Gives a just-inserted entity its key; e.g. a null id inserted as row 21 leaves getId()
        // returning 21.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContactInfoBeanPersist entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactInfoBeanPersist entity) {
        // Dereferences the entity, so unlike getKey a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
