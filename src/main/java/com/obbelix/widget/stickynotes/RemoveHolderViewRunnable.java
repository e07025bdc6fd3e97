/*
 * Removes one holder thumbnail, captured earlier by ConfigEventReceiver, from the holder scroll
 * layout when it runs.
 */
package com.obbelix.widget.stickynotes;

import android.view.View;

class RemoveHolderViewRunnable implements Runnable {
	final ConfigEventReceiver receiver;
	final View view;

	RemoveHolderViewRunnable(final ConfigEventReceiver receiver, final View view) {
		super();
		this.receiver = receiver;
		this.view = view;
	}

	@Override
	public void run() {
		this.receiver.activity.holderScrollLayout.removeView(view);
	}
}
