package com.obbelix.widget.stickynotes;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * DoubleTapDetector implements double tap or
 * double touch detection with two fingers.
 * It provides handleTouch method that must be called
 * from onTouch method of registered OnTouchListener.
 * User should override onDoubleTap method to perform custom
 * action when double tap occurs.
 *
 */

public abstract class DoubleTapDetector {

    /**
     * Taps may be 100 ms further apart than the system double-tap timeout.
     */
    private static final int doubleTapWindow = ViewConfiguration.getDoubleTapTimeout() + 100;

    private long lastTapTime = 0;
    private boolean tapReleased = false;
    private byte multiTouchCount = 0;

    private void resetTap(long firstTapTime) {
        lastTapTime = firstTapTime;
        tapReleased = false;
        multiTouchCount = 0;
    }

    // should be called from onTouch method of registered OnTouchListener,
    // returns true if double tap occurred, or false otherwise
    public boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press that comes too long after the last one starts a new sequence from this
                // press's down time.
                if (lastTapTime == 0 || event.getEventTime() - lastTapTime > doubleTapWindow) {
                    resetTap(event.getDownTime());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Counts only lifts from a two-finger touch; any other count cancels the sequence.
                if (event.getPointerCount()==2) {
                    multiTouchCount++;
                } else {
                    lastTapTime = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The first full release only arms the detector. A later release fires once two
                // two-finger lifts are counted within the window.
                if (!tapReleased) {
                    tapReleased = true;
                } else if ( multiTouchCount== 2 && event.getEventTime() - lastTapTime < doubleTapWindow) {
                    onDoubleTap();
                    // Zero forces the next press to start a new sequence.
                    lastTapTime = 0;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    // override this method to perform custom action when double tap occurs
    public abstract void onDoubleTap();

}
