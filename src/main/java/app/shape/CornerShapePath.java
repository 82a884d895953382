/*
 * Builds a closed outline around a rectangle from four corner segments and the four straight edges
 * between them, and can record matching shadow operations. buildPath runs two passes. The first
 * pass asks each corner treatment for its segment, places it with a translation and a rotation,
 * and derives where the following edge starts. The second pass appends each corner and edge
 * clockwise from the top-right corner. Edges that overlap a corner are collected in edgePath,
 * trimmed to outside the rectangle, and unioned in at the end. All fields are reused, so each call
 * overwrites the previous call's state.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.shape.treatment.CornerTreatment;
import app.util2.Logger;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Objects;

/**
 * Builds the outline path of a shape from its corners and edges.
 */
public final class CornerShapePath {
    /** Path segments for the four corners. */
    public final ShapePathSegment[] corners;
    /** Transformation matrices that place each corner segment. */
    public final Matrix[] edgeMatrices;
    /** Transformation matrices that place each edge segment. */
    public final Matrix[] cornerMatrices;
    /** Holds the anchor point of a corner. */
    public final PointF scratchPoint = new PointF();
    /** Edges that overlap a corner, joined to the outline at the end. */
    public final Path edgePath;
    /** A path representing the rectangular boundary of the shape. */
    public final Path boundsPath;
    /** A reusable edge segment, to avoid extra allocations. */
    public final ShapePathSegment edgeShape = new ShapePathSegment();
    /** This is a float array to reduce the number of object allocations needed to call mapPoints */
    public final float[] pointBuffer = new float[2];
    /**
     * Holds the next corner's start point while an edge length is measured.
     */
    public final float[] nextPointBuffer = new float[2];
    /**
     * Receives each edge before it is tested against the neighbouring corners.
     */
    public final Path innerPath = new Path();
    /**
     * Scratch path for edgeIntersects, rebuilt from a corner outline on each check.
     */
    public final Path intersectPath = new Path();
    /**
     * Always true, so every edge is checked for overlap with the corners around it.
     */
    public final boolean clipPathEnabled = true;

    /** Creates the corner segments and their matrices. */
    public CornerShapePath() {
        // Index i runs clockwise from the top-right corner: 0 is top-right, 1 bottom-right, 2
        // bottom-left and 3 top-left. Edge i is the side that leaves corner i.
        this.corners = new ShapePathSegment[4];
        this.edgeMatrices = new Matrix[4];
        this.cornerMatrices = new Matrix[4];
        this.edgePath = new Path();
        this.boundsPath = new Path();
        for (int i = 0; i < 4; i++) {
            this.corners[i] = new ShapePathSegment();
            this.edgeMatrices[i] = new Matrix();
            this.cornerMatrices[i] = new Matrix();
        }
    }

