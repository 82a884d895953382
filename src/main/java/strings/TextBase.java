/*
 * Adds no members of its own; it only extends CollectionSizes.
 */
package strings;

import collections.CollectionSizes;

public abstract class TextBase extends CollectionSizes {
}
