// Stand-in for the sliding-up panel library (SlidingUpPanelLayout), which no registry serves:
// the states of its panel.
package panel;

public enum PanelState {
    EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
}
