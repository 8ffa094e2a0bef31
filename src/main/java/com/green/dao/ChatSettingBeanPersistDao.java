/*
 * Maps ChatSettingBeanPersist to the CHAT_SETTING_BEAN_PERSIST SQLite table for greenDAO's
 * AbstractDao, which calls into this class. bindValues copies fields into insert and update
 * statements by parameter position, readKey and readEntity copy a cursor row back out, and
 * updateKeyAfterInsert stores the new row id on the entity. Column order in Properties,
 * createTable, the bind indexes and the cursor offsets must stay the same, because each is
 * addressed only by position. attachEntity hands the session to each entity the DAO tracks so its
 * contact relation can be loaded.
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
 * DAO for table "CHAT_SETTING_BEAN_PERSIST".
*/
public class ChatSettingBeanPersistDao extends AbstractDao<ChatSettingBeanPersist, Long> {

    public static final String TABLENAME = "CHAT_SETTING_BEAN_PERSIST";

    /**
     * Properties of entity ChatSettingBeanPersist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position: it is the cursor offset in readEntity and,
         * plus one, the bind index in bindValues; true marks the primary key, kept in the _id
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TargeId = new Property(1, Integer.class, "targeId", false, "TARGE_ID");
        public final static Property ChatType = new Property(2, Integer.class, "chatType", false, "CHAT_TYPE");
        /**
         * Declared Boolean but stored in an INTEGER column as 0 or 1 by bindValues and readEntity.
         */
        public final static Property IsMute = new Property(3, Boolean.class, "isMute", false, "IS_MUTE");
        public final static Property IsDisplayScreenNames = new Property(4, Boolean.class, "isDisplayScreenNames", false, "IS_DISPLAY_SCREEN_NAMES");
        public final static Property ContactInfoId = new Property(5, Long.class, "contactInfoId", false, "CONTACT_INFO_ID");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then passes null, and the
     * entity's relation getter throws DaoException.
     */
    private DaoSession daoSession;

    public ChatSettingBeanPersistDao(DaoConfig config) {
        super(config);
    }
    
    public ChatSettingBeanPersistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can be repeated without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY is SQLite's row id, so a row inserted without an id gets the
        // next free one. No foreign-key constraint is declared, so CONTACT_INFO_ID may name a
        // missing row, and the entity's getter then yields null.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_SETTING_BEAN_PERSIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TARGE_ID\" INTEGER," + // 1: targeId
                "\"CHAT_TYPE\" INTEGER," + // 2: chatType
                "\"IS_MUTE\" INTEGER," + // 3: isMute
                "\"IS_DISPLAY_SCREEN_NAMES\" INTEGER," + // 4: isDisplayScreenNames
                "\"CONTACT_INFO_ID\" INTEGER);"); // 5: contactInfoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_SETTING_BEAN_PERSIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatSettingBeanPersist entity) {
        // The statement is reused from one entity to the next, and null fields below bind nothing;
        // clearing first makes them NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so property 0 (id) is parameter 1; a null id binds nothing
            // and SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
 
        Integer targeId = entity.getTargeId();
        if (targeId != null) {
            stmt.bindLong(2, targeId);
        }
 
        Integer chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindLong(3, chatType);
        }
 
        Boolean isMute = entity.getIsMute();
        if (isMute != null) {
            // true becomes 1 and false 0, matching readEntity, which reads any nonzero value back
            // as true.
            stmt.bindLong(4, isMute ? 1L: 0L);
        }
 
        Boolean isDisplayScreenNames = entity.getIsDisplayScreenNames();
        if (isDisplayScreenNames != null) {
            stmt.bindLong(5, isDisplayScreenNames ? 1L: 0L);
        }
 
        Long contactInfoId = entity.getContactInfoId();
        if (contactInfoId != null) {
            stmt.bindLong(6, contactInfoId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatSettingBeanPersist entity) {
        // Binds the same values as the DatabaseStatement overload, for a platform SQLiteStatement;
        // the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer targeId = entity.getTargeId();
        if (targeId != null) {
            stmt.bindLong(2, targeId);
        }
 
        Integer chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindLong(3, chatType);
        }
 
        Boolean isMute = entity.getIsMute();
        if (isMute != null) {
            stmt.bindLong(4, isMute ? 1L: 0L);
        }
 
        Boolean isDisplayScreenNames = entity.getIsDisplayScreenNames();
        if (isDisplayScreenNames != null) {
            stmt.bindLong(5, isDisplayScreenNames ? 1L: 0L);
        }
 
        Long contactInfoId = entity.getContactInfoId();
        if (contactInfoId != null) {
            stmt.bindLong(6, contactInfoId);
        }
    }

    @Override
    protected final void attachEntity(ChatSettingBeanPersist entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, and gives it the session its lazy
        // getter needs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, which is not zero when one
        // row holds columns of several tables; _id comes first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatSettingBeanPersist readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+5 in Properties order; a NULL column becomes a null
        // field, and each flag reads 1 as true and 0 as false.
        ChatSettingBeanPersist entity = new ChatSettingBeanPersist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // targeId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // chatType
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isMute
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isDisplayScreenNames
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // contactInfoId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatSettingBeanPersist entity, int offset) {
        // Overwrites the fields of an existing instance with the same mapping; its session and
        // cached contact stay, and a changed contactInfoId makes the next relation get reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTargeId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setChatType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIsMute(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setIsDisplayScreenNames(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setContactInfoId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatSettingBeanPersist entity, long rowId) {
        // Gives a just-inserted entity its key; e.g. inserting with a null id into row 12 leaves
        // getId() returning 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatSettingBeanPersist entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatSettingBeanPersist entity) {
        // Unlike getKey, this dereferences the entity, so a null entity throws
        // NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
