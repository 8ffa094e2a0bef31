/*
 * Callback for a message sync outcome: a result flag, the synced beans and text.
 */
package com.midador.routeman.chat.message;

import com.midador.lib.communication.beans.im.message.MessageDataBean;

import java.util.List;

public interface SyncResultListener {
    void onSyncMessageInfosResult(boolean action, List<MessageDataBean> messageDataBeanList, String msg);

}
