// Stand-in for the outside GPKI API (com.gpki.gpkiapi), which cannot be had here: the members GPKICertVerify calls, over the JDK.
package com.gpki.gpkiapi.exception;

public class GpkiApiException extends Exception {
    public GpkiApiException(String message) {
        super(message);
    }

    public GpkiApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
