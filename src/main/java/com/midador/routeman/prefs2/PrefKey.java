/*
 * Wraps a preference key string; toString returns it, so a key logs and concatenates as its raw
 * string.
 */
package com.midador.routeman.prefs2;

public class PrefKey {
    private String key;

    public PrefKey(String key){
        this.key = key;
    }

    public String getKey(){
        return key;
    }

    @Override
    public String toString(){
        return key;
    }


}
