/*
 * Read-only contract for a view aspect: geometry, scale, transform, packed floats and zoom
 * stepping.
 */
package aspect;

import geometry.Matrix3;

import app.display.ViewGeometry;

public interface Aspect {
    double getScale();
    ViewGeometry getViewGeometry();
    float[] getFloats();
    Matrix3 getTransform();
    double getZoomLevel();
    double getZoomStep();
}
