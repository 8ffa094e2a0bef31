/*
 * Android service that ties GPS location handling to motion detection and reporting. A
 * GpsStateMachine receives numbered messages from battery broadcasts, behaviour detector states,
 * the LocationMonitor and the public post methods. Its callbacks come back through one
 * EventCallback, which caches the last location, runs distance updates through the trip recorder,
 * behaviour detector and prompt manager, and forwards events to guests with notifyGuest. onCreate
 * builds these pieces in a fixed order, and onDestroy detaches the listeners and the callback it
 * registered. The status getters read the latest LocationHolder, which is null until the first
 * distance update.
 */
package com.midador.routeman.services.position;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.midador.routeman.assertive.arch.service.TrebleService;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.location2.LocationHolder;
import com.midador.routeman.location2.LocationMonitor;
import com.midador.routeman.motion.detect.TripRecorder;
import com.midador.routeman.motion.detect.TrackPoint;
import com.midador.routeman.motion.detect.core.StateManager;
import com.midador.routeman.voiceprompt.PromptManager;
import com.midador.routeman.services.host.GpsReportService;
import com.quaneren.utils.log.LogUtil;
import com.tencent.map.geolocation.TencentLocation;

public class LocationService extends TrebleService {
    private static final String logTag = "RouteMan_" + LocationService.class.getSimpleName();

    /**
     * Rebuilt on each distance update. The getters that read it return a default while it is null.
     */
    private LocationHolder gpsStatus;
    private TencentLocation lastLocation;
    private BroadcastReceiver batteryReceiver;
    private BehaviourDetectorWrapper behaviourDetector;
    private TripRecorder gpsReporter;
    private GpsReportService reportSender;
    private GpsStateMachine gpsStateMachine;
    /**
     * Set by the behaviour listener: true on drive, false on walk, park or idle. The two stop
     * states leave it as it is.
     */
    private boolean moving = false;

    public LocationService() {
        super(logTag, LocationService.class.getSimpleName() + "");
    }

