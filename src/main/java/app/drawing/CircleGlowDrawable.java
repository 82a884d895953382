/*
 * Draws a solid disc in the paint's color, then a larger circle filled by a radial gradient shader
 * that setGeometry must size and place before draw.
 */
package app.drawing;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/** draws a disc and a radial glow around it */
public final class CircleGlowDrawable extends BaseDrawable {
    public float outerRadius;
    public final Matrix matrix = new Matrix();
    public RadialGradient shader = new RadialGradient(0,0,1,0,0, Shader.TileMode.CLAMP);

    @Override
    public final void setGeometry(float centerX, float centerY, float radius) {
        super.setGeometry(centerX, centerY, radius);
        // The unit gradient is scaled to 2.8 times the radius and moved to the center; radius 10
        // gives a glow circle of radius 28.
        float scale = radius * 2.8f;
        this.outerRadius = scale;
        Matrix matrix = this.matrix;
        matrix.setScale(scale, scale);
        matrix.postTranslate(centerX, centerY);
        shader.setLocalMatrix(matrix);
    }

    @Override
    public final void draw(Canvas canvas) {
        Paint paint = this.paint;
        // The shader is cleared first because the previous draw left it set on the shared paint.
        paint.setShader(null);
        canvas.drawCircle(centerX, centerY, radius, paint);
        paint.setShader(shader);
        canvas.drawCircle(centerX, centerY, outerRadius, paint);
    }
}
