/*
 * Receives the outcome of fetching the personal info that may be modified, with that info bean and
 * a message.
 */
package com.midador.routeman.callback2;

import com.midador.lib.communication.beans.personal.setting.PersonalModifiableInfoBean;

public interface PersonalModifiableInfoListener {
    void onGetPersonalModifiableInfoResult(boolean successful, PersonalModifiableInfoBean modifiableInfo,
                                                  String message);
}
