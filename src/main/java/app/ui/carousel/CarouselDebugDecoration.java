/*
 * Draws one magenta debug line for each entry in keylines, which starts empty, across the
 * carousel's layout area. Each onDraw resets the stroke width from a dimension resource and reads
 * offsets from the CarouselLayoutManager's keylineRange, so the RecyclerView must use that layout
 * manager. A horizontal carousel gets a vertical line at x 0, and a vertical carousel gets a
 * horizontal line at y 0.
 */
package app.ui.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.cylano.astrolapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A {@link RecyclerView.ItemDecoration} that draws debug lines for the carousel's keylines.
 */
public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {
    public final Paint paint = new Paint();

    public List<Keyline> keylines;

    public CarouselDebugDecoration() {
        this.keylines = Collections.unmodifiableList(new ArrayList<>());
        // Width 5 holds only until the first onDraw replaces it.
        paint.setStrokeWidth(5.0f);
        this.paint.setColor(-65281); // Color.MAGENTA
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        float startY;
        Paint paint2 = this.paint;
        paint2.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));
        for (final Keyline keyline : this.keylines) {
            // blend of magenta and blue with a blue share of 0
            float f10 = 1.0f - 0.0f;
            float alpha = Color.alpha(-65281) * f10;
            float f11 = Color.alpha(-16776961) * 0.0f + alpha;
            float red = Color.red(-65281) * f10;
            float f12 = Color.red(-16776961) * 0.0f + red;
            float green = Color.green(-65281) * f10;
            float f13 = Color.green(-16776961) * 0.0f + green;
            float blue = f10 * Color.blue(-65281);
            paint2.setColor(Color.argb((int) f11, (int) f12, (int) f13, (int) (Color.blue(-16776961) * 0.0f + blue)));
            boolean horizontal = ((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal();
            startY = 0.0f;
            CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
            float startX;
            float stopX;
            float stopY;
            if (horizontal) {
                // Horizontal: the line runs down from the center offset to the bottom. In mode 0
                // that is from 0 to the full height; in other modes it is from the top padding to
                // the height minus the bottom padding.
                startY = carouselLayoutManager.keylineRange.getCenterOffset();
                CarouselKeylineRange carouselKeylineRange = ((CarouselLayoutManager) recyclerView.getLayoutManager()).keylineRange;
                RecyclerView.LayoutManager layoutManager = carouselKeylineRange.layoutManager;
                int bottom;
                switch (carouselKeylineRange.mode) {
                    case 0:
                        bottom = layoutManager.getHeight();
                        break;
                    default:
                        bottom = layoutManager.getHeight() - layoutManager.getPaddingBottom();
                        break;
                }
                stopY = bottom;
                startX = 0.0f;
                stopX = 0.0f;
            } else {
                // Vertical: the line runs across from the start offset to the end offset at y 0;
                // with width 1080 and side paddings of 16, mode 0 gives 16 to 1064.
                startX = carouselLayoutManager.keylineRange.getStartOffset();
                stopX = ((CarouselLayoutManager) recyclerView.getLayoutManager()).keylineRange.getEndOffset();
                stopY = 0.0f;
            }
            canvas.drawLine(startX, startY, stopX, stopY, paint2);
        }
    }
}
