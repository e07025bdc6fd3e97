package com.obbelix.widget.stickynotes;

import android.view.View;
import android.widget.ImageView;

/**
 * Handles a tap on a holder thumbnail. Tiers below 2 go to openMarketPage instead of selecting the
 * holder.
 */
class HolderThemeClickListener implements View.OnClickListener {
	final ConfigActivity activity;
	final int colorIndex;
	final boolean isClear;
	final String packName;
	final int tier;
	final ImageView thumbView;

	HolderThemeClickListener(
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
				this.activity.holderTheme.setPackage(this.packName);
				this.activity.holderPack = this.packName;
				this.activity.checkedHolder = "holder_" + this.colorIndex;
				// The previous selection is kept so that its check mark can be hidden.
				this.activity.previousHolderSelectedView = this.activity.holderSelectedView;
				this.activity.holderSelectedView = this.thumbView;
				if (this.activity.previousHolderSelectedView != null) {
					this.activity.previousHolderSelectedView.setVisibility(View.GONE);
				}
				this.activity.holderSelectedView.setVisibility(View.VISIBLE);
			}
		} else {
			this.activity.onTextChanged();
		}
	}
}
