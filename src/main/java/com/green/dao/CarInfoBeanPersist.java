/*
 * Holds one user's car record as a mutable bean: a row key, user and car ids, plate, VIN, brand,
 * series, volume, age, two long timestamps, and brand and series display names. Every field is a
 * boxed type, so a value that was never set stays null. CarInfoBeanPersistDao reads and writes all
 * thirteen fields, in column order, through the getters, the setters and the full constructor.
 */
package com.green.dao;

public class CarInfoBeanPersist {
    /**
     * Stays null until the row is inserted. A null id is left unbound on insert so SQLite picks
     * the key, and the DAO's updateKeyAfterInsert then copies that row id back here.
     */
    private Long id; // 序ID

    private Integer userId; // 用户ID

    private Integer carId; // 车辆ID

    private String carPlateNo; // 车牌号码
    private String carVin; // 车架号
    private String carBrandId; // 品牌ID
    private String carCategoryId; // 车系ID
    private String carVolume; // 排量
    private Integer carAge; // 车龄

    /**
     * Both times are plain Long values kept in INTEGER columns; the code fixes no unit or epoch
     * for them.
     */
    private Long carRegisterTime; // 购车日期
    private Long userRegisterTime; // 用户注册时间
    private String carBrandDisplayName;
    private String carCategoryDisplayName;
    /**
     * Leaves every field null; the DAO's readEntity(cursor, entity, offset) can then fill such an
     * object.
     */
    public CarInfoBeanPersist() {
    }

    public Integer getCarAge() {
        return this.carAge;
    }

    public String getCarBrandDisplayName() {
        return this.carBrandDisplayName;
    }

    public String getCarBrandId() {
        return this.carBrandId;
    }

    public String getCarCategoryDisplayName() {
        return this.carCategoryDisplayName;
    }

    public String getCarCategoryId() {
        return this.carCategoryId;
    }

    public Integer getCarId() {
        return this.carId;
    }

    public String getCarPlateNo() {
        return this.carPlateNo;
    }

    public Long getCarRegisterTime() {
        return this.carRegisterTime;
    }

    public String getCarVin() {
        return this.carVin;
    }

    public String getCarVolume() {
        return this.carVolume;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public Long getUserRegisterTime() {
        return this.userRegisterTime;
    }

    public void setCarAge(Integer carAge) {
        this.carAge = carAge;
    }

    public void setCarBrandDisplayName(String carBrandDisplayName) {
        this.carBrandDisplayName = carBrandDisplayName;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public void setCarCategoryDisplayName(String carCategoryDisplayName) {
        this.carCategoryDisplayName = carCategoryDisplayName;
    }

    public void setCarCategoryId(String carCategoryId) {
        this.carCategoryId = carCategoryId;
    }

    public void setCarId(Integer carId) {
        this.carId = carId;
    }

    public void setCarPlateNo(String carPlateNo) {
        this.carPlateNo = carPlateNo;
    }

    public void setCarRegisterTime(Long carRegisterTime) {
        this.carRegisterTime = carRegisterTime;
    }

    public void setCarVin(String carVin) {
        this.carVin = carVin;
    }

    public void setCarVolume(String carVolume) {
        this.carVolume = carVolume;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserRegisterTime(Long userRegisterTime) {
        this.userRegisterTime = userRegisterTime;
    }

    /**
     * Sets only the key and leaves the other twelve fields null.
     */
    public CarInfoBeanPersist(Long id) {
        this.id = id;
    }

    /**
     * The argument order must match column indexes 0 to 12 in the DAO's readEntity. Several
     * neighbours share a type, such as the four String ids and volume or the two Long times, so
     * swapping them would still compile but would store values in the wrong fields.
     */
    public CarInfoBeanPersist(Long id, Integer userId, Integer carId, String carPlateNo, String carVin,
            String carBrandId, String carCategoryId, String carVolume, Integer carAge, Long carRegisterTime,
            Long userRegisterTime, String carBrandDisplayName, String carCategoryDisplayName) {
        this.id = id;
        this.userId = userId;
        this.carId = carId;
        this.carPlateNo = carPlateNo;
        this.carVin = carVin;
        this.carBrandId = carBrandId;
        this.carCategoryId = carCategoryId;
        this.carVolume = carVolume;
        this.carAge = carAge;
        this.carRegisterTime = carRegisterTime;
        this.userRegisterTime = userRegisterTime;
        this.carBrandDisplayName = carBrandDisplayName;
        this.carCategoryDisplayName = carCategoryDisplayName;
    }

}
