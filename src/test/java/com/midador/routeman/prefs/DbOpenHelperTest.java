package com.midador.routeman.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.green.dao.CarInfoBeanPersist;
import com.green.dao.DaoMaster;
import com.green.dao.DaoSession;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DbOpenHelperTest {

    @Test
    public void upgradeKeepsStoredRows() {
        // A version 1 store whose car table still lacks the two display-name columns.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("UpgradeDB"), null);
        old.execSQL("CREATE TABLE \"CAR_INFO_BEAN_PERSIST\" (\"_id\" INTEGER PRIMARY KEY ,\"USER_ID\" INTEGER,"
                + "\"CAR_ID\" INTEGER,\"CAR_PLATE_NO\" TEXT,\"CAR_VIN\" TEXT,\"CAR_BRAND_ID\" TEXT,"
                + "\"CAR_CATEGORY_ID\" TEXT,\"CAR_VOLUME\" TEXT,\"CAR_AGE\" INTEGER,\"CAR_REGISTER_TIME\" INTEGER,"
                + "\"USER_REGISTER_TIME\" INTEGER)");
        old.execSQL("INSERT INTO \"CAR_INFO_BEAN_PERSIST\" (\"USER_ID\", \"CAR_PLATE_NO\") VALUES (?, ?)",
                new Object[] {7, "LB-123"});
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new DbOpenHelper(RuntimeEnvironment.getApplication(), "UpgradeDB", null).getWritableDatabase();
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        DaoSession session = new DaoMaster(db).newSession();
        List<CarInfoBeanPersist> cars = session.getCarInfoBeanPersistDao().loadAll();
        assertEquals(1, cars.size());
        assertEquals("LB-123", cars.get(0).getCarPlateNo());
        assertEquals(Integer.valueOf(7), cars.get(0).getUserId());
        assertNull(cars.get(0).getCarBrandDisplayName());
        assertEquals(0, session.getMessageDataBeanPersistDao().count());
        db.close();
    }
}
