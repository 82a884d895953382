/*
 * Text search and rewrite helpers. indexOf2 hands case-sensitive searches in a String to
 * String.indexOf; otherwise it scans positions itself, using regionMatches or a char-by-char check
 * with case folding. replace calls indexOf2 again and again and copies the text between matches
 * into a presized StringBuilder. afterLastDot keeps the text after the final '.' character.
 */
package strings;

import ranges.IntProgression;
import ranges.IntRange;

import kotlin.jvm.internal.Intrinsics;

public abstract class Strings extends StringsBase {

    /**
     * Returns the index of the first occurrence of [string] in [sequence] at or after
     * [startIndex], optionally ignoring case, or -1 if there is none.
     */
    public static final int indexOf2(CharSequence sequence, String string, int startIndex, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        Intrinsics.checkNotNullParameter(string, "string");

        // Only case-sensitive searches in a String take the String.indexOf path at the end.
        // Everything else scans positions here, with a negative startIndex treated as 0.
        if ((ignoreCase) || !(sequence instanceof String)) {
            int fromIndex = startIndex < 0 ? 0 : startIndex;
            IntProgression indices = new IntRange(fromIndex, sequence.length());
            int step = indices.step;
            int last = indices.last;
            // This branch is reached only with ignoreCase true, so matching uses regionMatches
            // ignoring case. regionMatches gives false where the pattern would run past the end of
            // the text.
            if (sequence instanceof String) {
                if (step > 0 && fromIndex <= last || step < 0 && last <= fromIndex) {
                    int index = fromIndex;
                    while (true) {
                        String text = (String) sequence;
                        int stringLength = string.length();
                        if (!ignoreCase
                                ? string.regionMatches(0, text, index, stringLength)
                                : string.regionMatches(ignoreCase, 0, text, index, stringLength)) {
                            return index;
                        }
                        if (index == last) {
                            break;
                        }
                        index += step;
                    }
                }
            } else if (step > 0 && fromIndex <= last || step < 0 && last <= fromIndex) {
                int index = fromIndex;
                while (true) {
                    int stringLength = string.length();
                    boolean matches = false;
                    // The whole pattern window must fit inside the sequence, so positions too
                    // close to the end simply fail to match.
                    if (index >= 0 && string.length() - stringLength >= 0 && index <= sequence.length() - stringLength) {
                        matches = true;
                        for (int offset = 0; offset < stringLength; offset++) {
                            char expected = string.charAt(offset);
                            char actual = sequence.charAt(index + offset);
                            if (expected != actual) {
                                if (!ignoreCase) {
                                    matches = false;
                                    break;
                                }
                                // Case-insensitive equality compares uppercase forms, then the
                                // lowercase of those uppercase forms; 'a' and 'A' match on the
                                // first test.
                                char upperExpected = Character.toUpperCase(expected);
                                char upperActual = Character.toUpperCase(actual);
                                if (upperExpected != upperActual
                                        && Character.toLowerCase(upperExpected) != Character.toLowerCase(upperActual)) {
                                    matches = false;
                                    break;
                                }
                            }
                        }
                    }
                    if (matches) {
                        return index;
                    }
                    if (index == last) {
                        break;
                    }
                    index += step;
                }
            }
            // Reached when no position matched, or when fromIndex lies past the range and no
            // position was tried.
            return -1;
        }

        return ((String) sequence).indexOf(string, startIndex);
    }
    /** Replaces every occurrence of oldValue in string with newValue. */
    public static String replace(String string, String oldValue, String newValue) {
        Intrinsics.checkNotNullParameter(string, "<this>");
        int searchStart = 0;
        int occurrenceIndex = Strings.indexOf2(string, oldValue, searchStart, false);
        // With no match, the original string object itself is returned.
        if (occurrenceIndex < 0) return string;
        int oldValueLength = oldValue.length();
        // An empty oldValue moves the search on by 1, so each position gets one replacement and
        // the loop still ends.
        int searchStep = (oldValueLength < 1) ? 1 : oldValueLength;
        int remainingLength = string.length() - oldValueLength;
        int newValueLength = newValue.length();
        // A negative capacity means the int sum overflowed; it is reported as OutOfMemoryError.
        if (((remainingLength + newValueLength) < 0)) throw new OutOfMemoryError();
        StringBuilder buffer = new StringBuilder(remainingLength + newValueLength);
        int startIndex = 0;

        // Each pass copies the text from the end of the previous match up to the next match, then
        // adds newValue. For replace("a.b.c", ".", "-") the matches are at 1 and 3, giving "a-"
        // and "b-", and "c" is added after the loop.
        while (true)
        {
            int oldStartIndex = startIndex;
            startIndex = occurrenceIndex + oldValueLength;
            buffer.append(string, oldStartIndex, occurrenceIndex);
            buffer.append(newValue);
            // Only an empty oldValue matched at the very end reaches this, so replace("ab", "",
            // "-") yields "-a-b-".
            if (occurrenceIndex >= string.length())
                break;
            occurrenceIndex = Strings.indexOf2(string, oldValue, occurrenceIndex + searchStep, false);
            if (occurrenceIndex <= 0)
                break;
        }
        buffer.append(string, startIndex, string.length());
        String stringBuilder = buffer.toString();
        Intrinsics.checkNotNullExpressionValue(stringBuilder, "stringBuilder.append(this, i, length).toString()");
        return stringBuilder;
    }

    /** Returns the part of the string after the last '.', or the whole string if it has none. */
    public static String afterLastDot(String string) {
        Intrinsics.checkNotNullParameter(string, "<this>");
        char delimiter = 46;
        Intrinsics.checkNotNullParameter(string, "missingDelimiterValue");
        // With no '.', index is -1 and the input is returned unchanged. "a.b.c" gives "c", and a
        // trailing dot gives an empty string.
        int index = string.lastIndexOf(delimiter, string.length() - 1);
        int newStartIndex = index + 1;
        if (index != -1) {
            string = string.substring(newStartIndex, string.length());
            Intrinsics.checkNotNullExpressionValue(string, "this as java.lang.String\u2026ing(startIndex, endIndex)");
        }
        return string;
    }
}
