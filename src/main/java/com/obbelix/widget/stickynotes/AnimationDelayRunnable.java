/*
 * Runs once the toolbar collapse animation has ended. It raises the listener's button and
 * container above sibling views, then clears the activity's animating flag.
 */
package com.obbelix.widget.stickynotes;

/**
 * Runnable posted shortly after the panel animation ends.
 */
class AnimationDelayRunnable implements Runnable {
    final ToolbarAnimationListener owner;

    AnimationDelayRunnable(ToolbarAnimationListener owner) { this.owner = owner; }

    @Override
    public void run() {
        owner.activity.bringViewToFront(owner.button);
        owner.activity.bringViewToFront(owner.container);
        owner.activity.animating = false;
    }
}
