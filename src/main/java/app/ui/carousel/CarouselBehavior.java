/*
 * Subclass of BaseBehavior that declares no members of its own.
 */
package app.ui.carousel;

import behavior.BaseBehavior;

public final class CarouselBehavior extends BaseBehavior {
}
