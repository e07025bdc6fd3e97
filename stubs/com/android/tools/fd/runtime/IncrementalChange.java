package com.android.tools.fd.runtime;

/**
 * Stand-in for the Instant Run runtime's hook, which inside.android.sdk.R compiles against. No
 * change is ever installed here, so the field that holds one stays null.
 */
public interface IncrementalChange {

    Object _access$dispatch(String signature, Object... args);
}
