package markers

import app.ephemeris.Body
import geometry.Vector3

/** What the sky overlay marks for the selection; [type] says how it is drawn. */
abstract class Marker {
    @JvmField var type: Int = 0
}

/** A solar-system body. */
class BodyMarker(@JvmField val body: Body) : Marker()

/** A catalog object, marked by its outline. */
class OutlineMarker(@JvmField val outline: Outline) : Marker()

/** Where an outline marker stands. */
abstract class Outline

/** A catalog star by its index. */
class IndexedOutline(@JvmField val index: Int) : Outline()

/** A fixed direction (a deep-sky object's position). */
class PointOutline(@JvmField val kind: Int, @JvmField val position: Vector3) : Outline()
