/*
 * Checks that PrefsManager keeps values apart by ServiceType. A car plate saved under CAR_APPEAL
 * is not visible under SHOPPING, and clearValues on CAR_APPEAL removes it. An int saved under
 * POI_NOTIFY is left in place.
 */
package com.midador.routeman.prefs2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrefsManagerTest {

    @Test
    public void clearingAppealDataLeavesOtherServiceTypes() {
        PrefsManager prefs = PrefsManager.getInstance();
        // The test application is handed in as the context before any value is saved or read.
        prefs.setContext(RuntimeEnvironment.getApplication());
        prefs.saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carPlateNo, "A12345");
        prefs.saveValueByKey(ServiceType.POI_NOTIFY, NotifyKey.notified, 1);
        // The same key under another service type gives back the default null, so keys are scoped
        // by type.
        assertNull(prefs.getStringValueByKey(ServiceType.SHOPPING, CarInfoKey.carPlateNo, null));

        // As LicenseUploaderActivity does once the appeal is through.
        prefs.clearValues(ServiceType.CAR_APPEAL);

        assertNull(prefs.getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carPlateNo, null));
        assertEquals(1, (int) prefs.getIntValue(ServiceType.POI_NOTIFY, NotifyKey.notified, 0));
    }
}
