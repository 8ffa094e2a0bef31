/*
 * Extends the area row with a locating status and a mutable city list that starts empty.
 */
package com.midador.routeman.utils.area;

import java.util.ArrayList;

/**
 * A row of the province list, with its cities. status is for the located-position row: 0 while
 * locating, 1 located (name is "province city"), -1 failed.
 */
public class ProvinceItem extends AreaItem {
    public int status = 0;
    public ArrayList<AreaItem> cities = new ArrayList<>();
}
