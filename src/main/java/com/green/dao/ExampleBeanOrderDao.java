/*
 * Maps ExampleBeanOrder objects to a keyless table whose columns have the same shape as the
 * customer table: NAME text and AGE integer. bindValues copies the getters into statement
 * parameters 1 and 2, while readEntity reads columns offset and offset + 1 back into a new or an
 * existing object. The table has no primary key column, so each key method answers null or false.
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
 * DAO for table "EXAMPLE_BEAN_ORDER".
*/
public class ExampleBeanOrderDao extends AbstractDao<ExampleBeanOrder, Void> {

    public static final String TABLENAME = "EXAMPLE_BEAN_ORDER";

    /**
     * Properties of entity ExampleBeanOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals 0 and 1 give each column's position; they must agree with the cursor
         * offsets in readEntity and with bind indexes 1 and 2, which are the ordinal plus one.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Age = new Property(1, Long.class, "age", false, "AGE");
    }


    public ExampleBeanOrderDao(DaoConfig config) {
        super(config);
    }
    
    public ExampleBeanOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // For ifNotExists false the result is CREATE TABLE "EXAMPLE_BEAN_ORDER" ("NAME" TEXT,"AGE"
        // INTEGER);, which fails on a database that already has the table.
        db.execSQL("CREATE TABLE " + constraint + "\"EXAMPLE_BEAN_ORDER\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"AGE\" INTEGER);"); // 1: age
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAMPLE_BEAN_ORDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExampleBeanOrder entity) {
        // Clearing first matters for a reused statement. A null field is skipped and stays
        // unbound, and SQLite stores an unbound parameter as NULL.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        Long age = entity.getAge();
        if (age != null) {
            stmt.bindLong(2, age);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExampleBeanOrder entity) {
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        Long age = entity.getAge();
        if (age != null) {
            stmt.bindLong(2, age);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public ExampleBeanOrder readEntity(Cursor cursor, int offset) {
        // With offset 0 the name is read from column 0 and the age from column 1. A NULL column
        // becomes null here, rather than 0 from getLong.
        ExampleBeanOrder entity = new ExampleBeanOrder( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // age
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExampleBeanOrder entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAge(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /**
     * There is no key field, so the insert's row id has nowhere to go and is dropped.
     */
    @Override
    protected final Void updateKeyAfterInsert(ExampleBeanOrder entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(ExampleBeanOrder entity) {
        return null;
    }

    @Override
    public boolean hasKey(ExampleBeanOrder entity) {
        // Always false, since the entity carries no key at all.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
