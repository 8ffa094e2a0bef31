/*
 * Gathers the app's greenDAO schema in one place. It holds the schema version, creates or drops
 * every table by calling each DAO's static createTable or dropTable, and registers each DAO class
 * so that sessions can be opened. A DaoMaster wraps one database, and newSession gives that
 * database and the shared DAO configuration map to a DaoSession, from which callers get their
 * DAOs. The nested OpenHelper feeds the same version into Android's open-helper flow, so the
 * tables are created when the database file is first made. The three DAO lists have to stay in
 * step: a DAO missing from one of them is never created, never dropped, or never available from
 * sessions.
 */
package com.green.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to the open helper. Android compares it with the
     * version stored in the database file, so raising it after a schema change is what makes the
     * helper take its upgrade path on existing databases.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call runs one CREATE TABLE. With ifNotExists false, a table that already exists
        // makes execSQL throw, which stops the sequence there and leaves the later tables
        // uncreated.
        UsersDao.createTable(db, ifNotExists);
        SensorDataDao.createTable(db, ifNotExists);
        ContactInfoBeanPersistDao.createTable(db, ifNotExists);
        UserInfoBeanPersistDao.createTable(db, ifNotExists);
        UserDetailInfoBeanPersistDao.createTable(db, ifNotExists);
        ContactGroupInfoBeanPersistDao.createTable(db, ifNotExists);
        ChatSettingBeanPersistDao.createTable(db, ifNotExists);
        RequestInfoBeanPersistDao.createTable(db, ifNotExists);
        MessageDataBeanPersistDao.createTable(db, ifNotExists);
        MessageDataBeanUnreadPersistDao.createTable(db, ifNotExists);
        MessageDataBeanEventPersistDao.createTable(db, ifNotExists);
        GroupInfoBeanPersistDao.createTable(db, ifNotExists);
        GroupMemberBeanPersistDao.createTable(db, ifNotExists);
        GroupPropertyBeanPersistDao.createTable(db, ifNotExists);
        GroupBulletinBeanPersistDao.createTable(db, ifNotExists);
        SequencePersistDao.createTable(db, ifNotExists);
        CarInfoBeanPersistDao.createTable(db, ifNotExists);
        ExampleBeanCustomerDao.createTable(db, ifNotExists);
        ExampleBeanOrderDao.createTable(db, ifNotExists);
        ExampleInfoDao.createTable(db, ifNotExists);
        ExampleInfoTypeDao.createTable(db, ifNotExists);
        ExampleParentDao.createTable(db, ifNotExists);
        ExampleSingleChildDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws and leaves the remaining
        // tables in place, so pass true when the current state is unknown.
        UsersDao.dropTable(db, ifExists);
        SensorDataDao.dropTable(db, ifExists);
        ContactInfoBeanPersistDao.dropTable(db, ifExists);
        UserInfoBeanPersistDao.dropTable(db, ifExists);
        UserDetailInfoBeanPersistDao.dropTable(db, ifExists);
        ContactGroupInfoBeanPersistDao.dropTable(db, ifExists);
        ChatSettingBeanPersistDao.dropTable(db, ifExists);
        RequestInfoBeanPersistDao.dropTable(db, ifExists);
        MessageDataBeanPersistDao.dropTable(db, ifExists);
        MessageDataBeanUnreadPersistDao.dropTable(db, ifExists);
        MessageDataBeanEventPersistDao.dropTable(db, ifExists);
        GroupInfoBeanPersistDao.dropTable(db, ifExists);
        GroupMemberBeanPersistDao.dropTable(db, ifExists);
        GroupPropertyBeanPersistDao.dropTable(db, ifExists);
        GroupBulletinBeanPersistDao.dropTable(db, ifExists);
        SequencePersistDao.dropTable(db, ifExists);
        CarInfoBeanPersistDao.dropTable(db, ifExists);
        ExampleBeanCustomerDao.dropTable(db, ifExists);
        ExampleBeanOrderDao.dropTable(db, ifExists);
        ExampleInfoDao.dropTable(db, ifExists);
        ExampleInfoTypeDao.dropTable(db, ifExists);
        ExampleParentDao.dropTable(db, ifExists);
        ExampleSingleChildDao.dropTable(db, ifExists);
    }

    /**
     * Wraps a raw Android database in greenDAO's StandardDatabase adapter and delegates to the
     * Database constructor, so both entry points register the same DAOs.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class keeps db and the version. Each registerDaoClass below builds a DaoConfig
        // for that DAO into daoConfigMap, which every session reads from, so a DAO must be
        // registered here before any session can hand it out.
        super(db, SCHEMA_VERSION);
        registerDaoClass(UsersDao.class);
        registerDaoClass(SensorDataDao.class);
        registerDaoClass(ContactInfoBeanPersistDao.class);
        registerDaoClass(UserInfoBeanPersistDao.class);
        registerDaoClass(UserDetailInfoBeanPersistDao.class);
        registerDaoClass(ContactGroupInfoBeanPersistDao.class);
        registerDaoClass(ChatSettingBeanPersistDao.class);
        registerDaoClass(RequestInfoBeanPersistDao.class);
        registerDaoClass(MessageDataBeanPersistDao.class);
        registerDaoClass(MessageDataBeanUnreadPersistDao.class);
        registerDaoClass(MessageDataBeanEventPersistDao.class);
        registerDaoClass(GroupInfoBeanPersistDao.class);
        registerDaoClass(GroupMemberBeanPersistDao.class);
        registerDaoClass(GroupPropertyBeanPersistDao.class);
        registerDaoClass(GroupBulletinBeanPersistDao.class);
        registerDaoClass(SequencePersistDao.class);
        registerDaoClass(CarInfoBeanPersistDao.class);
        registerDaoClass(ExampleBeanCustomerDao.class);
        registerDaoClass(ExampleBeanOrderDao.class);
        registerDaoClass(ExampleInfoDao.class);
        registerDaoClass(ExampleInfoTypeDao.class);
        registerDaoClass(ExampleParentDao.class);
        registerDaoClass(ExampleSingleChildDao.class);
    }

    /**
     * Uses the Session identity scope, under which a session keeps one cached instance per loaded
     * key, so loading the same row twice returns the same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller choose the scope; IdentityScopeType.None skips the per-session cache, so
     * each load builds a new object.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Android calls onCreate only for a newly created database file. Tables are therefore
            // created with ifNotExists false, because a fresh file cannot already hold them.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

}
