/*
 * Renders each sticky-note home-screen widget from its row in the "prefs" table, matched on
 * widgetid. onUpdate and onAppWidgetOptionsChanged open the database through NotesDatabaseHelper,
 * query the widget's row and pass the cursor to buildRemoteViews. That method picks a layout from
 * the size suffix, note angle and holder, nests themed background and holder layouts, binds the
 * text list to MyRemoteViewsService and a tap to ConfigActivity, then closes the cursor. A resize
 * derives a "_CxR" suffix from the new size and saves it to the row for onUpdate to read back, and
 * removed widgets get widgetid 0 on their rows.
 */
package com.obbelix.widget.stickynotes;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.tek.stickynotes.R;

public class MyWidgetProvider extends AppWidgetProvider {
	/**
	 * Reassigned at the top of every method that reads them, so no value carries over from one
	 * callback to the next.
	 */
	private SQLiteDatabase database;
	private NotesDatabaseHelper dbHelper;
	private Cursor cursor;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// Each callback pairs getWritableDatabase with release, and closes the database only when
		// the helper's open count reports zero, so it stays open while another holder still uses
		// it.
		dbHelper = NotesDatabaseHelper.getInstance(context);
		database = dbHelper.getWritableDatabase();
		ContentValues initialValues = new ContentValues();
		// Rows are kept rather than deleted; zeroing widgetid detaches them, so later queries for
		// the removed ids match nothing.
		initialValues.put("widgetid", 0);
		for (int appWidId : appWidgetIds) {
			database.update("prefs", initialValues, "widgetid=" + appWidId, null);
		}

		dbHelper.release();
		if (dbHelper.getOpenCount() == 0)
			database.close();

		super.onDeleted(context, appWidgetIds);

	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews rv;
		String layout_sufix;

		dbHelper = NotesDatabaseHelper.getInstance(context);
		database = dbHelper.getWritableDatabase();
		for (int i = 0; i < appWidgetIds.length; i++) {
			// The widget id is concatenated into the where clause, and only the first matching row
			// is ever read.
			cursor = database.query("prefs", null, "widgetid=" + appWidgetIds[i], null, null, null, null);
			if (cursor.moveToFirst()) {
				// A missing row, or a null or empty stored suffix, falls back to "_2x2"; with no
				// row, buildRemoteViews still gets the empty cursor and shows the wl_deleted
				// layout.
				layout_sufix = cursor.getString(cursor.getColumnIndex("layoutsufix"));
				if (layout_sufix == null || layout_sufix.isEmpty())
					layout_sufix = "_2x2";
			} else {
				layout_sufix = "_2x2";
			}
			// Options can be absent, which leaves both sizes at 0; applyPadding then tries the
			// options again and otherwise uses its fixed-step padding.
			Bundle widgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetIds[i]);
			int minWidgetWidth = 0, minWidgetHeight = 0;
			if (widgetOptions != null) {
				minWidgetWidth = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
				minWidgetHeight = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
			}
			// buildRemoteViews closes this cursor, so each loop pass must run its own query.
			rv = MyWidgetProvider.createViews(context, appWidgetIds[i], cursor, layout_sufix, minWidgetWidth, minWidgetHeight);

