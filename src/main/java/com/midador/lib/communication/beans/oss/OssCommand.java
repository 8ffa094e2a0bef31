/*
 * Carries a file command whose identity is its put flag plus file name; the request key, Bundle,
 * Object and the two counts, both one by default, play no part in isSameReq.
 */
package com.midador.lib.communication.beans.oss;

import android.os.Bundle;

public class OssCommand {
    public String reqKey;
    public boolean put = true;
    public String ossFileName;
    public Bundle bundle;
    public int totalCommandNum = 1;
    public int indexCommandNum = 1;
    public Object object;

    public OssCommand(boolean put, String reqKey, String ossFileName, Bundle bundle) {

        this.put = put;
        this.reqKey = reqKey;
        this.ossFileName = ossFileName;
        this.bundle = bundle;
    }

    /**
     * Joins the flag's text with the file name: true and a.png give truea.png.
     */
    public String getKey() {
        return put + ossFileName;
    }

    public boolean isSameReq(OssCommand command) {
        return getKey().equals(command.getKey());
    }
}
