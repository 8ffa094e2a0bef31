/*
 * Every public method is synchronized on the singleton, opens a session from DaoSessionHolder,
 * works on it and clears it, so no cached entity outlives a call. Writes go through
 * saveMessageWithDirection, which derives the owner from the direction and adds the unread or
 * event side record only for a new row; the update variants first find or check the row id and
 * then reuse that path. Reads build greenDAO queries ordered by create time and id and copy rows
 * into MessageDataBean objects via DeepCopyUtil. Deletes remove messages together with their side
 * records, by message id, by owner or all at once.
 */
package com.midador.routeman.prefs;

import android.database.SQLException;

import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.error.DataException;
import com.quaneren.utils.log.LogUtil;
import com.green.dao.DaoSession;
import com.green.dao.MessageDataBeanEventPersist;
import com.green.dao.MessageDataBeanEventPersistDao;
import com.green.dao.MessageDataBeanPersist;
import com.green.dao.MessageDataBeanPersistDao;
import com.green.dao.MessageDataBeanUnreadPersist;
import com.green.dao.MessageDataBeanUnreadPersistDao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Stores chat messages through greenDAO. Every message belongs to one owner, the contact or group
 * whose chat shows it; an unchecked message counts as unread there. Incoming audio messages get an
 * unread record until they are played, and local event messages get an event record. Reads hand
 * out copies, and each operation clears the session when done.
 */
public class MessageProvider extends DaoSessionHolder {
    private static final String TAG = "RouteMan_" + MessageProvider.class.getSimpleName();

    /** Received from the server (sync or download): the owner is the sender, or the group. */
    public static final int DIRECTION_IN = 1;
    /** Sent from this device: the owner is the recipient. */
    public static final int DIRECTION_OUT = 2;
    /** A local event shown in the chat of its recipient. */
    public static final int DIRECTION_EVENT = 3;

    private static MessageProvider instance = null;

    private MessageProvider() {
        super();
    }

    /**
     * Created lazily under the class lock on the first call.
     */
    public static MessageProvider getInstance() {
        synchronized (MessageProvider.class) {
            if (instance == null)
                instance = new MessageProvider();
            return instance;
        }
    }

    /**
     * Inserts the message, or replaces the stored row when the bean already has an id. The new row
     * id is written back into the bean.
     */
    public synchronized void saveMessageWithDirection(final int direction, final MessageDataBean message) throws DataException {
        LogUtil.d(TAG, "saveMessageWithDirection direction = " + direction + " seq = " + message.getSequenceId());
        // The owner is written onto the caller's bean before the transaction, and an unknown
        // direction throws here before anything is stored.
        message.setOwnerId(ownerOf(direction, message));
        final DaoSession session = super.openSession();
        try {
            session.runInTx(new Runnable() {
                @Override
                public void run() {
                    // Taken before insertOrReplace assigns an id, so side records are added only
                    // when the bean had no id; saving a stored message again never adds a second
                    // unread or event record.
                    boolean isNew = message.getId() == null;
                    MessageDataBeanPersist persist = new MessageDataBeanPersist();
                    DeepCopyUtil.shallowCopyMessageDataToPersist(message, persist, true);
                    // The row and its side record share one transaction, so a failure in either
                    // leaves neither.
                    session.getMessageDataBeanPersistDao().insertOrReplace(persist);
                    message.setId(persist.getId());
                    if (isNew) {
                        addRecords(session, direction, message);
                    }
                }
            });
        } catch (SQLException e) {
            // SQLite failures reach the caller as DataException; the bean keeps the owner id set
            // above.
            throw new DataException(e.getMessage());
        } finally {
            // Clearing in finally drops the session's cached entities even when the write fails.
            session.clear();
        }
    }

    /**
     * Updates the stored row with the same id or, for a bean without id, the row with the same
     * server message id and sender; stores a new row when none matches.
     */
    public synchronized void saveOrUpdateMessage(int direction, MessageDataBean message) throws DataException {
        // A messageId of 0 is never looked up, so such beans always become new rows.
        if (message.getId() == null && message.getMessageId() != 0) {
            DaoSession session = super.openSession();
            // Rows match on both server message id and sender; when several match, limit(1) keeps
            // one of them.
            MessageDataBeanPersist stored = session.getMessageDataBeanPersistDao().queryBuilder()
                    .where(MessageDataBeanPersistDao.Properties.MessageId.eq(message.getMessageId()),
                            MessageDataBeanPersistDao.Properties.FromUserID.eq(message.getFromUserID()))
                    .limit(1).unique();
            session.clear();
            if (stored != null) {
                // With the stored id set, the save below replaces that row and adds no side
                // records.
                message.setId(stored.getId());
            }
        }
        saveMessageWithDirection(direction, message);
    }

