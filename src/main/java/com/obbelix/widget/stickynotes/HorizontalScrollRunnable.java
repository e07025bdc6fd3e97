/*
 * Scrolls the background and holder strips so that each focused thumbnail sits in the middle of
 * the screen width.
 */
package com.obbelix.widget.stickynotes;

class HorizontalScrollRunnable implements Runnable {
	final ConfigActivity activity;
	final int focusX;
	final int focusWidth;
	final int focusPad;
	final int focusX2;
	final int focusWidth2;
	final int focusPad2;

	HorizontalScrollRunnable(
			final ConfigActivity activity,
			final int focusX,
			final int focusWidth,
			final int focusPad,
			final int focusX2,
			final int focusWidth2,
			final int focusPad2
	) {
		super();
		this.activity = activity;
		this.focusX = focusX;
		this.focusWidth = focusWidth;
		this.focusPad = focusPad;
		this.focusX2 = focusX2;
		this.focusWidth2 = focusWidth2;
		this.focusPad2 = focusPad2;
	}

	@Override
	public void run() {
		// For x 600, screen width 1080, width 200 and pad 20 the target is 600 - 540 + 100 + 10 =
		// 170.
		final int bgDestX = this.focusX - this.activity.screenSize.x / 2 + this.focusWidth / 2 + this.focusPad / 2;
		final int holderDestX = this.focusX2 - this.activity.screenSize.x / 2 + this.focusWidth2 / 2 + this.focusPad2 / 2;
		// A target of zero or below, for an item near the start, leaves that strip where it is.
		if (bgDestX > 0) {
			this.activity.bgHsv.scrollTo(bgDestX, 0);
		}
		if (holderDestX > 0) {
			this.activity.holderHsv.scrollTo(holderDestX, 0);
		}
	}
}
