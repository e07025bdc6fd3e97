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
	final boolean isClear;
	final String packName;
	final int tier;
	final ImageView thumbView;

	BgThemeClickListener(
			final ConfigActivity activity,
			final boolean isClear,
			final int tier,
			final String packName,
			final int colorIndex,
			final ImageView thumbView
	) {
		super();
		this.activity = activity;
		this.isClear = isClear;
		this.tier = tier;
		this.packName = packName;
		this.colorIndex = colorIndex;
		this.thumbView = thumbView;
	}

	@Override
	public void onClick(final View view) {
		// A clear entry only triggers onTextChanged.
		if (!this.isClear) {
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
			this.activity.onTextChanged();
		}
	}
}
