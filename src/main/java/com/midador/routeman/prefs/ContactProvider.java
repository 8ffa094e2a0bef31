/*
 * Stores contacts, their chat settings, contact groups, user info and user details, and
 * friend/group requests through greenDAO, and hands callers detached bean copies instead of
 * persisted entities. Each public method gets a session from openSession, reads or writes inside
 * it (multi-step writes go through runInTx), and then calls clear() so cached entities are dropped
 * from the identity scope. A contact row is saved before its child rows, because each child row
 * stores the contact's generated id as its foreign key. Removal runs the other way: the children
 * are found and deleted by that id, then the contact row is deleted by key.
 */
package com.midador.routeman.prefs;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.ContactGroupInfoBean;
import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.RequestInfoBean;
import com.midador.lib.communication.beans.base.UserDetailInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.contact.exception.RouteException;
import com.quaneren.utils.log.LogUtil;
import com.green.dao.ChatSettingBeanPersist;
import com.green.dao.ChatSettingBeanPersistDao;
import com.green.dao.ContactGroupInfoBeanPersist;
import com.green.dao.ContactGroupInfoBeanPersistDao;
import com.green.dao.ContactInfoBeanPersist;
import com.green.dao.ContactInfoBeanPersistDao;
import com.green.dao.DaoSession;
import com.green.dao.RequestInfoBeanPersist;
import com.green.dao.RequestInfoBeanPersistDao;
import com.green.dao.UserDetailInfoBeanPersist;
import com.green.dao.UserDetailInfoBeanPersistDao;
import com.green.dao.UserInfoBeanPersist;
import com.green.dao.UserInfoBeanPersistDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Singleton data-access facade for contact and request rows, built on the session handling
 * inherited from DaoSessionHolder.
 */
public class ContactProvider extends DaoSessionHolder {
    /**
     * Log tag prefixed with "RouteMan_" and followed by the simple class name, for debug logging.
     */
    private static final String TAG = "RouteMan_" + ContactProvider.class.getSimpleName();

    /**
     * Private so that getInstance is the only way to create an instance.
     */
    private ContactProvider() {
        super();
    }

    /**
     * Lazily created shared instance; it is read and written only while holding the class lock in
     * getInstance.
     */
    private static ContactProvider instance = null;

    /**
     * The check and the assignment both run under the class lock, so concurrent first calls cannot
     * create two instances.
     */
    public static ContactProvider getInstance(){
        synchronized (ContactProvider.class){
            if (instance == null)
                instance = new ContactProvider();
            return instance;
        }
    }

