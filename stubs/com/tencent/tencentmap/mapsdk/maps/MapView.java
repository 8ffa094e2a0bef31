// Stand-in for the Tencent map SDK's MapView: a BaseMapView (the stand-in draws no map either way).
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends BaseMapView {

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
