/*
 * Chooses how often the device position is polled, or whether it is polled at all, from a stream
 * of integer messages: motion reports such as DRIVE or WALK, screen and foreground changes, map
 * rendering, battery level and GPS signal loss. The states form a tree under DefaultState, which
 * handles most messages; a child state either absorbs a message or returns false to let its parent
 * act, and the enter methods start or stop polling on PositionTracker. Most states publish
 * SM_CHANGED on entry and GPS_SWITCHED with describeStatus() through messageDispatcher, which also
 * relays the tracker's own events to callbacks added with addCallback. Polling starts only once at
 * least one such callback exists.
 */
package com.midador.routeman.services.position;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.core.arch.host.HostEventAdapter;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.EventDispatcher;
import com.midador.routeman.helper.statemachine.State;
import com.midador.routeman.helper.statemachine.StateMachine;
import com.midador.routeman.services.RouteManApplication;
import com.quaneren.utils.log.LogUtil;

public class GpsStateMachine extends StateMachine{
    private static final String TAG = "RouteMan_"+GpsStateMachine.class.getSimpleName();
	EventDispatcher messageDispatcher = null;
	PositionTracker positionManager = null;
    /**
     * Event codes published through messageDispatcher; the first four are also among the codes the
     * constructor subscribes to on PositionTracker, while SM_CHANGED is raised only by
     * notifyStateChanged.
     */
    private static final int DISTANCE_CHANGED = 0xC0039;
    private static final int LOCATION_CHANGED = 0xC003A;
    private static final int STATUS_UPDATE = 0xC003B;
    private static final int GPS_SWITCHED = 0xC003C;
    private static final int SM_CHANGED = 0xC003F;

    /**
     * Internal message codes handled by the states; the values kept by toFallbackBehavior are all
     * positive, so a remembered behaviour of -1 means none.
     */
    private static final int WALK = 24;
    private static final int DRIVE = 25;
    private static final int PARK = 26;
    private static final int DRIVE_STOP = 27;
    private static final int WALK_STOP = 28;
    private static final int IDLE = 29;
    private static final int PERIODIC_TOGGLE_GPS = 32;

    private static final int TURN_ON_GPS    = 33;
    private static final int TURN_OFF_GPS   = 34;
	
    
	private static final int SCREEN_ON		= 35;
	private static final int SCREEN_OFF		= 36;
	private static final int GPS_SIGNAL_LOSS = 37;
	private static final int GPS_SIGNAL_GAIN = 38;
	private static final int BACKGROUND = 39;
	private static final int FOREGROUND = 40;
	private static final int TRANSITION_TO = 41;

	private static final int MAP_RENDERING_START = 42;
	private static final int MAP_RENDERING_END = 43;
	
	private static final int BATTERY_LOW = 44;
	private static final int BATTERY_NORMAL = 45;

	private static final int DRIVE_TOUCHED = 46;
	
    /**
     * Delay before GpsLostState gives up and returns to determining; it is read on each entry, so
     * setGpsLostHoldOnMs affects only later entries. Also shown as the D field of describeStatus.
     */
    private long gpsLostHoldOnMs=1000;           //GPSLost onHold duration
    private BroadcastReceiver screenStateReceiver;
    /**
     * Set when DRIVE arrives in DriveStopState or ParkingState; the next DrivingState.exit skips
     * replaying its remembered event and clears the flag.
     */
    private boolean ignoreDrivingExit = false;
    private Context context;
        
	/**
	 * Polls every 3 s while the map tab is shown. Motion messages arriving meanwhile are not acted
	 * on but remembered in lastBehavior and replayed when rendering ends; DRIVE is the exception
	 * and switches to driving at once.
	 */
	private class MapRenderingState extends State {
		/**
		 * Last motion or IDLE code seen here, or -1; cleared on enter and exit so a value never
		 * outlives one visit.
		 */
		private int lastBehavior = -1;

		@Override
		public void enter() {
			LogUtil.d(TAG, "Enter MapRendering");
			lastBehavior= -1;
			notifyStateChanged(MapRenderingState.class.getSimpleName());

			startGps(3000);
			// Asks the tracker for an update at once, tagged with this state's name, instead of
			// waiting for the first poll.
			positionManager.forceUpdate(MapRenderingState.class.getSimpleName());
			notifyGpsSwitched();

		}

		@Override
		public void exit() {
			lastBehavior = -1;
			LogUtil.d(TAG, "Exit MapRendering");
		}

