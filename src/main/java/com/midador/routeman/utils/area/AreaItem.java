/*
 * Plain data row. The defaults make a new item a province or city row with only a bottom divider.
 */
package com.midador.routeman.utils.area;

/**
 * One row of the area lists. type 0 is a divider showing name as its label, 1 a province or city,
 * 2 the located position, 3 the whole country.
 */
public class AreaItem {
    public int type = 1;
    public String name = "";
    public boolean showDividerTop = false;
    public boolean showDividerBottom = true;
}
