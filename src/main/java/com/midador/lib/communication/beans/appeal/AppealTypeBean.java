/*
 * Maps the two appeal kinds to the protocol numbers 1 and 2; valueOf returns null for any other
 * number, and getNumber is the value SendAppealInfoRequest puts on the wire.
 */
package com.midador.lib.communication.beans.appeal;

public enum AppealTypeBean {
   MODIFY_CAR_INFO(0, 1),
   APPEAL_CAR_PLATE_NO(1, 2);  public static final int MODIFY_CAR_INFO_VALUE = 1;   public static final int APPEAL_CAR_PLATE_NO_VALUE = 2;  public final int getNumber() { return value;
   }   public static AppealTypeBean valueOf(int value) {     switch (value) {       case MODIFY_CAR_INFO_VALUE:         return MODIFY_CAR_INFO;       case APPEAL_CAR_PLATE_NO_VALUE:         return APPEAL_CAR_PLATE_NO;       default:         return null;     }   }   private final int value;    private AppealTypeBean(int index, int value) {     this.value = value;   } 
}
