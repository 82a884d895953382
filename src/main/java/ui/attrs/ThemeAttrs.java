/*
 * Holds one shared array of twelve consecutive integer constants.
 */
package ui.attrs;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs = {2130969950, 2130969951, 2130969952, 2130969953, 2130969954, 2130969955, 2130969956, 2130969957, 2130969958, 2130969959, 2130969960, 2130969961};
}