    public final void buildPath(ShapeAppearance shapeAppearance, float interpolation, RectF rectF, Logger shadowRenderer, Path path) {
        CornerSize cornerSize;
        CornerTreatment cornerTreatment;
        float x;
        float y;
        float centerY;
        float edgePoint;
        // All three paths are rewound first so that output from an earlier call does not carry
        // over. boundsPath is the rectangle used to trim overlapping edges.
        path.rewind();
        this.edgePath.rewind();
        this.boundsPath.rewind();
        this.boundsPath.addRect(rectF, Path.Direction.CW);
        for (int i = 0; i < 4; i++) {

            switch (i) {
                case 1: cornerSize = shapeAppearance.bottomRightSize; break;
                case 2: cornerSize = shapeAppearance.bottomLeftSize; break;
                case 3: cornerSize = shapeAppearance.topLeftSize; break;
                default: cornerSize = shapeAppearance.topRightSize; break;
            }

            switch (i) {
                case 1: cornerTreatment = shapeAppearance.bottomRightTreatment; break;
                case 2: cornerTreatment = shapeAppearance.bottomLeftTreatment; break;
                case 3: cornerTreatment = shapeAppearance.topLeftTreatment; break;
                default: cornerTreatment = shapeAppearance.topRightTreatment; break;
            }
            ShapePathSegment cornerPathBuilder = this.corners[i];
            // The treatment fills the reused corner segment in its own local coordinates, and the
            // matrices below place it onto the rectangle.
            cornerTreatment.getCornerPath(interpolation, cornerSize.getCornerSize(rectF), cornerPathBuilder);
            final int next = (i + 1) % 4;
            // The rotation grows by 90 degrees per step and starts at 90 for the top-right corner;
            // for example, corner 2 (bottom-left) turns 270 degrees.
            final float angle = next * 90;
            this.edgeMatrices[i].reset();
            final PointF scratchPoint = this.scratchPoint;

            switch (i) {
                case 1: x = rectF.right; break;
                case 2: x = rectF.left; break;
                case 3: x = rectF.left; break;
                default: x = rectF.right; break;
            }
            switch (i) {
                case 1: y = rectF.bottom; break;
                case 2: y = rectF.bottom; break;
                default: y = rectF.top; break;
            }
            scratchPoint.set(x, y);
            // Going by its use, edgeMatrices[i] places corner i: it translates to the rectangle
            // corner and then rotates about that point.
            this.edgeMatrices[i].setTranslate(this.scratchPoint.x, this.scratchPoint.y);
            this.edgeMatrices[i].preRotate(angle);
            ShapePathSegment cornerShape = this.corners[i];
            final float[] endPointBuilder = this.pointBuffer;
            endPointBuilder[0] = cornerShape.endX;
            endPointBuilder[1] = cornerShape.endY;
            // The corner's end point, mapped into rectangle coordinates, is where edge i begins.
            // cornerMatrices[i] therefore positions the edge segment there with the same rotation.
            this.edgeMatrices[i].mapPoints(endPointBuilder);
            this.cornerMatrices[i].reset();
            this.cornerMatrices[i].setTranslate(this.pointBuffer[0], this.pointBuffer[1]);
            this.cornerMatrices[i].preRotate(angle);
        }
        for (int i = 0; i < 4; i++) {
            float[] pointCorner = this.pointBuffer;
            ShapePathSegment cornerShapePath = this.corners[i];
            pointCorner[0] = cornerShapePath.startX;
            pointCorner[1] = cornerShapePath.startY;
            this.edgeMatrices[i].mapPoints(this.pointBuffer);
            if (i == 0) {
                // The first corner opens the outline, and each later corner joins the previous
                // edge's end with a straight line.
                path.moveTo(this.pointBuffer[0], this.pointBuffer[1]);
            } else {
                path.lineTo(this.pointBuffer[0], this.pointBuffer[1]);
            }
            this.corners[i].applyToPath(this.edgeMatrices[i], path);
            if (shadowRenderer != null) {
                ShapePathSegment corner = this.corners[i];
                Matrix transform = this.edgeMatrices[i];
                BitSet flags = ((ShapeShadowState) shadowRenderer.target).shadowOpFlags;
                flags.set(i, false);
                ShadowOperation[] operations = ((ShapeShadowState) shadowRenderer.target).cornerShadowOperations;
                // Bit i stands for corner i and bit i+4 for edge i, and each bit is cleared when
                // its operation is stored.
                corner.connectShadow(corner.shadowAngle);
                // The matrix and operation list are copied because the matrices and segments are
                // reused for later corners and later calls.
                Matrix transformCopy = new Matrix(transform);
                ArrayList operationList = new ArrayList<>(corner.shadowOperations);
                operations[i] = new PathShadowOperation(operationList, transformCopy);
            }
            int next = (i + 1) % 4;
            float[] pointEdgeStart = this.pointBuffer;
            ShapePathSegment shapePathSegment = this.corners[i];
            pointEdgeStart[0] = shapePathSegment.endX;
            pointEdgeStart[1] = shapePathSegment.endY;
            this.edgeMatrices[i].mapPoints(pointEdgeStart);
            float[] pointEdgeEnd = this.nextPointBuffer;
            pointEdgeEnd[0] = this.corners[next].startX;
            this.nextPointBuffer[1] = this.corners[next].startY;
            this.edgeMatrices[next].mapPoints(this.nextPointBuffer);
            // The edge length is the distance from this corner's end to the next corner's start,
            // reduced by 0.001 and never negative. For example, ends at (100, 20) and (100, 80)
            // give 59.999.
            float max = Math.max((float) Math.hypot(pointEdgeStart[0] - pointEdgeEnd[0], pointEdgeStart[1] - pointEdgeEnd[1]) - 0.001f, 0.0f);
            float[] endPoint = this.pointBuffer;
            ShapePathSegment shapePathSegment2 = this.corners[i];
            endPoint[0] = shapePathSegment2.endX;
            endPoint[1] = shapePathSegment2.endY;
            this.edgeMatrices[i].mapPoints(endPoint);
            if (i == 1 || i == 3) {
                centerY = rectF.centerX();
                edgePoint = endPoint[0];
            } else {
                centerY = rectF.centerY();
                edgePoint = endPoint[1];
            }
            Math.abs(centerY - edgePoint);
            ShapePathSegment shapePathSegment3 = this.edgeShape;
            shapePathSegment3.setAngles(0, 270f, 0.0f);
            EdgeTreatment edgeTreatment;
            switch (i) {
                case 1: edgeTreatment = shapeAppearance.bottomEdgeTreatment; break;
                case 2: edgeTreatment = shapeAppearance.leftEdgeTreatment; break;
                case 3: edgeTreatment = shapeAppearance.topEdgeTreatment; break;
                default: edgeTreatment = shapeAppearance.rightEdgeTreatment; break;
            }
            Objects.requireNonNull(edgeTreatment);
            // Every edge is a straight line of the edge's length.
            shapePathSegment3.lineTo(max, 0.0f);
            this.innerPath.reset();
            this.edgeShape.applyToPath(this.cornerMatrices[i], this.innerPath);
            // edgeIntersects replaces innerPath with its overlap with the tested corner. The check
            // for the next corner runs only when the first check is false.
            if (this.clipPathEnabled && (edgeIntersects(this.innerPath, i) || edgeIntersects(this.innerPath, next))) {
                // An overlapping edge keeps only the part outside the rectangle and goes to
                // edgePath as a new contour that starts at the edge's mapped start. Otherwise the
                // edge continues the main outline.
                this.innerPath.op(this.innerPath, this.boundsPath, Path.Op.DIFFERENCE);
                float[] pointEdgePath = this.pointBuffer;
                pointEdgePath[0] = this.edgeShape.startX;
                pointEdgePath[1] = this.edgeShape.startY;
                this.cornerMatrices[i].mapPoints(pointEdgePath);
                Path path2 = this.edgePath;
                float[] pointEdgePath2 = this.pointBuffer;
                path2.moveTo(pointEdgePath2[0], pointEdgePath2[1]);
                this.edgeShape.applyToPath(this.cornerMatrices[i], this.edgePath);
            } else {
                this.edgeShape.applyToPath(this.cornerMatrices[i], path);
            }
            if (shadowRenderer != null) {
                Matrix transform = this.cornerMatrices[i];
                ((ShapeShadowState) shadowRenderer.target).shadowOpFlags.set(i + 4, false);
                ShadowOperation[] operations = ((ShapeShadowState) shadowRenderer.target).edgeShadowOperations;
                this.edgeShape.connectShadow(this.edgeShape.shadowAngle);
                Matrix transformCopy = new Matrix(transform);
                ArrayList operationList = new ArrayList<>(this.edgeShape.shadowOperations);
                operations[i] = new PathShadowOperation(operationList, transformCopy);
            }
        }
        path.close();
        this.edgePath.close();
        // An empty edgePath skips the union, so the outline stays unchanged when no edge
        // overlapped a corner.
        if (!this.edgePath.isEmpty()) {
            path.op(this.edgePath, Path.Op.UNION);
        }
    }

    /**
     * Tests whether a path overlaps corner i as placed by edgeMatrices[i]. The given path is
     * replaced by the intersection, and the result is true when the intersection's bounds have
     * positive width and height.
     */
    public final boolean edgeIntersects(Path path, int i) {
        this.intersectPath.reset();
        this.corners[i].applyToPath(this.edgeMatrices[i], this.intersectPath);
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        this.intersectPath.computeBounds(rectF, true);
        path.op(this.intersectPath, Path.Op.INTERSECT);
        path.computeBounds(rectF, true);
        return !rectF.isEmpty() || (rectF.width() > 1.0f && rectF.height() > 1.0f);
    }
}
