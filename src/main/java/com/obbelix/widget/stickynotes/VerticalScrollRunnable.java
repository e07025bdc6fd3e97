/*
 * The landscape counterpart of the horizontal centring: scrolls the background scroll view and the
 * root scroll view so that each focused item is centred on the screen height.
 */
package com.obbelix.widget.stickynotes;

class VerticalScrollRunnable implements Runnable {
	final ConfigActivity activity;
	final int focusY;
	final int focusHeight;
	final int focusPad;
	final int focusY2;
	final int focusHeight2;
	final int focusPad2;

	VerticalScrollRunnable(
			final ConfigActivity activity,
			final int focusY,
			final int focusHeight,
			final int focusPad,
			final int focusY2,
			final int focusHeight2,
			final int focusPad2
	) {
		super();
		this.activity = activity;
		this.focusY = focusY;
		this.focusHeight = focusHeight;
		this.focusPad = focusPad;
		this.focusY2 = focusY2;
		this.focusHeight2 = focusHeight2;
		this.focusPad2 = focusPad2;
	}

	@Override
	public void run() {
		// For y 900, screen height 1080, height 300 and pad 20 the target is 900 - 540 + 150 + 10
		// = 520. Negative targets are passed straight to scrollTo.
		this.activity.bgSvLandscape.scrollTo(0, this.focusY - this.activity.screenSize.y / 2 + this.focusHeight / 2 + this.focusPad / 2);
		this.activity.rootSvLandscape.scrollTo(0, this.focusY2 - this.activity.screenSize.y / 2 + this.focusHeight2 / 2 + this.focusPad2 / 2);
	}
}
