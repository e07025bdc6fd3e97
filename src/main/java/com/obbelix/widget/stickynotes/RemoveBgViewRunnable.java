/*
 * Removes one background thumbnail, captured earlier by ConfigEventReceiver, from the background
 * scroll layout.
 */
package com.obbelix.widget.stickynotes;

import android.view.View;

class RemoveBgViewRunnable implements Runnable {
	final ConfigEventReceiver receiver;
	final View view;

	RemoveBgViewRunnable(final ConfigEventReceiver receiver, final View view) {
		super();
		this.receiver = receiver;
		this.view = view;
	}

	@Override
	public void run() {
		this.receiver.activity.bgScrollLayout.removeView(view);
	}
}
