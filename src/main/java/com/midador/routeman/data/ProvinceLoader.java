/*
 * Turns the city config into the province picker's model: each group becomes a province named by
 * its title, and each node in it a city named by its title, keeping both orders. Every call builds
 * new objects from a fresh ConfigLoader read.
 */
package com.midador.routeman.data;

import android.content.Context;

import com.midador.routeman.model.RouteGroup;
import com.midador.routeman.model.RouteNode;
import com.midador.routeman.prefs.ConfigLoader;
import com.midador.routeman.utils.area.AreaItem;
import com.midador.routeman.utils.area.ProvinceItem;

import java.util.ArrayList;
import java.util.List;

public class ProvinceLoader {

    /**
     * The provinces with their cities, in the order of the city config that ConfigLoader reads.
     */
    public static List<ProvinceItem> loadProvinces(Context context) {
        List<ProvinceItem> provinces = new ArrayList<>();
        for (RouteGroup group : ConfigLoader.loadCityList(context)) {
            ProvinceItem province = new ProvinceItem();
            province.name = group.title;
            for (RouteNode node : group.items) {
                AreaItem city = new AreaItem();
                // Only the node's title is taken; any other node data is dropped.
                city.name = node.title;
                province.cities.add(city);
            }
            provinces.add(province);
        }
        return provinces;
    }
}
