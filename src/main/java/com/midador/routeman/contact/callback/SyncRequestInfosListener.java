package com.midador.routeman.contact.callback;

import com.midador.lib.communication.beans.base.RequestVersionInfoBean;

import java.util.ArrayList;

/**
 * this callback interface is to allow those who trigger an sync-request-infos action to be
 * notified of the response
 */
public interface SyncRequestInfosListener {
    /**
     * Called on the main thread; result is true when the flag number is under 10000.
     */
    void onSyncRequestInfosResult(boolean result,ArrayList<RequestVersionInfoBean> requestVersionInfos,String msg);
}
