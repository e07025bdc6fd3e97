package com.obbelix.widget.stickynotes;

import android.view.View;
import android.widget.ImageView;

/**
 * Handles a tap on a background thumbnail. Tiers below 2 go to openMarketPage instead of selecting
 * the background.
 */
class BgThemeClickListener implements View.OnClickListener {
	final ConfigActivity activity;
	final int colorIndex;
	final boolean isDownloadSlot;
	final String packName;
	final int tier;
	final ImageView thumbView;

	BgThemeClickListener(
			final ConfigActivity activity,
			final boolean isDownloadSlot,
			final int tier,
			final String packName,
			final int colorIndex,
			final ImageView thumbView
	) {
		super();
		this.activity = activity;
		this.isDownloadSlot = isDownloadSlot;
		this.tier = tier;
		this.packName = packName;
		this.colorIndex = colorIndex;
		this.thumbView = thumbView;
	}

	@Override
	public void onClick(final View view) {
		// The extra slot after the last pack only opens the search for more packs.
		if (!this.isDownloadSlot) {
			if (this.tier < 2) {
				this.activity.openMarketPage(this.packName);
			} else {
				this.activity.bgTheme.setPackage(this.packName);
				this.activity.bgPack = this.packName;
				this.activity.checkedBg = "bg_" + this.colorIndex;
				// The previous selection is kept so that its check mark can be hidden.
				this.activity.previousBgSelectedView = this.activity.bgSelectedView;
				this.activity.bgSelectedView = this.thumbView;
				if (this.activity.previousBgSelectedView != null) {
					this.activity.previousBgSelectedView.setVisibility(View.GONE);
				}
				this.activity.bgSelectedView.setVisibility(View.VISIBLE);
				this.activity.applyBackground(true);
			}
		} else {
			this.activity.openThemeSearch();
		}
	}
}
