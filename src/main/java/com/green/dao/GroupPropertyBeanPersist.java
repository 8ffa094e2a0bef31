/*
 * Holds one row of the GROUP_PROPERTY_BEAN_PERSIST table as nullable boxed fields, which
 * GroupPropertyBeanPersistDao reads from cursors and binds into statements. A null field stands
 * for a NULL column.
 */
package com.green.dao;

/**
 * Entity mapped to table "GROUP_PROPERTY_BEAN_PERSIST".
 */
public class GroupPropertyBeanPersist {

    /**
     * A null id at insert lets SQLite assign the key, which the DAO then writes back through
     * setId.
     */
    private Long id;
    private String carBrandId;
    private String carCategoryId;
    private String groupLocationLevel1;
    private String groupLocationLevel2;
    /**
     * Boxed so that a NULL column round-trips as null instead of defaulting to 0.
     */
    private Integer restrictedGender;
    private String carBrandDisplayName;
    private String carCategoryDisplayName;

    /**
     * Leaves every field null, so inserting this instance as is stores a row where only the key is
     * filled in.
     */
    public GroupPropertyBeanPersist() {
    }

    /**
     * Sets only the key; the other fields stay null.
     */
    public GroupPropertyBeanPersist(Long id) {
        this.id = id;
    }

    /**
     * GroupPropertyBeanPersistDao.readEntity calls this with arguments in table column order, so
     * changing the parameter order changes which column fills which field.
     */
    public GroupPropertyBeanPersist(Long id, String carBrandId, String carCategoryId, String groupLocationLevel1, String groupLocationLevel2, Integer restrictedGender, String carBrandDisplayName, String carCategoryDisplayName) {
        this.id = id;
        this.carBrandId = carBrandId;
        this.carCategoryId = carCategoryId;
        this.groupLocationLevel1 = groupLocationLevel1;
        this.groupLocationLevel2 = groupLocationLevel2;
        this.restrictedGender = restrictedGender;
        this.carBrandDisplayName = carBrandDisplayName;
        this.carCategoryDisplayName = carCategoryDisplayName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarCategoryId() {
        return carCategoryId;
    }

    public void setCarCategoryId(String carCategoryId) {
        this.carCategoryId = carCategoryId;
    }

    public String getGroupLocationLevel1() {
        return groupLocationLevel1;
    }

    public void setGroupLocationLevel1(String groupLocationLevel1) {
        this.groupLocationLevel1 = groupLocationLevel1;
    }

    public String getGroupLocationLevel2() {
        return groupLocationLevel2;
    }

    public void setGroupLocationLevel2(String groupLocationLevel2) {
        this.groupLocationLevel2 = groupLocationLevel2;
    }

    public Integer getRestrictedGender() {
        return restrictedGender;
    }

    public void setRestrictedGender(Integer restrictedGender) {
        this.restrictedGender = restrictedGender;
    }

    public String getCarBrandDisplayName() {
        return carBrandDisplayName;
    }

    public void setCarBrandDisplayName(String carBrandDisplayName) {
        this.carBrandDisplayName = carBrandDisplayName;
    }

    public String getCarCategoryDisplayName() {
        return carCategoryDisplayName;
    }

    public void setCarCategoryDisplayName(String carCategoryDisplayName) {
        this.carCategoryDisplayName = carCategoryDisplayName;
    }
}
