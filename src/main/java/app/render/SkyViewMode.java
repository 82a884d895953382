package app.render;

/** What the sky view shows; SkyRenderTask switches on the ordinal in this order. */
public enum SkyViewMode {
    MODE_PLANISPHERE,
    MODE_3D,
    MODE_LIVE
}
