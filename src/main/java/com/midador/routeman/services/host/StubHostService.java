/*
 * A TrebleManager that does nothing: it reports ready at once, has no host connection, ignores
 * every message and returns null for any service code.
 */
package com.midador.routeman.services.host;

import android.content.Context;
import android.os.Message;

import com.midador.routeman.module.TrebleManager;

public class StubHostService extends TrebleManager {

    public StubHostService(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void connectToHost() {
    }

    @Override
    public void disconnectFromHost() {
    }

    @Override
    public void processRequest(Message msg) {

    }

    @Override
    public String interpretHostService(int service) {
        return null;
    }
}
