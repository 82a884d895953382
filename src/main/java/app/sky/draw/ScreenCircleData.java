/*
 * Immutable record of a circle on screen: center x, y and radius r as floats, plus offsets dx, dy
 * and a distance d as doubles. The constructor copies each value into a second, longer-named
 * field, so both names always hold the same value. equals, hashCode and toString use only the
 * short-named fields.
 */
package app.sky.draw;

public final class ScreenCircleData {
    public final float x;
    public final float y;
    public final float r;
    public final double dx;
    public final double dy;
    public final double d;
    // The same six values under the names AstroChartView reads.
    public final float screenX;
    public final float screenY;
    public final float radius;
    public final double offsetX;
    public final double offsetY;
    public final double distance;

    public ScreenCircleData(float x, float y, float r, double dx, double dy, double d) {
        this.x = x;
        this.y = y;
        this.r = r;
        this.dx = dx;
        this.dy = dy;
        this.d = d;
        this.screenX = x;
        this.screenY = y;
        this.radius = r;
        this.offsetX = dx;
        this.offsetY = dy;
        this.distance = d;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScreenCircleData)) {
            return false;
        }
        ScreenCircleData screenCircleData = (ScreenCircleData) other;
        return Float.compare(this.x, screenCircleData.x) == 0 && Float.compare(this.y, screenCircleData.y) == 0 && Float.compare(this.r, screenCircleData.r) == 0 && Double.compare(this.dx, screenCircleData.dx) == 0 && Double.compare(this.dy, screenCircleData.dy) == 0 && Double.compare(this.d, screenCircleData.d) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the raw bits of each field with multiplier 31 and reduces each double to an int by
        // XOR of its high and low halves. Hashing on the raw bits keeps the result consistent with
        // equals for NaN and signed zero.
        int floatToIntBits = (Float.floatToIntBits(this.r) + ((Float.floatToIntBits(this.y) + (Float.floatToIntBits(this.x) * 31)) * 31)) * 31;
        long doubleToLongBits = Double.doubleToLongBits(this.dx);
        long doubleToLongBits2 = Double.doubleToLongBits(this.dy);
        int i = ((floatToIntBits + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31) + ((int) (doubleToLongBits2 ^ (doubleToLongBits2 >>> 32)));
        long doubleToLongBits3 = Double.doubleToLongBits(this.d);
        return (i * 31) + ((int) (doubleToLongBits3 ^ (doubleToLongBits3 >>> 32)));
    }

    @Override
    public final String toString() {
        return "ScreenCircleData(x=" + x + ", y=" + y + ", r=" + r + ", dx=" + dx + ", dy=" + dy + ", d=" + d + ")";
    }
}
