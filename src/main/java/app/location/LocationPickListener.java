/*
 * Callback that receives a chosen location's coordinates, label and time-zone string.
 */
package app.location;

public interface LocationPickListener {
    void onLocationPicked(double latitude, double longitude, String label, String timeZone);
}
