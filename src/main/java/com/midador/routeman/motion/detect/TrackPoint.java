package com.midador.routeman.motion.detect;

/**
 * Unified data structure for a single tracking sample point.
 *
 * <p>Holds the position values, heading and speed of a sample
 * reported by TripRecorder.</p>
 *
 */
public class TrackPoint {

    /**
     * Time value of the sampling point.
     */
    private double time;

    /**
     * Distance value of the sampling point.
     */
    private double distance;

    /**
     * Heading of the sampling point.
     */
    private float heading;

    /**
     * Returns whatever setHeading last stored; a new point reads 0 here, as for every field.
     */
    public float getHeading() {
        return heading;
    }

    /**
     * @return distance value of this tracking point
     */
    public double getDistance() {
        return distance;
    }

    /**
     * @return time value of this tracking point
     */
    public double getTime() {
        return time;
    }

    /**
     * Sets the time value of this tracking point.
     *
     * @param time time value
     */
    public void setTime(double time) {
        this.time = time;
    }

    /**
     * The argument, whatever its name, is stored as the heading.
     */
    public void setHeading(float altitude) {

        this.heading = altitude;

    }

    /**
     * Sets the average or instantaneous speed for this sample.
     *
     * @param speed speed value in km/h
     */
    public void setSpeed(float speed) {
        // Neither checked nor converted. The recorder passes either an interval-derived speed or
        // the running average.
        this.speed = speed;
    }

    /**
     * Sets the distance value for this sample.
     *
     * @param distance distance value
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * @return speed value in km/h
     */
    public float getSpeed() {
        // Zero until setSpeed is called.
        return speed;
    }

    /**
     * speed value in km/h
     */
    private float speed;

    // Accepts the value without storing it.
    public void ignoreTime(double accuracy) {
    }

    // Accepts the value without storing it.
    public void ignoreDistance(double accuracy) {
    }
}