		@Override
		public boolean processMessage(Message msg) {
			boolean ret = true;
			LogUtil.d(TAG, "MapRendering/processMessage what = "
					+ messageName(msg.what) + ", obj = " + msg.obj);
			switch (msg.what) {
			case MAP_RENDERING_START:
				startGps(3000);
				break;
			case MAP_RENDERING_END:
				// Example: PARK (26) arrived during rendering, so lastBehavior is 26 and
				// TRANSITION_TO carries it as arg1; with nothing remembered the machine falls back
				// to determining.
				if (lastBehavior > 0) {
					sendMessageWithArg(TRANSITION_TO, lastBehavior);
					lastBehavior = -1;
				} else {
					transitionTo(determiningState);
				}
				break;
			case DRIVE:
				// The follow-up MAP_RENDERING_START is recorded by DrivingState as its fallback,
				// so leaving driving later brings the map state back through DefaultState.
				transitionTo(drivingState);
				sendMessage(MAP_RENDERING_START);
				break;
			case SCREEN_ON:
			case SCREEN_OFF:
			case BACKGROUND:
				// Passed up to DefaultState, which treats SCREEN_ON as foreground and moves to
				// screen-off or background for the other two.
				ret = false;
				break;
			case TRANSITION_TO:
				// Moving to EmptyState first lets the re-sent code reach DefaultState's handler;
				// met here again it would only be stored in lastBehavior.
				transitionTo(emptyState);
				LogUtil.d(TAG, "MapRendering/processMessage arg1 = "
						+ messageName(msg.arg1) + ", obj = " + msg.obj);
				sendMessage(msg.arg1);
				break;
			case FOREGROUND:
				startGps(3000);
				break;
			default:
				// Any other message is absorbed: motion codes and IDLE are remembered, anything
				// else, such as GPS_SIGNAL_LOSS, clears the memory to -1.
				lastBehavior = toFallbackBehavior(msg.what);
				LogUtil.d(TAG, "MapRendering/processMessage lastBehavior = "
						+ lastBehavior);
				break;
			}
			return ret;
		}
	}
    
    /**
     * Background child of NotInUseState; it does not touch GPS itself, NotInUseState.enter is what
     * stops polling. Screen changes and repeated BACKGROUND are absorbed, while FOREGROUND and
     * everything else go to the parents.
     */
    private class BackgroundState extends State {

		@Override
		public void enter() {
			LogUtil.d(TAG,"Enter Background");
			GpsStateMachine.this.notifyStateChanged(BackgroundState.class.getSimpleName());
			GpsStateMachine.this.notifyGpsSwitched();
		}
		
		@Override
		public void exit() {
			LogUtil.d(TAG,"Exit Background");
			
		}
		
		@Override
		public boolean processMessage(Message msg) {
			boolean ret = true;
			LogUtil.d(TAG,"Background/processMessage what = "+messageName(msg.what)+", obj = "+msg.obj);
			switch(msg.what) {
			case SCREEN_ON:
			case SCREEN_OFF:
			case BACKGROUND:
				break;
			default:
				ret = false;
				break;
			}
			return ret;
		}
	}
    
    /**
     * Screen-off child of NotInUseState; absorbs repeated SCREEN_OFF and app visibility changes,
     * so SCREEN_ON reaches NotInUseState, which may replay a motion code stored while the screen
     * was dark.
     */
    private class ScreenOffState extends State{

		@Override
		public void enter() {
			LogUtil.d(TAG,"Enter ScreenOff");
			notifyStateChanged(ScreenOffState.class.getSimpleName());
			notifyGpsSwitched();
		}
		
		@Override
		public void exit() {
			LogUtil.d(TAG,"Exit ScreenOff");
			
		}
		
		@Override
		public boolean processMessage(Message msg) {
			boolean ret = true;
			LogUtil.d(TAG,"ScreenOff/processMessage what = "+messageName(msg.what)+", obj = "+msg.obj);
			switch(msg.what) {
			case SCREEN_OFF:
			case BACKGROUND:
			case FOREGROUND: 
				break;
			default:
				ret = false;
				break;
			}
			
			return ret;
		}
	}
    
    /**
     * Slows polling to 10 s while the battery is low. processMessage returns true for every
     * message, so motion, map and GPS-signal messages are all dropped here and the state is left
     * only on BATTERY_NORMAL.
     */
    private class BatteryLowState extends State{
    	@Override
    	public void enter() {
    		LogUtil.d(TAG,"Enter BatteryLow");
    		notifyStateChanged(BatteryLowState.class.getSimpleName());
    		notifyGpsSwitched();
    		stopGps();
    		startGps(10000);
    	}
    	
    	@Override
    	public void exit() {
    		LogUtil.d(TAG,"Exit BatteryLow");
    	}
    	
    	@Override
    	public boolean processMessage(Message msg) {
    		LogUtil.d(TAG,"BatteryLow/processMessage what = "+messageName(msg.what)+", obj = "+msg.obj);
    		switch(msg.what) {
    			// Screen and foreground changes switch polling on and off without leaving the
    			// state.
    			case SCREEN_ON:
    			case FOREGROUND: {
    				startGps(10000);
    			}
    			break;
    			case SCREEN_OFF:
    			case BACKGROUND:{
    				stopGps();
    			}
    			break;
    			case BATTERY_NORMAL: {
    	        	// Same choice as DefaultState's FOREGROUND handling: map tab selected leads to
    	        	// map rendering, otherwise to determining.
    	        	Activity foreground=RouteManApplication.getInstance().getCurrentActivity();
					boolean isMapFragmentSelected = isMapFragmentSelected(foreground);
					LogUtil.d(TAG,"foreground = "+foreground+", isMapFragmentSelected = "+isMapFragmentSelected);
					if(isMapFragmentSelected){
						transitionToState(mapRenderingState);
					}else{
		        		transitionToState(determiningState);
					}
    			}
    		}
    		
    		return true;
    	}
    }
    
