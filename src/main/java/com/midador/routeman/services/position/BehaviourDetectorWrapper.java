/*
 * Attaches a motion-state listener and a state-name listener to the StateManager from getInstance,
 * and forwards GPS fix quality and speed into it. The listeners are set once, in the constructor,
 * and updateGpsData passes each reading straight to updateSensors.
 */
package com.midador.routeman.services.position;

import android.content.Context;

import com.midador.routeman.motion.detect.core.StateManager;
import com.quaneren.utils.log.LogUtil;

public class BehaviourDetectorWrapper {
    private static final String logTag = "RouteMan_" + BehaviourDetectorWrapper.class.getSimpleName();

    private StateManager stateManager;
    private final StateManager.StateNameListener stateChangeListener;
    private final StateManager.StateListener movingStateListener;

    public BehaviourDetectorWrapper(Context context, StateManager.StateListener stateListener,
                                    StateManager.StateNameListener stateChangeListener) {
        LogUtil.d(logTag, "BehaviourDetectorWrapper movingStateListener = " + stateListener + ", stateChangeListener = " + stateChangeListener);
        movingStateListener = stateListener;
        this.stateChangeListener = stateChangeListener;
        initStateManager();
    }

    private void initStateManager() {
        LogUtil.d(logTag, "__initStateManager");
        stateManager = StateManager.getInstance();
        stateManager.setListener(movingStateListener);
        stateManager.setNameListener(stateChangeListener);
    }

    /**
     * Passes the fix flag and speed through unchanged. LocationService calls this with the speed
     * in km/h taken from LocationHolder.
     */
    public void updateGpsData(boolean isGoodFix, float speed) {
        LogUtil.d(logTag, "updateGPSData isGPSAvail = " + isGoodFix + ", speed = " + speed);
        stateManager.updateSensors(isGoodFix, speed);
    }
}
