/*
 * Maps GroupPropertyBeanPersist entities to the GROUP_PROPERTY_BEAN_PERSIST table through
 * greenDAO's AbstractDao. createTable and dropTable manage the table's schema. The bindValues
 * overloads write the eight fields into statement parameters 1 to 8, and the readEntity overloads
 * read them back from cursor columns offset+0 to offset+7. All of these depend on the ordinal
 * order in Properties.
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
 * DAO for table "GROUP_PROPERTY_BEAN_PERSIST".
*/
public class GroupPropertyBeanPersistDao extends AbstractDao<GroupPropertyBeanPersist, Long> {

    public static final String TABLENAME = "GROUP_PROPERTY_BEAN_PERSIST";

    /**
     * Properties of entity GroupPropertyBeanPersist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal (first argument) is the column index relative to the cursor offset and one
         * less than the bind index. Id is the only property flagged as primary key, and it maps to
         * the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CarBrandId = new Property(1, String.class, "carBrandId", false, "CAR_BRAND_ID");
        public final static Property CarCategoryId = new Property(2, String.class, "carCategoryId", false, "CAR_CATEGORY_ID");
        public final static Property GroupLocationLevel1 = new Property(3, String.class, "groupLocationLevel1", false, "GROUP_LOCATION_LEVEL1");
        public final static Property GroupLocationLevel2 = new Property(4, String.class, "groupLocationLevel2", false, "GROUP_LOCATION_LEVEL2");
        /**
         * The only non-key numeric column; it is bound with bindLong and read back with getInt.
         */
        public final static Property RestrictedGender = new Property(5, Integer.class, "restrictedGender", false, "RESTRICTED_GENDER");
        public final static Property CarBrandDisplayName = new Property(6, String.class, "carBrandDisplayName", false, "CAR_BRAND_DISPLAY_NAME");
        public final static Property CarCategoryDisplayName = new Property(7, String.class, "carCategoryDisplayName", false, "CAR_CATEGORY_DISPLAY_NAME");
    }

    public GroupPropertyBeanPersistDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes only to the base class; unlike the group-member DAO, this class keeps no
     * session field and does not override attachEntity.
     */
    public GroupPropertyBeanPersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Setting ifNotExists to true adds IF NOT EXISTS, so the call also succeeds when the table
        // already exists; with false, it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_PROPERTY_BEAN_PERSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CAR_BRAND_ID\" TEXT," + // 1: carBrandId
                "\"CAR_CATEGORY_ID\" TEXT," + // 2: carCategoryId
                "\"GROUP_LOCATION_LEVEL1\" TEXT," + // 3: groupLocationLevel1
                "\"GROUP_LOCATION_LEVEL2\" TEXT," + // 4: groupLocationLevel2
                "\"RESTRICTED_GENDER\" INTEGER," + // 5: restrictedGender
                "\"CAR_BRAND_DISPLAY_NAME\" TEXT," + // 6: carBrandDisplayName
                "\"CAR_CATEGORY_DISPLAY_NAME\" TEXT);"); // 7: carCategoryDisplayName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Setting ifExists to true adds IF EXISTS, so dropping a table that is absent does nothing
        // instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_PROPERTY_BEAN_PERSIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupPropertyBeanPersist entity) {
        // Clearing first makes every field skipped below as null bind as NULL, rather than keep a
        // value left from an earlier binding of the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Index equals ordinal plus one: id (ordinal 0) binds at 1, and carCategoryDisplayName
            // (ordinal 7) binds at 8.
            stmt.bindLong(1, id);
        }
 
        String carBrandId = entity.getCarBrandId();
        if (carBrandId != null) {
            stmt.bindString(2, carBrandId);
        }
 
        String carCategoryId = entity.getCarCategoryId();
        if (carCategoryId != null) {
            stmt.bindString(3, carCategoryId);
        }
 
        String groupLocationLevel1 = entity.getGroupLocationLevel1();
        if (groupLocationLevel1 != null) {
            stmt.bindString(4, groupLocationLevel1);
        }
 
        String groupLocationLevel2 = entity.getGroupLocationLevel2();
        if (groupLocationLevel2 != null) {
            stmt.bindString(5, groupLocationLevel2);
        }
 
        Integer restrictedGender = entity.getRestrictedGender();
        if (restrictedGender != null) {
            // Integer is widened to long for the INTEGER column.
            stmt.bindLong(6, restrictedGender);
        }
 
        String carBrandDisplayName = entity.getCarBrandDisplayName();
        if (carBrandDisplayName != null) {
            stmt.bindString(7, carBrandDisplayName);
        }
 
        String carCategoryDisplayName = entity.getCarCategoryDisplayName();
        if (carCategoryDisplayName != null) {
            stmt.bindString(8, carCategoryDisplayName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupPropertyBeanPersist entity) {
        // Same mapping as the DatabaseStatement overload, written for the platform SQLiteStatement
        // type; the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String carBrandId = entity.getCarBrandId();
        if (carBrandId != null) {
            stmt.bindString(2, carBrandId);
        }
 
        String carCategoryId = entity.getCarCategoryId();
        if (carCategoryId != null) {
            stmt.bindString(3, carCategoryId);
        }
 
        String groupLocationLevel1 = entity.getGroupLocationLevel1();
        if (groupLocationLevel1 != null) {
            stmt.bindString(4, groupLocationLevel1);
        }
 
        String groupLocationLevel2 = entity.getGroupLocationLevel2();
        if (groupLocationLevel2 != null) {
            stmt.bindString(5, groupLocationLevel2);
        }
 
        Integer restrictedGender = entity.getRestrictedGender();
        if (restrictedGender != null) {
            stmt.bindLong(6, restrictedGender);
        }
 
        String carBrandDisplayName = entity.getCarBrandDisplayName();
        if (carBrandDisplayName != null) {
            stmt.bindString(7, carBrandDisplayName);
        }
 
        String carCategoryDisplayName = entity.getCarCategoryDisplayName();
        if (carCategoryDisplayName != null) {
            stmt.bindString(8, carCategoryDisplayName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at the offset itself; a SQL
        // NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupPropertyBeanPersist readEntity(Cursor cursor, int offset) {
        // Builds a new instance from the columns at offset+0 to offset+7 in ordinal order. With
        // offset 0, for example, restrictedGender comes from column 5 and carCategoryDisplayName
        // from column 7.
        GroupPropertyBeanPersist entity = new GroupPropertyBeanPersist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // carBrandId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // carCategoryId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupLocationLevel1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // groupLocationLevel2
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // restrictedGender
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // carBrandDisplayName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // carCategoryDisplayName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupPropertyBeanPersist entity, int offset) {
        // Refreshes an existing instance in place, replacing every field, including setting fields
        // to null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCarBrandId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCarCategoryId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupLocationLevel1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupLocationLevel2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRestrictedGender(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCarBrandDisplayName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCarCategoryDisplayName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupPropertyBeanPersist entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, it is SQLite's rowid, so the row id returned by
        // the insert becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupPropertyBeanPersist entity) {
        // Returns null for a null entity; an entity with no id yet also yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupPropertyBeanPersist entity) {
        // Expects a non-null entity, since it calls getId directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the base class to update and refresh entities of this type.
        return true;
    }
}
