/*
 * Moves ExampleSingleChild between Java objects and the one-column EXAMPLE_SINGLE_CHILD table
 * through hooks that greenDAO's AbstractDao calls. Inserts and updates bind the id at parameter 1,
 * queries read it from the cursor at the given offset, and an insert's generated row id is copied
 * back into the entity. The DAO keeps no session, so the entities it returns carry none.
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
 * DAO for table "EXAMPLE_SINGLE_CHILD".
*/
public class ExampleSingleChildDao extends AbstractDao<ExampleSingleChild, Long> {

    public static final String TABLENAME = "EXAMPLE_SINGLE_CHILD";

    /**
     * Properties of entity ExampleSingleChild.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The single property at ordinal 0 links the id field to parameter 1 when binding and to
         * column offset+0 when reading.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public ExampleSingleChildDao(DaoConfig config) {
        super(config);
    }
    
    public ExampleSingleChildDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so SQLite generates it
        // when an insert supplies NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"EXAMPLE_SINGLE_CHILD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAMPLE_SINGLE_CHILD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExampleSingleChild entity) {
        // Resets the reused statement, so that an entity without an id inserts NULL at parameter 1
        // and lets SQLite choose the key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExampleSingleChild entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checking isNull first is the only way to return a null key, since getLong yields a
        // primitive.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ExampleSingleChild readEntity(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor; with offset 2 the id is
        // read from column 2.
        ExampleSingleChild entity = new ExampleSingleChild( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExampleSingleChild entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ExampleSingleChild entity, long rowId) {
        // Copies the rowId of the new row into the entity, since that row id is its primary key,
        // and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ExampleSingleChild entity) {
        // A null entity yields a null key here, while hasKey would fail on one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExampleSingleChild entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
