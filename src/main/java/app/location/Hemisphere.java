package app.location;

// The hemisphere of the observer's latitude.
public enum Hemisphere {
    NORTH,
    SOUTH
}