    /**
     * Parent of the screen-off and background states; its enter is where polling stops for both. A
     * motion or IDLE code arriving while unused is kept in fallbackBehavior and replayed on
     * SCREEN_ON.
     */
    private class NotInUseState extends State{
        /**
         * -1 when nothing is remembered; reset on enter and exit.
         */
        private int fallbackBehavior=-1;

		@Override
		public void enter() {
			fallbackBehavior = -1;
			LogUtil.d(TAG,"Enter NotInUse");
			notifyStateChanged(NotInUseState.class.getSimpleName());
			stopGps();
			notifyGpsSwitched();
		}
		
		@Override
		public void exit() {
			fallbackBehavior = -1;
			LogUtil.d(TAG,"Exit NotInUse");
		}
		
		@Override
		public boolean processMessage(Message msg) {
	        
			boolean ret = true;
			LogUtil.d(TAG,"NotInUse/processMessage what = "+messageName(msg.what)+", obj = "+msg.obj);
	        switch(msg.what){
	        case FOREGROUND: 
				return false;// give parent state a chance to handle it
	        case SCREEN_ON:
	        	// Example: the screen goes off, DRIVE (25) arrives and is stored; SCREEN_ON then
	        	// sends TRANSITION_TO with arg1 25, which leads via EmptyState to DefaultState and
	        	// so to drivingState.
	        	if(fallbackBehavior>0){
	        		sendMessageWithArg(TRANSITION_TO, fallbackBehavior);
	        		fallbackBehavior=-1;
	        	}else{
      	            return false; //SCREEN_ON is handled in default
	        	}
	        	break;
	        case TRANSITION_TO:   
                // Leaving for EmptyState matters: if the re-sent code met this state again, the
                // default branch below would just store it.
                transitionTo(emptyState);
                LogUtil.d(TAG,"NotInUse/processMessage arg1 = "+messageName(msg.arg1)+", obj = "+msg.obj);
                sendMessage(msg.arg1);  // re-sent so that it is processed after the transition
	        	break;
			default: 
				// Absorbed, since ret stays true; a non-motion code such as GPS_SIGNAL_LOSS
				// overwrites any stored behaviour with -1.
				fallbackBehavior = toFallbackBehavior(msg.what);

	        }
			return ret;
		}
	}
    
    /**
     * Child of DrivingState entered on GPS_SIGNAL_LOSS: polls every 1 s for gpsLostHoldOnMs and
     * then returns to determining, or sooner if GPS_SIGNAL_GAIN arrives.
     */
    private class GpsLostState extends State{
    	private  void __processGPSLostGPS_SIGNAL_GAIN (Message msg){  //GPS_SIGNAL_GAIN
            transitionTo(determiningState);       
        }
        
        private  void __processGPSLostGPS_SIGNAL_LOSS(Message msg){ //GPS_SIGNAL_LOSS
            LogUtil.e(TAG, "__processGPSLostGPS_SIGNAL_LOSS dup GPS loss");
        }
        
        private  void __processGPSLostTURN_OFF_GPS(Message msg){  //TURN_OFF_GPS
            transitionTo(determiningState);
        }

		@Override
		public void enter() {
			LogUtil.d(TAG,"Enter GPSLost GPSLostHoldOn = "+gpsLostHoldOnMs);
			notifyStateChanged(GpsLostState.class.getSimpleName());
			startGps(1000);
			// The pending TURN_OFF_GPS is what ends the wait; with the default 1000 ms hold the
			// machine leaves about one second after entry.
			sendMessageDelayed(TURN_OFF_GPS, gpsLostHoldOnMs);
			notifyGpsSwitched();
	        LogUtil.d(TAG,"Enter GPSLost sendMessageDelayed TURN_OFF_GPS, delay = "+gpsLostHoldOnMs);
		}
		
		@Override
		public void exit() {
			// Removing the pending timeout keeps it from arriving after an early exit, where it
			// could cut short a later visit to this state.
			removeMessages(TURN_OFF_GPS);
			LogUtil.d(TAG,"Exit GPSLost");
		}
		
		@Override
		public boolean processMessage(Message msg) {
			LogUtil.d(TAG,"GPSLost/processMessage what = "+messageName(msg.what)+", obj = "+msg.obj);
			boolean ret = true;
			switch(msg.what){
			case GPS_SIGNAL_GAIN:
				__processGPSLostGPS_SIGNAL_GAIN(msg);
				break;
			case GPS_SIGNAL_LOSS:
				__processGPSLostGPS_SIGNAL_LOSS(msg);
				break;
			case TURN_OFF_GPS:
				__processGPSLostTURN_OFF_GPS(msg);
				break;
            case SCREEN_ON:
            case SCREEN_OFF:
            case BACKGROUND:
            case FOREGROUND: 
			case MAP_RENDERING_START:
			case MAP_RENDERING_END:
	            ret = false;  //give parent state a chance to handle it
	            break;
			// Motion messages such as DRIVE or PARK are absorbed while the signal is lost.
			default:
		        break;
			}
			return ret;
		}
    }
    
