package app.render;

/** Receives the sky view's heading text; SkyRenderTask writes into the presenter that implements it. */
public interface HeadingListener {
}
