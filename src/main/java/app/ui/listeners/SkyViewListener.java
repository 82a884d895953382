package app.ui.listeners;

/**
 * Marks the owner of a ViewModeSwitchListener.
 */
public interface SkyViewListener {
}