    /**
     * Writes the bean over its stored row; throws RouteException when the row is gone.
     */
    public synchronized void updateMessageWithDirection(int direction, MessageDataBean message) throws RouteException, DataException {
        // Checks the row in its own session before saving; both steps hold this provider's lock,
        // so no other call on this provider can delete the row in between.
        if (message.getId() == null || !hasMessageRow(message.getId())) {
            throw new RouteException("message not exist seq = " + message.getSequenceId());
        }
        saveMessageWithDirection(direction, message);
    }

    public synchronized void updateMessageStatus(MessageDataBean message, long status) throws RouteException {
        // Only the status of the stored row changes; other fields of the caller's bean are not
        // written.
        DaoSession session = super.openSession();
        MessageDataBeanPersist stored = message.getId() == null ? null
                : session.getMessageDataBeanPersistDao().load(message.getId());
        if (stored == null) {
            session.clear();
            throw new RouteException("message not exist seq = " + message.getSequenceId());
        }
        stored.setStatus(status);
        session.getMessageDataBeanPersistDao().update(stored);
        session.clear();
        // The bean's status changes only after the row is updated, so on RouteException it keeps
        // its old status.
        message.setStatus(status);
    }

    public synchronized MessageDataBean getMessageBySequenceId(int sequenceId) throws RouteException {
        // Oldest first with limit 1, so when several rows share the sequence id the oldest one is
        // returned.
        List<MessageDataBean> found = list(MessageDataBeanPersistDao.Properties.SequenceId.eq(sequenceId), 0, 1, false);
        if (found.isEmpty()) {
            throw new RouteException("message not exist seq = " + sequenceId);
        }
        return found.get(0);
    }

    public synchronized MessageDataBean getLatestMessageByOwnerId(int ownerId) throws RouteException {
        // Newest by create time, and by higher row id among equal times.
        List<MessageDataBean> found = list(MessageDataBeanPersistDao.Properties.OwnerId.eq(ownerId), 0, 1, true);
        if (found.isEmpty()) {
            throw new RouteException("no message of owner " + ownerId);
        }
        return found.get(0);
    }

    /**
     * The newest message of every owner, newest first.
     */
    public synchronized List<MessageDataBean> getLatestMessagePerOwner() {
        Map<Integer, MessageDataBean> latest = new LinkedHashMap<>();
        // Loads every message newest first, and the LinkedHashMap keeps the first one seen per
        // owner in that order; e.g. rows owner 5 at t=30, owner 7 at t=20 and owner 5 at t=10 give
        // [5@30, 7@20].
        for (MessageDataBean message : list(null, 0, -1, true)) {
            if (!latest.containsKey(message.getOwnerId())) {
                latest.put(message.getOwnerId(), message);
            }
        }
        return new ArrayList<>(latest.values());
    }

    /**
     * Oldest first, so offset count - n gives the n newest messages.
     */
    public synchronized List<MessageDataBean> getContactMessagesPage(int ownerId, int offset, int limit) {
        // E.g. with 50 messages, offset 30 and limit 20 give the newest 20, oldest of them first.
        return list(MessageDataBeanPersistDao.Properties.OwnerId.eq(ownerId), offset, limit, false);
    }

    public synchronized List<MessageDataBean> getPictureMessagesByOwnerId(int ownerId) {
        DaoSession session = super.openSession();
        // The picture content type is filtered in SQL, and results come oldest first.
        List<MessageDataBeanPersist> rows = ordered(session.getMessageDataBeanPersistDao().queryBuilder(), false)
                .where(MessageDataBeanPersistDao.Properties.OwnerId.eq(ownerId),
                        MessageDataBeanPersistDao.Properties.MsgContentType.eq(CotteePbEnum.MsgContentType.PICTURE.getNumber()))
                .list();
        session.clear();
        return DeepCopyUtil.toMessageDataBeans(rows);
    }

    /**
     * Messages of this sender still in an ongoing status (sending or uploading).
     */
    public synchronized List<MessageDataBean> getActiveMessagesByFromUserId(int fromUserId) {
        List<MessageDataBean> active = new ArrayList<>();
        // The status filter runs in memory after loading all of the sender's messages in time
        // order.
        for (MessageDataBean message : list(MessageDataBeanPersistDao.Properties.FromUserID.eq(fromUserId), 0, -1, false)) {
            if (message.isStatusOngoing()) {
                active.add(message);
            }
        }
        return active;
    }

