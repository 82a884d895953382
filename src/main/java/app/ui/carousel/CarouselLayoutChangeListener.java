/*
 * Reacts to a view's layout change by posting a d_2 object, built with 7 and the stored layout
 * manager, to that view's message queue, but only when the new bounds differ from the old ones.
 */
package app.ui.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

/**
 * Posts an update of the {@link CarouselLayoutManager} when a view's bounds change.
 */
public final class CarouselLayoutChangeListener implements View.OnLayoutChangeListener {
    public final int position;
    public final CarouselLayoutManager layoutManager;

    public CarouselLayoutChangeListener(CarouselLayoutManager carouselLayoutManager, int i) {
        this.position = i;
        this.layoutManager = carouselLayoutManager;
    }

    @Override  // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Either value of position runs the same check, so position does not change the outcome.
        int i9 = this.position;
        CarouselLayoutManager carouselLayoutManager = this.layoutManager;
        switch (i9) {
            case 0:
                // Bounds are compared edge by edge, new left, top, right and bottom against the
                // old ones; an unchanged layout posts nothing.
                if (i != i5 || i2 != i6 || i3 != i7 || i4 != i8) {
                    view.post(new androidx.activity.d_2(7, carouselLayoutManager));
                    return;
                }
                return;
            default:
                if (i != i5 || i2 != i6 || i3 != i7 || i4 != i8) {
                    view.post(new androidx.activity.d_2(7, carouselLayoutManager));
                    return;
                }
                return;
        }
    }
}
