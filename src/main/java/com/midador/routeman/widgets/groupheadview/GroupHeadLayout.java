/*
 * Computes where each tile of a combined avatar goes inside a square container, for one to five
 * tiles. Each tile count has one row in angles and one in scales, and getAngles and getScales
 * return that row, or null for counts outside 1 to the number of rows. layoutItem picks a routine
 * by tile count, and that routine returns the {left, top} of one tile in the same units as
 * containerSize. Every routine reads scales[0] as the tile size as a fraction of the container;
 * all but the single-tile case also read scales[1] as the spacing as a fraction of the tile size.
 */
package com.midador.routeman.widgets.groupheadview;

/**
 * 类功能描述：组合头像布局类
 */
public class GroupHeadLayout {
    private static final float[][] angles = new float[][]{{360.0F}, {45.0F, 360.0F}, {120.0F, 0.0F, -120.0F}, {90.0F, 180.0F, -90.0F, 0.0F}, {144.0F, 72.0F, 0.0F, -72.0F, -144.0F}};
    private static final float[][] scales = new float[][]{{0.9F, 0.9F}, {0.5F, 0.65F}, {0.45F, 0.8F}, {0.45F, 0.91F}, {0.38F, 0.8F}};

    public GroupHeadLayout() {
    }

    public static int getLayoutCount() {
        return angles.length;
    }

    public static float[] getAngles(int count) {
        return count > 0 && count <= angles.length ? angles[count - 1] : null;
    }

    public static float[] getScales(int count) {
        return count > 0 && count <= scales.length ? scales[count - 1] : null;
    }

    /**
     * A count outside 1–5, or a position outside 0 to itemCount−1, yields {0, 0}; scale must be
     * non-null and have two entries for counts 2–5.
     */
    public static float[] layoutItem(int itemCount, int position, float containerSize, float[] scale) {
        switch (itemCount) {
            case 1:
                return layoutSingle(position, containerSize, scale);
            case 2:
                return layoutPair(position, containerSize, scale);
            case 3:
                return layoutTriple(position, containerSize, scale);
            case 4:
                return layoutQuad(position, containerSize, scale);
            case 5:
                return layoutPentagon(position, containerSize, scale);
            default:
                return new float[]{0.0F, 0.0F};
        }
    }

    /**
     * Centers one tile: with container 100 and scale 0.9 the tile is 90 wide, so it sits at {5,
     * 5}.
     */
    private static float[] layoutSingle(int position, float containerSize, float[] scales) {
        float childSize = containerSize * scales[0];
        float offset = (containerSize - childSize) / 2.0F;
        return new float[]{offset, offset};
    }

    /**
     * Places two tiles on the diagonal, the second moved right and down by the spacing, with equal
     * margins: container 100 and {0.5, 0.65} give tile 50, spacing 32.5 and margin 8.75, so {8.75,
     * 8.75} and {41.25, 41.25}.
     */
    private static float[] layoutPair(int position, float containerSize, float[] scales) {
        float offset = 0.0F;
        float childSize = containerSize * scales[0];
        float space = childSize * scales[1];
        float margin = (containerSize - childSize - space) / 2.0F;
        switch (position) {
            case 0:
                return new float[]{offset + margin, margin + offset};
            case 1:
                offset += space;
                return new float[]{offset + margin, margin + offset};
            default:
                return new float[]{0.0F, 0.0F};
        }
    }

