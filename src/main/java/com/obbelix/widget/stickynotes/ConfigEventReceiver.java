/*
 * Reacts to local broadcasts while the configuration screen is open and applies each one to the
 * ConfigActivity it was built with. Theme add and remove events carry a pack name or index ranges,
 * and their view changes are posted to the scroll layouts rather than done inside onReceive. Pen
 * extension events switch the drawing chrome and pen defaults, while the draw, double-tap and undo
 * events adjust the panels, the zoom and the undo icon.
 */
package com.obbelix.widget.stickynotes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tek.stickynotes.R;

class ConfigEventReceiver extends BroadcastReceiver {
	final ConfigActivity activity;

	ConfigEventReceiver(final ConfigActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// Posted, so loadThemeGrid runs later on the UI thread instead of inside onReceive.
		if (intent.getAction().equals("theme_added")) {
			this.activity.bgScrollLayout
					.post(new AddThemeRowRunnable(this, intent.getStringExtra("pack")));
		} else if (intent.getAction().equals("theme_removed")) {
			int holderFrom = intent.getIntExtra("holderfrom", 0);
			int holderTo = intent.getIntExtra("holderto", 0);
			int bgFrom = intent.getIntExtra("bgfrom", 0);
			int bgTo = intent.getIntExtra("bgto", 0);
			// A start of 0 counts as no range. Every child is looked up before any posted removal
			// runs, so the indices refer to the layout as it was: for bgfrom 3 and bgto 5,
			// children 3, 4 and 5 are captured first and then removed one by one.
			if (bgFrom != 0) {
				int index = bgFrom;
				while (index <= bgTo) {
					final View child = this.activity.bgScrollLayout.getChildAt(index);
					this.activity.bgScrollLayout.post(new RemoveBgViewRunnable(this, child));
					++index;
				}
			}
			if (holderFrom != 0) {
				int index = holderFrom;
				while (index <= holderTo) {
					final View child = this.activity.holderScrollLayout.getChildAt(index);
					this.activity.holderScrollLayout
							.post(new RemoveHolderViewRunnable(this, child));
					++index;
				}
			}
		} else if (intent.getAction().equals("draw")) {
			this.activity.animatePanelOut(this.activity.getSelectedButton());
			if (this.activity.contentLayout.getVisibility() != View.GONE) {
				this.activity.contentLayout.setVisibility(View.GONE);
			}
		} else if (intent.getAction().equals("pen_extension_added")) {
			// 8 is View.GONE; the three images stay hidden while the extension is present, and the
			// drawing tool is selected.
			this.activity.spacerImage.setVisibility(8);
			this.activity.topPanelImage.setVisibility(8);
			this.activity.alertTitleImage.setVisibility(8);
			this.activity.hasPenStrokes = true;
			this.activity.selectTool(this.activity.drawingToolButton);
			this.activity.penEraserButton.setImageResource(R.drawable.pen_eraser);
			if (this.activity.contentLayout.getVisibility() != 8) {
				this.activity.contentLayout.setVisibility(8);
			}
		} else if (intent.getAction().equals("pen_extension_removed")) {
			// 0 is View.VISIBLE. Pen colour 1 and thickness 4 match the values ReceiverThemes
			// writes back to the stored prefs and defaults on removal.
			this.activity.spacerImage.setVisibility(0);
			this.activity.topPanelImage.setVisibility(0);
			this.activity.alertTitleImage.setVisibility(0);
			this.activity.hasPenStrokes = false;
			this.activity.penEraserButton.setImageResource(R.drawable.pen_delete);
			this.activity.penColor = 1;
			this.activity.penThickness = 4;
			this.activity.penColorButton
					.setImageResource(com.facebook.ads.R.drawable.abc_scrubber_primary_mtrl_alpha);
			this.activity.penSizeButton.setImageResource(R.drawable.pen_size_s);
			this.activity.drawingView.setPenThickness(4);
			this.activity.drawingView.setPenColor(this.activity.getResources()
					.getColor(com.facebook.ads.R.bool.abc_action_bar_embed_tabs));
		} else if (intent.getAction().equals("double_tap")) {
			// A scale above 1 means the note is zoomed, so the toggle passes 1 with VISIBLE;
			// otherwise it passes 1.45 with GONE.
			if (this.activity.noteLayout.getScaleX() > 1.0f) {
				this.activity.setChromeVisibility(1f, View.VISIBLE);
			} else {
				this.activity.setChromeVisibility(1.45f, View.GONE);
			}
		} else if (intent.getAction().equals("noundo")) {
			this.activity.clearButton.setImageResource(R.drawable.pen_undo_alpha);
		} else if (intent.getAction().equals("undoavail")) {
			this.activity.clearButton.setImageResource(R.drawable.pen_undo);
		}
	}
}
