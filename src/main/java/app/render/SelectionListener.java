package app.render;

import astronomy.model.ObjectPosition;

/** Told when a tap selects an object on the sky view (null for empty sky). */
public interface SelectionListener {
    void onSelectionChanged(ObjectPosition position);
}
