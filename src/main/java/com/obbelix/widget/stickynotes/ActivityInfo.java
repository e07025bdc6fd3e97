/*
 * Shows an information screen whose rows react to taps and whose collapsible section opens and
 * closes on demand. onCreate inflates the layout, looks up the views and gives ten of them one
 * shared listener built around this activity. The action menu layout and the two texts inside it
 * get no listener and change only through the toggle methods. Because that listener holds this
 * activity, openLink and the three toggles are the calls open to it.
 */
package com.obbelix.widget.stickynotes;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tek.stickynotes.R;

@SuppressWarnings("deprecation")
public class ActivityInfo extends Activity {

	TextView progressCircularText, homeText, previousElevationText, progressHorizontalText;
	LinearLayout upLayout, listModeLayout, actionMenuLayout, actionMenuDivider, splitBarLayout;
	ImageView tabModeIcon, disableHomeIcon, homeAsUpIcon, noneIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);

		splitBarLayout = (LinearLayout) findViewById(R.id.split_action_bar);
		upLayout = (LinearLayout) findViewById(R.id.up);
		listModeLayout = (LinearLayout) findViewById(R.id.listMode);
		noneIcon = (ImageView) findViewById(R.id.none);
		tabModeIcon = (ImageView) findViewById(R.id.tabMode);
		disableHomeIcon = (ImageView) findViewById(R.id.disableHome);
		homeAsUpIcon = (ImageView) findViewById(R.id.homeAsUp);
		actionMenuLayout = (LinearLayout) findViewById(R.id.action_menu_presenter);
		actionMenuDivider = (LinearLayout) findViewById(R.id.action_menu_divider);

		homeText = (TextView) findViewById(R.id.home);
		previousElevationText = (TextView) findViewById(R.id.item_touch_helper_previous_elevation);
		progressCircularText = (TextView) findViewById(R.id.progress_circular);
		progressHorizontalText = (TextView) findViewById(R.id.progress_horizontal);

		splitBarLayout.setOnClickListener(clickListener);
		upLayout.setOnClickListener(clickListener);
		listModeLayout.setOnClickListener(clickListener);
		tabModeIcon.setOnClickListener(clickListener);
		disableHomeIcon.setOnClickListener(clickListener);
		homeAsUpIcon.setOnClickListener(clickListener);
		noneIcon.setOnClickListener(clickListener);
		actionMenuDivider.setOnClickListener(clickListener);
		homeText.setOnClickListener(clickListener);
		progressCircularText.setOnClickListener(clickListener);
	}

	/**
	 * Built during construction, before onCreate runs, so it is already set when onCreate hands it
	 * to the views; the same instance serves every view.
	 */
	private View.OnClickListener clickListener = new InfoLinkClickListener(this);

	/**
	 * Starts whatever activity the intent resolves to. When none can handle it, the failure is
	 * logged and a short toast is shown, so the exception does not end this activity.
	 */
	final void openLink(Intent linkIntent){
		try {
			startActivity(linkIntent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(ActivityInfo.this, "No application found to open this link.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Opening only shows the menu. Closing also hides both inner texts, so the next opening starts
	 * with them collapsed whatever state they were in before.
	 */
	public void toggleActionMenu(){
		if(actionMenuLayout.getVisibility()==View.GONE)
			actionMenuLayout.setVisibility(View.VISIBLE);
		else{
			previousElevationText.setVisibility(View.GONE);
			progressHorizontalText.setVisibility(View.GONE);
			actionMenuLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Switches between GONE and VISIBLE. A view left INVISIBLE does not count as GONE, so the
	 * first call hides it.
	 */
	public void togglePreviousElevation(){
		if(previousElevationText.getVisibility()==View.GONE)
			previousElevationText.setVisibility(View.VISIBLE);
		else
			previousElevationText.setVisibility(View.GONE);
	}

	/**
	 * Same rule as togglePreviousElevation, applied to the horizontal progress text.
	 */
	public void toggleProgressHorizontal(){
		if(progressHorizontalText.getVisibility()==View.GONE)
			progressHorizontalText.setVisibility(View.VISIBLE);
		else
			progressHorizontalText.setVisibility(View.GONE);
	}
}
