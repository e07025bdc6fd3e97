package com.obbelix.widget.stickynotes;

import android.view.animation.Animation;
import android.widget.ImageButton;

/**
 * Listens to a panel sliding in: clears the animating flag and selects the button when it ends.
 */
class PanelInAnimationListener implements Animation.AnimationListener {
    final ConfigActivity activity;
    final ImageButton button;

    /**
     * The button is held so it becomes selected only once the slide-in ends, never at its start.
     */
    PanelInAnimationListener(ConfigActivity activity, ImageButton button) { this.activity = activity; this.button = button; }

    /**
     * Start and repeat need no work; every state change waits for the end.
     */
    @Override public void onAnimationStart(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
        // Clicks are allowed again once the panel finishes appearing.
        activity.animating = false;
        // The button becomes selected at the end of the animation, which pairs with
        // ToolbarAnimationListener clearing it at its start.
        activity.setSelectedButton(button);
    }
    @Override public void onAnimationRepeat(Animation animation) {}
}
