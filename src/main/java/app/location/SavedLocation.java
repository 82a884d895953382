/*
 * A named saved location that converts to and from one pipe-separated text line and sorts by name,
 * ignoring case.
 */
package app.location;

public final class SavedLocation implements Comparable<SavedLocation> {
    public String label;
    public String note;
    public double latitude;
    public double longitude;
    public final String name;

    public SavedLocation(final String name) {
        this.name = name;
    }

    public static SavedLocation parse(final String source) {
        // Format: name|latitude|longitude|label|note
        final String[] tokens = source.split("\\|", 5);
        try {
            final SavedLocation loc = new SavedLocation(tokens[0]);
            loc.latitude = Double.parseDouble(tokens[1]);
            loc.longitude = Double.parseDouble(tokens[2]);
            // String concatenation writes a null label or note as "null", so that text is read
            // back as null. For example, "Home|51.5|-0.1|null|null" has no label or note.
            loc.label = tokens[3].equals("null") ? null : tokens[3];
            loc.note = tokens[4].equals("null") ? null : tokens[4];
            return loc;
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            return null;
        }
    }

    public final String serialize() {
        // '|' in the name becomes '/' so the name cannot split into extra fields.
        return name.replace('|', '/') + '|' +
                latitude + '|' +
                longitude + '|' +
                label + '|' +
                note;
    }

    @Override
    public final int compareTo(final SavedLocation other) {
        return name.compareToIgnoreCase(other.name);
    }
}
