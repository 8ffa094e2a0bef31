/*
 * Payload for the 786491 status-update event sent from PositionTracker.requestSingleFix.
 */
package com.midador.routeman.services.position;

/**
 * 状态更新类
 */

public class StatusUpdate {

    public StatusUpdate(String name, int status, String reason) {
    }

}
