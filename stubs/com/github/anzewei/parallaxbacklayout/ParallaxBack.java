// Stand-in for ParallaxBackLayout's @ParallaxBack: which screen edge starts the swipe-back gesture.
package com.github.anzewei.parallaxbacklayout;

import android.support.v4.widget.ViewDragHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParallaxBack {
    Edge edge() default Edge.LEFT;

    enum Edge {
        LEFT(ViewDragHelper.EDGE_LEFT),
        RIGHT(ViewDragHelper.EDGE_RIGHT),
        TOP(ViewDragHelper.EDGE_TOP),
        BOTTOM(ViewDragHelper.EDGE_BOTTOM);

        final int flag;

        Edge(int flag) {
            this.flag = flag;
        }
    }
}