    /**
     * Stops polling after the determining timeout; it handles nothing itself, so every message
     * goes to DefaultState, which may move on.
     */
    private class IdleState extends State{
    	
		@Override
		public void enter() {
			LogUtil.d(TAG,"Enter Idle");
			notifyStateChanged(IdleState.class.getSimpleName());
			stopGps();
			notifyGpsSwitched();
		}
		
		@Override
		public void exit() {
			LogUtil.d(TAG,"Exit Idle");
		}
		
		@Override
		public boolean processMessage(Message msg) {
			return false;
		}
    }
    
    
    /**
     * Parking child of DrivingState, polling every 1 s. PARK is absorbed; DRIVE and DRIVE_STOP
     * move within the driving subtree, and everything else goes to DrivingState.
     */
    private class ParkingState extends State{
        private  void __processParkingDRIVE_STOP(Message msg) {
            transitionTo(driveStopState);
        }
        
        private  void __processParkingDRIVE(Message msg){
            // Flag set before moving to the parent so that DrivingState.exit, when it next runs,
            // skips its replay.
            ignoreDrivingExit = true;
            transitionTo(drivingState);
        }

		@Override
		public void enter() {
			LogUtil.d(TAG,"Enter Parking");
			notifyStateChanged(ParkingState.class.getSimpleName());
	        
	        startGps(1000);
	        notifyGpsSwitched();
		}
		
		@Override
		public void exit() {
			LogUtil.d(TAG,"Exit Parking");
		}
		
		@Override
		public boolean processMessage(Message msg) {
			LogUtil.d(TAG,"Parking/processMessage what = "+messageName(msg.what)+", obj = "+msg.obj);
	        boolean ret = true;
			switch(msg.what){
			case DRIVE:
				__processParkingDRIVE(msg);
				break;
			case PARK:
				break;
			case DRIVE_STOP:
				__processParkingDRIVE_STOP(msg);
				break;
            case SCREEN_ON:
            case SCREEN_OFF:
            case BACKGROUND:
			case FOREGROUND:
			case MAP_RENDERING_START:
			case MAP_RENDERING_END:
		        ret = false;  //give parent state a chance to handle it
		        break;
			default:
				ret = false; 
				break;
			}
			return ret;
		}
    }  // end of ParkingState
    
    /**
     * Counterpart of ParkingState for a stop during a drive: DRIVE_STOP is absorbed, PARK moves to
     * parking and DRIVE back to driving.
     */
    private class DriveStopState extends State{
    	
        private  void __processDriveStopDRIVE(Message msg) {
            ignoreDrivingExit = true;
            transitionTo(drivingState);
        }
        
        private  void __processDriveStopPARK(Message msg) {
            transitionTo(parkingState);
        }
		
		@Override
		public void enter() {
			LogUtil.d(TAG,"Enter DriveStop");
			notifyStateChanged(DriveStopState.class.getSimpleName());
	        
	        startGps(1000);
	        notifyGpsSwitched();
		}
		
		@Override
		public void exit() {
			LogUtil.d(TAG,"Exit DriveStop");
		}
		
		@Override
		public boolean processMessage(Message msg) {
			boolean ret = true;
			LogUtil.d(TAG,"DriveStop/processMessage what = "+messageName(msg.what)+", obj = "+msg.obj);
			switch (msg.what) {
			case DRIVE:
				__processDriveStopDRIVE(msg);
				break;
			case DRIVE_STOP:
				break;
			case PARK:
				__processDriveStopPARK(msg);
				break;
            case SCREEN_ON:
            case SCREEN_OFF:
            case BACKGROUND:
			case FOREGROUND: 
			case MAP_RENDERING_START:
			case MAP_RENDERING_END:
				ret = false;  //give parent state a chance to handle it
				break;
			default:
				ret = false; 
				break;
			}
			return ret;
		}
    }  // end of DriveStopState

	/**
	 * Polls every 1 s. It absorbs screen, background and map events instead of letting
	 * DefaultState leave the drive; WALK, IDLE, BATTERY_LOW and similar still reach DefaultState.
	 */
	private class DrivingState extends State{
		/**
		 * Remembered event for exit to replay, or -1.
		 */
		private int fallbackBehavior = -1;

		private void __processDrivingDRIVE_STOP(Message msg) {
			transitionTo(driveStopState);
		}

		private void __processDrivingPARK(Message msg) {
			transitionTo(parkingState);
		}

		@Override
		public void enter() {
			LogUtil.d(TAG,"Enter Driving");
			notifyStateChanged(DrivingState.class.getSimpleName());
	        
	        startGps(1000);
	        notifyGpsSwitched();
		}
		
		@Override
		public void exit() {
			// Example: SCREEN_OFF (36) arrived during the drive, then WALK made DefaultState leave
			// driving; this exit requests EmptyState and re-sends SCREEN_OFF so DefaultState acts
			// on it.
			if(!ignoreDrivingExit) {
				if(fallbackBehavior > 0) {
					transitionTo(emptyState);
					sendMessage(fallbackBehavior);
				}
			}
			LogUtil.d(TAG,"Exit Driving IgnoreDrivingExit = "+ignoreDrivingExit+
					", FallbackStatus = "+messageName(fallbackBehavior));
			// Cleared here so the flag affects only one exit.
			ignoreDrivingExit=false;
		}

