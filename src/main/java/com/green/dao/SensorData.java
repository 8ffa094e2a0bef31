/*
 * Holds the single nullable Long id that SensorDataDao maps to the _id column of SENSOR_DATA.
 */
package com.green.dao;

/**
 * Entity mapped to table "SENSOR_DATA".
 */
public class SensorData {

    private Long id;

    public SensorData() {
    }

    public SensorData(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
