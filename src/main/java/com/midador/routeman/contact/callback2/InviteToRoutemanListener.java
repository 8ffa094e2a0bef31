/*
 * Callback receiving the success flag and server message of a phone-book invitation.
 */
package com.midador.routeman.contact.callback2;

public interface InviteToRoutemanListener {
	void onInviteToRoutemanByPhoneBookResult(boolean isSuccess, String msg);
}
