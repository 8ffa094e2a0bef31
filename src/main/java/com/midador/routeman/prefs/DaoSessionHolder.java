/*
 * Base class for the repositories that opens one writable SQLite database the first time any
 * subclass is constructed, shared by all holders. Each holder wraps that database in its own
 * DaoMaster. openSession returns a new DaoSession on each call, with its own identity cache.
 */
package com.midador.routeman.prefs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.midador.routeman.services.RouteManApplication;
import com.green.dao.DaoMaster;
import com.green.dao.DaoSession;

/**
 * A abstract DaoSession Holder for insure getting daoSession instance
 */
public abstract class DaoSessionHolder {
    private        DaoMaster      daoMaster;
    private static SQLiteDatabase database;

    DaoSessionHolder() {
        // The lock on DbOpenHelper.class ensures that first constructions of different subclasses
        // on parallel threads open the database only once.
        synchronized (DbOpenHelper.class) {
            if (database == null) {
                DbOpenHelper helper = new DbOpenHelper(getContext(), "CotteeBeanDB", null);
                database = helper.getWritableDatabase();
            }
        }
        daoMaster = new DaoMaster(database);
    }

    public Context getContext() {
        return RouteManApplication.getAppContext();
    }

    public DaoSession openSession() {
        return daoMaster.newSession();
    }
}
