package com.ellazo.securekeypad.main;

/**
 * Error of the secure keypad engine: a failed key set-up or result encryption.
 */
public class KeypadException extends Exception {
    public KeypadException(String message) {
        super(message);
    }

    public KeypadException(String message, Throwable cause) {
        super(message, cause);
    }
}
