/*
 * Derives the chart's drawing area from a view size and four margins. The constructor computes
 * every edge, the centre and the chart size once, and no field changes afterwards. equals,
 * hashCode and toString use only the six inputs, since every other field follows from them; copy
 * and the masked constructor fill those inputs by bit mask.
 */
package app.display;

import geometry.Vector3;

/**
 * The view size and the four margins that panels cover. The visible rectangle runs from
 * (left, top) to (right, bottom); its centre is the chart centre and its shorter side the chart
 * size.
 */
public final class ViewGeometry {
    public final double width;
    public final double height;
    public final double marginLeft;
    public final double marginRight;
    public final double marginTop;
    public final double marginBottom;
    public final double left;
    public final double top;
    public final double right;
    public final double bottom;
    /**
     * minX, minY, maxX and maxY repeat left, top, right and bottom under a second set of names.
     */
    public final double minX;
    public final double minY;
    public final double maxX;
    public final double maxY;
    public final double centerX;
    public final double centerY;
    public final Vector3 center;
    public final double size;
    public final double radius;

    public ViewGeometry(double width, double height, double marginLeft, double marginRight, double marginTop,
            double marginBottom) {
        this.width = width;
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
        minX = left = marginLeft;
        minY = top = marginTop;
        // Nothing is clamped: a width of 100 with margins 60 and 50 gives left 60 and right 50, so
        // the width and size come out negative.
        maxX = right = width - marginRight;
        maxY = bottom = height - marginBottom;
        centerX = (left + right) * 0.5;
        centerY = (top + bottom) * 0.5;
        center = new Vector3(centerX, centerY, 0.0);
        // Example: a 1080 by 1920 view with top margin 200 and bottom margin 300 gives top 200,
        // bottom 1620, centre (540, 910), size 1080 and radius 540.
        size = Math.min(right - left, bottom - top);
        radius = size * 0.5;
    }

    /** Each set bit of mask gives its slot the default 0: 1 width, 2 height, 4..32 the margins. */
    public ViewGeometry(double width, double height, int mask) {
        // Margins are 0 here whatever the mask, so a mask of 3 gives an all-zero geometry.
        this((mask & 1) != 0 ? 0.0 : width, (mask & 2) != 0 ? 0.0 : height, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Each set bit of mask keeps the receiver's value: 1 width, 2 height, 4 marginLeft, 8
     * marginRight, 16 marginTop, 32 marginBottom.
     */
    public static ViewGeometry copy(ViewGeometry receiver, double width, double height, double marginLeft,
            double marginRight, double marginTop, double marginBottom, int mask) {
        return new ViewGeometry((mask & 1) != 0 ? receiver.width : width, (mask & 2) != 0 ? receiver.height : height,
                (mask & 4) != 0 ? receiver.marginLeft : marginLeft, (mask & 8) != 0 ? receiver.marginRight : marginRight,
                (mask & 16) != 0 ? receiver.marginTop : marginTop, (mask & 32) != 0 ? receiver.marginBottom : marginBottom);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ViewGeometry)) return false;
        ViewGeometry o = (ViewGeometry) other;
        // Double.compare counts NaN as equal to itself and 0.0 as different from -0.0, which
        // matches the bit-based Arrays.hashCode, so equals and hashCode agree.
        return Double.compare(width, o.width) == 0 && Double.compare(height, o.height) == 0
                && Double.compare(marginLeft, o.marginLeft) == 0 && Double.compare(marginRight, o.marginRight) == 0
                && Double.compare(marginTop, o.marginTop) == 0 && Double.compare(marginBottom, o.marginBottom) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new double[]{width, height, marginLeft, marginRight, marginTop, marginBottom});
    }

    @Override
    public String toString() {
        return "ViewGeometry(width=" + width + ", height=" + height + ", marginLeft=" + marginLeft + ", marginRight="
                + marginRight + ", marginTop=" + marginTop + ", marginBottom=" + marginBottom + ")";
    }
}
