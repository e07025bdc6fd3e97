package com.google.firebase.messaging;

/**
 * Stand-in for a push message. No push service runs here, so none arrives.
 */
public class RemoteMessage {
}
