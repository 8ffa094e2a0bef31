/*
 * Receives the success flag, new group id and message after a group is created.
 */
package com.midador.routeman.group.api;

public interface CreateGroupListener {

    void onCreateGroupResult(boolean success, int groupId,String msg);
}