		@Override
		public boolean processMessage(Message msg) {
			boolean ret = true;
	        LogUtil.d(TAG,"Driving/processMessage what = "+messageName(msg.what)+", obj = "+msg.obj);
			switch (msg.what) {
			case DRIVE:
				break;
			case DRIVE_STOP:
				__processDrivingDRIVE_STOP(msg);
				break;
			case PARK:
				__processDrivingPARK(msg);
				break;
			// While driving, screen, background and map events are absorbed here and only
			// remembered, so GPS keeps its 1 s interval. exit() replays the last one remembered.
			// BACKGROUND is remembered as BACKGROUND, and SCREEN_ON, FOREGROUND and
			// MAP_RENDERING_END clear the record. fallbackBehavior is not reset on enter or exit.
			case SCREEN_ON:
				fallbackBehavior = -1;
				break;
			case BACKGROUND:
				fallbackBehavior = BACKGROUND;
				break;
			case FOREGROUND: 
				fallbackBehavior = -1;
				break;
			case MAP_RENDERING_START:
				fallbackBehavior = MAP_RENDERING_START;
				break;
			case MAP_RENDERING_END:
				fallbackBehavior = -1;
				break;
			case SCREEN_OFF:
				fallbackBehavior = SCREEN_OFF;
				break;
			default:
				ret = false;
				break;
			} // end of switch (msg.what)
			return ret;
		}
	}
	
	/**
	 * Child of WalkingState that stops polling while the walker is still; WALK returns to walking,
	 * repeated WALK_STOP is absorbed, anything else goes up.
	 */
	private class WalkStopState extends State{
		private  void __processWalkStopWALK(Message msg) {
			transitionTo(walkingState);
		}
		
		
		@Override
		public void enter() {
			LogUtil.d(TAG,"Enter WalkStop");
			notifyStateChanged(WalkStopState.class.getSimpleName());
			stopGps();

			notifyGpsSwitched();
		}
		
		@Override
		public void exit() {
			LogUtil.d(TAG,"Exit WalkStop");
		}
		
		@Override
		public boolean processMessage(Message msg) {
			LogUtil.d(TAG,"WalkStop/processMessage what = "+messageName(msg.what)+", obj = "+msg.obj);
			boolean ret = true;
			switch (msg.what) {
			case WALK:
				__processWalkStopWALK(msg);
				break;
			case WALK_STOP:
				break;
			default:
				ret = false;
				break;
			}
			return ret;
		}
	}
	
	/**
	 * Polls every 30 s, the slowest active interval in this class; only WALK and WALK_STOP are
	 * handled, everything else goes to DefaultState.
	 */
	private class WalkingState extends State{

		private void __processWalkingWALK_STOP(Message msg) {
			transitionTo(walkStopState);
		}
		
		@Override
		public void enter() {
			LogUtil.d(TAG,"Enter Walking");
			notifyStateChanged(WalkingState.class.getSimpleName());
			startGps(30000);
			notifyGpsSwitched();
		}
		
		@Override
		public void exit() {
			LogUtil.d(TAG,"Exit Walking");
			
		}
		
		@Override
		public boolean processMessage(Message msg) {
			boolean ret = true;
			LogUtil.d(TAG,"Walking/processMessage what = "+messageName(msg.what)+", obj = "+msg.obj);
			switch (msg.what) { 
			case WALK:
				break;
			case WALK_STOP:
				__processWalkingWALK_STOP(msg);
				break;
			default:
				ret = false;
				break;
			}
			return ret;
		}
	}
	
	/**
	 * Start-up and fallback state: polls every 10 s until a motion message arrives and schedules
	 * IDLE, so ten quiet minutes end in IdleState. Every message goes to DefaultState.
	 */
	private class DeterminingState extends State{
    	private int idleDelayMs = 600000; //10 min for idle 
    	
		@Override
		public void enter() {
			LogUtil.d(TAG,"Enter Determining");
			notifyStateChanged(DeterminingState.class.getSimpleName());
			startGps(10000);
			notifyGpsSwitched();
			sendMessageDelayedWithArgs(IDLE, 0, 0, null, idleDelayMs );
	        LogUtil.d(TAG,"Enter sendMessageDelayed IDLE, delay = "+idleDelayMs);
		}
		
		@Override
		public void exit() {
			// Cancelling the pending IDLE keeps DefaultState, which handles IDLE from any state,
			// from dropping to idle after the machine has moved on.
			removeMessages(IDLE);
			LogUtil.d(TAG,"Exit Determining");
		}
		
		@Override
		public boolean processMessage(Message msg) {
			// nothing to process here
			return false;
		}		
	}

	/**
	 * Neutral child of DefaultState that changes neither GPS nor notifications; states pass
	 * through it so a re-sent message reaches DefaultState's handler.
	 */
	private class EmptyState extends State{

