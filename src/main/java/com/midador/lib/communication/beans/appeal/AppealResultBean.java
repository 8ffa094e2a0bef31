/*
 * Maps appeal outcomes (approved, rejected, cancelled by the user) to the protocol numbers 1 to 3;
 * valueOf reverses this and returns null for unknown numbers.
 */
package com.midador.lib.communication.beans.appeal;

/**
 * 申诉结果
 */
public enum AppealResultBean {
    /**
     * The first argument is not stored; getNumber gives the second.
     */
    APPEAL_APPROVE(0, 1),
    APPEAL_REJECT(1, 2),
    USER_CANCEL(2, 3); public static final int APPEAL_APPROVE_VALUE = 1; public static final int APPEAL_REJECT_VALUE = 2; public static final int USER_CANCEL_VALUE = 3; public final int getNumber() { return this.value; } public static AppealResultBean valueOf(int value) { switch (value) { case APPEAL_APPROVE_VALUE: return APPEAL_APPROVE; case APPEAL_REJECT_VALUE: return APPEAL_REJECT; case USER_CANCEL_VALUE: return USER_CANCEL; default: return null; } } private final int value; private AppealResultBean(int index, int value) { this.value = value; }
}
