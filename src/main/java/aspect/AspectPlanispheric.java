/*
 * Immutable 2D map view state, made of view geometry, zoom level and a screen-space shift. The
 * scale is half the view width times zoom, and getTransform moves the view center by the shift.
 * withShift and zoomTo build new instances through copy and then pass them through clamp. clamp
 * bounds the shift by the current scale, so panning and zooming stay within range.
 */
package aspect;

import geometry.Matrix3;
import geometry.Vector3;

import java.util.Objects;

import kotlin.ranges.RangesKt;

import app.display.ViewGeometry;

public final class AspectPlanispheric implements Aspect {

    public final ViewGeometry viewGeometry;
    public final double zoomLevel;
    public final Vector3 shift;

    public AspectPlanispheric(final ViewGeometry viewGeometry, final double zoomLevel, final Vector3 shift) {
        this.viewGeometry = viewGeometry;
        this.zoomLevel = zoomLevel;
        this.shift = shift;
    }
    /**
     * Bits 1, 2 and 4 keep the receiver's viewGeometry, zoomLevel and shift. The callers here use
     * 3 to replace only the shift, and 1 to replace both zoom and shift.
     */
    public static AspectPlanispheric copy(AspectPlanispheric receiver, ViewGeometry viewGeometry, double zoomLevel, Vector3 shift, int mask) {
        ViewGeometry newViewGeometry = (mask & 1) != 0 ? receiver.viewGeometry : viewGeometry;
        double newZoomLevel = (mask & 2) != 0 ? receiver.zoomLevel : zoomLevel;
        Vector3 newShift = (mask & 4) != 0 ? receiver.shift : shift;
        return new AspectPlanispheric(newViewGeometry, newZoomLevel, newShift);
    }
    /**
     * On a 600-wide view, zoom 1 gives 300 and zoom 2 gives 600.
     */
    @Override
    public final double getScale() {
        return this.zoomLevel * this.viewGeometry.width * 0.5;
    }
    @Override
    public final ViewGeometry getViewGeometry() {
        return this.viewGeometry;
    }
    @Override
    public final float[] getFloats() {
        return new float[] {(float) this.zoomLevel, (float) this.shift.x, (float) this.shift.y, (float) this.shift.z};
    }
    /**
     * Only shift.x and shift.y enter the translation; shift.z is ignored.
     */
    @Override
    public final Matrix3 getTransform() {
        double scale = this.getScale();
        Matrix3 identity = Matrix3.IDENTITY;
        return new Matrix3(-scale, 0.0D, (this.viewGeometry.centerX + this.shift.x), 0.0D, scale, (this.viewGeometry.centerY + this.shift.y), 0.0D, 0.0D, 1.0D);
    }
    // Limits the shift so the view stays within the allowed range for the current scale.
    public final AspectPlanispheric clamp() {
        // Bounds are 1.8 and 2 times the scale minus the center, floored at 0. With scale 300 and
        // center (300, 200), shift x is held in [-240, 240] and y in [-400, 400]. The z of the
        // clamped shift is set to 0.
        double scale = this.getScale();
        double maxShiftX = 1.8 * scale - this.viewGeometry.centerX;
        if(maxShiftX < 0.0) maxShiftX = 0.0;
        double maxShiftY = 2 * scale - this.viewGeometry.centerY;
        if(maxShiftY < 0.0) maxShiftY = 0.0;
        Vector3 current = this.shift;
        return copy(this, null, 0.0, new Vector3(RangesKt.coerceIn(current.x, -maxShiftX, maxShiftX), RangesKt.coerceIn(current.y, -maxShiftY, maxShiftY), 0.0), 3);
    }
    @Override
    public final double getZoomLevel() {
        return this.zoomLevel;
    }
    /**
     * Zoom below 3 steps by 3.0, and zoom 3 and above steps by 0.6.
     */
    @Override
    public final double getZoomStep() {
        return !(this.zoomLevel < 3.0) ? 0.6 : 3.0;
    }
    /**
     * Mask 3 keeps geometry and zoom, so only the shift changes before it is clamped.
     */
    public final AspectPlanispheric withShift(Vector3 shift) {
        return copy(this, null, 0.0, shift, 3).clamp();
    }
    public final AspectPlanispheric zoomTo(double xCenter, double yCenter, double zoomLevelFromUI) {
        // Zoom requests above 150 are capped at 150; no lower bound is applied here.
        if(!(zoomLevelFromUI > 150.0)) zoomLevelFromUI = zoomLevelFromUI;
        else zoomLevelFromUI = 150.0;
        // The new shift keeps the screen point (xCenter, yCenter) in place while the scale changes
        // by ratio. Example: center x 300, shift 0 and zoom from 1 to 2 at x 400 give shift x =
        // 2*0 + (1-2)*100 = -100, before clamp.
        double ratio = zoomLevelFromUI / this.zoomLevel;
        return copy(this, null, zoomLevelFromUI, new Vector3((ratio * this.shift.x + (1 - ratio) * (xCenter - this.viewGeometry.centerX)), (ratio * this.shift.y + (1 - ratio) * (yCenter - this.viewGeometry.centerY)), 0.0), 1).clamp();
    }
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AspectPlanispheric)) return false;
        AspectPlanispheric aspect1 = (AspectPlanispheric) other;
        if (!Objects.equals(this.viewGeometry, aspect1.viewGeometry)) return false;
        if (Double.compare(this.zoomLevel, aspect1.zoomLevel) != 0) return false;
        return Objects.equals(this.shift, aspect1.shift);
    }
    @Override
    public final int hashCode() {
        int i1 = this.viewGeometry.hashCode();
        long j2 = Double.doubleToLongBits(this.zoomLevel);
        return (i1 * 31 + (int) (j2 ^ (j2 >>> 32))) * 31 + this.shift.hashCode();
    }

    @Override
    public final String toString() {
        return "AspectPlanispheric(viewGeometry=" + this.viewGeometry
                + ", zoomLevel=" + this.zoomLevel + ", shift=" + this.shift + ")";
    }

}