		@Override
		public void enter() {
			LogUtil.d(TAG,"Enter Empty");
		}

		@Override
		public void exit() {
			LogUtil.d(TAG,"Exit Empty");
		}

		@Override
		public boolean processMessage(Message msg) {
			return false;
		}
	}
	
	private class DefaultState extends State {    // The state machine initializes to this state

		private  void __processDefaultDRIVE(Message msg) {
			transitionTo(drivingState);
		}

		private void __processDefaultDRIVE_STOP(Message msg) {
			transitionTo(driveStopState);
		}
		
		private  void __processDefaultPARK(Message msg) {
			transitionTo(parkingState);
		}

		private void __processDefaultWALK(Message msg) {
			transitionTo(walkingState);
		}

		private void __processDefaultWALK_STOP(Message msg) {
			transitionTo(walkStopState);
		}
		
		private void __processDefaultSCRIEEN_OFF(Message msg){
			transitionTo(screenOffState);
		}
		
		private void __processDefaultBACKGROUND(Message msg){
			transitionTo(backgroundState);
		}
		
		private void __processDefaultFOREGROUND(Message msg){
			// Shared by SCREEN_ON and FOREGROUND: map tab shown leads to mapRenderingState,
			// anything else, including a null current activity, to determiningState.
			Activity foreground=RouteManApplication.getInstance().getCurrentActivity();
			boolean isMapFragmentSelected = isMapFragmentSelected(foreground);
			LogUtil.d(TAG,"foreground = "+foreground+", isMapFragmentSelected = "+isMapFragmentSelected);
			if(isMapFragmentSelected){
				transitionToState(mapRenderingState);
			}else{
        		transitionToState(determiningState);
			}
		}

		private void __processDefaultDRIVE_TOUCHED(Message msg){
			// Requests a position update without a state change.
			positionManager.forceUpdate(DefaultState.class.getSimpleName());
		}
		
		private  void __processDefaultIDLE(Message msg){
			transitionTo(idleState);
		}
		
		private void __processDefaultGPS_SIGNAL_LOSS(Message msg){
			transitionTo(gpsLostState);	
		}
		
		private void __processMAP_RENDERING_START(Message msg){
			transitionTo(mapRenderingState);
		}
		
		private void __processBatteryLow(Message msg){
			transitionTo(batteryLowState);
		}
		
		@Override
		public void enter() {
			LogUtil.d(TAG,"Enter Default");
			// Entering the root immediately requests determining, so Determining is the first
			// working state.
			transitionTo(determiningState);
			// Guarded inside, so re-entry registers the receiver only once.
			initScreenOffReceiver();
		}
		
		@Override
		public void exit() {
			LogUtil.d(TAG,"Exit Default");
		}
		
		@Override
		public boolean processMessage(final Message msg) {
			LogUtil.d(TAG,"Default/processMessage what = "+messageName(msg.what)+", obj = "+msg.obj);
			// No default case and an unconditional true: messages without a case here, such as
			// GPS_SIGNAL_GAIN, TURN_OFF_GPS, BATTERY_NORMAL or TRANSITION_TO, are consumed at the
			// root with no effect.
			switch(msg.what){
			case DRIVE:
				__processDefaultDRIVE(msg);
				break;
			case DRIVE_STOP:
				__processDefaultDRIVE_STOP(msg);
				break;
			case PARK:
				__processDefaultPARK(msg);
				break;
			case WALK:
				__processDefaultWALK(msg);
				break;
			case WALK_STOP:
				__processDefaultWALK_STOP(msg);
				break;
			case DRIVE_TOUCHED:
				__processDefaultDRIVE_TOUCHED(msg);
				break;
			case SCREEN_ON:
				__processDefaultFOREGROUND(msg);
				break;
			case SCREEN_OFF:
				__processDefaultSCRIEEN_OFF(msg);
				break;
			case BACKGROUND:
				__processDefaultBACKGROUND(msg);
				break;
			case FOREGROUND:
				__processDefaultFOREGROUND(msg);
				break;
			case IDLE:
				__processDefaultIDLE(msg);
				break;
			case GPS_SIGNAL_LOSS:
				__processDefaultGPS_SIGNAL_LOSS(msg);
				break;
			case MAP_RENDERING_START:
				__processMAP_RENDERING_START(msg);
				break;
			case BATTERY_LOW:
				__processBatteryLow(msg);
				break;
			}
			return true;
		} 
	} 
				   
	// Init variables
	private DefaultState defaultState = new DefaultState();
	private DeterminingState determiningState = new DeterminingState();
	private WalkingState walkingState = new WalkingState();
	
	private WalkStopState walkStopState = new WalkStopState();
	private DrivingState drivingState = new DrivingState();
	private DriveStopState driveStopState = new DriveStopState();
	private ParkingState parkingState = new ParkingState();
	private IdleState idleState = new IdleState();
	private GpsLostState gpsLostState = new GpsLostState();
	private ScreenOffState screenOffState = new ScreenOffState();
	private BackgroundState backgroundState=new BackgroundState();
	private NotInUseState notInUseState = new NotInUseState();
	private EmptyState  emptyState = new EmptyState();
	private MapRenderingState mapRenderingState = new MapRenderingState();
	private BatteryLowState batteryLowState = new BatteryLowState();
	