			appWidgetManager.updateAppWidget(appWidgetIds[i], rv);

		}
		dbHelper.release();
		if (dbHelper.getOpenCount() == 0)
			database.close();
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * Passing 0 for both sizes makes applyPadding look the sizes up itself.
	 */
	public static RemoteViews createViews(Context context, int wgtID, Cursor cursor, String layout_sufix) {
		return buildRemoteViews(context, wgtID, cursor, layout_sufix, 0, 0);
	}

	public static RemoteViews createViews(Context context, int wgtID, Cursor cursor, String layout_sufix, int widgetWidth, int widgetHeight) {

		return buildRemoteViews(context, wgtID, cursor, layout_sufix, widgetWidth, widgetHeight);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		// Runs on resize: newOptions carries the new minimum width and height in dp, from which
		// buildWidgetViews derives and stores a new size suffix before rebuilding.
		appWidgetManager.updateAppWidget(appWidgetId, buildWidgetViews(context, newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH), newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT), appWidgetId));
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
	}

	private RemoteViews buildWidgetViews(Context context, int minWidgetWidth, int minWidgetHeight, int appWidgetId) {
		RemoteViews res;
		Cursor cursor;
		ContentValues cv;
		// Both counts end up in 1..4, e.g. a 250 x 180 dp widget gives 3 columns and 2 rows,
		// suffix "_3x2"; the single-digit range keeps the fixed substring offsets in applyPadding
		// valid.
		int column_count = MyWidgetProvider.computeCellCount(minWidgetWidth);
		int row_count = MyWidgetProvider.computeCellCount(minWidgetHeight);
		if (column_count > 4)
			column_count = 4;
		if (column_count < 2)
			column_count = 1;
		if (row_count > 4)
			row_count = 4;
		if (row_count < 2)
			row_count = 1;
		dbHelper = NotesDatabaseHelper.getInstance(context);
		database = dbHelper.getWritableDatabase();
		cursor = database.query("prefs", null, "widgetid=" + appWidgetId, null, null, null, null);
		// The new suffix is saved only when a row exists; with none, the views fall back to
		// wl_deleted.
		String layout_sufix = "_" + column_count + "x" + row_count;
		if (cursor.moveToFirst()) {
			cv = new ContentValues();
			cv.put("layoutsufix", layout_sufix);
			database.update("prefs", cv, "widgetid=" + appWidgetId, null);
		}
		res = buildRemoteViews(context, appWidgetId, cursor, layout_sufix, minWidgetWidth, minWidgetHeight);
		dbHelper.release();
		if (dbHelper.getOpenCount() == 0)
			database.close();
		return res;
	}

	private static RemoteViews buildRemoteViews(Context mContext, int wgtID, Cursor cursor, String layout_sufix, int minWidgetWidth, int minWidgetHeight) {
		RemoteViews views;

		ThemeResources mthemeres, mthemeholderres;
		int noteangle, holderawareRes_id, bgawareRes_id, list_view_id, ivTouch_id;
		String res_holder_name, res_bg_name, theme_holder_name, theme_bg_name;
		Intent template_intent;
		PendingIntent template_pi;
		Bitmap bmTemp;
		// An empty cursor means this widget has no note row, so the else branch shows wl_deleted.
		if (cursor.moveToFirst()) {
			theme_holder_name = mContext.getPackageName();
			// Any suffix containing "1" (one column or one row) forces angle 0 and the default
			// holder from the app package, so the layout name stays "wl" with no holder and no
			// tilt.
			if (!layout_sufix.contains("1")) {
				noteangle = cursor.getInt(cursor.getColumnIndex("noteangle"));
				theme_holder_name = cursor.getString(cursor.getColumnIndex("themeholder"));
				res_holder_name = cursor.getString(cursor.getColumnIndex("checkedholder"));
			} else {
				noteangle = 0;
				res_holder_name = "holder_1";
			}
			byte[] penPath = cursor.getBlob(cursor.getColumnIndex("penpath"));
			int textLines = cursor.getInt(cursor.getColumnIndex("textlines"));
			theme_bg_name = cursor.getString(cursor.getColumnIndex("themebg"));
			res_bg_name = cursor.getString(cursor.getColumnIndex("checkedbg"));
			mthemeres = new ThemeResources(mContext, theme_bg_name);
			mthemeholderres = new ThemeResources(mContext, theme_holder_name);

			// The layout name is built from parts, e.g. a themed holder with noteangle 10 on
			// "_3x2" gives "wl_holder_left"; only the angles 10 and -10 add a tilt part.
			String resName = "wl";

			if (!theme_holder_name.equals(mContext.getPackageName()) || !res_holder_name.equals("holder_1")) {
				resName += "_holder";
			}

			switch (noteangle) {
			case 0:
				break;
			case 10:
				if (!layout_sufix.contains("1"))
					resName += "_left";
				break;
			case -10:
				if (!layout_sufix.contains("1"))
					resName += "_right";
				break;
			default:
				break;
			}

			views = new RemoteViews(mContext.getPackageName(), mContext.getResources().getIdentifier(resName, "layout", mContext.getPackageName()));

			// A result of 0 or less is treated as not found: the background falls back to the
			// app's bg_1 and mthemeres is rebuilt for the app package, so the view-id lookups
			// below resolve in that same package.
			bgawareRes_id = mthemeres.getResourceId(res_bg_name, "layout");
			if (bgawareRes_id <= 0) {
				theme_bg_name = mContext.getPackageName();
				bgawareRes_id = R.layout.bg_1;
				mthemeres = new ThemeResources(mContext, theme_bg_name);
			}
			// The background layout is inflated from the theme package and nested into ifRoom
			// after clearing whatever the chosen layout already placed there.
			RemoteViews rv_bgaware = new RemoteViews(theme_bg_name, bgawareRes_id);
			views.removeAllViews(com.facebook.ads.R.id.ifRoom);
			views.addView(com.facebook.ads.R.id.ifRoom, rv_bgaware);

			if (resName.contains("holder")) {
				// The holder lookup follows the same not-found rule, falling back to the app's
				// holder_2.
				holderawareRes_id = mthemeholderres.getResourceId(res_holder_name, "layout");
				if (holderawareRes_id <= 0) {
					theme_holder_name = mContext.getPackageName();
					holderawareRes_id = R.layout.holder_2;
					mthemeholderres = new ThemeResources(mContext, theme_holder_name);
				}
				RemoteViews rv_holderaware = new RemoteViews(theme_holder_name, holderawareRes_id);
				views.removeAllViews(com.facebook.ads.R.id.search_voice_btn);
				views.addView(com.facebook.ads.R.id.search_voice_btn, rv_holderaware);
			}

			// Only tilted layouts get padding.
			if (resName.contains("left") || resName.contains("right")) {
				applyPadding(resName, minWidgetHeight, minWidgetWidth, mContext, wgtID, layout_sufix, views);
			}
			// penpath holds an encoded image; a null blob sets a null bitmap on the drawing view.
			if (penPath != null)
				bmTemp = BitmapFactory.decodeByteArray(penPath, 0, penPath.length);
			else
				bmTemp = null;
			views.setImageViewBitmap(mthemeres.getResourceId("ivDrawing", "id"), bmTemp);
			list_view_id = mthemeres.getResourceId("lvLayout", "id");
			ivTouch_id = mthemeres.getResourceId("ivTouch", "id");
			Intent intent = new Intent(mContext, MyRemoteViewsService.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wgtID);
			// Setting the data to the intent's own URI, taken while only the widget id extra is
			// present, makes each widget's service intent distinct, because intent matching
			// ignores extras; the text and style extras added after are not part of that URI.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			intent.putExtra("text", cursor.getString(cursor.getColumnIndex("notetext")));
			intent.putExtra("color", cursor.getInt(cursor.getColumnIndex("textcolor")));
			intent.putExtra("align", cursor.getInt(cursor.getColumnIndex("textalign")));
			intent.putExtra("size", cursor.getInt(cursor.getColumnIndex("textsize")));
			views.setRemoteAdapter(list_view_id, intent);

			template_intent = new Intent(mContext, ConfigActivity.class);
			template_intent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			template_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wgtID);
			// Using the widget id as the request code keeps each widget's PendingIntent separate.
			template_pi = PendingIntent.getActivity(mContext, wgtID, template_intent, 0);
			// Under 3 text lines the touch overlay is shown and takes the click; otherwise it is
			// hidden and clicks on list rows go through the list's pending-intent template.
			if (textLines < 3) {
				views.setViewVisibility(ivTouch_id, View.VISIBLE);
				views.setOnClickPendingIntent(ivTouch_id, template_pi);
			} else {
				views.setViewVisibility(ivTouch_id, View.GONE);
				views.setPendingIntentTemplate(list_view_id, template_pi);
			}
		} else {
			views = new RemoteViews(mContext.getPackageName(), R.layout.wl_deleted);
		}
		// The cursor is closed on both branches, so callers must not use it afterward.
		cursor.close();
		return views;
	}

	private static void applyPadding(String resName, int minWidgetHeight, int minWidgetWidth, Context mContext, int wgtID, String layout_sufix, RemoteViews views) {
		Bundle widgetOptions;

		// Sizes of 0 mean the caller had none; the widget options are fetched here, and if the
		// sizes are still 0 the fixed-step branch below is used.
		if (minWidgetHeight == 0 || minWidgetWidth == 0) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
			widgetOptions = appWidgetManager.getAppWidgetOptions(wgtID);
			if (widgetOptions != null) {
				minWidgetWidth = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
				minWidgetHeight = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
			}
		}
		// Density is truncated, e.g. 2.625 becomes 2 and 0.75 becomes 0.
		int density = (int) (mContext.getResources().getDisplayMetrics().density);
		// Reads single digits from the "_CxR" form, e.g. "_3x2" gives 3 and 2.
		int col_count = Integer.valueOf(layout_sufix.substring(1, 2));
		int row_count = Integer.valueOf(layout_sufix.substring(3, 4));

		if (minWidgetHeight != 0 && minWidgetWidth != 0) {
			double angle;
			// 350 and 10 degrees have the same absolute sine and cosine, so both tilts yield the
			// same numbers.
			if (resName.contains("left"))
				angle = Math.toRadians(350);
			else
				angle = Math.toRadians(10);
			// Bounding box of the rotated note: for 250 x 180 dp, 3 columns, 2 rows and density 2,
			// the width is 177 + 43 = 220 and left_padding 220 - 180 + 6 = 46; the height is 31 +
			// 246 = 277 and bottom_padding 277 - 250 + 8 = 35.
			int widthForRotated = (int) (minWidgetHeight * (Math.abs(Math.cos(angle))));
			widthForRotated += (int) (minWidgetWidth * (Math.abs(Math.sin(angle))));
			int left_padding = widthForRotated - minWidgetHeight;
			left_padding += col_count * density;
			int heightForRotated = (int) (minWidgetHeight * (Math.abs(Math.sin(angle))));
			heightForRotated += (int) (minWidgetWidth * (Math.abs(Math.cos(angle))));
			int bottom_padding = heightForRotated - minWidgetWidth;
			bottom_padding += row_count * density * density;
			// setViewPadding takes left, top, right, bottom, so bottom_padding goes to both sides
			// and left_padding to top and bottom: 35, 46, 35, 46 in the example.
			views.setViewPadding(com.facebook.ads.R.id.search_badge, bottom_padding, left_padding, bottom_padding, left_padding);
		} else {
			// Without sizes, padding steps with the grid: for 3 columns, 2 rows and density 2,
			// bottom_padding is 12 and left_padding 18 + 12 = 30; the top is 24 without a holder
			// and 12 with one, and the bottom is 24 either way.
			int bottom_padding = row_count * 3 * density;
			int left_padding = col_count * 3 * density;
			left_padding += bottom_padding;
			views.setViewPadding(com.facebook.ads.R.id.search_badge, left_padding, !resName.contains("holder") ? bottom_padding * row_count : bottom_padding, left_padding, bottom_padding * row_count);
		}
	}

	// Number of 70dp cells (minus 30dp margin) that fit into the given size, minus one
	private static int computeCellCount(int minSize) {
		// Example: 250 counts 2, 3, 4 and stops because 4 * 70 - 30 = 250 is not below it,
		// returning 3; any size up to 110, including 0, returns 1.
		int cellCount = 2;
		while (cellCount * 70 - 30 < minSize)
			cellCount++;
		cellCount--;
		return cellCount;
	}

}
