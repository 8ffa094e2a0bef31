/*
 * Persists UserInfoBeanPersist rows in an eleven-column SQLite table through greenDAO's
 * AbstractDao. The base class drives the calls: bindValues fills insert and update statements,
 * readKey and readEntity turn cursor rows into keys and entities, and updateKeyAfterInsert stores
 * the new row id. attachEntity hands the DaoSession to each entity so its two lazy to-one getters
 * can load contact and detail records. Any column change has to be repeated in createTable,
 * Properties, both bindValues overloads and both readEntity methods, keeping their positions
 * equal.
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
 * DAO for table "USER_INFO_BEAN_PERSIST".
*/
public class UserInfoBeanPersistDao extends AbstractDao<UserInfoBeanPersist, Long> {

    public static final String TABLENAME = "USER_INFO_BEAN_PERSIST";

    /**
     * Properties of entity UserInfoBeanPersist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals run from 0 to 10 and give the cursor position relative to offset. Bind indices
         * are one higher, so Email, ordinal 5, is bound at parameter 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, Integer.class, "userId", false, "USER_ID");
        public final static Property UniqueuserId = new Property(2, String.class, "uniqueuserId", false, "UNIQUEUSER_ID");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
        public final static Property PhoneNo = new Property(4, String.class, "phoneNo", false, "PHONE_NO");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property RegisterTime = new Property(6, java.util.Date.class, "registerTime", false, "REGISTER_TIME");
        public final static Property Avatar = new Property(7, String.class, "avatar", false, "AVATAR");
        public final static Property UserAuthorizedType = new Property(8, Integer.class, "userAuthorizedType", false, "USER_AUTHORIZED_TYPE");
        public final static Property ContactInfoBeanId = new Property(9, Long.class, "contactInfoBeanId", false, "CONTACT_INFO_BEAN_ID");
        public final static Property UserDetailInfoBeanId = new Property(10, Long.class, "userDetailInfoBeanId", false, "USER_DETAIL_INFO_BEAN_ID");
    }

    /**
     * Set only by the two-argument constructor and passed to every entity in attachEntity.
     */
    private DaoSession daoSession;

    public UserInfoBeanPersistDao(DaoConfig config) {
        super(config);
    }
    
    public UserInfoBeanPersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept as a field so attachEntity can hand it to entities.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // REGISTER_TIME is an INTEGER holding epoch milliseconds. CONTACT_INFO_BEAN_ID and
        // USER_DETAIL_INFO_BEAN_ID hold keys of other tables but carry no REFERENCES clause, so
        // SQLite does not check them.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_BEAN_PERSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_ID\" INTEGER," + // 1: userId
                "\"UNIQUEUSER_ID\" TEXT," + // 2: uniqueuserId
                "\"NICK_NAME\" TEXT," + // 3: nickName
                "\"PHONE_NO\" TEXT," + // 4: phoneNo
                "\"EMAIL\" TEXT," + // 5: email
                "\"REGISTER_TIME\" INTEGER," + // 6: registerTime
                "\"AVATAR\" TEXT," + // 7: avatar
                "\"USER_AUTHORIZED_TYPE\" INTEGER," + // 8: userAuthorizedType
                "\"CONTACT_INFO_BEAN_ID\" INTEGER," + // 9: contactInfoBeanId
                "\"USER_DETAIL_INFO_BEAN_ID\" INTEGER);"); // 10: userDetailInfoBeanId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_BEAN_PERSIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBeanPersist entity) {
        // clearBindings sets all eleven parameters to NULL, which is how every null field below
        // ends up NULL. Without it, a reused statement would keep the previous entity's value in
        // any slot skipped here.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            // userId and userAuthorizedType are Integer but are bound with bindLong, the only
            // integer binder the statement offers; they are read back with cursor.getInt.
            stmt.bindLong(2, userId);
        }
 
        String uniqueuserId = entity.getUniqueuserId();
        if (uniqueuserId != null) {
            stmt.bindString(3, uniqueuserId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String phoneNo = entity.getPhoneNo();
        if (phoneNo != null) {
            stmt.bindString(5, phoneNo);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        java.util.Date registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            // Kept as milliseconds from Date.getTime(). A registerTime whose getTime() is 0 is
            // stored as 0, not NULL, so only a null Date gives NULL.
            stmt.bindLong(7, registerTime.getTime());
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }
 
        Integer userAuthorizedType = entity.getUserAuthorizedType();
        if (userAuthorizedType != null) {
            stmt.bindLong(9, userAuthorizedType);
        }
 
        Long contactInfoBeanId = entity.getContactInfoBeanId();
        if (contactInfoBeanId != null) {
            stmt.bindLong(10, contactInfoBeanId);
        }
 
        Long userDetailInfoBeanId = entity.getUserDetailInfoBeanId();
        if (userDetailInfoBeanId != null) {
            // A null foreign key stays NULL, which the entity's lazy getter treats as never
            // resolved.
            stmt.bindLong(11, userDetailInfoBeanId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBeanPersist entity) {
        // Mirror of the DatabaseStatement overload for a plain Android SQLiteStatement; bind
        // indices and null handling must match it exactly.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        String uniqueuserId = entity.getUniqueuserId();
        if (uniqueuserId != null) {
            stmt.bindString(3, uniqueuserId);
        }
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
 
        String phoneNo = entity.getPhoneNo();
        if (phoneNo != null) {
            stmt.bindString(5, phoneNo);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(6, email);
        }
 
        java.util.Date registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindLong(7, registerTime.getTime());
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }
 
        Integer userAuthorizedType = entity.getUserAuthorizedType();
        if (userAuthorizedType != null) {
            stmt.bindLong(9, userAuthorizedType);
        }
 
        Long contactInfoBeanId = entity.getContactInfoBeanId();
        if (contactInfoBeanId != null) {
            stmt.bindLong(10, contactInfoBeanId);
        }
 
        Long userDetailInfoBeanId = entity.getUserDetailInfoBeanId();
        if (userDetailInfoBeanId != null) {
            stmt.bindLong(11, userDetailInfoBeanId);
        }
    }

    @Override
    protected final void attachEntity(UserInfoBeanPersist entity) {
        super.attachEntity(entity);
        // Injects the session after the base hook runs. With the single-argument constructor this
        // passes null, and the entity's getContactInfoBeanPersist and getUserDetailInfoBeanPersist
        // then throw DaoException on a cache miss.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfoBeanPersist readEntity(Cursor cursor, int offset) {
        // Builds a new instance from columns offset to offset + 10. With offset 2, avatar (ordinal
        // 7) comes from column 9.
        UserInfoBeanPersist entity = new UserInfoBeanPersist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uniqueuserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // email
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // registerTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // avatar
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // userAuthorizedType
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // contactInfoBeanId
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10) // userDetailInfoBeanId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfoBeanPersist entity, int offset) {
        // Refills an existing instance field by field, and NULL columns set nulls, so no earlier
        // value is kept. Cached link objects are not touched, but a changed foreign key makes the
        // next getter reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setUniqueuserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEmail(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRegisterTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUserAuthorizedType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setContactInfoBeanId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUserDetailInfoBeanId(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfoBeanPersist entity, long rowId) {
        // SQLite's row id for the inserted row is the _id value here, since _id is INTEGER PRIMARY
        // KEY; it becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfoBeanPersist entity) {
        if(entity != null) {
            // A null entity yields a null key instead of an exception.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoBeanPersist entity) {
        // Dereferences entity directly, so callers must pass a non-null entity. Returns true once
        // an id has been set or assigned by insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
