package com.midador.routeman.motion.detect;

import com.midador.routeman.location2.LocationHolder;

/**
 * <h1>TripRecorder</h1>
 *
 * <p>
 * TripRecorder accumulates speed samples from location fixes that are good and moving,
 * and counts updates in a cycle. The cycle counter wraps back to 1 after
 * {@link #CYCLE_RESET_LIMIT} updates.
 * </p>
 *
 * <p>
 * The {@link #update} method gets the latest {@link LocationHolder}
 * and checks if it is a good quality fix and moving.
 * Once at least {@link #MIN_TIME_INTERVAL} has passed since the last mark, a "distance"
 * sample is emitted: if the {@link #cycle} is greater than 10 the speed is derived from the
 * elapsed interval, otherwise the average of the accumulated speeds is used.
 * When the cycle reaches 10, a "timeCycle" sample with the average speed is emitted.
 * After each emitted sample the recorder resets. A timestamp of zero stops and resets it.
 * </p>
 *
 */
public class TripRecorder {

    /**
     * Created by the first getInstance call. All callers then share this recorder and its cycle
     * state.
     */
    private static TripRecorder instance;
    private Listener listener;

    private TripRecorder() {
    }


    public static TripRecorder getInstance() {
        if (instance == null) {
            instance = new TripRecorder();
        }
        return instance;
    }

    /**
     * Compared with now - lastMark, so it is in the same unit as the timestamps given to update.
     */
    private static final double MIN_TIME_INTERVAL = 30.0;
    private static final int CYCLE_RESET_LIMIT = 1000;

    private float distanceSum = 0f;
    private double lastMark;
    /**
     * restart sets it to 0 after an emitted sample and to 1 on a stop. The next active update
     * increments it before it is used as a divisor.
     */
    private int cycle = 1;
    private boolean active = false;

    /**
     * Fires only at exactly 10. A distance sample emitted earlier in the same update restarts the
     * cycle at 0, so both never fire in one update.
     */
    private void emitTimeCycle(LocationHolder trip, double  now) {
        if (cycle == 10) {
            TrackPoint point = new TrackPoint();
            point.setTime(trip.getLongitude());
            point.setDistance(trip.getLatitude());
            point.ignoreTime(trip.getAltitude());
            point.ignoreDistance(trip.getDirection());
            point.ignoreTime(trip.getBearing());
            point.setSpeed(averageDistance());

            listener.onRecord(point, "timeCycle");
            restart(0, now);
        }
    }
    private void advanceCycle() {
        if (!active) return;
        cycle++;
        // At the limit the counter returns to 1 and waits for the next good moving fix; lastMark
        // is kept.
        if (cycle == CYCLE_RESET_LIMIT) {
            cycle = 1;
            active = false;
            distanceSum = 0f;
        }
    }

    public int getCycle() {
        return cycle;
    }

    private float computeSpeed(double now) {
        // Example: 40 elapsed since the mark with cycle 12 gives 40 * 3.6 / 12 = 12.0.
        return  ((float) (now - lastMark)) * 3.6f / cycle;
    }

    private void emitDistance(LocationHolder trip, double now) {
        if (now - lastMark < MIN_TIME_INTERVAL) return;

        TrackPoint point = new TrackPoint();
        point.setTime(trip.getLongitude());
        point.setDistance(trip.getLatitude());
        point.ignoreTime(trip.getAltitude());
        point.ignoreDistance(trip.getDirection());
        point.ignoreTime(trip.getBearing());

        if (cycle > 10) {
            point.setSpeed(computeSpeed(now));
        } else {
            point.setSpeed(averageDistance());
        }

        // The listener is called without a null check, so it must be set before the first sample
        // is emitted.
        listener.onRecord(point, "distance");
        restart(0, now);
    }

    public void update(LocationHolder trip, double now, boolean service) {
        // A zero timestamp must reset and deactivate the recorder before the cycle is counted.
        handleStop(now);
        advanceCycle();

        // Once active, rejected fixes still advance the cycle, but only accepted fixes add speed.
        if (!service) return;
        if (!trip.isGoodFix()) return;
        if (!trip.isMoving()) return;

        active = true;
        addDistance(trip.getSpeedKmh());
        emitDistance(trip, now);
        emitTimeCycle(trip, now);
    }

    private void addDistance(float speed) {
        distanceSum += speed;
    }

    /**
     * Example: after a stop, three accepted fixes of 10, 20 and 30 give 60 / 3 = 20.0.
     */
    private float averageDistance() {
        return  distanceSum / cycle;
    }

    private void handleStop(double now) {
        if (now != 0.0) return;
        // Cycle 1 with active false holds the counter until a good moving fix arrives.
        restart(1, now);
        active = false;
    }

    private void restart(int resetTo, double now) {
        cycle = resetTo;
        distanceSum = 0f;
        lastMark = now;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onRecord(TrackPoint point, String type);
    }
}