    /**
     * Replaces any stored contact for the bean's user id with the given bean. On return the bean
     * and its child beans carry the new row ids.
     */
    public synchronized void replaceContactInfo(final ContactInfoBean contactInfo) throws RouteException {
        LogUtil.d(TAG, ">>>> removeAndInsertContactInfoBeanInTx <<<<");

        final DaoSession daoSession = super.openSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // If no contact exists for this user id, the removal logs the lookup failure and
                // deletes nothing, so the whole call behaves as a plain insert.
                removeContactByUserIdWithSession(daoSession, contactInfo.getContactUserInfo().getUserId().intValue());
                // Runs after the removal in the same transaction body, so the old child rows are
                // already gone when the new ones are written.
                saveContactInfo(daoSession, contactInfo);
            }
        });
        // Clears the identity scope so later reads load the rows from the database, not entities
        // cached during the transaction.
        daoSession.clear();
    }

    /**
     * Looks up the user-info row by user id, follows its relation to the owning contact row, and
     * returns a deep copy of it. Throws RouteException if either link is missing.
     */
    public synchronized ContactInfoBean getContactInfoByUserId(final int userId) throws RouteException {
        LogUtil.d(TAG, ">>>> getContactInfoByUserId: <<<< userId:" + userId);
        ContactInfoBeanPersist contactInfo;
        final DaoSession daoSession = super.openSession();
        UserInfoBeanPersistDao userInfoBeanPersistDao = daoSession.getUserInfoBeanPersistDao();
        // The string round-trip widens the int to a long for the Long column (for example, 42
        // becomes 42L). unique() returns null when no row matches, and greenDAO throws if more
        // than one row matches.
        UserInfoBeanPersist userInfo = userInfoBeanPersistDao.queryBuilder()
                .where(UserInfoBeanPersistDao.Properties.UserId.eq(Long.parseLong("" + userId))).unique();
        if (userInfo == null) throw new RouteException("User " + userId + " not exist");

        contactInfo = userInfo.getContactInfoBeanPersist();
        // A user row without a contact row means the two tables are out of step, so this is
        // reported as an error rather than as an absent user.
        if (contactInfo == null) throw new RouteException("User " + userId + " 's structure is corrupted");

        // The session is cleared before the copy; the copy below reads from the entity object that
        // was already loaded.
        daoSession.clear();

        ContactInfoBean cb = new ContactInfoBean();
        DeepCopyUtil.deepCopyContactInfo(contactInfo, cb);


        return cb;
    }

    /**
     * Returns copies of every contact except those in a group with rank 1. Contacts with no group
     * are included, so together with getRankOneContacts each contact appears in exactly one of the
     * two lists.
     */
    public List<ContactInfoBean> getContactList(){
        final DaoSession daoSession = super.openSession();
        AbstractDao dao = daoSession.getContactInfoBeanPersistDao();

        // Loads the whole contact table and filters in memory; the rank lives on the related group
        // row, not on the contact row.
        List<ContactInfoBeanPersist> contactInfoList = dao.loadAll();
        List<ContactInfoBean> targetList = new ArrayList<>();
        for(ContactInfoBeanPersist contactInfo : contactInfoList) {
            ContactGroupInfoBeanPersist cp = contactInfo.getContactGroupInfoBeanPersist();
            // For example, a contact in a rank-2 group is kept and a contact in a rank-1 group is
            // skipped. Contacts with a null group are kept because of the null check.
            if(cp!=null && cp.getRank()==1)
                //skip contacts whose group rank is 1.
                continue;
            ContactInfoBean cp2 = new ContactInfoBean();
            DeepCopyUtil.deepCopyContactInfo(contactInfo, cp2);
            targetList.add(cp2);
        }

        return  targetList;
    }


    /**
     * Complement of getContactList: returns only the contacts whose group exists and has rank 1.
     */
    public List<ContactInfoBean> getRankOneContacts(){
        final DaoSession daoSession = super.openSession();
        AbstractDao dao = daoSession.getContactInfoBeanPersistDao();

        List<ContactInfoBeanPersist> contactInfoList = dao.loadAll();
        List<ContactInfoBean> targetList = new ArrayList<>();
        for(ContactInfoBeanPersist contactInfo : contactInfoList) {
            ContactGroupInfoBeanPersist cp = contactInfo.getContactGroupInfoBeanPersist();
            // For example, a contact with no group or with a rank-3 group is skipped.
            if(cp==null || cp.getRank()!=1)
                //skip contacts not in a rank one group.
                continue;
            ContactInfoBean cp2 = new ContactInfoBean();
            DeepCopyUtil.deepCopyContactInfo(contactInfo, cp2);
            targetList.add(cp2);
        }

        return  targetList;
    }


    /**
     * Deletes every contact together with its chat setting, group info, user info and user detail,
     * in one transaction.
     */
    public void removeAllContacts() {
        final DaoSession daoSession = super.openSession();
        // Local Runnable so that the delete loop runs inside runInTx on this method's session.
        class RemoveAllContactsTask implements Runnable {

            @Override
            public void run() {
                AbstractDao abstractDao = daoSession.getContactInfoBeanPersistDao();
                List<ContactInfoBeanPersist> contactInfoList = abstractDao.loadAll();

                LogUtil.d(TAG, ">>>> removeAllContactInfoBeanInTx: <<<< contactInfoList:" + contactInfoList.size() + " to remove.");

                // Each contact is removed through removeContactById so that its child rows are
                // deleted by foreign key before the contact row itself.
                for (ContactInfoBeanPersist contactInfoBeanPersist : contactInfoList)
                    removeContactById(daoSession, contactInfoBeanPersist.getId());

                 // The reload is used only for the log line, which reports the number of contacts
                 // left after deletion.
                 abstractDao = daoSession.getContactInfoBeanPersistDao();
                 contactInfoList = abstractDao.loadAll();
                 LogUtil.d(TAG, ">>>> removeAllContactInfoBeanInTx: <<<< after remove - contactInfoList:" + contactInfoList.size());
            }
        }

        // Runs the task as one transaction; if it throws, none of the deletions are kept.
        daoSession.runInTx(new RemoveAllContactsTask());
        daoSession.clear();
    }

    /**
     * Deletes the contact that belongs to the given user id. If no such contact exists, the lookup
     * failure is logged and nothing is deleted.
     */
    public synchronized void removeContactByUserId(final int userId) throws RouteException {
        LogUtil.d(TAG, ">>>> removeContactInfoByUserId <<<< userId: " + userId);
        final DaoSession daoSession = super.openSession();
        class RemoveContactByUserIdTask implements Runnable {

            @Override
            public void run() {
                removeContactByUserIdWithSession(daoSession, userId);
            }
        }

        // The outer transaction wraps a helper that opens its own session and transaction for the
        // actual delete.
        daoSession.runInTx(new RemoveContactByUserIdTask());
        daoSession.clear();
    }

    /**
     * Replaces the stored request with the same user, peer user, group and type.
     */
    public synchronized void replaceRequest(final RequestInfoBean requestInfoBean) {
        // Deletes every stored request with the same user id, peer user id, group id and type
        // number as the bean, then inserts the bean as a new row.
        final DaoSession daoSession = super.openSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                RequestInfoBeanPersistDao requestInfoBeanDao = daoSession.getRequestInfoBeanPersistDao();
                QueryBuilder<RequestInfoBeanPersist> rir = requestInfoBeanDao.queryBuilder();
                // The type is stored as the protobuf enum's number, so it is matched with
                // getNumber(), not with the enum itself.
                rir.where(rir.and(RequestInfoBeanPersistDao.Properties.UserId.eq(requestInfoBean.getUserId()),
                        RequestInfoBeanPersistDao.Properties.PeerUserId.eq(requestInfoBean.getPeerUserId()),
                        RequestInfoBeanPersistDao.Properties.GroupId.eq(requestInfoBean.getGroupId()),
                        RequestInfoBeanPersistDao.Properties.Type.eq(requestInfoBean.getRequestVersionInfoType().getNumber())));
                // Bulk delete in SQL; matching entities may stay in the identity scope until the
                // clear() after the transaction.
                rir.buildDelete().executeDeleteWithoutDetachingEntities();

                // The new row receives a fresh generated id, which is written back into the
                // caller's bean so it can later be passed to updateRequest or deleteRequestByKey.
                RequestInfoBeanPersist rip = new RequestInfoBeanPersist();
                DeepCopyUtil.shallowCopyRequestInfoToPersist(requestInfoBean, rip, false);
                requestInfoBeanDao.save(rip);
                requestInfoBean.setId(rip.getId());
            }
        });
        daoSession.clear();
    }


    /**
     * Finds the single unconfirmed group-join request where the given user is the peer user, for
     * the given group. Throws RouteException if there is none; greenDAO throws if more than one
     * matches.
     */
    public synchronized RequestInfoBean getOngoingGroupJoinRequest(int userId, int groupId) throws RouteException {
        final DaoSession daoSession = super.openSession();
        RequestInfoBeanPersistDao requestInfoBeanDao = daoSession.getRequestInfoBeanPersistDao();

        QueryBuilder<RequestInfoBeanPersist> rir = requestInfoBeanDao.queryBuilder();

        WhereCondition conq1 = RequestInfoBeanPersistDao.Properties.PeerUserId.eq(userId);
        // The literal 2 is compared against the stored type number, matching the inline note.
        WhereCondition conq2 = RequestInfoBeanPersistDao.Properties.Type.eq(2); //used as Group join request.
        WhereCondition conq3 = RequestInfoBeanPersistDao.Properties.GroupId.eq(groupId);
        // Status is stored as the ordinal of RequestInfoBean.STATUS. A request counts as ongoing
        // while its status is anything except CONFIRMED.
        WhereCondition conq4 = RequestInfoBeanPersistDao.Properties.Status.notEq(RequestInfoBean.STATUS.CONFIRMED.ordinal());
        WhereCondition conq = rir.and(conq1, conq2, conq3, conq4);

        // unique() combines all four conditions; conditions passed to and() are joined with SQL
        // AND.
        RequestInfoBeanPersist rip = rir.where(conq).unique();

        // The exception ends the call before clear() and before any copy is made.
        if (rip == null)
            throw new RouteException("getOngoingGroupJoinRequestInfoBean not exits peer user id = " + userId);

        daoSession.clear();
        RequestInfoBean vi = new RequestInfoBean();
        DeepCopyUtil.deepCopyRequestInfo(rip, vi);
        return vi;
    }


    /**
     * Same query shape as the join lookup, but matches the user as the request's own user id (not
     * the peer) and uses type 3.
     */
    public synchronized RequestInfoBean getOngoingGroupInviteRequest(int userId, int groupId) throws RouteException {
        final DaoSession daoSession = super.openSession();
        RequestInfoBeanPersistDao requestInfoBeanDao = daoSession.getRequestInfoBeanPersistDao();

        QueryBuilder<RequestInfoBeanPersist> rir = requestInfoBeanDao.queryBuilder();

        // Filters on UserId here, whereas the join lookup filters on PeerUserId.
        WhereCondition conq1 = RequestInfoBeanPersistDao.Properties.UserId.eq(userId);
        WhereCondition conq2 = RequestInfoBeanPersistDao.Properties.Type.eq(3); //used as Group invite request.
        WhereCondition conq3 = RequestInfoBeanPersistDao.Properties.GroupId.eq(groupId);
        WhereCondition conq4 = RequestInfoBeanPersistDao.Properties.Status.notEq(RequestInfoBean.STATUS.CONFIRMED.ordinal());
        WhereCondition conq = rir.and(conq1, conq2, conq3, conq4);

        RequestInfoBeanPersist rip = rir.where(conq).unique();

        if (rip == null)
            throw new RouteException("getOngoingGroupInviteRequestInfoBean not exits user id = " + userId);

        daoSession.clear();
        RequestInfoBean vi = new RequestInfoBean();
        DeepCopyUtil.deepCopyRequestInfo(rip, vi);
        return vi;
    }

    /**
     * Finds the single unconfirmed request of the given protobuf type where the given user is the
     * peer user, across all groups, because no group condition is applied.
     */
    public synchronized RequestInfoBean getOngoingRequestByPeerUserId(int userid, CotteePbEnum.RequestVersionInfoType requestType) throws RouteException {
        final DaoSession daoSession = super.openSession();
        RequestInfoBeanPersistDao requestInfoBeanDao = daoSession.getRequestInfoBeanPersistDao();

        QueryBuilder<RequestInfoBeanPersist> rir = requestInfoBeanDao.queryBuilder();
        // The type is compared by enum number, so a different enum constant with the same number
        // would also match.
        WhereCondition conq1 = RequestInfoBeanPersistDao.Properties.PeerUserId.eq(userid); //userid can be peer user.
        WhereCondition conq2 = RequestInfoBeanPersistDao.Properties.Type.eq(requestType.getNumber());
        WhereCondition conq3 = RequestInfoBeanPersistDao.Properties.Status.notEq(RequestInfoBean.STATUS.CONFIRMED.ordinal());
        WhereCondition conq = rir.and(conq1, conq2, conq3);

        // Throws RouteException when nothing matches; greenDAO throws its own exception if more
        // than one row matches.
        RequestInfoBeanPersist rip = rir.where(conq).unique();
        if (rip == null)
            throw new RouteException("getOngoingRequestInfoBeanByPeerUserId not exits peer user id = " + userid);

        daoSession.clear();
        RequestInfoBean vi = new RequestInfoBean();
        DeepCopyUtil.deepCopyRequestInfo(rip, vi);
        return vi;
    }
    /**
     * user is friend or not
     */
    public  synchronized  boolean isFriend(int userid) {
        // True when any user-info row with this user id exists. Within this class such rows are
        // written only by saveUserInfo as part of a contact.
        LogUtil.d(TAG, "isFriend userId:"+ userid);
        final DaoSession daoSession = super.openSession();
        UserInfoBeanPersistDao userInfoBeanPersistDao = daoSession.getUserInfoBeanPersistDao();
        // unique() throws if two user rows share the id, so this check assumes user ids are unique
        // in the table.
        UserInfoBeanPersist userInfo = userInfoBeanPersistDao.queryBuilder()
                .where(UserInfoBeanPersistDao.Properties.UserId.eq(Long.parseLong("" + userid))).unique();
        if (userInfo == null)
            return false;
        return true;
    }
    /**
     * get unchecked request
     */
    public  synchronized  List<RequestInfoBean> getUnCheckedRequests() {
        // Returns copies of every request whose IsChecked flag is false, in the order the database
        // returns them (no ordering is specified).
        LogUtil.d(TAG, "ContactProvider::getUnCheckedRequestInfo");
        final DaoSession daoSession = super.openSession();
        RequestInfoBeanPersistDao requestInfoBeanDao = daoSession.getRequestInfoBeanPersistDao();

        // toRequestInfoBeans turns the persisted entities into plain beans before the session is
        // cleared.
        List<RequestInfoBeanPersist> rip = requestInfoBeanDao.queryBuilder()
                .where(RequestInfoBeanPersistDao.Properties.IsChecked.eq(false)).list();
        List<RequestInfoBean> vis = DeepCopyUtil.toRequestInfoBeans(rip);

        daoSession.clear();
        return vis;
    }

    public  synchronized void deleteAllRequests(){
        // Deletes every request row regardless of status or checked flag; contacts are left as
        // they are.
        final DaoSession daoSession = super.openSession();
        RequestInfoBeanPersistDao requestInfoBeanDao = daoSession.getRequestInfoBeanPersistDao();
        requestInfoBeanDao.deleteAll();
        daoSession.clear();
    }

    /**
     * mark unchecked request checked
     */
    public  synchronized  void markRequestsChecked() {
        // Sets IsChecked to true on every request that has it false, writing all of them in one
        // batch transaction.
        LogUtil.d(TAG, "ContactProvider::updateUnCheckedRequestInfoListInTx");
        final DaoSession daoSession = super.openSession();
        RequestInfoBeanPersistDao requestInfoBeanDao = daoSession.getRequestInfoBeanPersistDao();

        List<RequestInfoBeanPersist> rip = requestInfoBeanDao.queryBuilder()
                .where(RequestInfoBeanPersistDao.Properties.IsChecked.eq(false)).list();

        // When there is nothing to mark, the session is still cleared before the early return so
        // both exits leave it in the same state.
        if (rip == null || rip.isEmpty()) {
            daoSession.clear();
            return;
        }

        for (RequestInfoBeanPersist rr : rip) {
            rr.setIsChecked(true);
        }
        // updateInTx writes the whole batch in one transaction, so either all of the loaded
        // requests are marked or none are.
        requestInfoBeanDao.updateInTx(rip);
        daoSession.clear();
    }

    /**
     * Returns one page of requests, newest first by RequestTime. For example, offset 20 and size
     * 10 returns the 21st to 30th newest requests.
     */
    public synchronized List<RequestInfoBean> listRequests(int offset, int size) {
        final DaoSession daoSession = super.openSession();
        RequestInfoBeanPersistDao requestInfoBeanDao = daoSession.getRequestInfoBeanPersistDao();

        // The offset is applied together with a limit; an offset without a limit would not page
        // correctly.
        List<RequestInfoBeanPersist> rip = requestInfoBeanDao.queryBuilder()
                .offset(offset)
                .limit(size)
                .orderDesc(RequestInfoBeanPersistDao.Properties.RequestTime).list();
        List<RequestInfoBean> vis = new ArrayList<>();
        for (RequestInfoBeanPersist r : rip) {
            RequestInfoBean vi = new RequestInfoBean();
            DeepCopyUtil.deepCopyRequestInfo(r, vi);
            vis.add(vi);
        }
        daoSession.clear();
        return vis;
    }

    /**
     * Counts unchecked requests in SQL without loading them, so it matches the size of
     * getUnCheckedRequests without building the list.
     */
    public synchronized long countUncheckedRequests() {
        final DaoSession daoSession = super.openSession();
        RequestInfoBeanPersistDao requestInfoBeanDao = daoSession.getRequestInfoBeanPersistDao();

        long count = requestInfoBeanDao.queryBuilder()
                .where(RequestInfoBeanPersistDao.Properties.IsChecked.eq(false)).count();

        daoSession.clear();
        return  count;
    }
    /**
     * Overwrites a stored request with the bean's fields. The bean's id must name an existing row,
     * or RouteException is thrown before anything is written.
     */
    public  synchronized  void updateRequest(RequestInfoBean requestInfoBean) throws RouteException {
        // getRequestById loads the row through its own session and throws when the id has no row.
        RequestInfoBeanPersist rip = getRequestById(requestInfoBean.getId());
        // The copy goes onto the loaded entity so that update() targets the same row key; the
        // final flag differs from the one used in replaceRequest.
        DeepCopyUtil.shallowCopyRequestInfoToPersist(requestInfoBean, rip, true);
        final DaoSession daoSession = super.openSession();
        RequestInfoBeanPersistDao requestInfoBeanDao = daoSession.getRequestInfoBeanPersistDao();

        // update() writes by primary key and does not insert, so the row must already exist, which
        // the load above guarantees.
        requestInfoBeanDao.update(rip);
        daoSession.clear();
    }

    /**
     * True only when the user-info row, its contact, the contact's chat setting and the setting's
     * mute flag all exist and the flag is true; a null at any step gives false.
     */
    public  synchronized  boolean isMuted(int userid) {
        final DaoSession daoSession = super.openSession();
        UserInfoBeanPersistDao userInfoBeanPersistDao = daoSession.getUserInfoBeanPersistDao();
        // The int user id is widened to long through a string, as in the other user lookups.
        UserInfoBeanPersist userInfo = userInfoBeanPersistDao.queryBuilder()
                .where(UserInfoBeanPersistDao.Properties.UserId.eq(Long.parseLong("" + userid))).unique();
        // The clear happens before the relation getters below, which resolve the contact and chat
        // setting from the entity already loaded.
        daoSession.clear();

        // The null check on getIsMute() comes before the boolean test, so a missing flag gives
        // false instead of a NullPointerException on unboxing.
        if (userInfo != null
                && userInfo.getContactInfoBeanPersist() != null
                && userInfo.getContactInfoBeanPersist().getChatSettingBeanPersist() != null
                && userInfo.getContactInfoBeanPersist().getChatSettingBeanPersist().getIsMute() != null
                && userInfo.getContactInfoBeanPersist().getChatSettingBeanPersist().getIsMute()) {
            return true;
        }
        return false;
    }

    /**
     * Deletes the request with this primary key, for example the id that replaceRequest wrote back
     * into a bean.
     */
    public synchronized void deleteRequestByKey(Long id) {
        final DaoSession daoSession = super.openSession();
        RequestInfoBeanPersistDao requestInfoBeanDao = daoSession.getRequestInfoBeanPersistDao();

        requestInfoBeanDao.deleteByKey(id);
        daoSession.clear();
    }

    /**
     * 获取用户昵称，不是联系人时返回 null
     *
     * @param userId 用户id
     */
    private  String getNickName(int userId) {
        // Any lookup failure, such as the user not being a contact, is printed and turned into a
        // null result.
        try {
            ContactInfoBean cp2 = getContactInfoByUserId(userId);
            return cp2.getContactUserInfo().getNickName();
        } catch (RouteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取用户备注名，不是联系人时返回 null
     *
     * @param userId 用户id
     */
    private  String getRemarkName(int userId) {
        // Same lookup as getNickName, but returns the contact's remark name, which may itself be
        // null or empty.
        try {
            ContactInfoBean cp2 = getContactInfoByUserId(userId);

            return cp2.getRemarkName();
        } catch (RouteException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 获取显示名称， 用户备注名 > 用户昵称
     * @param userId 用户id
     */
    public String getDisplayName(int userId){
        // Each helper does its own contact lookup, so a user without a remark name causes two
        // database reads.
        String remarkName = getRemarkName(userId);
        // A null or empty remark falls back to the nickname. For example, remark "" and nickname
        // "Ann" gives "Ann". A user who is not a contact gives null from both lookups.
        if(remarkName == null || remarkName.isEmpty()){
            return getNickName(userId);
        }else {
            return remarkName;
        }
    }
    //private functions.......
    private void saveContactInfo(DaoSession daoSession, ContactInfoBean contactInfo) {
        // Saves the contact row first, then each non-null child row linked to it, then rewrites
        // the contact row with the children's ids. It must run inside the caller's transaction.
        ContactInfoBeanPersist contactInfoBeanPersist = new ContactInfoBeanPersist();
        // When present, the chat setting's target id is set to the contact's user id before the
        // copy, so the stored setting refers to the same user.
        if (contactInfo.getChatSetting() != null)
            contactInfo.getChatSetting().setTargeId(contactInfo.getContactUserInfo().getUserId());
        // Fields are copied onto a fresh entity with no id, so save() below inserts a new row.
        DeepCopyUtil.shallowCopyContactInfoToPersist(contactInfo, contactInfoBeanPersist, false);

        //insert original records
        daoSession.getContactInfoBeanPersistDao().save(contactInfoBeanPersist);
        // The generated id goes back into the caller's bean, and the children saved below use it
        // as their foreign key.
        contactInfo.setId(contactInfoBeanPersist.getId());

        // Tracks whether any child id was set on the contact, so the contact row is written a
        // second time only when needed.
        boolean updateAssociates = false;

        // Each save helper first deletes any existing child row for this contact id and then
        // inserts the new one.
        if (contactInfo.getChatSetting() != null) {
            ChatSettingBeanPersist chatSettingBeanPersist = saveChatSetting(daoSession, contactInfoBeanPersist, contactInfo.getChatSetting());
            contactInfoBeanPersist.setChatSettingBeanId(chatSettingBeanPersist.getId());

            updateAssociates = true;
        }

        if (contactInfo.getContactGroupInfo() != null) {
            ContactGroupInfoBeanPersist contactGroupInfoBeanPersist = saveContactGroupInfo(daoSession, contactInfoBeanPersist, contactInfo.getContactGroupInfo());
            contactInfoBeanPersist.setContactGroupInfoBeanId(contactGroupInfoBeanPersist.getId());
            updateAssociates = true;
        }

        // When at least one child is saved, the insertOrReplace below rewrites the contact row
        // under the same id so it also stores the child ids set on it.
        if (contactInfo.getContactUserInfo() != null) {
            UserInfoBeanPersist userInfoBeanPersist = saveUserInfo(daoSession, contactInfoBeanPersist, contactInfo.getContactUserInfo());
            contactInfoBeanPersist.setUserInfoBeanId(userInfoBeanPersist.getId());
            updateAssociates = true;
        }

        //update associated records if necessary
        if (updateAssociates)
            daoSession.getContactInfoBeanPersistDao().insertOrReplace(contactInfoBeanPersist);
    }

    /**
     * Looks up the contact for the user id and deletes it and its child rows in a transaction on a
     * session obtained here; a RouteException from the lookup is logged and swallowed.
     */
    public void removeContactByUserIdWithSession(final DaoSession daoSession, final int userId) {
        final DaoSession daoSession1 = super.openSession();
        try {
            // getContactInfoByUserId throws when the user or its contact row is missing, which
            // sends control to the catch and skips the delete.
            final ContactInfoBean contactInfo = getContactInfoByUserId(userId);
            class RemoveContactByIdTask implements Runnable{
                private Long contactId = null;
                RemoveContactByIdTask(final Long contactId){
                    this.contactId = contactId;
                }

                @Override
                public void run() {
                    removeContactById(daoSession1, contactId);
                }
            }
            // The contact's row id from the lookup selects the rows that removeContactById
            // deletes.
            daoSession1.runInTx( new RemoveContactByIdTask(contactInfo.getId()));
            daoSession1.clear();
        } catch (RouteException e) {
            LogUtil.d(TAG, "[E]" + e.getMessage());
        }
    }

    public void removeContactById(final DaoSession daoSession, final Long contactInfoBeanId) {
        // Deletes the chat setting, group info, user info (with its detail) and finally the
        // contact row for one contact id. It does not clear the session; its callers in this class
        // do that after the transaction.
        LogUtil.d(TAG, ">>>> removeContactInfoById <<<< id:" + contactInfoBeanId);

            //remove chat setting
            removeChatSettingByContactInfoId(daoSession, contactInfoBeanId);

            //remove contact group info
            removeContactGroupInfoByContactInfoId(daoSession, contactInfoBeanId);

            //remove user info
            removeUserInfoByContactId(daoSession, contactInfoBeanId);

            //remove contact info
            ContactInfoBeanPersistDao contactInfoBeanPersistDao = daoSession.getContactInfoBeanPersistDao();
            // deleteByKey on a key with no row removes nothing.
            contactInfoBeanPersistDao.deleteByKey(contactInfoBeanId);

    }

    /**
     * Replaces the chat setting that belongs to a contact. The contact entity must already have
     * its id, because the old setting is found and the new one linked through it.
     */
    private ChatSettingBeanPersist saveChatSetting(final DaoSession daoSession, final ContactInfoBeanPersist contactInfoBeanPersist, final ChatSettingBean chatSetting) {
        LogUtil.d(TAG, ">>>> removeAndInsertChatSettingBean <<<<");
            //remove existed record first
            removeChatSettingByContactInfoId(daoSession, contactInfoBeanPersist.getId());

            // A fresh entity without an id, so insertOrReplace adds a new row after the old one
            // has been deleted.
            ChatSettingBeanPersist chatSettingBeanPersist = new ChatSettingBeanPersist();
            DeepCopyUtil.shallowCopyChatSettingToPersist(chatSetting, chatSettingBeanPersist, false);

            // Links the setting to its contact so the stored row carries the contact's id.
            chatSettingBeanPersist.setContactInfoBeanPersist(contactInfoBeanPersist);

            ChatSettingBeanPersistDao chatSettingBeanPersistDao = daoSession.getChatSettingBeanPersistDao();
            chatSettingBeanPersistDao.insertOrReplace(chatSettingBeanPersist);
            // Writes the generated id back into the caller's bean, as done for every saved child.
            chatSetting.setId(chatSettingBeanPersist.getId());

            return chatSettingBeanPersist;

    }

    /**
     * Bulk-deletes chat settings by contact id without detaching cached entities; an id with no
     * setting deletes nothing.
     */
    private void removeChatSettingByContactInfoId(final DaoSession daoSession, final Long contactInfoBeanId) {
        LogUtil.d(TAG, ">>>> removeChatSettingBeanByContactInfoId <<<< id:" + contactInfoBeanId);
            ChatSettingBeanPersistDao chatSettingBeanPersistDao = daoSession.getChatSettingBeanPersistDao();
            QueryBuilder queryBuilder = chatSettingBeanPersistDao.queryBuilder();
            queryBuilder.where(ChatSettingBeanPersistDao.Properties.ContactInfoId.eq(contactInfoBeanId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Bulk-deletes contact group rows by contact id in the same way as chat settings.
     */
    private void removeContactGroupInfoByContactInfoId(final DaoSession daoSession, final Long contactInfoBeanId) {
        LogUtil.d(TAG, ">>>> removeContactGroupInfoBeanByContactInfoId <<<< id:" + contactInfoBeanId);
            ContactGroupInfoBeanPersistDao contactGroupInfoBeanPersistDao = daoSession.getContactGroupInfoBeanPersistDao();
            QueryBuilder queryBuilder = contactGroupInfoBeanPersistDao.queryBuilder();
            queryBuilder.where(ContactGroupInfoBeanPersistDao.Properties.ContactInfoId.eq(contactInfoBeanId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Replaces the group row of a contact. Only the rank and group name are copied, and the rank
     * is what getContactList and getRankOneContacts filter on.
     */
    private ContactGroupInfoBeanPersist saveContactGroupInfo(final DaoSession daoSession, final ContactInfoBeanPersist contactInfoBeanPersist, final ContactGroupInfoBean contactGroupInfoBean) {
        LogUtil.d(TAG, ">>>> removeAndInsertContactGroupInfoBean <<<< contactInfoBeanPersist id:" + contactInfoBeanPersist.getId());

            //remove existed record first
            removeContactGroupInfoByContactInfoId(daoSession, contactInfoBeanPersist.getId());

            ContactGroupInfoBeanPersist contactGroupInfoBeanPersist = new ContactGroupInfoBeanPersist();
            contactGroupInfoBeanPersist.setRank(contactGroupInfoBean.getRank());
            contactGroupInfoBeanPersist.setGroupName(contactGroupInfoBean.getGroupName());
            contactGroupInfoBeanPersist.setContactInfoBeanPersist(contactInfoBeanPersist);

            ContactGroupInfoBeanPersistDao contactGroupInfoBeanPersistDao = daoSession.getContactGroupInfoBeanPersistDao();
            contactGroupInfoBeanPersistDao.insertOrReplace(contactGroupInfoBeanPersist);
            contactGroupInfoBean.setId(contactGroupInfoBeanPersist.getId());

            return contactGroupInfoBeanPersist;
    }

    /**
     * Replaces the user-info row of a contact, and its detail row when the bean has one, returning
     * the saved user entity with its detail id set.
     */
    private UserInfoBeanPersist saveUserInfo(final DaoSession daoSession, final ContactInfoBeanPersist contactInfoBeanPersist, final UserInfoBean contactUserInfo) {
        LogUtil.d(TAG, ">>>> removeAndInsertUserInfoBean <<<<");

            // Any existing user row for this contact is removed first, together with its detail
            // row, so no stale detail survives under the old user id.
            UserInfoBeanPersist userInfoBeanPersist = new UserInfoBeanPersist();

            //remove existed record first
            removeUserInfoByContactId(daoSession, contactInfoBeanPersist.getId());

            userInfoBeanPersist.setUserId(contactUserInfo.getUserId());
            userInfoBeanPersist.setUniqueuserId(contactUserInfo.getUniqueuserId());
            userInfoBeanPersist.setNickName(contactUserInfo.getNickName());
            userInfoBeanPersist.setPhoneNo(contactUserInfo.getPhoneNo());
            userInfoBeanPersist.setEmail(contactUserInfo.getEmail());
            userInfoBeanPersist.setRegisterTime(contactUserInfo.getRegisterTime());
            userInfoBeanPersist.setAvatar(contactUserInfo.getAvatar());
            // The authorization type is stored as its protobuf enum number; this line needs a
            // non-null type on the bean.
            userInfoBeanPersist.setUserAuthorizedType(contactUserInfo.getUserAuthorizedType().getNumber());

            userInfoBeanPersist.setContactInfoBeanPersist(contactInfoBeanPersist);

            UserInfoBeanPersistDao userInfoBeanPersistDao = daoSession.getUserInfoBeanPersistDao();
            // The first write gives the user row its id, which the detail row needs as its foreign
            // key.
            userInfoBeanPersistDao.insertOrReplace(userInfoBeanPersist);
            contactUserInfo.setId(userInfoBeanPersist.getId());

            boolean updateAssociates = false;

            if (contactUserInfo.getUserDetailInfoBean() != null) {
                UserDetailInfoBean userDetailInfoBean = contactUserInfo.getUserDetailInfoBean();
                saveUserDetailInfo(daoSession, userInfoBeanPersist, userDetailInfoBean);
                // The detail id comes from the bean, because saveUserDetailInfo writes the
                // generated id back into it.
                userInfoBeanPersist.setUserDetailInfoBeanId(userDetailInfoBean.getId());
                updateAssociates = true;
            }

            // Rewrites the user row under the same id so it also stores the detail id; skipped
            // when there is no detail.
            if (updateAssociates)
                userInfoBeanPersistDao.insertOrReplace(userInfoBeanPersist);

            return userInfoBeanPersist;

    }

    /**
     * Finds the single user row linked to the contact id, deletes its detail rows by the user row
     * id, then deletes the user row itself.
     */
    private void removeUserInfoByContactId(final DaoSession daoSession, final Long contactInfoId) {
        LogUtil.d(TAG, ">>>> removeUserInfoBeanByContactInfoId <<<< contactInfoId:" + contactInfoId);
            UserInfoBeanPersistDao userInfoBeanPersistDao = daoSession.getUserInfoBeanPersistDao();
            // unique() returns null when the contact has no user row, and greenDAO throws if two
            // user rows point at the same contact.
            UserInfoBeanPersist user = userInfoBeanPersistDao.queryBuilder().where(UserInfoBeanPersistDao.Properties.ContactInfoBeanId.eq(contactInfoId)).unique();
            if (user != null) {
                // delete user detail info
                removeUserDetailInfoByUserInfoId(daoSession, user.getId());

                // delete user info
                userInfoBeanPersistDao.delete(user);
            }
    }

    /**
     * Bulk-deletes detail rows by user row id without detaching cached entities.
     */
    private void removeUserDetailInfoByUserInfoId(final DaoSession daoSession, final Long userInfoId) {
        LogUtil.d(TAG, ">>>> removeUserDetailInfoBeanByUserInfoId <<<< userInfoId:" + userInfoId);
            UserDetailInfoBeanPersistDao userDetailInfoBeanPersistDao = daoSession.getUserDetailInfoBeanPersistDao();
            QueryBuilder queryBuilder = userDetailInfoBeanPersistDao.queryBuilder();
            queryBuilder.where(UserDetailInfoBeanPersistDao.Properties.UserInfoBeanId.eq(userInfoId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Inserts a detail row linked to the given user entity and writes its id back into the bean,
     * returning that same bean.
     */
    private UserDetailInfoBean saveUserDetailInfo(final DaoSession daoSession, final UserInfoBeanPersist userInfoBeanPersist, final UserDetailInfoBean userDetailInfoBean) {
            UserDetailInfoBeanPersist userDetailInfoBeanPersist = new UserDetailInfoBeanPersist();
            // Gender is stored as its protobuf enum number, so the bean's gender must not be null.
            userDetailInfoBeanPersist.setGender(userDetailInfoBean.getGender().getNumber());
            userDetailInfoBeanPersist.setProvince(userDetailInfoBean.getProvince());
            userDetailInfoBeanPersist.setCity(userDetailInfoBean.getCity());
            userDetailInfoBeanPersist.setPersonalSignature(userDetailInfoBean.getPersonalSignature());
            userDetailInfoBeanPersist.setBirthday(userDetailInfoBean.getBirthday());
            userDetailInfoBeanPersist.setUserInfoBeanPersist(userInfoBeanPersist);

            // The DAO used here comes from a session obtained through openSession, not from the
            // daoSession parameter.
            UserDetailInfoBeanPersistDao userDetailInfoBeanPersistDao = super.openSession().getUserDetailInfoBeanPersistDao();

            // There is no delete first; the old detail row was already removed by saveUserInfo
            // through removeUserInfoByContactId.
            userDetailInfoBeanPersistDao.insertOrReplace(userDetailInfoBeanPersist);
            userDetailInfoBean.setId(userDetailInfoBeanPersist.getId());

            return userDetailInfoBean;
    }

    /**
     * Loads a request entity by row id for updateRequest, throwing RouteException when no row has
     * that id.
     */
    private RequestInfoBeanPersist getRequestById(Long id) throws RouteException {
        final DaoSession daoSession = super.openSession();
        RequestInfoBeanPersistDao requestInfoBeanDao = daoSession.getRequestInfoBeanPersistDao();

        // loadByRowId looks the row up by SQLite rowid, which for this table is assumed to match
        // the request's id.
        RequestInfoBeanPersist rip = requestInfoBeanDao.loadByRowId(id);
        // A missing row throws before clear(); on success the session is cleared and the loaded
        // entity is returned for updating.
        if (rip == null) throw new RouteException("__getRequestInfoById not exits id = " + id);
        daoSession.clear();

        return rip;
    }

}
