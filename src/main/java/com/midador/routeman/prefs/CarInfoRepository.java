/*
 * Persists car data in two stores. Per-user CarInfoBean records go to a greenDAO table through
 * sessions from DaoSessionHolder. The car category list is kept as Parcel-marshalled bytes,
 * Base64-encoded, in AppPrefs config settings. The singleton serializes the record methods on its
 * monitor, and each of them clears its session afterwards so no cached entity outlives the call.
 * Category lists from the server are kept in a static field and written to prefs only when the
 * response flag allows; loadCarCategoryInitialBeans reads them back and refreshes that field.
 */
package com.midador.routeman.prefs;

import android.os.Parcel;
import android.util.Base64;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.car.GetCarCategoryResponse;
import com.midador.lib.communication.beans.car.InitialBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.contact.exception.RouteException;
import com.quaneren.utils.log.LogUtil;
import com.green.dao.CarInfoBeanPersist;
import com.green.dao.CarInfoBeanPersistDao;
import com.green.dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class CarInfoRepository extends DaoSessionHolder {
    private static String logTag = "RouteMan_" + CarInfoRepository.class.getSimpleName();
    private static CarInfoRepository instance = null;

    /**
     * Holds the last list received or loaded; updateCarCategories and loadCarCategoryInitialBeans
     * replace it rather than merge into it.
     */
    private static List<InitialBean> carCategories = null;

    private CarInfoRepository() {
    }

    public static CarInfoRepository getInstance() {
        // The instance is created lazily under the class lock, so concurrent first calls share one
        // instance.
        synchronized (CarInfoRepository.class) {
            if (null == instance) {
                instance = new CarInfoRepository();
            }

            return instance;
        }
    }

    public void updateCarCategories(GetCarCategoryResponse car) {
        LogUtil.d(logTag, ">>>> takeCareCarCategoryResponse <<<<");
        RMessageBean rmessageBean = car.getrMessageBean();
        boolean isUnder10000 = CommonUtils.isUnder10000(rmessageBean.getFlag().getNumber());

        // The list is stored only when CommonUtils.isUnder10000 accepts the flag number and the
        // flag is not NO_NEED_UPDATE; otherwise the cached list and prefs stay as they were.
        if (isUnder10000
                && rmessageBean.getFlag() != CotteePbEnum.RmessageFlag.NO_NEED_UPDATE) {
            carCategories = car.getInitialBeanList();
            saveCarCategoryInitialBeans(carCategories);
        }
    }

    public synchronized void saveCarInfo(final CarInfoBean carInfoBean) {
        final DaoSession session = super.openSession();

        // The delete and the save share one transaction, so the table keeps at most one row per
        // user, which the unique() lookups in loadCarInfo and deleteCarInfo depend on. If the save
        // throws, the delete is rolled back with it.
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                AbstractDao<CarInfoBeanPersist,Long> dao = session.getCarInfoBeanPersistDao();

                QueryBuilder<CarInfoBeanPersist> qb = dao.queryBuilder();
                qb.where(CarInfoBeanPersistDao.Properties.UserId.eq(carInfoBean.getUserId())).buildDelete().executeDeleteWithoutDetachingEntities();

                CarInfoBeanPersist carInfo = new CarInfoBeanPersist();
                DeepCopyUtil.shallowCopyCarInfoToPersist(carInfoBean, carInfo, false);

                dao.save(carInfo);

                carInfo.setId(carInfo.getId());
            }
        });

        // Clearing drops the entities the delete left attached, so later reads come from the
        // table.
        session.clear();
    }

    /**
     * Throws RouteException when no row matches. Otherwise the row is copied by
     * DeepCopyUtil.deepCopyCarInfo into a new CarInfoBean that the caller owns.
     */
    public synchronized CarInfoBean loadCarInfo(int userId) throws RouteException {
        DaoSession session = super.openSession();

        AbstractDao<CarInfoBeanPersist,Long> userDao = session.getCarInfoBeanPersistDao();
        QueryBuilder<CarInfoBeanPersist> qb = userDao.queryBuilder();
        qb.where(CarInfoBeanPersistDao.Properties.UserId.eq(userId));
        CarInfoBeanPersist carInfoBeanPersist = qb.unique();

        if (null == carInfoBeanPersist) {
            throw new RouteException("user " + userId + " dose not exist.");
        }

        CarInfoBean carInfoBean = new CarInfoBean();
        DeepCopyUtil.deepCopyCarInfo(carInfoBeanPersist, carInfoBean);

        // detach current session
        session.clear();

        return carInfoBean;
    }

    public synchronized void deleteCarInfo(int userId)  throws RouteException {
        DaoSession session = super.openSession();

        AbstractDao<CarInfoBeanPersist,Long> carInfoBeanPersistDao = session.getCarInfoBeanPersistDao();
        QueryBuilder<CarInfoBeanPersist> qb = carInfoBeanPersistDao.queryBuilder();
        qb.where(CarInfoBeanPersistDao.Properties.UserId.eq(userId));
        // The row is looked up first, so a missing user raises RouteException instead of a silent
        // no-op; the delete then goes by primary key.
        CarInfoBeanPersist carInfoBeanPersist = qb.unique();

        if (null == carInfoBeanPersist) {
            throw new RouteException("user " + userId + " dose not exist.");
        }

        carInfoBeanPersistDao.deleteByKey(carInfoBeanPersist.getId());
        session.clear();
    }

    public synchronized void clearCarInfo() {
        final DaoSession session = super.openSession();
        // Removes the stored car records of every user in one transaction.
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                AbstractDao<CarInfoBeanPersist,Long> carInfoBeanPersistDao = session.getCarInfoBeanPersistDao();
                carInfoBeanPersistDao.deleteAll();

            }

        });

        session.clear();
    }

    public void saveCarCategoryInitialBeans(List<InitialBean> carCategories) {
        // The list is written into a pooled Parcel, its raw bytes are taken out and stored
        // Base64-encoded under KEY_CAR_INITIAL_DATA, and the Parcel is recycled once the bytes are
        // copied. Reading back needs the same InitialBean Parcelable layout.
        Parcel p = Parcel.obtain();
        p.setDataPosition(0);
        p.writeTypedList(carCategories);

        byte[] tmp = p.marshall();
        String initialDataBytesStr = Base64.encodeToString(tmp, Base64.DEFAULT);
        LogUtil.d(logTag, "[x] saveCarCategoryInitialBeans, str:"+ initialDataBytesStr + " ,bytes:"+ tmp.length);

        p.recycle();
        AppPrefs.putConfigSetting("KEY_CAR_INITIAL_DATA", initialDataBytesStr);
    }

    public List<InitialBean> loadCarCategoryInitialBeans() {
        String str = AppPrefs.getConfigSettings().getString("KEY_CAR_INITIAL_DATA", "");
        LogUtil.d(logTag, "[x] getCarCategoryInitialBeans str:"+ str);

        byte[] bytes = Base64.decode(str, Base64.DEFAULT);

        Parcel p  = Parcel.obtain();
        p.unmarshall(bytes, 0, bytes.length);
        // unmarshall leaves the position at the end of the data, so it is rewound before
        // readTypedList rebuilds the InitialBeans with InitialBean.CREATOR.
        p.setDataPosition(0);

        carCategories = new ArrayList<>();
        p.readTypedList(carCategories, InitialBean.CREATOR);

        return carCategories;
    }
}
