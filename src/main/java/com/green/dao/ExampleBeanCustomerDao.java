/*
 * Maps ExampleBeanCustomer objects to rows of a two-column table, NAME text and AGE integer, with
 * no primary key. Writes go through bindValues, which fills statement parameters 1 and 2 from the
 * getters. Reads go through readEntity, which takes the two columns from a cursor starting at a
 * given offset. With no key column, every key method returns null or false.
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
 * DAO for table "EXAMPLE_BEAN_CUSTOMER".
*/
public class ExampleBeanCustomerDao extends AbstractDao<ExampleBeanCustomer, Void> {

    public static final String TABLENAME = "EXAMPLE_BEAN_CUSTOMER";

    /**
     * Properties of entity ExampleBeanCustomer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position. Name at 0 and Age at 1 match offset + 0 and
         * offset + 1 in readEntity and bind indexes 1 and 2 in bindValues, so reordering one of
         * them means reordering all of them.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Age = new Property(1, Long.class, "age", false, "AGE");
    }


    public ExampleBeanCustomerDao(DaoConfig config) {
        super(config);
    }
    
    public ExampleBeanCustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "EXAMPLE_BEAN_CUSTOMER" ("NAME" TEXT,"AGE" INTEGER); with false the clause is left out,
        // and the call fails when the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"EXAMPLE_BEAN_CUSTOMER\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"AGE\" INTEGER);"); // 1: age
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAMPLE_BEAN_CUSTOMER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExampleBeanCustomer entity) {
        // Old bindings are cleared first in case the statement is reused for another entity. A
        // null name or age is then simply left unbound, which SQLite treats as NULL, instead of
        // keeping the previous entity's value.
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
    protected final void bindValues(SQLiteStatement stmt, ExampleBeanCustomer entity) {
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

    /**
     * Neither property is marked as primary key, so there is no key to read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public ExampleBeanCustomer readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns sit anywhere in the row: with offset 3, name comes from
        // column 3 and age from column 4. isNull is checked first because getLong returns a
        // primitive and cannot yield null.
        ExampleBeanCustomer entity = new ExampleBeanCustomer( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // age
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ExampleBeanCustomer entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAge(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /**
     * The SQLite row id is dropped, since the entity has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(ExampleBeanCustomer entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(ExampleBeanCustomer entity) {
        return null;
    }

    @Override
    public boolean hasKey(ExampleBeanCustomer entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