	/**
	 * Builds the tracker and dispatcher, then the tree: NotInUse holds Background and ScreenOff;
	 * Walking holds WalkStop; Driving holds DriveStop, Parking and GpsLost; Determining, Idle,
	 * Empty, MapRendering and BatteryLow sit directly under Default.
	 */
	protected GpsStateMachine(Context context, String name) {
		super(GpsStateMachine.class.getSimpleName()+"|"+name);
		this.context = context;
		this.positionManager = new PositionTracker(context);
		
        // register to event msg from positionManager
        positionManager.registerCallback(GpsStateMachine.class.getSimpleName()+"@"+hashCode(),
                new int[]{DISTANCE_CHANGED, LOCATION_CHANGED, STATUS_UPDATE, GPS_SWITCHED, 0xC003D},
                new EventCallback(){

    				@Override
    				public String getName() {
    					return this+"|"+GpsStateMachine.this;
    				}

    				@Override
    				public void onCallback(int event,long ts, long l2,Object data) {
    					// Tracker events are relayed unchanged to the callbacks added through
    					// addCallback.
    					messageDispatcher.notifyEvent(event, ts, l2, data);
    				}
                });
                
        // init messageDispatcher to dispatch gps relevant events
        this.messageDispatcher = new EventDispatcher(GpsStateMachine.class.getSimpleName()+"", 
        		new HostEventAdapter(){

					@Override
					public String interpretHostService(int what) {
						return hostMessageName(what);
					}
        			
        		});
		// State table initialization
		addState(defaultState); // The initial state must be the default.
		addChildState(notInUseState, defaultState);
		addChildState(backgroundState,notInUseState);
        addChildState(screenOffState, notInUseState);

		addChildState(determiningState, defaultState);
		addChildState(walkingState, defaultState);
		addChildState(walkStopState, walkingState);
		addChildState(drivingState, defaultState);
		addChildState(driveStopState, drivingState);
		addChildState(parkingState, drivingState);
		addChildState(idleState, defaultState);
		addChildState(gpsLostState, drivingState);
		addChildState(emptyState,defaultState);
		addChildState(mapRenderingState,defaultState);
		addChildState(batteryLowState, defaultState);
		setInitialState(defaultState); 
	}
	
