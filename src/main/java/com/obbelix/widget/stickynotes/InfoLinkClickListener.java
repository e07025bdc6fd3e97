package com.obbelix.widget.stickynotes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tek.stickynotes.R;

/**
 * The one click listener of ActivityInfo: the menu and its two texts are toggled, the Themes row
 * and icon open the store's search for theme packs, the Pen icon opens the pen extension's store
 * page, and every other view opens this app's store page.
 */
class InfoLinkClickListener implements View.OnClickListener {
	final ActivityInfo activity;

	InfoLinkClickListener(final ActivityInfo activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		// Views are told apart by id, so one instance serves the whole screen; any id without a
		// case opens the app's own store page.
		switch (view.getId()) {
		case R.id.home:
			activity.toggleActionMenu();
			break;
		case R.id.progress_circular:
			activity.togglePreviousElevation();
			break;
		case R.id.action_menu_divider:
			activity.toggleProgressHorizontal();
			break;
		// Two ids share the theme search.
		case R.id.listMode:
		case R.id.disableHome:
			// The query is the app package plus ".theme", the prefix that theme pack package names
			// carry.
			activity.openLink(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=" + activity.getPackageName() + ".theme")));
			break;
		// The pen extension's package is the app package plus ".pentoolextension".
		case R.id.homeAsUp:
			activity.openLink(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName() + ".pentoolextension")));
			break;
		default:
			activity.openLink(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + activity.getPackageName())));
			break;
		}
	}
}
