/*
 * Callback contract for geocoding results and progress from CityLocalTask.
 */
package com.quaneren.utils.location;

import android.os.Bundle;

public interface CityLocalListener {
    public void onResult(Bundle results);
    public void onProgressUpdate(Integer values);
}
