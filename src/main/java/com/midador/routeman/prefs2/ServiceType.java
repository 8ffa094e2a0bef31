/*
 * Each type names a preferences file through its name and identifies its change events through its
 * code; the codes are 5 to 9, plus 9999 for MAX.
 */
package com.midador.routeman.prefs2;

public enum ServiceType {
    CAR_APPEAL("CAR_APPEAL",5),
    APP_OTA("APP_OTA",6),
    POI_NOTIFY("POI_NOTIFY",7),
    COMMENT_NOTIFY("COMMENT_NOTIFY",8),
    SHOPPING("SHOPPING",9),
    MAX("MAX",9999),
    ;

    private final String name;
    private final int code;

    ServiceType(String name, int code){
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

}
