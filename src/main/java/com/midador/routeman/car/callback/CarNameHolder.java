/*
 * Holds a list of car names and a map from string keys to name lists, both public and mutable.
 */
package com.midador.routeman.car.callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarNameHolder {

	public List<String> names = new ArrayList<>();
	public Map<String, List<String>> groups = new HashMap<>();

	public List<String> getNames() {
		return names;
	}

	public Map<String, List<String>> getGroups() {
		return groups;
	}
}
