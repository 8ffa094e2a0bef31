/*
 * Opens the greenDAO database and, when the schema version rises, migrates it with
 * MigrationHelper. onUpgrade logs the version change, then hands MigrationHelper the database, a
 * listener and the DAO classes whose tables are carried over. The listener routes the library's
 * drop-all and create-all steps to DaoMaster's generated table methods.
 */
package com.midador.routeman.prefs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quaneren.utils.log.LogUtil;
import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.green.dao.CarInfoBeanPersistDao;
import com.green.dao.ChatSettingBeanPersistDao;
import com.green.dao.ContactGroupInfoBeanPersistDao;
import com.green.dao.ContactInfoBeanPersistDao;
import com.green.dao.DaoMaster;
import com.green.dao.ExampleBeanCustomerDao;
import com.green.dao.ExampleBeanOrderDao;
import com.green.dao.ExampleInfoDao;
import com.green.dao.ExampleInfoTypeDao;
import com.green.dao.ExampleParentDao;
import com.green.dao.ExampleSingleChildDao;
import com.green.dao.GroupBulletinBeanPersistDao;
import com.green.dao.GroupInfoBeanPersistDao;
import com.green.dao.GroupMemberBeanPersistDao;
import com.green.dao.GroupPropertyBeanPersistDao;
import com.green.dao.MessageDataBeanEventPersistDao;
import com.green.dao.MessageDataBeanPersistDao;
import com.green.dao.MessageDataBeanUnreadPersistDao;
import com.green.dao.RequestInfoBeanPersistDao;
import com.green.dao.SensorDataDao;
import com.green.dao.SequencePersistDao;
import com.green.dao.UserDetailInfoBeanPersistDao;
import com.green.dao.UserInfoBeanPersistDao;
import com.green.dao.UsersDao;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = "RouteMan_" + DbOpenHelper.class.getSimpleName();

    /**
     * Package-private, so only code in this package can create the helper.
     */
    DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Logged before migrating, so the version pair appears even if migration throws.
        LogUtil.d(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion);
        // 每新增一张表就要在下面的参数列表新增1条对应的Dao.class
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            // Callbacks through which MigrationHelper drops and recreates the schema; both
            // delegate to static table methods that DaoMaster generates.
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // ifNotExists is passed through, so creating a table that still exists does not
                // fail.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                // ifExists is passed through likewise, so dropping a table absent from the old
                // schema does not fail.
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, UsersDao.class, SensorDataDao.class, ContactInfoBeanPersistDao.class, UserInfoBeanPersistDao.class,
                UserDetailInfoBeanPersistDao.class, ContactGroupInfoBeanPersistDao.class,
                ChatSettingBeanPersistDao.class, RequestInfoBeanPersistDao.class,
                MessageDataBeanPersistDao.class, MessageDataBeanUnreadPersistDao.class, MessageDataBeanEventPersistDao.class,
                GroupInfoBeanPersistDao.class, GroupMemberBeanPersistDao.class, GroupPropertyBeanPersistDao.class, GroupBulletinBeanPersistDao.class,
                SequencePersistDao.class, CarInfoBeanPersistDao.class,
                ExampleBeanCustomerDao.class, ExampleBeanOrderDao.class, ExampleInfoDao.class, ExampleInfoTypeDao.class, ExampleParentDao.class, ExampleSingleChildDao.class
        );

    }
}
