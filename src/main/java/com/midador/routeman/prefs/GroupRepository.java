/*
 * Stores and reads chat groups in greenDAO as a graph: a group row plus its member rows,
 * chat-setting row, group-property row and bulletin row. Each write runs in runInTx on a fresh
 * session. Each read opens a session, queries, deep-copies the results into plain beans and then
 * clears the session. Groups are found either by their groupId column or by their row Id.
 * removeGroup and replaceGroup translate groupId to Id before deleting through deleteGroupCascade.
 * All instance methods are synchronized on the singleton, so only one of them runs at a time.
 */
package com.midador.routeman.prefs;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.GroupBulletinBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupPropertyBean;
import com.midador.routeman.contact.exception.RouteException;
import com.quaneren.utils.log.LogUtil;
import com.green.dao.ChatSettingBeanPersist;
import com.green.dao.DaoSession;
import com.green.dao.GroupBulletinBeanPersist;
import com.green.dao.GroupInfoBeanPersist;
import com.green.dao.GroupInfoBeanPersistDao;
import com.green.dao.GroupMemberBeanPersist;
import com.green.dao.GroupMemberBeanPersistDao;
import com.green.dao.GroupPropertyBeanPersist;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class GroupRepository extends DaoSessionHolder {
    private static String TAG = "RouteMan_" + GroupRepository.class.getSimpleName();
    private static GroupRepository instance;

    private GroupRepository() {
    }

    public static GroupRepository getInstance() {
        synchronized (GroupRepository.class) {
            synchronized (GroupRepository.class) {
                if (instance == null) {
                    instance = new GroupRepository();
                }
            }
            return instance;
        }
    }

    /**
     * Inserts the whole group graph in one transaction. The passed bean is changed in place: it
     * receives row ids, and it gets default sub-objects where they were null.
     */
    public synchronized void saveGroup(final GroupInfoBean group) {
        final DaoSession session = super.openSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                saveGroupInTx(session, group);
            }
        });
        session.clear();
    }

    /**
     * Deletes any group with the same groupId, together with its member, setting, property and
     * bulletin rows, and inserts the new graph, all in one transaction.
     */
    public synchronized void replaceGroup(final GroupInfoBean group) {
        final DaoSession session = super.openSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                replaceGroupInTx(session, group);
            }
        });
        session.clear();
    }

    private synchronized void replaceGroupInTx(DaoSession session, GroupInfoBean group) {
        // When no group exists yet, removeGroupInTx only logs the miss, so replace also works as a
        // first insert.
        removeGroupInTx(session, group.getGroupId());
        GroupInfoBeanPersist groupPersist = new GroupInfoBeanPersist();
        DeepCopyUtil.shallowCopyGroupInfoToPersist(group, groupPersist, false);
        AbstractDao groupDao = session.getGroupInfoBeanPersistDao();
        groupDao.insertOrReplace(groupPersist);
        // The generated row id is copied back so the caller's bean can refer to the stored row.
        group.setId(groupPersist.getId());

        AbstractDao memberDao = session.getGroupMemberBeanPersistDao();
        if (group.getGroupMemberList() != null) {
            // Empties the entity's cached member list so that it ends up holding only the members
            // saved below.
            groupPersist.getGroupMemberList().clear();
            for (GroupMemberBean member : group.getGroupMemberList()) {
                // Each member's groupId is forced to the group's id, overriding whatever the
                // caller set.
                member.setGroupId(group.getGroupId());

                GroupMemberBeanPersist memberPersist = new GroupMemberBeanPersist();
                DeepCopyUtil.shallowCopyGroupMemberToPersist(member, memberPersist, false);
                memberPersist.setGroupInfoBeanPersist(groupPersist);
                memberPersist.setGroupId(group.getGroupId());
                memberDao.save(memberPersist);
                member.setId(memberPersist.getId());
                groupPersist.getGroupMemberList().add(memberPersist);
            }
        }

        // Null sub-objects are replaced with empty beans, so every stored group gets a
        // chat-setting, property and bulletin row. The caller's bean sees these defaults.
        if (group.getChatSetting() == null) {
            group.setChatSetting(new ChatSettingBean());
        }
        ChatSettingBeanPersist chatSettingBeanPersist = new ChatSettingBeanPersist();
        group.getChatSetting().setTargeId(group.getGroupId());
        DeepCopyUtil.shallowCopyChatSettingToPersist(group.getChatSetting(), chatSettingBeanPersist, false);
        session.getChatSettingBeanPersistDao().save(chatSettingBeanPersist);
        groupPersist.setChatSettingBeanPersist(chatSettingBeanPersist);
        group.getChatSetting().setId(chatSettingBeanPersist.getId());

        if (group.getGroupProperty() == null) {
            group.setGroupProperty(new GroupPropertyBean());
        }
        GroupPropertyBeanPersist groupPropertyPersist = new GroupPropertyBeanPersist();
        DeepCopyUtil.shallowCopyGroupPropertyToPersist(group.getGroupProperty(), groupPropertyPersist, false);
        session.getGroupPropertyBeanPersistDao().save(groupPropertyPersist);
        groupPersist.setGroupPropertyBeanPersist(groupPropertyPersist);
        group.getGroupProperty().setId(groupPropertyPersist.getId());

        if (group.getBulletin() == null) {
            group.setBulletin(new GroupBulletinBean());
        }
        group.getBulletin().setGroupId(group.getGroupId());
        GroupBulletinBeanPersist groupBulletinBeanPersist = new GroupBulletinBeanPersist();
        DeepCopyUtil.shallowCopyGroupBulletinToPersist(group.getBulletin(), groupBulletinBeanPersist, false);
        session.getGroupBulletinBeanPersistDao().save(groupBulletinBeanPersist);
        groupPersist.setGroupBulletinBeanPersist(groupBulletinBeanPersist);
        group.getBulletin().setId(groupBulletinBeanPersist.getId());
        // The to-one links were set after the group row was inserted, so this final update writes
        // their foreign keys into the group row.
        groupDao.update(groupPersist);
    }


    /**
     * Returns every matching group, because the limit of Integer.MAX_VALUE removes paging.
     */
    public synchronized List<GroupInfoBean> getGroups(int type, int currentUid) {
        List<GroupInfoBean> list = queryGroups(type, currentUid, 0, Integer.MAX_VALUE);
        return list;
    }

    /**
     * Pages by row Id in descending order, restricted to the given group type. The member filter
     * runs after offset and limit, so a page can be shorter than limit. For example, with limit
     * 10, if 3 of the 10 rows lack uid as a member, 7 groups are returned.
     */
    public synchronized List<GroupInfoBean> queryGroups(int groupType, int uid, int offset, int limit) {
        DaoSession session = super.openSession();
        List<GroupInfoBeanPersist> list = session.getGroupInfoBeanPersistDao().queryBuilder().offset(offset).limit(limit).orderDesc(GroupInfoBeanPersistDao.Properties.Id).where(GroupInfoBeanPersistDao.Properties.GroupType.eq(groupType)).list();
        List<GroupInfoBeanPersist> filteredList = new ArrayList<>();
        if (!list.isEmpty()) {
            for (GroupInfoBeanPersist p : list) {
                // Loading the member list triggers a query per group; the first member whose
                // userId equals uid keeps the group.
                for (GroupMemberBeanPersist member : p.getGroupMemberList()) {
                    if (member.getUserId().intValue() == uid) {
                        filteredList.add(p);
                        break;
                    }
                }
            }
        }
        ArrayList<GroupInfoBean> groupViewBeans = new ArrayList<>();
        // Copies into plain beans before the session is cleared, so callers never hold
        // session-managed entities.
        DeepCopyUtil.deepCopyGroupInfoList(filteredList, groupViewBeans);
        session.clear();
        return groupViewBeans;
    }

    /**
     * Looks up a group by its groupId column in a session of its own, and throws RouteException
     * when no row matches.
     */
    private synchronized GroupInfoBeanPersist findGroupPersist(long groupId) throws RouteException {
        DaoSession session = super.openSession();
        GroupInfoBeanPersist group = session.getGroupInfoBeanPersistDao().queryBuilder().where(GroupInfoBeanPersistDao.Properties.GroupId.eq(groupId)).unique();
        if (group == null) {
            throw new RouteException("GroupInfoBeanPersist not exits groupId = " + groupId);
        }
        session.clear();
        return group;
    }

    /**
     * Takes the group's row Id. It deletes each member, then the chat setting, bulletin and
     * property rows that the group references, and finally the group row itself. A missing group
     * is logged and nothing is deleted.
     */
    private synchronized void deleteGroupCascade(DaoSession session, Long groupId) {
        try {
            // The group is loaded with its member list already resolved, so the loop below
            // iterates rows fetched before that other session was cleared.
            GroupInfoBeanPersist group = loadGroupPersistById(groupId, true);
            List<GroupMemberBeanPersist> members = group.getGroupMemberList();
            for (GroupMemberBeanPersist m : members) {
                removeGroupMemberInTx(session, m.getId());
            }
            if (group.getChatSettingId() != null) {
                deleteChatSettingByKey(session, group.getChatSettingId());
            }
            if (group.getGroupBulletinBeanId() != null) {
                deleteBulletinByKey(session, group.getGroupBulletinBeanId());
            }

            if (group.getGroupPropertyId() != null) {
                deleteGroupPropertyByKey(session, group.getGroupPropertyId());
            }
            session.getGroupInfoBeanPersistDao().delete(group);
        } catch (RouteException e) {
            e.printStackTrace();
            LogUtil.d(TAG, "[E]" + e.getMessage());
        }
    }

    private synchronized void removeGroupMemberInTx(DaoSession session, Long memberId) {
        LogUtil.d(TAG, "__removeGroupMemberByIdInTx id = " + memberId);
        // A bulk delete by primary key; entities already cached for this row stay attached to the
        // session.
        session.getGroupMemberBeanPersistDao().queryBuilder().where(GroupMemberBeanPersistDao.Properties.Id.eq(memberId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Cascade-deletes every stored group inside a single transaction.
     */
    public synchronized void removeAllGroups() {
        LogUtil.d(TAG, "removeAllGroupsInTx.");
        final DaoSession session = super.openSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                for (GroupInfoBeanPersist group : session.getGroupInfoBeanPersistDao().queryBuilder().list()) {
                    deleteGroupCascade(session, group.getId());
                }
            }
        });
        session.clear();
    }

    /**
     * The key passed here is the group's chatSettingId, supplied by deleteGroupCascade.
     */
    private synchronized void deleteChatSettingByKey(DaoSession session, Long groupId) {
        session.getChatSettingBeanPersistDao().deleteByKey(groupId);
    }

    private synchronized void deleteBulletinByKey(DaoSession session, Long bulletinId) {
        session.getGroupBulletinBeanPersistDao().deleteByKey(bulletinId);
    }

    /**
     * Receives the group's groupPropertyId from deleteGroupCascade and deletes that row by primary
     * key.
     */
    private synchronized void deleteGroupPropertyByKey(DaoSession session, Long groupId) {
        session.getGroupPropertyBeanPersistDao().deleteByKey(groupId);
    }

    /**
     * Finds a group by row Id and throws RouteException when it is absent. With
     * maintainGroupMembers set to true, the lazy member list is resolved before this session is
     * cleared.
     */
    private synchronized GroupInfoBeanPersist loadGroupPersistById(Long groupId, boolean maintainGroupMembers) throws RouteException {
        DaoSession session = super.openSession();
        GroupInfoBeanPersist group = session.getGroupInfoBeanPersistDao().queryBuilder().where(GroupInfoBeanPersistDao.Properties.Id.eq(groupId)).unique();
        if (group == null) {
            throw new RouteException("GroupInfoBeanPersist not exits id = " + groupId);
        }
        if (maintainGroupMembers) {
            group.getGroupMemberList();
        }
        session.clear();
        return group;
    }


    /**
     * Deletes the group with this groupId and all its linked rows in one transaction; a missing
     * group is only logged.
     */
    public synchronized void removeGroup(final int groupId) {
        final DaoSession session = super.openSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                removeGroupInTx(session, groupId);
            }
        });
        session.clear();
    }

    /**
     * Deletes the first member row whose userId matches, without a transaction. It does nothing if
     * the user is not a member and throws RouteException if the group does not exist.
     */
    public synchronized void removeGroupMember(int groupId, int userId) throws RouteException {
        LogUtil.d(TAG, "clearGroupMemberByGroupIdInTx groupId = " + groupId);
        GroupInfoBeanPersist group = findGroupPersist(groupId);
        List<GroupMemberBeanPersist> members = group.getGroupMemberList();
        DaoSession session = super.openSession();
        for (GroupMemberBeanPersist m : members) {
            if (m.getUserId().intValue() == userId) {
                session.getGroupMemberBeanPersistDao().delete(m);
                break;
            }
        }
        session.clear();
    }

    /**
     * 删除存在的群
     *
     * @param session
     * @param groupId
     */
    private synchronized void removeGroupInTx(DaoSession session, int groupId) {
        try {
            // Translates the groupId into the row Id that deleteGroupCascade expects.
            GroupInfoBeanPersist group = findGroupPersist(groupId);
            deleteGroupCascade(session, group.getId());
        } catch (RouteException e) {
            e.printStackTrace();
            LogUtil.d(TAG, "[E]" + e.getMessage());
        }
    }

    /**
     * Returns a detached deep copy of the group, and throws RouteException when no row has this
     * groupId.
     */
    public synchronized GroupInfoBean getGroupInfo(long groupId) throws RouteException {
        LogUtil.d(TAG, "getGroupInfoBeanByGroupId groupId = " + groupId);
        DaoSession session = super.openSession();
        GroupInfoBeanPersist group = session.getGroupInfoBeanPersistDao().queryBuilder().where(GroupInfoBeanPersistDao.Properties.GroupId.eq(groupId)).unique();
        if (group == null) {
            throw new RouteException("getGroupInfoBeanByGroupId not exits groupId = " + groupId);
        }
        GroupInfoBean bean = new GroupInfoBean();
        DeepCopyUtil.deepCopyGroupInfo(group, bean);
        session.clear();
        return bean;
    }

    /**
     * 判断群是否被禁言
     *
     * @param groupId
     * @return
     */
    public synchronized boolean isGroupMute(long groupId) {
        LogUtil.d(TAG, "isGroupMute groupId = " + groupId);
        DaoSession session = super.openSession();
        GroupInfoBeanPersist group = session.getGroupInfoBeanPersistDao().queryBuilder().where(GroupInfoBeanPersistDao.Properties.GroupId.eq(groupId)).unique();
        session.clear();
        // Returns true only when the group exists and its chat setting's isMute is TRUE; a missing
        // group or a null flag counts as not muted.
        return !(group == null
                || group.getChatSettingBeanPersist().getIsMute() == null
                || group.getChatSettingBeanPersist().getIsMute() == false);
    }

    /**
     * Builds the same graph as replaceGroupInTx, but it removes nothing first and does not empty
     * the member list. greenDAO's save inserts an entity without a key and updates one that has a
     * key.
     */
    private synchronized void saveGroupInTx(DaoSession session, GroupInfoBean group) {
        AbstractDao groupDao = session.getGroupInfoBeanPersistDao();
        GroupInfoBeanPersist groupPersist = new GroupInfoBeanPersist();
        DeepCopyUtil.shallowCopyGroupInfoToPersist(group, groupPersist, false);
        groupDao.save(groupPersist);
        group.setId(groupPersist.getId());

        if (group.getGroupMemberList() != null) {
            AbstractDao memberDao = session.getGroupMemberBeanPersistDao();
            for (GroupMemberBean member : group.getGroupMemberList()) {
                member.setGroupId(group.getGroupId());
                GroupMemberBeanPersist memberPersist = new GroupMemberBeanPersist();
                DeepCopyUtil.shallowCopyGroupMemberToPersist(member, memberPersist, false);
                memberPersist.setGroupInfoBeanPersist(groupPersist);
                memberPersist.setGroupId(group.getGroupId());
                memberDao.save(memberPersist);
                member.setId(memberPersist.getId());
                groupPersist.getGroupMemberList().add(memberPersist);
                // The group row is rewritten after each member is added, and once more at the end.
                groupDao.update(groupPersist);
            }
        }

        if (group.getChatSetting() == null) {
            group.setChatSetting(new ChatSettingBean());
        }
        ChatSettingBeanPersist chatSettingBeanPersist = new ChatSettingBeanPersist();
        group.getChatSetting().setTargeId(group.getGroupId());
        DeepCopyUtil.shallowCopyChatSettingToPersist(group.getChatSetting(), chatSettingBeanPersist, false);
        session.getChatSettingBeanPersistDao().save(chatSettingBeanPersist);
        groupPersist.setChatSettingBeanPersist(chatSettingBeanPersist);
        group.getChatSetting().setId(chatSettingBeanPersist.getId());

        if (group.getGroupProperty() == null) {
            group.setGroupProperty(new GroupPropertyBean());
        }
        GroupPropertyBeanPersist groupPropertyPersist = new GroupPropertyBeanPersist();
        DeepCopyUtil.shallowCopyGroupPropertyToPersist(group.getGroupProperty(), groupPropertyPersist, false);
        session.getGroupPropertyBeanPersistDao().save(groupPropertyPersist);
        groupPersist.setGroupPropertyBeanPersist(groupPropertyPersist);
        group.getGroupProperty().setId(groupPropertyPersist.getId());

        if (group.getBulletin() == null) {
            group.setBulletin(new GroupBulletinBean());
        }
        GroupBulletinBeanPersist groupBulletinBeanPersist = new GroupBulletinBeanPersist();
        group.getBulletin().setGroupId(group.getGroupId());
        DeepCopyUtil.shallowCopyGroupBulletinToPersist(group.getBulletin(), groupBulletinBeanPersist, false);
        session.getGroupBulletinBeanPersistDao().save(groupBulletinBeanPersist);
        groupPersist.setGroupBulletinBeanPersist(groupBulletinBeanPersist);
        group.getBulletin().setId(groupBulletinBeanPersist.getId());
        groupDao.update(groupPersist);
    }

    /**
     * Reports whether any row carries this groupId.
     */
    public synchronized boolean hasGroup(long groupId) {
        DaoSession session = super.openSession();
        GroupInfoBeanPersist group = session.getGroupInfoBeanPersistDao().queryBuilder().where(GroupInfoBeanPersistDao.Properties.GroupId.eq(groupId)).unique();
        session.clear();
        return !(group == null);
    }

    /**
     * Resolves the groupId to the group's row before opening the transaction, so a missing group
     * throws before anything is written. An error raised inside the transaction is rethrown after
     * the session is cleared.
     */
    public synchronized void addGroupMember(final int groupId, final GroupMemberBean member) throws RouteException {
        final DaoSession session = super.openSession();
        final GroupInfoBeanPersist groupPersist = session.getGroupInfoBeanPersistDao().queryBuilder().where(GroupInfoBeanPersistDao.Properties.GroupId.eq(groupId)).unique();
        if (groupPersist == null) {
            throw new RouteException("getGroupInfoBeanByGroupId not exits groupId = " + groupId);
        }
        final RouteException[] errors = {null};
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passes the group's row Id, not its groupId.
                    insertGroupMemberInTx(groupPersist.getId(), session, member);
                } catch (RouteException e) {
                    e.printStackTrace();
                    errors[0] = e;
                }
            }
        });
        session.clear();
        if (errors[0] != null) {
            throw errors[0];
        }
    }

    /**
     * 保存新的成员
     */
    private synchronized void insertGroupMemberInTx(long groupId, DaoSession session, GroupMemberBean m) throws RouteException {
        // Here groupId is the group's row Id. The group is reloaded by that Id, and its real
        // groupId is copied into the member bean. The member row is linked both by the foreign key
        // and by the groupId column.
        AbstractDao memberDao = session.getGroupMemberBeanPersistDao();

        GroupMemberBeanPersist memberPersist = new GroupMemberBeanPersist();
        GroupInfoBeanPersist groupPersist = loadGroupPersistById(Long.valueOf(groupId), false);
        m.setGroupId(groupPersist.getGroupId());
        DeepCopyUtil.shallowCopyGroupMemberToPersist(m, memberPersist, false);
        memberPersist.setGroupInfoBeanId(groupId);
        memberPersist.setGroupInfoBeanPersist(groupPersist);
        memberPersist.setGroupId(m.getGroupId());
        memberDao.save(memberPersist);
        m.setId(memberPersist.getId());
    }

    /**
     * Returns false when the group is missing (the lookup error is only printed) or has no member
     * list. Otherwise it reports whether any member's userId equals currentId.
     */
    public synchronized boolean isGroupMember(int groupId, int currentId) {
        GroupInfoBeanPersist group = null;
        try {
            group = findGroupPersist(groupId);
        } catch (RouteException e) {
            e.printStackTrace();
        }
        if ((group == null)
                || (group.getGroupMemberList() == null)) {
            return false;
        }
        List<GroupMemberBeanPersist> list = group.getGroupMemberList();
        for (GroupMemberBeanPersist member : list) {
            if (member.getUserId().intValue() == currentId) {
                return true;
            }
        }
        return false;
    }
}
