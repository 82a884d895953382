package slider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableFloat;
import androidx.drawerlayout.widget.DrawerLayout;

import panel.PanelState;
import panel.SlidingPanelLayout;

/**
 * Joins a sliding layout (vertical panel or side drawer) to the panel position observable: the
 * layout's slide offset, 0 closed to 1 open, is written to position. The layout sets itself as
 * listener (to open it) and callback (to toggle it on a handle click).
 */
public class SliderAdapter implements SlidingPanelLayout.PanelSlideListener, DrawerLayout.DrawerListener {
    public final ObservableFloat position;
    public SliderListener listener;
    public SliderCallback callback;

    public SliderAdapter(ObservableFloat position) {
        this.position = position;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        position.set(slideOffset);
    }

    @Override
    public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        position.set(slideOffset);
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {
        position.set(1.f);
    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {
        position.set(0.f);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