	/**
	 * Readable names for dispatcher events used in its logs; unknown codes are shown in hex, e.g.
	 * 255 gives "UKNOWN 0xff".
	 */
	private String hostMessageName(int what){
		String description="";
		switch(what){
		case DISTANCE_CHANGED:
			description="DISTANCE_CHANGED";
			break;
		case LOCATION_CHANGED:
			description="LOCATION_CHANGED";
			break;
		case GPS_SWITCHED:
			description="GPS_SWITCHED";
			break;
		case STATUS_UPDATE:
			description="STATUS_UPDATE";
			break;
		case SM_CHANGED:
			description="SM_CHANGED";
			break;
		default:
			description="UKNOWN "+String.format("0x%x", what);
		}
		
		return description;
	}

	
	/**
	 * Turns the system screen broadcasts into SCREEN_ON and SCREEN_OFF messages. A non-null
	 * receiver marks it as registered, so repeat calls return early.
	 */
	private void initScreenOffReceiver(){
		LogUtil.d(TAG,"__initScreenOffReciever ScreenStateReceiver = "+screenStateReceiver);
		if(screenStateReceiver != null) {
			return;
		}
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        screenStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            	LogUtil.d(TAG,"onReceive intent = "+intent);
                String action = intent.getAction();
                if(Intent.ACTION_SCREEN_ON.equals(action)){
                	sendMessage(SCREEN_ON);
                }else if(Intent.ACTION_SCREEN_OFF.equals(action)){
                	sendMessage(SCREEN_OFF);
                }
            }
        };
        context.registerReceiver(screenStateReceiver, filter);
	}

	/**
	 * Log names for internal codes; anything else prints as "Uknown " and the decimal value, e.g.
	 * -1 when DrivingState has nothing remembered, or DRIVE_TOUCHED (46), which has no case.
	 */
	public String messageName(int what){
		String ret="";
		switch(what){
		case TRANSITION_TO:
			ret="TRANSITION_TO";
			break;
			
		case TURN_ON_GPS:
			ret="TURN_ON_GPS";
			break;
		case TURN_OFF_GPS:
			ret="TURN_OFF_GPS";
			break;	
		case DRIVE:
			ret = "DRIVE";
			break;
		case DRIVE_STOP:
			ret = "DRIVE_STOP";
			break;
		case PARK:
			ret = "PARK";
			break;
		case IDLE:
			ret = "IDLE";
			break;
		case SCREEN_ON:
			ret = "SCREEN_ON";
			break;
		case SCREEN_OFF:
			ret = "SCREEN_OFF";
			break;
		case WALK:
			ret = "WALK";
			break;
		case WALK_STOP:
			ret = "WALK_STOP";
			break;
		case GPS_SIGNAL_LOSS:
			ret = "GPS_SIGNAL_LOSS";
			break;
		case GPS_SIGNAL_GAIN:
			ret = "GPS_SIGNAL_GAIN";
			break;
		case BACKGROUND:
			ret = "BACKGROUND";
			break;

		case FOREGROUND:
			ret = "FOREGROUND";
			break;
		case PERIODIC_TOGGLE_GPS:
			ret = "PERIODIC_TOGGLE_GPS";
			break;
		case MAP_RENDERING_START:
			ret = "MAP_RENDERING_START";
			break;
		case MAP_RENDERING_END:
			ret = "MAP_RENDERING_END";
			break;
		case BATTERY_LOW:
			ret = "BATTERY_LOW";
			break;
		case BATTERY_NORMAL:
			ret = "BATTERY_NORMAL";
			break;
		default:
			ret = "Uknown "+what;
		}
		return ret;
	}
	
	/**
	 * Simple class name of the active state, e.g. "DrivingState".
	 */
	public String getCurrentStateName(){
		return getCurrentState().getClass().getSimpleName();
	}
	
	/**
	 * Converts milliseconds with truncating division into whole seconds, minutes or hours: 1000
	 * gives "1s", 90000 gives "1 m" and 600000 gives "10 m"; minute and hour units carry a leading
	 * space, seconds do not.
	 */
	private String formatDuration(long duration){
		long time = duration / 1000;
        String unity = "s";
        if (time >= 60) {
            time = time / 60;
            unity = " m";
        }
        if (time >= 60) {
            time = time / 60;
            unity = " h";
        }
        
        return ""+time+unity;
	}

	private void notifyStateChanged(String state){
		LogUtil.d(TAG,"__notifyCurrentSMState state = "+state);
        // -1 fills the two numeric fields; listeners get the state's class name as data.
        messageDispatcher.notifyEvent(SM_CHANGED,-1, -1, state);
	}
	private void notifyGpsSwitched(){
		messageDispatcher.notifyEvent(GPS_SWITCHED, -1, -1, describeStatus());
	}

	public String describeStatus(){
		return new StringBuilder("G")
			.append(positionManager.isEnabled()?"1":"0")
			.append(",I").append(formatDuration(positionManager.getPollInterval()))
			.append(",D").append(formatDuration(gpsLostHoldOnMs))
			.toString();
	
	}
	
	/**
	 * Single path for the transitions requested by the states.
	 */
	private void transitionTo(State stateName){
		transitionToState(stateName);
	}
	
	public void setGpsLostHoldOnMs(long duration){
		gpsLostHoldOnMs = duration;
	}
		
    /**
     * True only when the current activity is MainActivity with its current tab tag equal to
     * "mapTileDownloading"; null gives false.
     */
    private boolean isMapFragmentSelected(Activity foreground){
    	LogUtil.d(TAG,"__isMapFragmentSelected foreground = "+foreground);
    	if( foreground!=null && foreground instanceof MainActivity ){
    		String currentTabTag = ((MainActivity)foreground).getCurrentTab();
    		return ("mapTileDownloading".equals(currentTabTag));
    	}
    	return false;
    }
    
    private void stopGps(){
    	LogUtil.d(TAG,"__stopGPS");
    	positionManager.stop();
    }
    
    /**
     * With no callbacks registered the request is ignored and the tracker is left as it was, so a
     * state entered before the first addCallback does not start GPS until a later state asks
     * again.
     */
    private void startGps(int updateInterval) {
    	LogUtil.d(TAG,"__startGPS interval = "+updateInterval+", count = "+messageDispatcher.getCallbackCount());
    	if( this.messageDispatcher.getCallbackCount() > 0 ){
    		positionManager.startPolling(updateInterval);
    	}
    }

    public void addCallback(String traceId,int[] events, EventCallback callback){
    	LogUtil.d(TAG,"addCallback traceId = "+traceId);
    	messageDispatcher.addCallbacksForEvents(traceId, events, callback);
    }
    
	/**
	 * Goes straight to the tracker for a one-off location and returns its result; such callbacks
	 * are not counted by startGps.
	 */
	public int registerCallback(String traceId,EventCallback callback){
        return positionManager.requestSingleFreshLocation(traceId,callback);
    }

	/**
	 * Forwards the event code and coordinates, longitude first, to the tracker's geoToAddress; the
	 * state machine is not affected.
	 */
	public void setLocation(int locationEvent,double longitude, double lat){
        positionManager.geoToAddress(locationEvent, longitude, lat);
    }
	
	/**
	 * Keeps motion codes and IDLE, maps everything else to -1: WALK (24) stays 24, SCREEN_ON (35)
	 * becomes -1. Callers test for > 0, so -1 means nothing to replay.
	 */
	private int toFallbackBehavior(int msgWhat){
		switch(msgWhat){
		
		case DRIVE:
		case DRIVE_STOP:
		case PARK:
		case WALK:
		case WALK_STOP:
		case IDLE:
			break;
			
		default:
			msgWhat = -1;
			break;
		}
		
		return msgWhat;
	}
	
	
}
