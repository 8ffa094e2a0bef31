/*
 * Receives whether updating personal settings succeeded, along with a message.
 */
package com.midador.routeman.callback2;

public interface PersonalSettingUpdateListener {
    void onUpdatePersonalSettingResult(boolean successful, String message);
}
