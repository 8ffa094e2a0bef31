/*
 * Maps ExampleInfo objects to rows of EXAMPLE_INFO and back for greenDAO's generic AbstractDao,
 * which runs the inserts, updates and queries and calls these hooks. Writing goes through
 * bindValues and reading goes through readKey and readEntity. After an insert,
 * updateKeyAfterInsert stores the new row id in the entity. Properties fixes the column order:
 * ordinal n is bound at parameter n+1 and read from cursor column offset+n, so the CREATE
 * statement, the binders and the readers must change together. Entities this DAO attaches also
 * receive its session.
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
 * DAO for table "EXAMPLE_INFO".
*/
public class ExampleInfoDao extends AbstractDao<ExampleInfo, Long> {

    public static final String TABLENAME = "EXAMPLE_INFO";

    /**
     * Properties of entity ExampleInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals must match the CREATE column order. For example, Memo has ordinal 2, so it is
         * bound at parameter 3 and read from cursor column offset+2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Memo = new Property(2, String.class, "memo", false, "MEMO");
        public final static Property InfoTypeId = new Property(3, Long.class, "infoTypeId", false, "INFO_TYPE_ID");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then gives entities a null session.
     */
    private DaoSession daoSession;

    public ExampleInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ExampleInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so
        // inserting a NULL id lets SQLite pick the next key. INFO_TYPE_ID has no foreign key
        // clause, so the database does not check it against another table.
        db.execSQL("CREATE TABLE " + constraint + "\"EXAMPLE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"MEMO\" TEXT," + // 2: memo
                "\"INFO_TYPE_ID\" INTEGER);"); // 3: infoTypeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAMPLE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExampleInfo entity) {
        // The statement is reused across rows. Clearing it first leaves every parameter not bound
        // below as NULL, so a null field is stored as NULL and not as a value left over from the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(3, memo);
        }
 
        Long infoTypeId = entity.getInfoTypeId();
        if (infoTypeId != null) {
            stmt.bindLong(4, infoTypeId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExampleInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(3, memo);
        }
 
        Long infoTypeId = entity.getInfoTypeId();
        if (infoTypeId != null) {
            stmt.bindLong(4, infoTypeId);
        }
    }

    @Override
    protected final void attachEntity(ExampleInfo entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session once the base hook has run; with the one-argument
        // constructor that session is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first because getLong returns a primitive long and cannot report a
        // NULL key as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExampleInfo readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column, so the same reader works when the
        // cursor carries other columns before it; with offset 4, name is read from column 5 and
        // infoTypeId from column 7.
        ExampleInfo entity = new ExampleInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // memo
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // infoTypeId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExampleInfo entity, int offset) {
        // Overwrites every field of an existing instance, setting fields whose column is NULL back
        // to null, instead of building a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInfoTypeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExampleInfo entity, long rowId) {
        // rowId is SQLite's row id for the inserted row, and since _id aliases it, it is also the
        // key. For example, inserting with a null id into an empty table gives rowId 1, and the
        // entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExampleInfo entity) {
        // Accepts a null entity and returns null; hasKey below dereferences its argument and so
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExampleInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
