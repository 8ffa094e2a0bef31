/*
 * Receives the success flag and message after a member is kicked.
 */
package com.midador.routeman.group.api;

public interface KickMemberListener {

    void onKickMemberResult(boolean success,String msg);
}
