/*
 * Computes, in overlay coordinates, the shapes a circle menu is drawn from at a given animation
 * progress: getCircle gives the moving circle, getRoundRect the rounded rectangle, and
 * getConnectionPath the bridge between the button and the circle. The constructor turns the
 * button's top-left corner and size into a centre and radius. It places the menu centre by
 * offsetting that centre by centerDx/centerDy. Later calls only read these final values; only
 * expanded and backgroundColor are public and mutable. A caller computes the circle first and
 * passes it to getConnectionPath.
 */
package com.midador.routeman.widgets.anymenu;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 圆形菜单的几何：动画进度 0 到 1 时，圆从悬浮按钮处长大并移向菜单中心，中间有一段粘连的桥；
 * 进度 1 到 2 时，圆展开成菜单的圆角矩形。
 * All coordinates are in the overlay window whose bounds are globalRect.
 */
public class CircleMenuLayout {

    public boolean expanded;
    public int backgroundColor;

    private final float homeCenterX;
    private final float homeCenterY;
    private final float homeRadius;
    private final float menuCenterX;
    private final float menuCenterY;
    private final float menuWidth;
    private final float menuHeight;
    private final float menuRadius;
    private final int cornerRadius;

    /**
     * @param globalRect   the overlay window on screen
     * @param buttonWidth  size of the floating button
     * @param menuWidth    size of the menu rectangle
     * @param centerDx     menu centre minus button centre
     * @param homeLeft     the button's place in the overlay
     * @param cornerRadius corner radius of the opened menu
     */
    public CircleMenuLayout(boolean expanded, Rect globalRect, int buttonWidth, int buttonHeight,
                            int menuWidth, int menuHeight, int centerDx, int centerDy,
                            int homeLeft, int homeTop, int cornerRadius, int backgroundColor) {
        this.expanded = expanded;
        this.backgroundColor = backgroundColor;
        this.homeCenterX = homeLeft + buttonWidth / 2f;
        this.homeCenterY = homeTop + buttonHeight / 2f;
        // The radius is half the shorter side, so a 120x80 button gets radius 40 and the circle
        // fits inside the button.
        this.homeRadius = Math.min(buttonWidth, buttonHeight) / 2f;
        this.menuCenterX = homeCenterX + centerDx;
        this.menuCenterY = homeCenterY + centerDy;
        this.menuWidth = menuWidth;
        this.menuHeight = menuHeight;
        // The same rule applies to the menu: a 300x200 menu gives radius 100, the circle that
        // phase two grows from.
        this.menuRadius = Math.min(menuWidth, menuHeight) / 2f;
        this.cornerRadius = cornerRadius;
    }

    /**
     * {centre x, centre y, radius} of the moving circle.
     */
    public float[] getCircle(float progress) {
        // Progress is clamped to 0..1, so at any progress of 1 or more the circle sits at the menu
        // centre with menuRadius. Going halfway from centre (100,100) radius 20 to (300,100)
        // radius 100 gives (200,100) radius 60.
        float t = Math.max(0f, Math.min(progress, 1f));
        return new float[]{
                homeCenterX + (menuCenterX - homeCenterX) * t,
                homeCenterY + (menuCenterY - homeCenterY) * t,
                homeRadius + (menuRadius - homeRadius) * t
        };
    }

    /**
     * Up to progress 1 the rectangle is the button itself; from 1 to 2 it grows from the full
     * circle to the menu rectangle, its corners going from round to cornerRadius.
     */
    public RoundRectParams getRoundRect(float progress, int viewWidth, int viewHeight) {
        if (progress <= 1f) {
            RectF bounds = new RectF(homeCenterX - homeRadius, homeCenterY - homeRadius,
                    homeCenterX + homeRadius, homeCenterY + homeRadius);
            return new RoundRectParams(bounds, homeRadius, homeRadius);
        }
        // t runs 0..1 over progress 1..2 and stays at 1 past 2. At t = 0 both half sizes equal
        // menuRadius, the circle getCircle ends at, so the phases join without a jump. For a
        // 300x200 menu with cornerRadius 12 at progress 1.5: halfWidth 100+(150-100)*0.5=125,
        // halfHeight 100, corner 100+(12-100)*0.5=56.
        float t = Math.min(progress - 1f, 1f);
        float halfWidth = menuRadius + (menuWidth / 2f - menuRadius) * t;
        float halfHeight = menuRadius + (menuHeight / 2f - menuRadius) * t;
        RectF bounds = new RectF(menuCenterX - halfWidth, menuCenterY - halfHeight,
                menuCenterX + halfWidth, menuCenterY + halfHeight);
        // Trims the rectangle to the view's bounds where the two overlap.
        bounds.intersect(0, 0, viewWidth, viewHeight);
        float corner = menuRadius + (cornerRadius - menuRadius) * t;
        return new RoundRectParams(bounds, corner, corner);
    }

    /**
     * The bridge between the button and the moving circle while they are apart, thinning as the
     * circle moves away; empty once the circle has arrived.
     */
    public Path getConnectionPath(float progress, float[] circle, RoundRectParams roundRect) {
        Path path = new Path();
        // Outside the open range 0..1 the circle has either not left yet or has arrived. An empty
        // path, never null, is returned, so callers can draw it without a check.
        if (progress <= 0f || progress >= 1f) {
            return path;
        }
        float dx = circle[0] - homeCenterX;
        float dy = circle[1] - homeCenterY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        // While the circle still overlaps the button (distance at most homeRadius plus a fifth of
        // the circle's radius), there is no bridge. This also guarantees distance is above zero
        // before the divisions below.
        if (distance <= homeRadius + circle[2] * 0.2f) {
            return path;
        }
        // (nx, ny) is the unit normal to the line from the button centre to the circle centre; it
        // picks the two side points on each circle.
        float nx = -dy / distance;
        float ny = dx / distance;
        // The neck half-width shrinks linearly with progress. With radii 20 and 60 at progress 0.5
        // it is 20*0.5*0.8=8.
        float neck = Math.min(homeRadius, circle[2]) * (1f - progress) * 0.8f;
        float midX = (homeCenterX + circle[0]) / 2f;
        float midY = (homeCenterY + circle[1]) / 2f;
        // Outline: from one side of the button, curve through the neck point to the same side of
        // the circle, cross the circle's diameter, curve back through the opposite neck point to
        // the button's other side, then close.
        path.moveTo(homeCenterX + nx * homeRadius, homeCenterY + ny * homeRadius);
        path.quadTo(midX + nx * neck, midY + ny * neck, circle[0] + nx * circle[2], circle[1] + ny * circle[2]);
        path.lineTo(circle[0] - nx * circle[2], circle[1] - ny * circle[2]);
        path.quadTo(midX - nx * neck, midY - ny * neck, homeCenterX - nx * homeRadius, homeCenterY - ny * homeRadius);
        path.close();
        return path;
    }
}
