/*
 * Hands out increasing int sequence numbers from a table keyed by an auto-increment id. Each call
 * to nextSeq inserts an empty row, takes its generated key as the result and deletes every older
 * row. The singleton and the synchronized method keep calls serial within one process.
 */
package com.midador.routeman.prefs;

import com.quaneren.utils.log.LogUtil;
import com.green.dao.DaoSession;
import com.green.dao.SequencePersist;
import com.green.dao.SequencePersistDao;

import org.greenrobot.greendao.AbstractDao;

public class SequenceGenerator extends DaoSessionHolder {
    private static String TAG = "RouteMan_" + SequenceGenerator.class.getSimpleName();
    private static SequenceGenerator instance;

    private SequenceGenerator() {
    }

    public static SequenceGenerator getInstance() {
        synchronized (SequenceGenerator.class) {
            synchronized (SequenceGenerator.class) {
                if (instance == null) {
                    instance = new SequenceGenerator();
                }
            }
            return instance;
        }
    }


    // basic sequence algorithm is by automatically incremental key
    public synchronized int nextSeq() {
        LogUtil.d(TAG, "nextSeq");
        DaoSession session = super.openSession();
        SequencePersist seq = new SequencePersist();
        AbstractDao dao = session.getSequencePersistDao();
        dao.insert(seq);
        // delete the previous ids
        Long insertedId = seq.getId();
        // Only keys below the new one are deleted, so the newest row stays and the table never
        // empties. For example, after key 7 is inserted, rows 1 to 6 are removed.
        dao.queryBuilder().where(SequencePersistDao.Properties.Id.lt(insertedId)).buildDelete().executeDeleteWithoutDetachingEntities();
        session.clear();
        // The long key is narrowed to an int, so key 42 yields 42.
        int outSeq = insertedId.intValue();
        LogUtil.d(TAG, "nextSeq - out seq = " + outSeq);
        return outSeq;
    }
}