    public synchronized long countContactMessagesByOwnerId(int ownerId) {
        DaoSession session = super.openSession();
        // Counted in SQL without loading any rows.
        long count = session.getMessageDataBeanPersistDao().queryBuilder()
                .where(MessageDataBeanPersistDao.Properties.OwnerId.eq(ownerId)).count();
        session.clear();
        return count;
    }

    public synchronized long getUnCheckedMessageCount() {
        DaoSession session = super.openSession();
        // Counts unchecked messages of all owners together.
        long count = session.getMessageDataBeanPersistDao().queryBuilder()
                .where(MessageDataBeanPersistDao.Properties.IsChecked.eq(false)).count();
        session.clear();
        return count;
    }

    public synchronized long getUncheckedCountByOwnerId(int ownerId) {
        DaoSession session = super.openSession();
        long count = session.getMessageDataBeanPersistDao().queryBuilder()
                .where(MessageDataBeanPersistDao.Properties.OwnerId.eq(ownerId),
                        MessageDataBeanPersistDao.Properties.IsChecked.eq(false)).count();
        session.clear();
        return count;
    }

    public synchronized void markAllCheckedByOwnerId(int ownerId) {
        DaoSession session = super.openSession();
        MessageDataBeanPersistDao dao = session.getMessageDataBeanPersistDao();
        // Only rows still unchecked are loaded, and all of them are written back in one
        // transaction.
        List<MessageDataBeanPersist> rows = dao.queryBuilder()
                .where(MessageDataBeanPersistDao.Properties.OwnerId.eq(ownerId),
                        MessageDataBeanPersistDao.Properties.IsChecked.eq(false)).list();
        for (MessageDataBeanPersist row : rows) {
            row.setIsChecked(true);
        }
        dao.updateInTx(rows);
        session.clear();
    }

    public synchronized boolean hasEvent(Long messageId) {
        DaoSession session = super.openSession();
        // The id here is the message's local row id, not its server message id.
        long count = session.getMessageDataBeanEventPersistDao().queryBuilder()
                .where(MessageDataBeanEventPersistDao.Properties.MessageDataBeanId.eq(messageId)).count();
        session.clear();
        return count > 0;
    }

    /**
     * True unless the message has an unread record.
     */
    public synchronized boolean isMessageRead(Long messageId) {
        DaoSession session = super.openSession();
        // Also true for messages that never got a record, such as outgoing or non-audio ones.
        long count = session.getMessageDataBeanUnreadPersistDao().queryBuilder()
                .where(MessageDataBeanUnreadPersistDao.Properties.MessageDataBeanId.eq(messageId)).count();
        session.clear();
        return count == 0;
    }

