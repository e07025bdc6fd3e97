/*
 * Turns the detector's double-tap callback into a local broadcast with the action "double_tap". It
 * uses the application context of the drawing view's context, so any receiver registered for that
 * action with this app's LocalBroadcastManager hears it.
 */
package com.obbelix.widget.stickynotes;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * DoubleTapDetector implementation that broadcasts
 * "double_tap" action to app's local broadcast manager.
 */

class DoubleTapBroadcaster extends DoubleTapDetector {

    final DrawingView drawingView;

    DoubleTapBroadcaster(DrawingView drawingView) {
        super();
        this.drawingView = drawingView;
    }

    @Override
    public void onDoubleTap() {
        LocalBroadcastManager.getInstance(drawingView.context.getApplicationContext()).sendBroadcast(new Intent("double_tap"));
    }
}
