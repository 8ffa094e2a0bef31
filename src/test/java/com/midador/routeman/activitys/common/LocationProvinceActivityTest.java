/*
 * Exercises the province and city pickers with no server, after ConfigLoader is set up as the
 * application would set it up. One test opens a province's cities from the province grid and picks
 * a city, which finishes that screen with a result. The other calls the screen's location listener
 * with a fix whose names are empty, then picks the located row. Rows are read through the
 * adapter's getView, so their titles are checked without laying out the grid.
 */
package com.midador.routeman.activitys.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.prefs.ConfigLoader;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationProvinceActivityTest {

    /** The place picker lists the provinces under their tag row; a province opens its cities, where the header
     * row is no pick and a city is. */
    @Test
    public void picksACityOfAProvince() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigLoader.initXmlManager(app); // as the application does at its start
        Activity provinces = Robolectric.buildActivity(LocationProvinceActivity.class).setup().get();
        GridView list = provinces.findViewById(R.id.areaProvincesList);
        // The tag row is at position 2, so the first province sits at 3.
        assertEquals(app.getString(R.string.activity_areaAllTag_name), textAt(list, 2));
        assertEquals("北京", textAt(list, 3));
        // The click starts LocationCityActivity for a result; its recorded intent is used to build
        // that screen.
        list.performItemClick(null, 3, 3);

        Intent started = shadowOf(provinces).getNextStartedActivityForResult().intent;
        Activity cities = Robolectric.buildActivity(LocationCityActivity.class, started).setup().get();
        GridView grid = cities.findViewById(R.id.areaProvincesList);
        assertEquals("北京", textAt(grid, 0));
        // Position 0 is the province's own header row and position 6 is a city.
        assertEquals("海淀", textAt(grid, 6));
        grid.performItemClick(null, 0, 0);
        assertFalse(cities.isFinishing());
        grid.performItemClick(null, 6, 6);
        assertTrue(cities.isFinishing());
        assertEquals(1001, shadowOf(cities).getResultCode());
        assertEquals("海淀", shadowOf(cities).getResultIntent().getStringExtra(LocationCityActivity.KEY_CITY_NAME));
    }

    /** A fix without an address (empty province and city names): the located row still picks, with empty names. */
    @Test
    public void picksTheLocatedRowWithoutAnAddress() {
        Application app = RuntimeEnvironment.getApplication();
        ConfigLoader.initXmlManager(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Activity provinces = Robolectric.buildActivity(LocationProvinceActivity.class).setup().get();
        try {
            // The listener is read from the screen's private field and called directly, so no real
            // fix is needed.
            TencentLocationListener located = ReflectionHelpers.getField(provinces, "locationListener");
            // A dynamic proxy answers every String getter with "" and every other method with
            // null, so the fix carries no province or city names.
            located.onLocationChanged((TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(),
                    new Class<?>[]{TencentLocation.class}, (p, m, args) -> m.getReturnType() == String.class ? "" : null),
                    TencentLocation.ERROR_OK, "OK");
            GridView list = provinces.findViewById(R.id.areaProvincesList);
            // Position 1 is the located row.
            list.performItemClick(null, 1, 1);
            assertTrue(provinces.isFinishing());
            // The empty name is passed back as it is, not replaced.
            assertEquals("", shadowOf(provinces).getResultIntent().getStringExtra("KEY_CITY_NAME"));
        } finally {
            // The location manager is one per process and keeps this test's application; later tests have their own.
            ReflectionHelpers.setStaticField(TencentLocationManager.class, "instance", null);
        }
    }

    /** The title that the row at this position shows. */
    private static String textAt(GridView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.itemTitle)).getText().toString();
    }
}