    private void initBatteryMonitor() {
        if (batteryReceiver != null) {
            LogUtil.w(logTag, "__initBatteryMonitor already init");
            return;
        }
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The battery broadcast supplies level and scale, and -1 marks a missing extra.
                // That case is logged and sends nothing.
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                LogUtil.d(logTag, "Battery change - level = " + level + ", scale = " + scale);
                if (level != -1 && scale != -1) {
                    // Integer percentage: level 61 of scale 200 gives 6100 / 200 = 30, which
                    // counts as low and sends message 44. A result of 31 or more sends 45.
                    int percent = level * 100 / scale;
                    if (percent <= 30) {
                        gpsStateMachine.sendMessage(44);
                    } else {
                        gpsStateMachine.sendMessage(45);
                    }
                } else {
                    LogUtil.e(logTag, this + " - level = " + level + ", scale = " + scale);
                }
            }
        };

        registerReceiver(batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    private void initBehaviourDetector() {
        LogUtil.d(logTag, "__initBehaviourDetectorWrapper");
        // The listeners read gpsStateMachine when they fire, not when they are created, so they
        // use the instance that initGpsStateMachine assigns afterwards.
        behaviourDetector = new BehaviourDetectorWrapper(this, new StateManager.StateListener() {
            @Override
            public void onWalk() {
                LogUtil.d(logTag + "_" + getClass().getSimpleName(), "walkState");
                gpsStateMachine.sendMessage(24);
                moving = false;
                LocationMonitor.getInstance().stop();
            }

            @Override
            public void onWalkStop() {
                LogUtil.d(logTag + "_" + getClass().getSimpleName(), "walkStopState");
                gpsStateMachine.sendMessage(28);
            }

            @Override
            public void onDrivePark() {
                LogUtil.d(logTag + "_" + getClass().getSimpleName(), "driveParkState");
                gpsStateMachine.sendMessage(26);
                moving = false;
                LocationMonitor.getInstance().stop();
            }

            @Override
            public void onIdle() {
                gpsStateMachine.sendMessage(29);
                moving = false;
                LocationMonitor.getInstance().stop();
            }

            @Override
            public void onDrive() {
                LogUtil.d(logTag + "_" + getClass().getSimpleName(), "driveState");
                gpsStateMachine.sendMessage(25);
                moving = true;
                LocationMonitor.getInstance().start();
            }

            @Override
            public void onDriveStop() {
                LogUtil.d(logTag + "_" + getClass().getSimpleName(), "driveStopState");
                gpsStateMachine.sendMessage(27);
            }
        }, new StateManager.StateNameListener() {
            @Override
            public void onStateChanged(String state) {
                notifyGuest(720940, -1L, -1L, state);
            }
        });
    }

    private void initGpsStateMachine() {
        LogUtil.d(logTag, "__initGPSPowerSaveStateMachine");
        gpsStateMachine = new GpsStateMachine(this, this + "");
        // The callback is registered for the six commands in this array under this service's
        // string form. onDestroy uses the same trace id to remove it.
        gpsStateMachine.addCallback(this + "", new int[] {
                786489,
                786490,
                786491,
                786492,
                786495,
                786493,
                }, new EventCallback() {
                    @Override
                    public String getName() {
                        return LocationService.this + "";
                    }

                    @Override
                    public void onCallback(int command, long post, long extra, Object obj) {
                    switch (command) {
                        case 786489:
                            // Distance updates are not forwarded here, because
                            // processDistanceChanged notifies guests itself after updating local
                            // state.
                            processDistanceChanged(obj);
                            break;
                        case 786490:
                            // LOCATION_CHANGED carries a LocationResult. Its location is cached
                            // for getLastLocation before guests are told.
                            lastLocation = ((LocationResult)obj).location;
                            notifyGuest(command, post, extra, obj);
                            break;
                        case 786491:
                        case 786492:
                        case 786493:
                        case 786495:
                            notifyGuest(command, post, extra, obj);
                            break;
                        default:
                            LogUtil.w(logTag, "onCallback invalid command " + interpretHostService(command));
                            break;
                    }
                }
        });
        gpsStateMachine.start();
    }

    private void initGpsReport() {
        LogUtil.d(logTag, "__initGPSReportOP");
        reportSender = new GpsReportService(this, this + "");
        // Each point the TripRecorder records is passed on to GpsReportService with its time,
        // distance, heading and speed.
        gpsReporter = TripRecorder.getInstance();
        gpsReporter.setListener(new TripRecorder.Listener() {
            @Override
            public void onRecord(TrackPoint point, String deviceId) {
                LogUtil.d(logTag, "UploadGPSReport gpsReport = " + point + ", name = " + deviceId);
                reportSender.reportGps(point.getTime(), point.getDistance(),
                        point.getHeading(), point.getSpeed());
            }
        });
    }

    private void initGpsLostListener() {
        // LocationMonitor reports motion as message 38 and a pause as message 37. For a pause, the
        // length is stored first as the state machine's GPS-lost hold-on.
        LocationMonitor.getInstance().setListener(new LocationMonitor.LocationListener2() {
            @Override
            public void onMoving() {
                gpsStateMachine.sendMessage(38);
            }

            @Override
            public void onIdle(long pausedTime) {
                LogUtil.d(logTag, "GPSLost holdon = " + pausedTime);
                // A pause of zero or less is logged as an error and sends nothing, which leaves
                // the previous hold-on in place.
                if (pausedTime <= 0) {
                    LogUtil.e(logTag, "GPSLost holdon = " + pausedTime);
                    return;
                }
                gpsStateMachine.setGpsLostHoldOnMs(pausedTime);
                gpsStateMachine.sendMessage(37);
            }
        });
    }

    private void uninitBatteryMonitor() {
        // A second call only logs a warning, so a repeated call changes nothing.
        if (batteryReceiver == null) {
            LogUtil.w(logTag, "__uninitBatteryMonitor already uninit");
            return;
        }
        unregisterReceiver(batteryReceiver);
        batteryReceiver = null;
    }

    public void sendStateText(String text) {
        gpsStateMachine.sendMessage(39, text);
    }

    /**
     * Returns the trip recorder's cycle value, not anything taken from gpsStatus.
     */
    public int getGpsStatusValue() {
        return gpsReporter.getCycle();
    }

    public TencentLocation getLastLocation() {
        return lastLocation;
    }

    /**
     * Returns the latest holder's speed in km/h, or 0 before the first distance update.
     */
    public float getDistanceValue() {
        if (gpsStatus == null) {
            return 0;
        }
        return gpsStatus.getSpeedKmh();
    }

    /**
     * Returns false before the first distance update, even if the behaviour listener has already
     * set moving.
     */
    public boolean isMoving() {
        if (gpsStatus == null) {
            return false;
        }
        return moving;
    }

    public boolean isGpsAvailable() {
        if (gpsStatus == null) {
            return false;
        }
        return gpsStatus.isGoodFix();
    }

    /**
     * Returns the holder's isMoving value, or false before the first distance update.
     */
    public boolean isGpsEnabled() {
        if (gpsStatus == null) {
            return false;
        }
        return gpsStatus.isMoving();
    }

    public String getCurrentStateName() {
        return gpsStateMachine.getCurrentStateName();
    }

    public Object describeGpsStatus() {
        return gpsStateMachine.describeStatus();
    }

    /**
     * These four methods pass a name as the payload of messages 40, 42, 46 and 43 in turn.
     */
    public void postMessage40(String name) {
        gpsStateMachine.sendMessage(40, name);
    }

    public void postMessage42(String name) {
        gpsStateMachine.sendMessage(42, name);
    }

    public void postMessage46(String name) {
        gpsStateMachine.sendMessage(46, name);
    }

    public void postMessage43(String name) {
        gpsStateMachine.sendMessage(43, name);
    }

    @Override
    public String interpretHostService(int value) {
        // Names only the values this service knows. Any other value falls through to the parent's
        // interpretation.
        switch (value) {
            case 720940: return "BEHAVE_CHANGED";
            case 786489: return "DISTANCE_CHANGED";
            case 786490: return "LOCATION_CHANGED";
            case 786492: return "GPS_SWITCHED";
            case 786495: return "SM_CHANGED";
        }
        return super.interpretHostService(value);
    }

    @Override
    public void processRequest(Message msg) {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtil.d(logTag, "onCreate");
        // Battery monitoring is registered last, after gpsStateMachine is assigned.
        // BATTERY_CHANGED is a sticky broadcast, so its receiver can run right away and send a
        // message to the state machine.
        initBehaviourDetector();
        initGpsReport();
        initGpsStateMachine();
        initGpsLostListener();
        initBatteryMonitor();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(logTag, "onDestroy - Thread ID = " + Thread.currentThread().getId());
        uninitBatteryMonitor();
        // Releases what onCreate set on the shared monitor and trip recorder, and the state
        // machine's callback and location polling, so none of them holds or calls this service.
        LocationMonitor.getInstance().setListener(null);
        gpsReporter.setListener(null);
        gpsStateMachine.messageDispatcher.removeCallbacksByTraceId(this + "");
        gpsStateMachine.positionManager.stop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(logTag, "onStartCommand - startId = " + startId
                + ", Thread ID = " + Thread.currentThread().getId());
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 900000 registers a null callback named testEvent. 37 sends message 37 with a fixed hold-on
     * of 10 * 1000 = 10 000 ms. Any other value is sent as a plain message.
     */
    public void testEvent(int event) {
        LogUtil.d(logTag, "testEvent event = " + event + "(" + gpsStateMachine.messageName(event) + ")");
        switch (event) {
            case 900000:
                gpsStateMachine.registerCallback("testEvent", null);
                break;
            case 37:
                gpsStateMachine.setGpsLostHoldOnMs(10 * 1000L);
                gpsStateMachine.sendMessage(37);
                break;
            default:
                gpsStateMachine.sendMessage(event);
                break;
        }
    }

    private void processDistanceChanged(Object obj) {
        // The payload must be a GpsLocationData; any other type fails the cast with a
        // ClassCastException.
        GpsLocationData data = (GpsLocationData) obj;
        LogUtil.d(logTag, "__processDISTANCE_CHANGED data.tencentLocation =" + data.tencentLocation
                + ", data.distance =" + data.distance);
        // A new LocationHolder is built first, and the trip recorder gets it with the current
        // moving flag. Then the fix and speed go to the behaviour detector, the speed goes to
        // PromptManager, and guests get the original payload last.
        gpsStatus = LocationHolder.obtain(data.tencentLocation, data.distance);
        gpsReporter.update(gpsStatus, data.distance, moving);
        boolean isGoodFix = gpsStatus.isGoodFix();
        float speed = gpsStatus.getSpeedKmh();
        behaviourDetector.updateGpsData(isGoodFix, speed);
        PromptManager.getInstance().onSpeedUpdate(speed, moving);
        notifyGuest(786489, -1L, -1L, obj);
    }

    public int registerCallback(String name, EventCallback callback) {
        return gpsStateMachine.registerCallback(name, callback);
    }

    public void setLocation(int latitude, double longtitude, double altitude) {
        gpsStateMachine.setLocation(latitude, longtitude, altitude);
    }

}