    /**
     * Places one tile on top and two below it, in a triangle; the lower pair sit space/√3 either
     * side of the top tile and space lower. With container 100 and {0.45, 0.8}: tile 45, space 36,
     * margin3 −8.5, giving {27.5, 9.5}, {6.7, 45.5} and {48.3, 45.5}, so the top tile is centered
     * horizontally.
     */
    private static float[] layoutTriple(int position, float containerSize, float[] scales) {
        float offset = 0.0F;
        float childSize = containerSize * scales[0];
        float space = childSize * scales[1];
        float fidelity = 1.0F * space;
        // 1.73205 ≈ √3
        float childSize1 = space - fidelity / 1.73205F;
        float childSize2 = space * 2.0F - childSize1;
        float margin1 = containerSize - childSize;
        float margin2 = (margin1 - fidelity) / 2.0F;
        float margin3 = margin1 / 2.0F - space;
        switch (position) {
            case 0:
                float l = space + margin3;
                float t = margin2;
                return new float[]{l, t};
            case 1:
                offset += childSize1;
                float l1 = offset + margin3;
                float t1 = fidelity + margin2;
                return new float[]{l1, t1};
            case 2:
                offset += childSize2;
                float l2 = offset + margin3;
                float t2 = fidelity + margin2;
                return new float[]{l2, t2};
            default:
                return new float[]{0.0F, 0.0F};
        }
    }

    /**
     * Fills a 2×2 grid clockwise from the top-left: container 100 and {0.45, 0.91} give tile 45,
     * spacing 40.95 and margin 7.025, so the right column and the bottom row start at 47.975.
     */
    private static float[] layoutQuad(int position, float containerSize, float[] scales) {
        float offset = 0.0F;
        float childSize = containerSize * scales[0];
        float space = childSize * scales[1];
        float margin = (containerSize - childSize - space) / 2.0F;
        switch (position) {
            case 0:
                return new float[]{offset + margin, margin + offset};
            case 1:
                offset += space + margin;
                return new float[]{offset, margin};
            case 2:
                float t = offset + space + margin;
                float l = offset + space + margin;
                return new float[]{l, t};
            case 3:
                float l1 = offset + margin;
                float t1 = offset + space + margin;
                return new float[]{l1, t1};
            default:
                return new float[]{0.0F, 0.0F};
        }
    }

    /**
     * Puts position 0 at the top, centered horizontally, then 1 upper-left, 2 lower-left, 3
     * lower-right and 4 upper-right: the x offsets of 1 and 2 are negative and those of 3 and 4
     * positive, while the y offsets of 1 and 4 are negative and those of 2 and 3 positive.
     */
    private static float[] layoutPentagon(int position, float containerSize, float[] scales) {
        float offset = 0.0F;
        float childSize = containerSize * scales[0];
        float space = childSize * scales[1];
        float space2 = -space;
        // Corner offsets of a pentagon around the center
        float childSize1 = (float) ((double) space2 * Math.cos(0.3316125578789226D));
        float childSize2 = (float) ((double) space2 * Math.sin(0.3141592653589793D));
        float childSize3 = (float) ((double) space2 * Math.cos(0.9424777960769379D));
        float space3 = -space2;
        float childSize4 = (float) ((double) space3 * Math.sin(0.9424777960769379D));
        float childSize5 = (float) ((double) space3 * Math.cos(0.9424777960769379D));
        float childSize6 = (float) ((double) space3 * Math.sin(0.9424777960769379D));
        float childSize7 = (float) ((double) space3 * Math.cos(0.3316125578789226D));
        float childSize8 = (float) ((double) space2 * Math.sin(0.3141592653589793D));
        float childSize9 = containerSize - childSize;
        // The tiles span vertically from −space (the top tile) to childSize4 (the lowest pair);
        // margin splits the height left over equally so that span is centered, and margin2 does
        // the same horizontally.
        float margin1 = childSize9 - childSize4 - space2;
        float margin = margin1 / 2.0F;
        float margin2 = childSize9 / 2.0F;
        switch (position) {
            case 0:
                return new float[]{offset + margin2, space2 + margin};
            case 1:
                float l = offset + childSize1 + margin2;
                float t = childSize2 + margin;
                return new float[]{l, t};
            case 2:
                float l1 = offset + childSize3 + margin2;
                float t1 = childSize4 + margin;
                return new float[]{l1, t1};
            case 3:
                float childSize10 = offset + childSize5 + margin2;
                float childSize11 = childSize6 + margin;
                return new float[]{childSize10, childSize11};
            case 4:
                float l2 = offset + childSize7 + margin2;
                float t2 = childSize8 + margin;
                return new float[]{l2, t2};
            default:
                return new float[]{0.0F, 0.0F};
        }
    }
}
