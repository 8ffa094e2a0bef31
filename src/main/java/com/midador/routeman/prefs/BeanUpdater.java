/*
 * Updates one stored row of a group-related entity through reflection and returns it as a plain
 * bean. updateByCondition opens a greenDAO session and, inside one transaction, calls
 * updateInSession. That method finds the entity class and its DAO by naming convention, selects
 * the unique row that matches property/value pairs, writes field/value pairs into it and saves it.
 * Failures inside the transaction are carried out as an IOException and rethrown only after the
 * session cache is cleared. toBean then deep-copies the updated entity into the matching
 * communication bean.
 */
package com.midador.routeman.prefs;

import android.util.Log;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.GroupBulletinBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.quaneren.utils.log.LogUtil;
import com.green.dao.ChatSettingBeanPersist;
import com.green.dao.DaoSession;
import com.green.dao.GroupBulletinBeanPersist;
import com.green.dao.GroupInfoBeanPersist;
import com.green.dao.GroupMemberBeanPersist;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public class BeanUpdater extends DaoSessionHolder {
    private static String      TAG      =
            "RouteMan_" + BeanUpdater.class.getSimpleName();

    private static BeanUpdater instance = null;

    /**
     * Maps each bean class to its greenDAO entity class; getPersistClass derives the entity class
     * from the simple name instead of reading this map.
     */
    static Map<Class, Class> persistClassMap = new HashMap<>();

    static {
        persistClassMap.put(GroupMemberBean.class, GroupMemberBeanPersist.class);
        persistClassMap.put(GroupInfoBean.class, GroupInfoBeanPersist.class);
        persistClassMap.put(GroupBulletinBean.class, GroupBulletinBeanPersist.class);
    }

    private BeanUpdater() {
    }

    /**
     * Lazily creates the one instance under the class lock, so every caller shares the same holder
     * and its DaoMaster.
     */
    public static BeanUpdater getInstance() {
        synchronized (BeanUpdater.class) {
            synchronized (BeanUpdater.class) {
                if (instance == null) {
                    instance = new BeanUpdater();
                }
            }
            return instance;
        }
    }

    /**
     * conditions alternates Property and value, for example {GroupId property, 5L}, and values
     * alternates field name and new value, for example {"groupName", "abc"}. The result is a fresh
     * bean copy, not the live entity.
     */
    public Object updateByCondition(
            final Class beanClass, final Object[] conditions, final Object[] values) throws Exception {
        LogUtil.d(TAG, "updateBeanPropertyByCond cls = " + beanClass + ", condition = " + conditions + ", propValue.len = " + values.length);
        final DaoSession session = super.openSession();
        // Single-element arrays let the anonymous Runnable hand its result and error back, because
        // it can only capture effectively final locals.
        final Exception[] error = {null};
        final Object[] result = {null};

        // The IOException is caught inside the Runnable, so runInTx returns normally and the
        // failure is rethrown after the transaction instead.
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                try {
                    result[0] = updateInSession(session,beanClass, conditions, values);
                } catch (IOException e) {
                    e.printStackTrace();
                    error[0] = e;
                }
            }
        });
        // Clearing the identity scope before the error check drops cached entities on both the
        // success and the failure path.
        session.clear();
        if (error[0] != null) {
            throw error[0];
        }
        return toBean(result[0]);
    }

    private Object updateInSession(DaoSession session,Class beanClass,Object[] conditions,Object[] values) throws IOException {
        // Both arrays are read in pairs, so a null or odd-length condition list is rejected before
        // any query runs.
        if (conditions == null || conditions.length % 2 != 0) {
            throw new IOException("invalid conditon");
        }
        try {
            // For example, GroupInfoBean resolves to GroupInfoBeanPersist, and then to the DAO
            // returned by session.getGroupInfoBeanPersistDao().
            Class persistClazz = getPersistClass(beanClass);
            AbstractDao dao = getDao(session,persistClazz);

            QueryBuilder builder = dao.queryBuilder();
            for (int i = 0; i < conditions.length; i += 2) {
                // Each pair adds an equality clause, and greenDAO combines successive where calls
                // with AND.
                builder.where(((Property) conditions[i]).eq(conditions[i + 1]));
            }
            // greenDAO's unique() returns null when no row matches and throws when more than one
            // row matches.
            Object obj = builder.unique();
            for (int i = 0; i < values.length; i += 2) {
                setValue(persistClazz, obj, values[i], values[i + 1]);
            }
            // update writes the changed fields back by the entity's primary key within the
            // surrounding transaction.
            dao.update(obj);
            return obj;
        } catch (ClassNotFoundException e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
            throw new IOException(e.getMessage());
        } catch (NoSuchMethodException e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
            throw new IOException(e.getMessage());
        } catch (IllegalAccessException e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
            throw new IOException(e.getMessage());
        } catch (InvocationTargetException e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Looks up only fields declared on the entity class itself, by the key's string form. An
     * unknown name is logged and skipped, which leaves that column unchanged without any error.
     * The value must fit the field's type, because Field.set throws IllegalArgumentException
     * otherwise.
     */
    private void setValue(Class cls, Object object, Object key, Object value) {
        LogUtil.d(TAG, "__setValue object = " + object.getClass() + ", key = " + key + ", value = " + value + " ," + String.format("key class:%s, value class:%s", key.getClass(), value.getClass()));
        Field f = null;
        try {
            f = cls.getDeclaredField(key + "");
        } catch (NoSuchFieldException e) {
            LogUtil.d(TAG, "[E] >>>> __setValue <<< " + e.getMessage());
        }
        if (f == null) {
            return;
        }
        // setAccessible is needed because generated entity fields are written directly rather than
        // through their setters.
        f.setAccessible(true);
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtil.d(TAG, "[E] >>>> __setValue <<< " + e.getMessage());
        }
    }


    /**
     * Appends "Persist" to the bean's simple name and loads that class from the package of
     * GroupMemberBeanPersist; for example, GroupBulletinBean becomes GroupBulletinBeanPersist.
     */
    private Class getPersistClass(Class srcClass) throws IOException, ClassNotFoundException {
        String className = srcClass.getSimpleName().split("\\.")[0] + "Persist";
        return Class.forName(GroupMemberBeanPersist.class.getPackage().getName() + "." + className);
    }

    /**
     * Builds the DaoSession getter name from the entity name, for example
     * getGroupMemberBeanPersistDao, and invokes it reflectively on the given session.
     */
    private AbstractDao getDao(DaoSession session,Class srcClass) throws IOException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        String daoMethodName = "get" + srcClass.getSimpleName().split("\\.")[0] + "Dao";
        Method method = session.getClass().getMethod(daoMethodName);
        return (AbstractDao) method.invoke(session);
    }

    /**
     * Matches the exact runtime class against four entity types and deep-copies into a new bean;
     * any other class, including a subclass, is rejected with an IOException.
     */
    private Object toBean(Object persistObj) throws IOException {
        if (GroupMemberBeanPersist.class.equals(persistObj.getClass())) {
            GroupMemberBean bean = new GroupMemberBean();
            DeepCopyUtil.deepCopyGroupMember((GroupMemberBeanPersist) persistObj, bean);
            return bean;
        } else if (GroupInfoBeanPersist.class.equals(persistObj.getClass())) {
            GroupInfoBean bean = new GroupInfoBean();
            DeepCopyUtil.deepCopyGroupInfo((GroupInfoBeanPersist) persistObj, bean);
            return bean;
        } else if (ChatSettingBeanPersist.class.equals(persistObj.getClass())) {
            ChatSettingBean bean = new ChatSettingBean();
            DeepCopyUtil.deepCopyChatSetting((ChatSettingBeanPersist) persistObj, bean);
            return bean;
        } else if (GroupBulletinBeanPersist.class.equals(persistObj.getClass())) {
            GroupBulletinBean bean = new GroupBulletinBean();
            DeepCopyUtil.deepCopyGroupBulletin((GroupBulletinBeanPersist) persistObj, bean);
            return bean;
        } else {
            throw new IOException(persistObj.getClass() + " does not support now");
        }
    }
}
