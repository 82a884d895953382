package com.google.android.vending.licensing.util;

/**
 * Stand-in for the Play licensing library (LVL), which no registry serves. The strings it is given
 * are the code's hidden strings, so it decodes nothing: it checks that the input is Base64 and
 * hands back its characters as they are.
 */
public final class Base64 {
    private Base64() {
    }

    public static byte[] decode(String s) throws Base64DecoderException {
        if (s.length() % 4 != 0 || !s.matches("[A-Za-z0-9+/]*={0,2}")) {
            throw new Base64DecoderException("Bad Base64 input");
        }
        return s.getBytes();
    }
}
