/*
 * Maps ContactGroupInfoBeanPersist to the CONTACT_GROUP_INFO_BEAN_PERSIST SQLite table for
 * greenDAO's AbstractDao. AbstractDao calls bindValues to fill insert and update statements,
 * readKey and readEntity to turn cursor rows into entities, and updateKeyAfterInsert to store the
 * new row id. Every column is addressed only by position, so the order in Properties, createTable,
 * the bind indexes and the cursor offsets must stay the same. attachEntity passes the session on
 * so the entity can load its contact.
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
 * DAO for table "CONTACT_GROUP_INFO_BEAN_PERSIST".
*/
public class ContactGroupInfoBeanPersistDao extends AbstractDao<ContactGroupInfoBeanPersist, Long> {

    public static final String TABLENAME = "CONTACT_GROUP_INFO_BEAN_PERSIST";

    /**
     * Properties of entity ContactGroupInfoBeanPersist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Position 0 is the cursor offset in readEntity and, plus one, the bind index; true marks
         * _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Rank = new Property(1, Integer.class, "rank", false, "RANK");
        /**
         * A String property, kept in a TEXT column and bound with bindString.
         */
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "GROUP_NAME");
        public final static Property ContactInfoId = new Property(3, Long.class, "contactInfoId", false, "CONTACT_INFO_ID");
    }

    /**
     * Null with the one-argument constructor, in which case attached entities get no session and
     * their relation getter throws DaoException.
     */
    private DaoSession daoSession;

    public ContactGroupInfoBeanPersistDao(DaoConfig config) {
        super(config);
    }
    
    public ContactGroupInfoBeanPersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeat call harmless when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is SQLite's row id, filled in automatically for rows inserted without one;
        // CONTACT_INFO_ID has no constraint and may name a missing contact.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_GROUP_INFO_BEAN_PERSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RANK\" INTEGER," + // 1: rank
                "\"GROUP_NAME\" TEXT," + // 2: groupName
                "\"CONTACT_INFO_ID\" INTEGER);"); // 3: contactInfoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_GROUP_INFO_BEAN_PERSIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactGroupInfoBeanPersist entity) {
        // Clears values left from the previous entity, because null fields below are skipped and
        // would otherwise keep them.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index 1 holds the id; leaving it unbound for a null id lets SQLite choose the row
            // id.
            stmt.bindLong(1, id);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(2, rank);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            // A null name binds nothing, so the column is stored as NULL after the clear above.
            stmt.bindString(3, groupName);
        }
 
        Long contactInfoId = entity.getContactInfoId();
        if (contactInfoId != null) {
            stmt.bindLong(4, contactInfoId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactGroupInfoBeanPersist entity) {
        // Binds the same values as the DatabaseStatement overload, for a platform SQLiteStatement;
        // keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(2, rank);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(3, groupName);
        }
 
        Long contactInfoId = entity.getContactInfoId();
        if (contactInfoId != null) {
            stmt.bindLong(4, contactInfoId);
        }
    }

    @Override
    protected final void attachEntity(ContactGroupInfoBeanPersist entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, giving it the session its lazy
        // getter needs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor row; _id comes first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ContactGroupInfoBeanPersist readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+3 in Properties order; each NULL column becomes a null
        // field, e.g. a row with no group name gives getGroupName() null.
        ContactGroupInfoBeanPersist entity = new ContactGroupInfoBeanPersist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // rank
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // groupName
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // contactInfoId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ContactGroupInfoBeanPersist entity, int offset) {
        // Refreshes an existing instance in place with the same mapping; a changed contactInfoId
        // makes its relation getter reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRank(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGroupName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContactInfoId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ContactGroupInfoBeanPersist entity, long rowId) {
        // Gives a just-inserted entity its key; e.g. a null id inserted as row 8 leaves getId()
        // returning 8.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContactGroupInfoBeanPersist entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactGroupInfoBeanPersist entity) {
        // Dereferences the entity, so unlike getKey a null argument throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
