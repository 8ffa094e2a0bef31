/*
 * Shared display state for route items: selection, visibility, zoom bounds, title.
 */
package com.midador.routeman.model;

public class RouteBase {
    public boolean selected = false;
    public boolean visible = true;
    public int minZoom = 1;
    public int maxZoom = 1;
    public String title = "";
}
