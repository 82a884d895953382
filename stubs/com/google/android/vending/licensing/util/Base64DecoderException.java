package com.google.android.vending.licensing.util;

/**
 * Stand-in for the Play licensing library (LVL), which no registry serves: a malformed Base64
 * string.
 */
public class Base64DecoderException extends Exception {
    public Base64DecoderException(String message) {
        super(message);
    }
}
