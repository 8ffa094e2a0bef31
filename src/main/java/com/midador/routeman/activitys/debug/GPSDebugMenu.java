/*
 * A debug screen with one button for each named location-client action. A tap passes that action's
 * fixed number to LocationClient's setPollInterval. initComponentArray adds seventeen buttons,
 * each with its own COMMON_L listener holding an action string, and the base class appends RETURN.
 * The worker thread from the base class goes unused here, since handleWorkerMessage does nothing.
 */
package com.midador.routeman.activitys.debug;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.midador.routeman.services.position.LocationClient;

public class GPSDebugMenu extends DebugMenu {

    public final String TAG = "RouteMan_" + GPSDebugMenu.class.getSimpleName();

    @Override
    public void initComponentArray() {
        // The label is only display text. The listener acts on the uppercase action string given
        // here, so the two need not match.
        this.addButton("gps_signal_loss", new COMMON_L("GPS_SIGNAL_LOSS"));
        this.addButton("gps_signal_gain", new COMMON_L("GPS_SIGNAL_GAIN"));
        this.addButton("walk", new COMMON_L("WALK"));
        this.addButton("drive", new COMMON_L("DRIVE"));
        this.addButton("park", new COMMON_L("PARK"));
        this.addButton("drive_stop", new COMMON_L("DRIVE_STOP"));
        this.addButton("walk_stop", new COMMON_L("WALK_STOP"));
        this.addButton("idle", new COMMON_L("IDLE"));
        this.addButton("screen_on", new COMMON_L("SCREEN_ON"));
        this.addButton("screen_off", new COMMON_L("SCREEN_OFF"));
        this.addButton("background", new COMMON_L("BACKGROUND"));
        this.addButton("foreground", new COMMON_L("FOREGROUND"));
        this.addButton("single_locaction", new COMMON_L("SINGLE_LOCACTION"));
        this.addButton("map_rdr_start", new COMMON_L("MAP_RDR_START"));
        this.addButton("map_rdr_end", new COMMON_L("MAP_RDR_END"));
        this.addButton("battery_low", new COMMON_L("BATTERY_LOW"));
        this.addButton("battery_normal", new COMMON_L("BATTERY_NORMAL"));

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void handleWorkerMessage(Message msg) {

    }

    /**
     * The listener is bound to one action name at construction and keeps no other state.
     */
    private class COMMON_L implements View.OnClickListener {

        private final String action;

        public COMMON_L(String action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            // Fetches the client through self() on every click. Actions are compared with exact,
            // case-sensitive equals, and an action matching no branch leaves the client untouched.
            LocationClient locationClient = LocationClient.self();
            // Each action is sent to the location client as its numeric event code
            if (this.action.equals("GPS_SIGNAL_LOSS")) {
                locationClient.setPollInterval(37);
            } else if (this.action.equals("GPS_SIGNAL_GAIN")) {
                locationClient.setPollInterval(38);
            } else if (this.action.equals("WALK")) {
                locationClient.setPollInterval(24);
            } else if (this.action.equals("DRIVE")) {
                // For example, the drive button holds DRIVE, so a tap reaches this branch and
                // passes 25.
                locationClient.setPollInterval(25);
            } else if (this.action.equals("PARK")) {
                locationClient.setPollInterval(26);
            } else if (this.action.equals("DRIVE_STOP")) {
                locationClient.setPollInterval(27);
            } else if (this.action.equals("WALK_STOP")) {
                locationClient.setPollInterval(28);
            } else if (this.action.equals("IDLE")) {
                locationClient.setPollInterval(29);
            } else if (this.action.equals("SCREEN_ON")) {
                locationClient.setPollInterval(35);
            } else if (this.action.equals("SCREEN_OFF")) {
                locationClient.setPollInterval(36);
            } else if (this.action.equals("BACKGROUND")) {
                locationClient.setPollInterval(39);
            } else if (this.action.equals("FOREGROUND")) {
                locationClient.setPollInterval(40);
            } else if (this.action.equals("SINGLE_LOCACTION")) {
                locationClient.setPollInterval(900000);
            } else if (this.action.equals("MAP_RDR_START")) {
                locationClient.setPollInterval(42);
            } else if (this.action.equals("MAP_RDR_END")) {
                locationClient.setPollInterval(43);
            } else if (this.action.equals("BATTERY_LOW")) {
                locationClient.setPollInterval(44);
            } else if (this.action.equals("BATTERY_NORMAL")) {
                locationClient.setPollInterval(45);
            }
        }
    }
}
