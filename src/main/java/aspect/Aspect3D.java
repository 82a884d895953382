/*
 * Immutable camera state for a 3D view, made of view geometry, zoom level, azimuth and altitude.
 * getScale turns the view width and zoom into a pixel scale. getTransform and getTiltScale both
 * build on the same zoom-dependent angle. copy makes modified instances, with a bit mask choosing
 * which fields are kept from the receiver.
 */
package aspect;

import geometry.Matrix3;

import java.util.Objects;

import kotlin.ranges.RangesKt;

import app.display.ViewGeometry;

public final class Aspect3D implements Aspect {
    public final ViewGeometry viewGeometry;
    public final double zoomLevel;
    public final double azimuth;
    public final double altitude;

    public Aspect3D(final ViewGeometry viewGeometry, final double zoomLevel, final double azimuth, final double altitude) {
        this.viewGeometry = viewGeometry;
        this.zoomLevel = zoomLevel;
        this.azimuth = azimuth;
        this.altitude = altitude;
    }
    /**
     * Each set bit keeps the receiver's field and each clear bit takes the argument: 1
     * viewGeometry, 2 zoomLevel, 4 azimuth, 8 altitude. For example, mask 13 keeps geometry,
     * azimuth and altitude and replaces only zoomLevel.
     */
    public static Aspect3D copy(Aspect3D receiver, ViewGeometry viewGeometry, double zoomLevel, double azimuth, double altitude, int mask) {
        ViewGeometry newViewGeometry = (mask & 1) != 0 ? receiver.viewGeometry : viewGeometry;
        double newZoomLevel = (mask & 2) != 0 ? receiver.zoomLevel : zoomLevel;
        double newAzimuth = (mask & 4) != 0 ? receiver.azimuth : azimuth;
        double newAltitude = (mask & 8) != 0 ? receiver.altitude : altitude;
        return new Aspect3D(newViewGeometry, newZoomLevel, newAzimuth, newAltitude);
    }
    /**
     * Scale grows linearly with zoom: width 600 gives about 1146 at zoom 1 and about 2292 at zoom
     * 2. At zoom 0 the divisor becomes infinite, so the scale is 0.
     */
    @Override
    public final double getScale() {
        // 0.5235987755982988 is pi / 6
        return this.viewGeometry.width / (0.5235987755982988 / this.zoomLevel);
    }
    @Override
    public final ViewGeometry getViewGeometry() {
        return this.viewGeometry;
    }
    /**
     * Only zoom, azimuth and altitude are packed, in that order and narrowed to float; the view
     * geometry is left out.
     */
    @Override
    public final float[] getFloats() {
        return new float[] {(float)this.zoomLevel, (float)this.azimuth, (float)this.altitude};
    }
    /**
     * Read in argument order as an affine matrix, x is mirrored by -scale and y uses +scale. Both
     * are offset by the view center with no further shift.
     */
    @Override
    public final Matrix3 getTransform() {
        double scale = this.getScale();
        return new Matrix3(-scale, 0.0, this.viewGeometry.centerX, 0.0, scale, this.viewGeometry.centerY, 0.0, 0.0, 1.0);
    }
    /**
     * Tangent of the zoom-dependent angle, times height over width; zoom 1 on a 600 by 300 view
     * gives tan(0.5236) * 0.5, about 0.289.
     */
    public final double getTiltScale() {
        return Math.tan(0.5235987755982988 / this.zoomLevel) * this.viewGeometry.height / this.viewGeometry.width;
    }
    @Override
    public final double getZoomLevel() {
        return this.zoomLevel;
    }
    /**
     * Zoom below 2 steps by 2.0, and zoom 2 and above steps by 0.5; a NaN zoom fails the
     * comparison and gets 0.5.
     */
    @Override
    public final double getZoomStep() {
        return !(this.zoomLevel < 2.0) ? 0.5 : 2.0;
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Aspect3D)) return false;
        Aspect3D aspect1 = (Aspect3D) other;
        if (!Objects.equals(this.viewGeometry, aspect1.viewGeometry)) return false;
        if (Double.compare(this.zoomLevel, aspect1.zoomLevel) != 0) return false;
        if (Double.compare(this.azimuth, aspect1.azimuth) != 0) return false;
        return Double.compare(this.altitude, aspect1.altitude) == 0;
    }
    /**
     * Each double is folded by xoring its high and low 32 bits, so values equal under
     * Double.compare hash alike, as equals requires.
     */
    @Override
    public final int hashCode() {
        int i1 = this.viewGeometry.hashCode();
        long j2 = Double.doubleToLongBits(this.zoomLevel);
        long j3 = Double.doubleToLongBits(this.azimuth);
        long j4 = Double.doubleToLongBits(this.altitude);
        return (
                (i1 * 31 + (int) (j2 ^ (j2 >>> 32))) * 31 + (int) (j3 ^ (j3 >>> 32))) * 31 + (int) (j4 ^ (j4 >>> 32));
    }

    @Override
    public final String toString() {
        return "Aspect3D(viewGeometry=" + this.viewGeometry + ", zoomLevel=" + this.zoomLevel
                + ", azimuth=" + this.azimuth + ", altitude=" + this.altitude + ")";
    }
}
