package app.ui.listeners;

/**
 * Receives the clicks of a binding's views, told apart by the source id given to their listener.
 */
public interface ActionHandler {
    void _internalCallbackOnClick(int sourceId);
}
