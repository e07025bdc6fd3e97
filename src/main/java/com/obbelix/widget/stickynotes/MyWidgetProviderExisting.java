/*
 * Builds the sticky-note home-screen widget from the note's row in the "prefs" table, found by its
 * widgetid column. On update or resize the provider opens the database through
 * NotesDatabaseHelper, queries the row and hands the cursor to buildRemoteViews. That method
 * chooses a layout by size suffix, tilt and holder, nests themed background and holder layouts,
 * feeds the text list through MyRemoteViewsService and routes taps to ConfigActivity, and always
 * closes the cursor. Resizing stores a fresh "_CxR" suffix that onUpdate later reads, and deleting
 * widgets zeroes widgetid on their rows.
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

public class MyWidgetProviderExisting extends AppWidgetProvider {
	/**
	 * Each method that uses these assigns them first, so nothing read here survives from an
	 * earlier callback.
	 */
	private SQLiteDatabase database;
	private NotesDatabaseHelper dbHelper;
	private Cursor cursor;

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		// getWritableDatabase is balanced by release below, and the database is closed only once
		// the helper's open count reaches zero, so other users of the helper keep their
		// connection.
		dbHelper = NotesDatabaseHelper.getInstance(context);
		database = dbHelper.getWritableDatabase();
		ContentValues initialValues = new ContentValues();
		// Rows survive widget removal; with widgetid set to 0, lookups for the removed ids find
		// nothing.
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
			// The where clause is built by concatenating the id, and only the first row returned
			// is used.
			cursor = database.query("prefs", null, "widgetid=" + appWidgetIds[i], null, null, null, null);
			if (cursor.moveToFirst()) {
				// No row, or a null or empty suffix, yields "_2x2"; an empty cursor still goes to
				// buildRemoteViews, which then shows wl_deleted.
				layout_sufix = cursor.getString(cursor.getColumnIndex("layoutsufix"));
				if (layout_sufix == null || layout_sufix.isEmpty())
					layout_sufix = "_2x2";
			} else {
				layout_sufix = "_2x2";
			}
			// If the options bundle is missing both sizes stay 0, and applyPadding later fetches
			// the options itself or falls back to fixed steps.
			Bundle widgetOptions = appWidgetManager.getAppWidgetOptions(appWidgetIds[i]);
			int minWidgetWidth = 0, minWidgetHeight = 0;
			if (widgetOptions != null) {
				minWidgetWidth = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
				minWidgetHeight = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
			}
			// The cursor is closed inside buildRemoteViews, so each iteration queries anew.
			rv = MyWidgetProviderExisting.createViews(context, appWidgetIds[i], cursor, layout_sufix, minWidgetWidth, minWidgetHeight);

			appWidgetManager.updateAppWidget(appWidgetIds[i], rv);

		}
		dbHelper.release();
		if (dbHelper.getOpenCount() == 0)
			database.close();
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

	/**
	 * Zero sizes here make applyPadding fetch the widget options on its own.
	 */
	public static RemoteViews createViews(Context context, int wgtID, Cursor cursor, String layout_sufix) {
		return buildRemoteViews(context, wgtID, cursor, layout_sufix, 0, 0);
	}

	public static RemoteViews createViews(Context context, int wgtID, Cursor cursor, String layout_sufix, int widgetWidth, int widgetHeight) {

		return buildRemoteViews(context, wgtID, cursor, layout_sufix, widgetWidth, widgetHeight);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
		// Called on resize with the new minimum width and height in dp; buildWidgetViews turns
		// them into a size suffix, saves it and rebuilds the views.
		appWidgetManager.updateAppWidget(appWidgetId, buildWidgetViews(context, newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH), newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT), appWidgetId));
		super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
	}

	private RemoteViews buildWidgetViews(Context context, int minWidgetWidth, int minWidgetHeight, int appWidgetId) {
		RemoteViews res;
		Cursor cursor;
		ContentValues cv;
		// Counts are kept within 1..4, e.g. 180 x 110 dp gives 2 columns and 1 row, suffix "_2x1";
		// single digits keep the substring offsets in applyPadding correct.
		int column_count = MyWidgetProviderExisting.computeCellCount(minWidgetWidth);
		int row_count = MyWidgetProviderExisting.computeCellCount(minWidgetHeight);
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
		// Saved only when the widget has a row; otherwise the build below yields wl_deleted.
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
		// No row for this widget leads to the else branch and the wl_deleted layout.
		if (cursor.moveToFirst()) {
			theme_holder_name = mContext.getPackageName();
			// A suffix holding "1" means one column or one row: angle 0 and the app's default
			// holder_1 are forced, so the name stays plain "wl".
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

			// Name assembly example: a non-default holder with noteangle -10 on "_2x2" gives
			// "wl_holder_right"; angles other than 10 and -10 add nothing.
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

			// A result of 0 or less counts as missing: bg_1 from the app is used instead and
			// mthemeres is recreated for the app package, so the id lookups for ivDrawing,
			// lvLayout and ivTouch use that package too.
			bgawareRes_id = mthemeres.getResourceId(res_bg_name, "layout");
			if (bgawareRes_id <= 0) {
				theme_bg_name = mContext.getPackageName();
				bgawareRes_id = R.layout.bg_1;
				mthemeres = new ThemeResources(mContext, theme_bg_name);
			}
			// Inflated from the theme package and placed in ifRoom after removing any children the
			// chosen layout already has there.
			RemoteViews rv_bgaware = new RemoteViews(theme_bg_name, bgawareRes_id);
			views.removeAllViews(com.facebook.ads.R.id.ifRoom);
			views.addView(com.facebook.ads.R.id.ifRoom, rv_bgaware);

			if (resName.contains("holder")) {
				// Same missing-resource rule as the background, with the app's holder_2 as the
				// fallback.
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

			// Padding is set only for the left or right tilted layouts.
			if (resName.contains("left") || resName.contains("right")) {
				applyPadding(resName, minWidgetHeight, minWidgetWidth, mContext, wgtID, layout_sufix, views);
			}
			// penpath is an encoded image blob; when it is null, the drawing view gets a null
			// bitmap.
			if (penPath != null)
				bmTemp = BitmapFactory.decodeByteArray(penPath, 0, penPath.length);
			else
				bmTemp = null;
			views.setImageViewBitmap(mthemeres.getResourceId("ivDrawing", "id"), bmTemp);
			list_view_id = mthemeres.getResourceId("lvLayout", "id");
			ivTouch_id = mthemeres.getResourceId("ivTouch", "id");
			Intent intent = new Intent(mContext, MyRemoteViewsService.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wgtID);
			// The data URI is made from the intent while it carries only the widget id, so each
			// widget's service intent differs even though extras are ignored when intents are
			// compared; the note text, color, align and size extras come after.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			intent.putExtra("text", cursor.getString(cursor.getColumnIndex("notetext")));
			intent.putExtra("color", cursor.getInt(cursor.getColumnIndex("textcolor")));
			intent.putExtra("align", cursor.getInt(cursor.getColumnIndex("textalign")));
			intent.putExtra("size", cursor.getInt(cursor.getColumnIndex("textsize")));
			views.setRemoteAdapter(list_view_id, intent);

			template_intent = new Intent(mContext, ConfigActivity.class);
			template_intent.setAction(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
			template_intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, wgtID);
			// The widget id as request code keeps PendingIntents of different widgets apart.
			template_pi = PendingIntent.getActivity(mContext, wgtID, template_intent, 0);
			// With fewer than 3 text lines the overlay handles taps; with more it is hidden and
			// taps on list rows use the list's pending-intent template.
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
		// Closed on both paths, so the caller's cursor is unusable after this returns.
		cursor.close();
		return views;
	}

	private static void applyPadding(String resName, int minWidgetHeight, int minWidgetWidth, Context mContext, int wgtID, String layout_sufix, RemoteViews views) {
		Bundle widgetOptions;

		// A zero size means none was supplied; the options are fetched here, and if they are still
		// zero the fixed-step branch runs.
		if (minWidgetHeight == 0 || minWidgetWidth == 0) {
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
			widgetOptions = appWidgetManager.getAppWidgetOptions(wgtID);
			if (widgetOptions != null) {
				minWidgetWidth = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
				minWidgetHeight = widgetOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
			}
		}
		// The cast truncates, e.g. density 3.5 becomes 3.
		int density = (int) (mContext.getResources().getDisplayMetrics().density);
		// Single digits at offsets 1 and 3 of "_CxR", e.g. "_2x2" gives 2 and 2.
		int col_count = Integer.valueOf(layout_sufix.substring(1, 2));
		int row_count = Integer.valueOf(layout_sufix.substring(3, 4));

		if (minWidgetHeight != 0 && minWidgetWidth != 0) {
			double angle;
			// Since 350 and 10 degrees share absolute sine and cosine values, left and right tilts
			// pad identically.
			if (resName.contains("left"))
				angle = Math.toRadians(350);
			else
				angle = Math.toRadians(10);
			// Bounding box of the tilted note: for 180 x 250 dp (width x height), 2 columns, 3
			// rows and density 3, the width is 246 + 31 = 277 and left_padding 277 - 250 + 6 = 33;
			// the height is 43 + 177 = 220 and bottom_padding 220 - 180 + 27 = 67.
			int widthForRotated = (int) (minWidgetHeight * (Math.abs(Math.cos(angle))));
			widthForRotated += (int) (minWidgetWidth * (Math.abs(Math.sin(angle))));
			int left_padding = widthForRotated - minWidgetHeight;
			left_padding += col_count * density;
			int heightForRotated = (int) (minWidgetHeight * (Math.abs(Math.sin(angle))));
			heightForRotated += (int) (minWidgetWidth * (Math.abs(Math.cos(angle))));
			int bottom_padding = heightForRotated - minWidgetWidth;
			bottom_padding += row_count * density * density;
			// The order is left, top, right, bottom, so bottom_padding pads the sides and
			// left_padding the top and bottom: 67, 33, 67, 33 in the example.
			views.setViewPadding(com.facebook.ads.R.id.search_badge, bottom_padding, left_padding, bottom_padding, left_padding);
		} else {
			// With no sizes, padding grows with the grid: for 2 columns, 3 rows and density 3,
			// bottom_padding is 27 and left_padding 18 + 27 = 45; the top is 81 without a holder
			// and 27 with one, and the bottom is 81.
			int bottom_padding = row_count * 3 * density;
			int left_padding = col_count * 3 * density;
			left_padding += bottom_padding;
			views.setViewPadding(com.facebook.ads.R.id.search_badge, left_padding, !resName.contains("holder") ? bottom_padding * row_count : bottom_padding, left_padding, bottom_padding * row_count);
		}
	}

	// Number of 70dp cells (minus 30dp margin) that fit into the given size, minus one
	private static int computeCellCount(int minSize) {
		// Example: 180 counts 2, 3 and stops because 3 * 70 - 30 = 180 is not below it, returning
		// 2; any size up to 110, including 0, returns 1.
		int cellCount = 2;
		while (cellCount * 70 - 30 < minSize)
			cellCount++;
		cellCount--;
		return cellCount;
	}

}
