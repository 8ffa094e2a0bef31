/*
 * Called on the handler's looper thread when an ExpiryTimer tick fires.
 */
package com.midador.routeman.motion.detect.core.listeners;

/**
 * 出行模式超时回调
 */
public interface ExpireCallback {

    void onExpire();
}
