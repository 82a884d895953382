/*
 * Maps the two review error codes -1 and -2 to a readable message in messages and to a constant
 * name in codeNames. Both maps are filled once in the static initializer.
 */
package review.errors;

import java.util.HashMap;

public abstract class ReviewErrors {

    public static final HashMap messages;
    public static final HashMap codeNames;

    static {
        Integer code = -1;
        messages = new HashMap();
        messages.put(code, "The Play Store app is either not installed or not the official version.");

        Integer code2 = -2;
        messages.put(code2, "Call first requestReviewFlow to get the ReviewInfo.");

        codeNames = new HashMap();
        codeNames.put(code, "PLAY_STORE_NOT_FOUND");
        codeNames.put(code2, "INVALID_REQUEST");
    }

}
