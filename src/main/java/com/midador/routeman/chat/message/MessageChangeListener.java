/*
 * Callback for a changed message, given a change kind code, the bean and a page index.
 */
package com.midador.routeman.chat.message;

import com.midador.lib.communication.beans.im.message.MessageDataBean;

public interface MessageChangeListener {
    void onMessageChanged(int msgChangedType,MessageDataBean messageDataBean,int pageindex);
}
