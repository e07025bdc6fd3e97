package com.android.tools.fd.runtime;

/**
 * Stand-in for the Instant Run runtime's error, thrown by the generated dispatch code when a
 * signature is not known.
 */
public class InstantReloadException extends RuntimeException {

    public InstantReloadException(String message) {
        super(message);
    }
}
