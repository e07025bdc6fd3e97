/*
 * Dims the launcher's title layout while the user drags the grid and restores it when scrolling
 * stops. A touch scroll stops any running animation and sets alpha to 0.1. Going idle sets full
 * alpha and plays an animation loaded from resources. Fling states match neither case, so through
 * a fling the title keeps whatever alpha it had until idle.
 */
package com.obbelix.widget.stickynotes;

import android.view.animation.AnimationUtils;
import android.widget.AbsListView;

import com.facebook.ads.R;

/**
 * Scroll listener that fades the title layout while scrolling and restores it when idle.
 */
class GridScrollFadeListener implements AbsListView.OnScrollListener {
    final ActivityLauncher launcher;

    GridScrollFadeListener(ActivityLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_TOUCH_SCROLL:
                // Stops a restore animation still running from the last idle state, so the 0.1
                // alpha shows at once.
                launcher.titleLayout.clearAnimation();
                launcher.titleLayout.setAlpha(0.1F);
                break;
            case SCROLL_STATE_IDLE:
                launcher.titleLayout.setAlpha(1.0F);
                launcher.titleLayout.startAnimation(AnimationUtils.loadAnimation(launcher, R.layout.abc_action_menu_layout));
                break;
        }
    }
}
