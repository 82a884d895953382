/*
 * Gives the start, end and center offsets of a carousel layout manager's area. Mode 0 insets start
 * and end by the horizontal padding and uses 0 for the center offset; any other mode spans the
 * full width and uses the top padding.
 */
package app.ui.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Start, end and top offsets of the carousel's layout area, depending on the mode.
 */
public final class CarouselKeylineRange extends KeylineBase {
    public final int mode;
    public final CarouselLayoutManager layoutManager;

    public CarouselKeylineRange(int n, CarouselLayoutManager carouselLayoutManager, int n1) {
        super(n);
        this.mode = n1;
        this.layoutManager = carouselLayoutManager;
    }

    public final int getStartOffset() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.getPaddingLeft();
            default:
                return 0;
        }
    }

    public final int getEndOffset() {
        switch (this.mode) {
            case 0:
                return this.layoutManager.getWidth() - this.layoutManager.getPaddingRight();
            default:
                return this.layoutManager.getWidth();
        }
    }

    /**
     * CarouselDebugDecoration reads this as the top end of its vertical debug line.
     */
    public final int getCenterOffset() {
        switch (this.mode) {
            case 0:
                return 0;
            default:
                return this.layoutManager.getPaddingTop();
        }
    }
}
