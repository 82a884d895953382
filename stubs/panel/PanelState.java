// Stand-in for the sliding-up panel library (SlidingUpPanelLayout), whose only served release is
// built on the pre-AndroidX support library:
// the states of its panel.
package panel;

public enum PanelState {
    EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
}
