package com.google.android.vending.licensing;

/**
 * Stand-in for the Play licensing library (LVL), which no registry serves: a stored value that
 * does not restore (bad or tampered).
 */
public class ValidationException extends Exception {
    public ValidationException(String message) {
        super(message);
    }
}
