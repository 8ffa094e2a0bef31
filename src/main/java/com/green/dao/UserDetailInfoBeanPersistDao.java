/*
 * Persists UserDetailInfoBeanPersist rows in a seven-column SQLite table through greenDAO's
 * AbstractDao. Nulls are written by leaving a parameter unbound after clearBindings, and read back
 * by checking cursor.isNull before each getter. The Date field is stored as an INTEGER of epoch
 * milliseconds. When built with a DaoSession, the DAO hands that session to each entity it
 * attaches, which lets the entity's lazy getter resolve userInfoBeanId. Column order in
 * createTable, Properties ordinals, bind indices and cursor offsets must stay aligned.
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
 * DAO for table "USER_DETAIL_INFO_BEAN_PERSIST".
*/
public class UserDetailInfoBeanPersistDao extends AbstractDao<UserDetailInfoBeanPersist, Long> {

    public static final String TABLENAME = "USER_DETAIL_INFO_BEAN_PERSIST";

    /**
     * Properties of entity UserDetailInfoBeanPersist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is both the cursor position offset + n used by readEntity and the bind
         * parameter n + 1 used by bindValues. For example, Gender has ordinal 1, so it is read at
         * offset + 1 and bound at index 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Gender = new Property(1, Integer.class, "gender", false, "GENDER");
        public final static Property Province = new Property(2, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(3, String.class, "city", false, "CITY");
        public final static Property PersonalSignature = new Property(4, String.class, "personalSignature", false, "PERSONAL_SIGNATURE");
        public final static Property Birthday = new Property(5, java.util.Date.class, "birthday", false, "BIRTHDAY");
        public final static Property UserInfoBeanId = new Property(6, Long.class, "userInfoBeanId", false, "USER_INFO_BEAN_ID");
    }

    /**
     * Session handed to attached entities; stays null when the single-argument constructor is
     * used.
     */
    private DaoSession daoSession;

    /**
     * Without a session, entities attached by this DAO get a null daoSession, and their lazy
     * to-one getter throws DaoException.
     */
    public UserDetailInfoBeanPersistDao(DaoConfig config) {
        super(config);
    }
    
    public UserDetailInfoBeanPersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BIRTHDAY is INTEGER because the Date is kept as milliseconds. USER_INFO_BEAN_ID holds a
        // key of USER_INFO_BEAN_PERSIST but is declared without a REFERENCES clause, so SQLite
        // does not check it.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_DETAIL_INFO_BEAN_PERSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GENDER\" INTEGER," + // 1: gender
                "\"PROVINCE\" TEXT," + // 2: province
                "\"CITY\" TEXT," + // 3: city
                "\"PERSONAL_SIGNATURE\" TEXT," + // 4: personalSignature
                "\"BIRTHDAY\" INTEGER," + // 5: birthday
                "\"USER_INFO_BEAN_ID\" INTEGER);"); // 6: userInfoBeanId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_DETAIL_INFO_BEAN_PERSIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserDetailInfoBeanPersist entity) {
        // Resets all seven parameters to NULL first, so any field skipped below because it is null
        // is written as NULL rather than as a value left over from an earlier bind of the same
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(2, gender);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String personalSignature = entity.getPersonalSignature();
        if (personalSignature != null) {
            stmt.bindString(5, personalSignature);
        }
 
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            // Stored as Date.getTime(), so a Date whose getTime() is 1000 binds 1000, and
            // readEntity rebuilds it with new Date(1000).
            stmt.bindLong(6, birthday.getTime());
        }
 
        Long userInfoBeanId = entity.getUserInfoBeanId();
        if (userInfoBeanId != null) {
            stmt.bindLong(7, userInfoBeanId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserDetailInfoBeanPersist entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(2, gender);
        }
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(3, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(4, city);
        }
 
        String personalSignature = entity.getPersonalSignature();
        if (personalSignature != null) {
            stmt.bindString(5, personalSignature);
        }
 
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(6, birthday.getTime());
        }
 
        Long userInfoBeanId = entity.getUserInfoBeanId();
        if (userInfoBeanId != null) {
            stmt.bindLong(7, userInfoBeanId);
        }
    }

    @Override
    protected final void attachEntity(UserDetailInfoBeanPersist entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so its lazy getUserInfoBeanPersist can reach
        // UserInfoBeanPersistDao; the session is null when the single-argument constructor was
        // used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserDetailInfoBeanPersist readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of _id, so the seven columns are read from offset to offset +
        // 6. With offset 4 in a wider row, gender comes from column 5.
        UserDetailInfoBeanPersist entity = new UserDetailInfoBeanPersist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // gender
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // province
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // city
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // personalSignature
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // birthday
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // userInfoBeanId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserDetailInfoBeanPersist entity, int offset) {
        // Overwrites every field of an existing instance and writes null for NULL columns, so no
        // earlier value survives the refill.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGender(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setProvince(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCity(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPersonalSignature(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUserInfoBeanId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserDetailInfoBeanPersist entity, long rowId) {
        // Copies the row id SQLite assigned into the entity; with _id as INTEGER PRIMARY KEY, this
        // is the stored _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserDetailInfoBeanPersist entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserDetailInfoBeanPersist entity) {
        // Unlike getKey, expects a non-null entity. A null id means the row has not been inserted
        // yet or its id was never set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
