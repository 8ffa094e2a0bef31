/*
 * Reports a send outcome: a result flag, the message bean and text.
 */
package com.midador.routeman.chat.message;

import com.midador.lib.communication.beans.im.message.MessageDataBean;

public interface SendResultListener {
    void onSendMessageResult(boolean action, MessageDataBean messageDataBean, String msg);
}
