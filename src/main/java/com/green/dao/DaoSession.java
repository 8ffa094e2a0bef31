/*
 * Builds and owns one DAO per entity table of the schema for a single database session, and hands
 * them out through getters. The constructor works in a fixed order. First, for each of the 23 DAO
 * classes it copies that class's DaoConfig from the given map and sets up the copy's identity
 * scope. Next it creates each DAO over its copy, with this session as owner. Last it registers
 * each DAO under its entity class with the base session. The 23 config copies are the state shared
 * between the DAOs and clear(), which empties the identity scopes they hold.
 */
package com.green.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs of all entities of this schema.
 *
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-local copies of each DAO's configuration. Each copy is handed to exactly one DAO in
     * the constructor, and clear() resets the identity scope held in each, so a config field and
     * the DAO built from it must stay paired.
     */
    private final DaoConfig usersConfig;
    private final DaoConfig sensorDataConfig;
    private final DaoConfig contactInfoBeanPersistConfig;
    private final DaoConfig userInfoBeanPersistConfig;
    private final DaoConfig userDetailInfoBeanPersistConfig;
    private final DaoConfig contactGroupInfoBeanPersistConfig;
    private final DaoConfig chatSettingBeanPersistConfig;
    private final DaoConfig requestInfoBeanPersistConfig;
    private final DaoConfig messageDataBeanPersistConfig;
    private final DaoConfig messageDataBeanUnreadPersistConfig;
    private final DaoConfig messageDataBeanEventPersistConfig;
    private final DaoConfig groupInfoBeanPersistConfig;
    private final DaoConfig groupMemberBeanPersistConfig;
    private final DaoConfig groupPropertyBeanPersistConfig;
    private final DaoConfig groupBulletinBeanPersistConfig;
    private final DaoConfig sequencePersistConfig;
    private final DaoConfig carInfoBeanPersistConfig;
    private final DaoConfig exampleBeanCustomerConfig;
    private final DaoConfig exampleBeanOrderConfig;
    private final DaoConfig exampleInfoConfig;
    private final DaoConfig exampleInfoTypeConfig;
    private final DaoConfig exampleParentConfig;
    private final DaoConfig exampleSingleChildConfig;

    /**
     * One DAO per entity, created once in the constructor and never reassigned since the fields
     * are final; the getters return these same instances on every call.
     */
    private final UsersDao usersDao;
    private final SensorDataDao sensorDataDao;
    private final ContactInfoBeanPersistDao contactInfoBeanPersistDao;
    private final UserInfoBeanPersistDao userInfoBeanPersistDao;
    private final UserDetailInfoBeanPersistDao userDetailInfoBeanPersistDao;
    private final ContactGroupInfoBeanPersistDao contactGroupInfoBeanPersistDao;
    private final ChatSettingBeanPersistDao chatSettingBeanPersistDao;
    private final RequestInfoBeanPersistDao requestInfoBeanPersistDao;
    private final MessageDataBeanPersistDao messageDataBeanPersistDao;
    private final MessageDataBeanUnreadPersistDao messageDataBeanUnreadPersistDao;
    private final MessageDataBeanEventPersistDao messageDataBeanEventPersistDao;
    private final GroupInfoBeanPersistDao groupInfoBeanPersistDao;
    private final GroupMemberBeanPersistDao groupMemberBeanPersistDao;
    private final GroupPropertyBeanPersistDao groupPropertyBeanPersistDao;
    private final GroupBulletinBeanPersistDao groupBulletinBeanPersistDao;
    private final SequencePersistDao sequencePersistDao;
    private final CarInfoBeanPersistDao carInfoBeanPersistDao;
    private final ExampleBeanCustomerDao exampleBeanCustomerDao;
    private final ExampleBeanOrderDao exampleBeanOrderDao;
    private final ExampleInfoDao exampleInfoDao;
    private final ExampleInfoTypeDao exampleInfoTypeDao;
    private final ExampleParentDao exampleParentDao;
    private final ExampleSingleChildDao exampleSingleChildDao;

    /**
     * The map must hold an entry for every DAO class read below. A missing key makes get return
     * null, and the clone() call after it then throws a NullPointerException, so the session is
     * never built. The same type argument is applied to all 23 configs, so every DAO in the
     * session shares one identity-scope policy. Adding an entity means adding a line to each block
     * here and in clear(), plus a config field, a DAO field and a getter.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Gives the database to the base session for its own session-level work; each DAO below
        // takes its database from its config instead.
        super(db);

        // Cloning gives this session its own config object, so the identity scope set up on the
        // next line belongs to this session alone. Working on the map's entry directly would make
        // every session built from the same map share one cache of loaded entities.
        usersConfig = daoConfigMap.get(UsersDao.class).clone();
        // The scope has to be set up on the copy before the DAO is built from it. The same
        // clone-then-scope pair repeats for every config below.
        usersConfig.initIdentityScope(type);

        sensorDataConfig = daoConfigMap.get(SensorDataDao.class).clone();
        sensorDataConfig.initIdentityScope(type);

        contactInfoBeanPersistConfig = daoConfigMap.get(ContactInfoBeanPersistDao.class).clone();
        contactInfoBeanPersistConfig.initIdentityScope(type);

        userInfoBeanPersistConfig = daoConfigMap.get(UserInfoBeanPersistDao.class).clone();
        userInfoBeanPersistConfig.initIdentityScope(type);

        userDetailInfoBeanPersistConfig = daoConfigMap.get(UserDetailInfoBeanPersistDao.class).clone();
        userDetailInfoBeanPersistConfig.initIdentityScope(type);

        contactGroupInfoBeanPersistConfig = daoConfigMap.get(ContactGroupInfoBeanPersistDao.class).clone();
        contactGroupInfoBeanPersistConfig.initIdentityScope(type);

        chatSettingBeanPersistConfig = daoConfigMap.get(ChatSettingBeanPersistDao.class).clone();
        chatSettingBeanPersistConfig.initIdentityScope(type);

        requestInfoBeanPersistConfig = daoConfigMap.get(RequestInfoBeanPersistDao.class).clone();
        requestInfoBeanPersistConfig.initIdentityScope(type);

        messageDataBeanPersistConfig = daoConfigMap.get(MessageDataBeanPersistDao.class).clone();
        messageDataBeanPersistConfig.initIdentityScope(type);

        messageDataBeanUnreadPersistConfig = daoConfigMap.get(MessageDataBeanUnreadPersistDao.class).clone();
        messageDataBeanUnreadPersistConfig.initIdentityScope(type);

        messageDataBeanEventPersistConfig = daoConfigMap.get(MessageDataBeanEventPersistDao.class).clone();
        messageDataBeanEventPersistConfig.initIdentityScope(type);

        groupInfoBeanPersistConfig = daoConfigMap.get(GroupInfoBeanPersistDao.class).clone();
        groupInfoBeanPersistConfig.initIdentityScope(type);

        groupMemberBeanPersistConfig = daoConfigMap.get(GroupMemberBeanPersistDao.class).clone();
        groupMemberBeanPersistConfig.initIdentityScope(type);

        groupPropertyBeanPersistConfig = daoConfigMap.get(GroupPropertyBeanPersistDao.class).clone();
        groupPropertyBeanPersistConfig.initIdentityScope(type);

        groupBulletinBeanPersistConfig = daoConfigMap.get(GroupBulletinBeanPersistDao.class).clone();
        groupBulletinBeanPersistConfig.initIdentityScope(type);

        sequencePersistConfig = daoConfigMap.get(SequencePersistDao.class).clone();
        sequencePersistConfig.initIdentityScope(type);

        carInfoBeanPersistConfig = daoConfigMap.get(CarInfoBeanPersistDao.class).clone();
        carInfoBeanPersistConfig.initIdentityScope(type);

        exampleBeanCustomerConfig = daoConfigMap.get(ExampleBeanCustomerDao.class).clone();
        exampleBeanCustomerConfig.initIdentityScope(type);

        exampleBeanOrderConfig = daoConfigMap.get(ExampleBeanOrderDao.class).clone();
        exampleBeanOrderConfig.initIdentityScope(type);

        exampleInfoConfig = daoConfigMap.get(ExampleInfoDao.class).clone();
        exampleInfoConfig.initIdentityScope(type);

        exampleInfoTypeConfig = daoConfigMap.get(ExampleInfoTypeDao.class).clone();
        exampleInfoTypeConfig.initIdentityScope(type);

        exampleParentConfig = daoConfigMap.get(ExampleParentDao.class).clone();
        exampleParentConfig.initIdentityScope(type);

        exampleSingleChildConfig = daoConfigMap.get(ExampleSingleChildDao.class).clone();
        exampleSingleChildConfig.initIdentityScope(type);

        // The DAOs are created only after all configs are cloned and scoped, since each
        // constructor takes its finished config. Passing this makes the session the owner of every
        // DAO.
        usersDao = new UsersDao(usersConfig, this);
        sensorDataDao = new SensorDataDao(sensorDataConfig, this);
        contactInfoBeanPersistDao = new ContactInfoBeanPersistDao(contactInfoBeanPersistConfig, this);
        userInfoBeanPersistDao = new UserInfoBeanPersistDao(userInfoBeanPersistConfig, this);
        userDetailInfoBeanPersistDao = new UserDetailInfoBeanPersistDao(userDetailInfoBeanPersistConfig, this);
        contactGroupInfoBeanPersistDao = new ContactGroupInfoBeanPersistDao(contactGroupInfoBeanPersistConfig, this);
        chatSettingBeanPersistDao = new ChatSettingBeanPersistDao(chatSettingBeanPersistConfig, this);
        requestInfoBeanPersistDao = new RequestInfoBeanPersistDao(requestInfoBeanPersistConfig, this);
        messageDataBeanPersistDao = new MessageDataBeanPersistDao(messageDataBeanPersistConfig, this);
        messageDataBeanUnreadPersistDao = new MessageDataBeanUnreadPersistDao(messageDataBeanUnreadPersistConfig, this);
        messageDataBeanEventPersistDao = new MessageDataBeanEventPersistDao(messageDataBeanEventPersistConfig, this);
        groupInfoBeanPersistDao = new GroupInfoBeanPersistDao(groupInfoBeanPersistConfig, this);
        groupMemberBeanPersistDao = new GroupMemberBeanPersistDao(groupMemberBeanPersistConfig, this);
        groupPropertyBeanPersistDao = new GroupPropertyBeanPersistDao(groupPropertyBeanPersistConfig, this);
        groupBulletinBeanPersistDao = new GroupBulletinBeanPersistDao(groupBulletinBeanPersistConfig, this);
        sequencePersistDao = new SequencePersistDao(sequencePersistConfig, this);
        carInfoBeanPersistDao = new CarInfoBeanPersistDao(carInfoBeanPersistConfig, this);
        exampleBeanCustomerDao = new ExampleBeanCustomerDao(exampleBeanCustomerConfig, this);
        exampleBeanOrderDao = new ExampleBeanOrderDao(exampleBeanOrderConfig, this);
        exampleInfoDao = new ExampleInfoDao(exampleInfoConfig, this);
        exampleInfoTypeDao = new ExampleInfoTypeDao(exampleInfoTypeConfig, this);
        exampleParentDao = new ExampleParentDao(exampleParentConfig, this);
        exampleSingleChildDao = new ExampleSingleChildDao(exampleSingleChildConfig, this);

        // Registration maps each entity class to its DAO in the base session, so the session's
        // generic entity methods can find the right DAO from an object's class. An entity left out
        // here would still have a getter but would not be found by that lookup.
        registerDao(Users.class, usersDao);
        registerDao(SensorData.class, sensorDataDao);
        registerDao(ContactInfoBeanPersist.class, contactInfoBeanPersistDao);
        registerDao(UserInfoBeanPersist.class, userInfoBeanPersistDao);
        registerDao(UserDetailInfoBeanPersist.class, userDetailInfoBeanPersistDao);
        registerDao(ContactGroupInfoBeanPersist.class, contactGroupInfoBeanPersistDao);
        registerDao(ChatSettingBeanPersist.class, chatSettingBeanPersistDao);
        registerDao(RequestInfoBeanPersist.class, requestInfoBeanPersistDao);
        registerDao(MessageDataBeanPersist.class, messageDataBeanPersistDao);
        registerDao(MessageDataBeanUnreadPersist.class, messageDataBeanUnreadPersistDao);
        registerDao(MessageDataBeanEventPersist.class, messageDataBeanEventPersistDao);
        registerDao(GroupInfoBeanPersist.class, groupInfoBeanPersistDao);
        registerDao(GroupMemberBeanPersist.class, groupMemberBeanPersistDao);
        registerDao(GroupPropertyBeanPersist.class, groupPropertyBeanPersistDao);
        registerDao(GroupBulletinBeanPersist.class, groupBulletinBeanPersistDao);
        registerDao(SequencePersist.class, sequencePersistDao);
        registerDao(CarInfoBeanPersist.class, carInfoBeanPersistDao);
        registerDao(ExampleBeanCustomer.class, exampleBeanCustomerDao);
        registerDao(ExampleBeanOrder.class, exampleBeanOrderDao);
        registerDao(ExampleInfo.class, exampleInfoDao);
        registerDao(ExampleInfoType.class, exampleInfoTypeDao);
        registerDao(ExampleParent.class, exampleParentDao);
        registerDao(ExampleSingleChild.class, exampleSingleChildDao);
    }

    /**
     * Empties the identity scope of all 23 configs, so later loads through any DAO of this session
     * read rows again instead of returning objects cached earlier; no table is changed by this
     * call.
     */
    public void clear() {
        usersConfig.clearIdentityScope();
        sensorDataConfig.clearIdentityScope();
        contactInfoBeanPersistConfig.clearIdentityScope();
        userInfoBeanPersistConfig.clearIdentityScope();
        userDetailInfoBeanPersistConfig.clearIdentityScope();
        contactGroupInfoBeanPersistConfig.clearIdentityScope();
        chatSettingBeanPersistConfig.clearIdentityScope();
        requestInfoBeanPersistConfig.clearIdentityScope();
        messageDataBeanPersistConfig.clearIdentityScope();
        messageDataBeanUnreadPersistConfig.clearIdentityScope();
        messageDataBeanEventPersistConfig.clearIdentityScope();
        groupInfoBeanPersistConfig.clearIdentityScope();
        groupMemberBeanPersistConfig.clearIdentityScope();
        groupPropertyBeanPersistConfig.clearIdentityScope();
        groupBulletinBeanPersistConfig.clearIdentityScope();
        sequencePersistConfig.clearIdentityScope();
        carInfoBeanPersistConfig.clearIdentityScope();
        exampleBeanCustomerConfig.clearIdentityScope();
        exampleBeanOrderConfig.clearIdentityScope();
        exampleInfoConfig.clearIdentityScope();
        exampleInfoTypeConfig.clearIdentityScope();
        exampleParentConfig.clearIdentityScope();
        exampleSingleChildConfig.clearIdentityScope();
    }

    /**
     * Plain accessors, listed alphabetically rather than in field order. Each returns the instance
     * built in the constructor, so none returns null once construction has finished.
     */
    public CarInfoBeanPersistDao getCarInfoBeanPersistDao() {
        return carInfoBeanPersistDao;
    }

    public ChatSettingBeanPersistDao getChatSettingBeanPersistDao() {
        return chatSettingBeanPersistDao;
    }

    public ContactGroupInfoBeanPersistDao getContactGroupInfoBeanPersistDao() {
        return contactGroupInfoBeanPersistDao;
    }

    public ContactInfoBeanPersistDao getContactInfoBeanPersistDao() {
        return contactInfoBeanPersistDao;
    }

    public ExampleBeanCustomerDao getExampleBeanCustomerDao() {
        return exampleBeanCustomerDao;
    }

    public ExampleBeanOrderDao getExampleBeanOrderDao() {
        return exampleBeanOrderDao;
    }

    public ExampleInfoDao getExampleInfoDao() {
        return exampleInfoDao;
    }

    public ExampleInfoTypeDao getExampleInfoTypeDao() {
        return exampleInfoTypeDao;
    }

    public ExampleParentDao getExampleParentDao() {
        return exampleParentDao;
    }

    public ExampleSingleChildDao getExampleSingleChildDao() {
        return exampleSingleChildDao;
    }

    public GroupBulletinBeanPersistDao getGroupBulletinBeanPersistDao() {
        return groupBulletinBeanPersistDao;
    }

    public GroupInfoBeanPersistDao getGroupInfoBeanPersistDao() {
        return groupInfoBeanPersistDao;
    }

    public GroupMemberBeanPersistDao getGroupMemberBeanPersistDao() {
        return groupMemberBeanPersistDao;
    }

    public GroupPropertyBeanPersistDao getGroupPropertyBeanPersistDao() {
        return groupPropertyBeanPersistDao;
    }

    public MessageDataBeanEventPersistDao getMessageDataBeanEventPersistDao() {
        return messageDataBeanEventPersistDao;
    }

    public MessageDataBeanPersistDao getMessageDataBeanPersistDao() {
        return messageDataBeanPersistDao;
    }

    public MessageDataBeanUnreadPersistDao getMessageDataBeanUnreadPersistDao() {
        return messageDataBeanUnreadPersistDao;
    }

    public RequestInfoBeanPersistDao getRequestInfoBeanPersistDao() {
        return requestInfoBeanPersistDao;
    }

    public SensorDataDao getSensorDataDao() {
        return sensorDataDao;
    }

    public SequencePersistDao getSequencePersistDao() {
        return sequencePersistDao;
    }

    public UserDetailInfoBeanPersistDao getUserDetailInfoBeanPersistDao() {
        return userDetailInfoBeanPersistDao;
    }

    public UserInfoBeanPersistDao getUserInfoBeanPersistDao() {
        return userInfoBeanPersistDao;
    }

    public UsersDao getUsersDao() {
        return usersDao;
    }

}