    public synchronized void deleteUnreadRecord(Long messageId) {
        DaoSession session = super.openSession();
        session.getMessageDataBeanUnreadPersistDao().queryBuilder()
                .where(MessageDataBeanUnreadPersistDao.Properties.MessageDataBeanId.eq(messageId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        session.clear();
    }

    public synchronized void deleteMessage(final MessageDataBean message) {
        // A bean without id was never stored, so there is nothing to delete.
        if (message.getId() == null) {
            return;
        }
        final DaoSession session = super.openSession();
        // The message row and its unread and event records go in one transaction, so none outlives
        // the others.
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                session.getMessageDataBeanPersistDao().deleteByKey(message.getId());
                session.getMessageDataBeanUnreadPersistDao().queryBuilder()
                        .where(MessageDataBeanUnreadPersistDao.Properties.MessageDataBeanId.eq(message.getId()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                session.getMessageDataBeanEventPersistDao().queryBuilder()
                        .where(MessageDataBeanEventPersistDao.Properties.MessageDataBeanId.eq(message.getId()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });
        session.clear();
    }

    public synchronized void deleteMessagesByOwnerId(final int ownerId) {
        LogUtil.d(TAG, "deleteMessagesByOwnerId ownerId = " + ownerId);
        // Deletes in SQL by owner without loading rows, all three tables in one transaction.
        final DaoSession session = super.openSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                session.getMessageDataBeanPersistDao().queryBuilder()
                        .where(MessageDataBeanPersistDao.Properties.OwnerId.eq(ownerId))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                // Side records carry the owner id copied at creation by addRecords, so they can be
                // matched by owner directly.
                session.getMessageDataBeanUnreadPersistDao().queryBuilder()
                        .where(MessageDataBeanUnreadPersistDao.Properties.OwnerId.eq(ownerId))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
                session.getMessageDataBeanEventPersistDao().queryBuilder()
                        .where(MessageDataBeanEventPersistDao.Properties.OwnerId.eq(ownerId))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            }
        });
        session.clear();
    }

    /**
     * Deletes all messages of the owner but the newest, so the owner's chat stays listed.
     */
    public synchronized void clearOwnerMessagesKeepLast(int ownerId) {
        // Newest first, so index 0, the newest, is kept; e.g. 4 messages delete 3, while 0 or 1
        // delete none. Each deletion runs in its own transaction.
        List<MessageDataBean> messages = list(MessageDataBeanPersistDao.Properties.OwnerId.eq(ownerId), 0, -1, true);
        for (int i = 1; i < messages.size(); i++) {
            deleteMessage(messages.get(i));
        }
    }

    public synchronized void clearAllMessages() {
        final DaoSession session = super.openSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                // All three tables are emptied in one transaction.
                session.getMessageDataBeanPersistDao().deleteAll();
                session.getMessageDataBeanUnreadPersistDao().deleteAll();
                session.getMessageDataBeanEventPersistDao().deleteAll();
            }
        });
        session.clear();
    }

    //private functions.......
    private boolean hasMessageRow(Long id) {
        DaoSession session = super.openSession();
        // load gives null when no row has this id.
        boolean exists = session.getMessageDataBeanPersistDao().load(id) != null;
        session.clear();
        return exists;
    }

    /**
     * Messages matching the condition (all when null) in time order; a negative limit means all.
     */
    private List<MessageDataBean> list(WhereCondition condition, int offset, int limit, boolean newestFirst) {
        DaoSession session = super.openSession();
        QueryBuilder<MessageDataBeanPersist> qb = ordered(session.getMessageDataBeanPersistDao().queryBuilder(), newestFirst);
        if (condition != null) {
            qb.where(condition);
        }
        // A negative limit skips both limit and offset, so the offset is ignored then.
        if (limit >= 0) {
            qb.limit(limit).offset(offset);
        }
        // Rows are copied into new beans before the session is cleared, so callers never hold
        // session entities.
        List<MessageDataBean> messages = DeepCopyUtil.toMessageDataBeans(qb.list());
        session.clear();
        return messages;
    }

    private static QueryBuilder<MessageDataBeanPersist> ordered(QueryBuilder<MessageDataBeanPersist> qb, boolean newestFirst) {
        if (newestFirst) {
            // Id breaks ties between equal create times, so the order is the same on every call.
            return qb.orderDesc(MessageDataBeanPersistDao.Properties.CreateTime, MessageDataBeanPersistDao.Properties.Id);
        }
        return qb.orderAsc(MessageDataBeanPersistDao.Properties.CreateTime, MessageDataBeanPersistDao.Properties.Id);
    }

    private static Integer ownerOf(int direction, MessageDataBean message) throws DataException {
        switch (direction) {
            case DIRECTION_IN:
                // Group and system messages belong to the chat of their target, toUserId; other
                // incoming ones to their sender.
                boolean toGroup = message.getMsgSourceType() == CotteePbEnum.MsgSourceType.GROUP
                        || message.getMsgSourceType() == CotteePbEnum.MsgSourceType.SYSTEM;
                return toGroup ? message.getToUserId() : message.getFromUserID();
            case DIRECTION_OUT:
            case DIRECTION_EVENT:
                // Outgoing and event messages belong to the recipient's chat.
                return message.getToUserId();
            default:
                throw new DataException("unknown message direction " + direction);
        }
    }

    private static void addRecords(DaoSession session, int direction, MessageDataBean message) {
        // Only event messages get an event record and only incoming audio gets an unread record;
        // every other combination adds nothing.
        if (direction == DIRECTION_EVENT) {
            session.getMessageDataBeanEventPersistDao().insert(
                    new MessageDataBeanEventPersist(null, message.getId(), message.getOwnerId()));
        } else if (direction == DIRECTION_IN && message.getMsgContentType() == CotteePbEnum.MsgContentType.AUDIO) {
            session.getMessageDataBeanUnreadPersistDao().insert(
                    new MessageDataBeanUnreadPersist(null, message.getId(), message.getOwnerId()));
        }
    }
}
