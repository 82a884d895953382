package strings;

/**
 * Declares no members of its own; links Strings to TextBase.
 */
public abstract class StringsBase extends TextBase {
}
