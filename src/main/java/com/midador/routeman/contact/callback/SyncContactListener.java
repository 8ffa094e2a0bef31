package com.midador.routeman.contact.callback;

import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;

import java.util.List;

/**
 * this callback interface is to allow those who trigger an sync-contact action to be
 * notified of the response
 */
public interface SyncContactListener {
    /**
     * Called on the main thread; both lists are passed on exactly as received in the response.
     */
    void onSyncContactResult(boolean result, List<ContactInfoBean> contactInfoBeans, List<ContactVersionInfoBean> contactVersionInfoBeans);
}
