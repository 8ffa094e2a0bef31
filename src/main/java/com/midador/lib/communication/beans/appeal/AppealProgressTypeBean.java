/*
 * Maps appeal progress states to the protocol numbers 1 to 3; valueOf gives the reverse lookup and
 * returns null for any other number.
 */
package com.midador.lib.communication.beans.appeal;

public enum AppealProgressTypeBean {
    /**
     * Only the second constructor argument is kept, and getNumber returns it.
     */
    WAIT_PROCESSING(0, 1),
    PROCESSING(1, 2),
    COMPLETE(2, 3); public static final int WAIT_PROCESSING_VALUE = 1; public static final int PROCESSING_VALUE = 2; public static final int COMPLETE_VALUE = 3; public final int getNumber() { return this.value; } public static AppealProgressTypeBean valueOf(int value) { switch (value) { case WAIT_PROCESSING_VALUE: return WAIT_PROCESSING; case PROCESSING_VALUE: return PROCESSING; case COMPLETE_VALUE: return COMPLETE; default: return null; } } private final int value; private AppealProgressTypeBean(int index, int value) { this.value = value; }
}
