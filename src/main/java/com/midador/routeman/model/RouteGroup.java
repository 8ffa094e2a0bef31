/*
 * Route item that owns an ordered, initially empty list of route nodes.
 */
package com.midador.routeman.model;

import java.util.ArrayList;

public class RouteGroup extends RouteBase {
    public ArrayList<RouteNode> items;

    public RouteGroup () {
        items = new ArrayList<>();
    }
}
