/*
 * Preference keys for phone, vehicle and driver licence data. Each key's string is the name its
 * value is stored under, so changing a string leaves values saved earlier unreachable. The keys
 * are plain PrefKey instances and work with any PrefsManager getter or with saveValueByKey.
 */
package com.midador.routeman.prefs2;

public class CarInfoKey extends PrefKey {
    public CarInfoKey(String key) {
        super(key);
    }

    public static PrefKey phoneNo = new CarInfoKey("PhoneNo");
    public static PrefKey carPlateNo = new CarInfoKey("CarPlateNo");
    public static PrefKey carVolume = new CarInfoKey("CarVolume");
    public static PrefKey carVin = new CarInfoKey("CarVin");
    public static PrefKey driverLicenseFrontL = new CarInfoKey("DriverLicenseFrontL");
    public static PrefKey driverLicenseBackL = new CarInfoKey("DriverLicenseBackL");
    public static PrefKey driverLicenseFront = new CarInfoKey("DriverLicenseFront");
    public static PrefKey driverLicenseBack = new CarInfoKey("DriverLicenseBack");

    /**
     * The second group covers identifiers, display names, age and registration times.
     */
    public static PrefKey carId = new CarInfoKey("CarId");
    public static PrefKey carBrandId = new CarInfoKey("CarBrandId");
    public static PrefKey carCategoryId = new CarInfoKey("CarCategoryId");
    public static PrefKey carAge = new CarInfoKey("CarAge");
    public static PrefKey userRegisterTime = new CarInfoKey("UserRegisterTime");
    public static PrefKey carBrandDisplayName = new CarInfoKey("CarBrandDisplayName");
    public static PrefKey carCategoryDisplayName = new CarInfoKey("CarCategoryDisplayName");
    public static PrefKey carRegistrationTime = new CarInfoKey("CarRegistrationTime");
}
