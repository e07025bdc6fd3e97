/*
 * Drives the end of a panel's slide-out animation. At start it clears the activity's selected
 * button. At the end it hides the panel layout, gives the container a frame-animation background
 * and starts it. 300 ms later an AnimationDelayRunnable brings the button and container to the
 * front and clears activity.animating.
 */
package com.obbelix.widget.stickynotes;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.R;

/**
 * Animation listener that hides the layout and starts the container's background animation when done.
 */
class ToolbarAnimationListener implements Animation.AnimationListener {
    final ConfigActivity activity;
    final LinearLayout layout;
    final RelativeLayout container;
    final ImageButton button;

    ToolbarAnimationListener(ConfigActivity activity, LinearLayout layout, RelativeLayout container, ImageButton button) {
        this.activity = activity;
        this.layout = layout;
        this.container = container;
        this.button = button;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.setSelectedButton(null);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.setVisibility(View.GONE);
        container.setBackground(activity.getResources().getDrawable(R.drawable.abc_item_background_holo_dark));
        ((AnimationDrawable) container.getBackground()).start();
        // new Handler() binds to the calling thread's looper, which for animation callbacks is the
        // UI thread, so the runnable runs there.
        new Handler().postDelayed(new AnimationDelayRunnable(this), 300);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
