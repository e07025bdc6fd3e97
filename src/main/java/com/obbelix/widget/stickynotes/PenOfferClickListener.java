package com.obbelix.widget.stickynotes;

import android.view.View;

/**
 * Opens the pen extension's store page from the shortcut on the panel that offers it.
 */
class PenOfferClickListener implements View.OnClickListener {
	final ConfigActivity activity;

	PenOfferClickListener(final ConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		// Same package id as the Pen link on the info screen: app package plus
		// ".pentoolextension".
		activity.openMarketPage(activity.getPackageName() + ".pentoolextension");
	}
}
