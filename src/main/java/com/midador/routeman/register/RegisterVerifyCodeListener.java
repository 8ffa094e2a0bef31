/*
 * Receives each verify-code reply on the presenter's Handler thread.
 */
package com.midador.routeman.register;

/**
 * Result of checking a typed verify code.
 */
public interface RegisterVerifyCodeListener {
    void onRegisterVerifyCodeResult(boolean isSuccess, String message);
}
