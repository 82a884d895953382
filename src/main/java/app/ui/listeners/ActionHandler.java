package app.ui.listeners;

/**
 * Receives the clicks of a binding's views; sourceId tells which view was clicked.
 */
public interface ActionHandler {
    void _internalCallbackOnClick(int sourceId);
}
