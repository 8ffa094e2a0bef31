/*
 * Maps CarInfoBeanPersist objects to rows of one SQLite table through greenDAO's AbstractDao.
 * Properties fixes each field's column index and name, and createTable lays the columns out in
 * that same order. Each bindValues writes an entity into statement parameters 1 to 13, and
 * readEntity reads cursor columns offset+0 to offset+12 back, so all four places must keep one
 * order. The _id column is the key: a null id is left unbound so SQLite assigns one, and
 * updateKeyAfterInsert stores it back in the entity.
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
 * DAO for table "CAR_INFO_BEAN_PERSIST".
*/
public class CarInfoBeanPersistDao extends AbstractDao<CarInfoBeanPersist, Long> {

    /**
     * The same name is also written out in the createTable and dropTable SQL, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "CAR_INFO_BEAN_PERSIST";

    /**
     * Properties of entity CarInfoBeanPersist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first number is the column's position in the row and is one less than its bind
         * parameter; true marks this as the primary key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property CarId = new Property(2, Integer.class, "carId", false, "CAR_ID");
        public final static Property CarPlateNo = new Property(3, String.class, "carPlateNo", false, "CAR_PLATE_NO");
        public final static Property CarVin = new Property(4, String.class, "carVin", false, "CAR_VIN");
        public final static Property CarBrandId = new Property(5, String.class, "carBrandId", false, "CAR_BRAND_ID");
        public final static Property CarCategoryId = new Property(6, String.class, "carCategoryId", false, "CAR_CATEGORY_ID");
        public final static Property CarVolume = new Property(7, String.class, "carVolume", false, "CAR_VOLUME");
        public final static Property CarAge = new Property(8, Integer.class, "carAge", false, "CAR_AGE");
        public final static Property CarRegisterTime = new Property(9, Long.class, "carRegisterTime", false, "CAR_REGISTER_TIME");
        public final static Property UserRegisterTime = new Property(10, Long.class, "userRegisterTime", false, "USER_REGISTER_TIME");
        public final static Property CarBrandDisplayName = new Property(11, String.class, "carBrandDisplayName", false, "CAR_BRAND_DISPLAY_NAME");
        public final static Property CarCategoryDisplayName = new Property(12, String.class, "carCategoryDisplayName", false, "CAR_CATEGORY_DISPLAY_NAME");
    }


    public CarInfoBeanPersistDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the config-only constructor, but also passes the DaoSession to the base class.
     */
    public CarInfoBeanPersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this builds "CREATE TABLE IF NOT EXISTS ...", so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An "INTEGER PRIMARY KEY" column stands for SQLite's rowid, so inserting NULL there gets
        // a new id. No column is NOT NULL, so every field can be stored as null.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_INFO_BEAN_PERSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"CAR_ID\" INTEGER," + // 2: carId
                "\"CAR_PLATE_NO\" TEXT," + // 3: carPlateNo
                "\"CAR_VIN\" TEXT," + // 4: carVin
                "\"CAR_BRAND_ID\" TEXT," + // 5: carBrandId
                "\"CAR_CATEGORY_ID\" TEXT," + // 6: carCategoryId
                "\"CAR_VOLUME\" TEXT," + // 7: carVolume
                "\"CAR_AGE\" INTEGER," + // 8: carAge
                "\"CAR_REGISTER_TIME\" INTEGER," + // 9: carRegisterTime
                "\"USER_REGISTER_TIME\" INTEGER," + // 10: userRegisterTime
                "\"CAR_BRAND_DISPLAY_NAME\" TEXT," + // 11: carBrandDisplayName
                "\"CAR_CATEGORY_DISPLAY_NAME\" TEXT);"); // 12: carCategoryDisplayName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this becomes DROP TABLE "CAR_INFO_BEAN_PERSIST", which fails if the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_INFO_BEAN_PERSIST\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarInfoBeanPersist entity) {
        // Clearing comes first because a null field is skipped below. Without it, a reused
        // statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Each parameter index is the column index plus one; for example, userId in column 1
            // is bound at 2.
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            // Integer fields are widened to long for bindLong and come back through getInt in
            // readEntity.
            stmt.bindLong(2, userId);
        }
 
        Integer carId = entity.getCarId();
        if (carId != null) {
            stmt.bindLong(3, carId);
        }
 
        String carPlateNo = entity.getCarPlateNo();
        if (carPlateNo != null) {
            stmt.bindString(4, carPlateNo);
        }
 
        String carVin = entity.getCarVin();
        if (carVin != null) {
            stmt.bindString(5, carVin);
        }
 
        String carBrandId = entity.getCarBrandId();
        if (carBrandId != null) {
            stmt.bindString(6, carBrandId);
        }
 
        String carCategoryId = entity.getCarCategoryId();
        if (carCategoryId != null) {
            stmt.bindString(7, carCategoryId);
        }
 
        String carVolume = entity.getCarVolume();
        if (carVolume != null) {
            stmt.bindString(8, carVolume);
        }
 
        Integer carAge = entity.getCarAge();
        if (carAge != null) {
            stmt.bindLong(9, carAge);
        }
 
        Long carRegisterTime = entity.getCarRegisterTime();
        if (carRegisterTime != null) {
            stmt.bindLong(10, carRegisterTime);
        }
 
        Long userRegisterTime = entity.getUserRegisterTime();
        if (userRegisterTime != null) {
            stmt.bindLong(11, userRegisterTime);
        }
 
        String carBrandDisplayName = entity.getCarBrandDisplayName();
        if (carBrandDisplayName != null) {
            stmt.bindString(12, carBrandDisplayName);
        }
 
        String carCategoryDisplayName = entity.getCarCategoryDisplayName();
        if (carCategoryDisplayName != null) {
            stmt.bindString(13, carCategoryDisplayName);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarInfoBeanPersist entity) {
        // Does the same binding for Android's SQLiteStatement; any change to the column order must
        // be made in both overloads.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer carId = entity.getCarId();
        if (carId != null) {
            stmt.bindLong(3, carId);
        }
 
        String carPlateNo = entity.getCarPlateNo();
        if (carPlateNo != null) {
            stmt.bindString(4, carPlateNo);
        }
 
        String carVin = entity.getCarVin();
        if (carVin != null) {
            stmt.bindString(5, carVin);
        }
 
        String carBrandId = entity.getCarBrandId();
        if (carBrandId != null) {
            stmt.bindString(6, carBrandId);
        }
 
        String carCategoryId = entity.getCarCategoryId();
        if (carCategoryId != null) {
            stmt.bindString(7, carCategoryId);
        }
 
        String carVolume = entity.getCarVolume();
        if (carVolume != null) {
            stmt.bindString(8, carVolume);
        }
 
        Integer carAge = entity.getCarAge();
        if (carAge != null) {
            stmt.bindLong(9, carAge);
        }
 
        Long carRegisterTime = entity.getCarRegisterTime();
        if (carRegisterTime != null) {
            stmt.bindLong(10, carRegisterTime);
        }
 
        Long userRegisterTime = entity.getUserRegisterTime();
        if (userRegisterTime != null) {
            stmt.bindLong(11, userRegisterTime);
        }
 
        String carBrandDisplayName = entity.getCarBrandDisplayName();
        if (carBrandDisplayName != null) {
            stmt.bindString(12, carBrandDisplayName);
        }
 
        String carCategoryDisplayName = entity.getCarCategoryDisplayName();
        if (carCategoryDisplayName != null) {
            stmt.bindString(13, carCategoryDisplayName);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(CarInfoBeanPersist entity, long rowId) {
        // Puts the row id SQLite chose into the entity, so later updates or deletes through this
        // object find its row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CarInfoBeanPersist entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CarInfoBeanPersist entity) {
        // Unlike getKey, this does not check entity for null before reading its id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this table may be updated from
        // entities.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public CarInfoBeanPersist readEntity(Cursor cursor, int offset) {
        // getLong, getInt and getString cannot mark a missing value, so each column is checked
        // with isNull first to keep a stored NULL as null. The offset lets this entity's columns
        // start part way into a wider row: with offset 5, id comes from column 5 and
        // carCategoryDisplayName from column 17.
        CarInfoBeanPersist entity = new CarInfoBeanPersist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // carId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // carPlateNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // carVin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // carBrandId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // carCategoryId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // carVolume
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // carAge
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // carRegisterTime
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // userRegisterTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // carBrandDisplayName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // carCategoryDisplayName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarInfoBeanPersist entity, int offset) {
        // Refills an existing object from the row; every field is overwritten, with null where the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCarId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCarPlateNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCarVin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCarBrandId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCarCategoryId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCarVolume(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCarAge(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCarRegisterTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUserRegisterTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setCarBrandDisplayName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCarCategoryDisplayName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, with the same null handling used for id in
        // readEntity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
}
