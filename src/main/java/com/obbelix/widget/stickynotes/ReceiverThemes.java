/*
 * Handles package install and removal broadcasts for add-on packages whose names contain the app's
 * package name, keeping the SQLite tables in step. Theme packs own consecutive holder and
 * background index ranges in the "res" table: adding one appends a range, and removing one shifts
 * later ranges down, resets the widgets that used it and tells the config screen through local
 * broadcasts. Pen tool extensions toggle the "pen" table and reset the pen settings. onReceive
 * opens the database and builds packInfo into fields before calling the helpers, which rely on
 * those fields, and closes the database afterwards.
 */
package com.obbelix.widget.stickynotes;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.ads.R;

public class ReceiverThemes extends BroadcastReceiver {
	private SQLiteDatabase database;
	private NotesDatabaseHelper dbHelper;
	private String packName;
	private ThemeResources packInfo;

	@Override
	public void onReceive(Context context, Intent intent) {
		// For package broadcasts the data URI has the form package:<name>, so the scheme-specific
		// part is the package name.
		this.packName = intent.getData().getSchemeSpecificPart();
		if (this.packName.contains("com.obbelix.widget.stickynotes")) {
			// REPLACING is set when the broadcast is one half of an update; a missing or false
			// extra means a real install or uninstall.
			if (!intent.getExtras().containsKey("android.intent.extra.REPLACING")
					|| !intent.getExtras().getBoolean("android.intent.extra.REPLACING")) {
				this.dbHelper = NotesDatabaseHelper.getInstance(context);
				this.database = this.dbHelper.getWritableDatabase();
				this.packInfo = new ThemeResources(context, this.packName);
				// The two name checks are independent, so a name containing both words runs both
				// handlers.
				if (this.packName.contains("theme")) {
					this.handlePackageEvent(intent, context);
				}
				if (this.packName.contains("pentoolextension")) {
					this.handlePenEvent(intent.getAction(), context);
				}
				// After release, the database is closed only when getOpenCount reports zero.
				this.dbHelper.release();
				if (this.dbHelper.getOpenCount() == 0) {
					this.database.close();
				}
			} else {
				// A theme pack was updated in place: redraw the widgets that use it
				if (this.packName.contains("theme")) {
					this.dbHelper = NotesDatabaseHelper.getInstance(context);
					this.database = this.dbHelper.getWritableDatabase();
					// Finds every widget setting that uses the updated pack for its background or
					// its holder.
					Cursor prefsCursor = this.database.query("prefs", null, "themebg=? OR themeholder=?", new String[]{
							this.packName, this.packName}, null, null, null);
					if (prefsCursor.moveToFirst()) {
						AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
						do {
							int widgetId = prefsCursor.getInt(prefsCursor.getColumnIndex("widgetid"));
							// Rows with widget id 0 are skipped. Each other widget is redrawn with
							// its stored layout suffix, or "_2x2" when that is null or empty, and
							// with a fresh cursor over that widget's own prefs rows.
							if (widgetId != 0) {
								String storedSuffix = prefsCursor.getString(prefsCursor.getColumnIndex("layoutsufix"));
								String layoutSuffix = "_2x2";
								if (storedSuffix != null && !storedSuffix.isEmpty()) {
									layoutSuffix = storedSuffix;
								}
								Cursor widgetCursor = this.database.query("prefs", null, "widgetid=" + widgetId, null,
										null, null, null);
								widgetManager.updateAppWidget(widgetId,
										MyWidgetProvider.createViews(context.getApplicationContext(), widgetId,
												widgetCursor, layoutSuffix));
							}
						} while (prefsCursor.moveToNext());
						// Sent once after the loop, and only when at least one row used the pack.
						LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_refresh_grid"));
					}
					prefsCursor.close();
					this.dbHelper.release();
					if (this.dbHelper.getOpenCount() == 0) {
						this.database.close();
					}
				}
			}
		}
	}

	private void handlePackageEvent(Intent intent, Context context) {
		// When shouldUpdateDb is true, the pack is registered only if its installer is
		// com.android.vending, the Play Store; otherwise it is registered whatever its source.
		if (intent.getAction() == "android.intent.action.PACKAGE_ADDED") {
			if (packInfo.shouldUpdateDb()) {
				String installerPackageName = context.getPackageManager().getInstallerPackageName(this.packName);
				if (installerPackageName != null && installerPackageName.equals("com.android.vending")) {
					this.registerThemeRow(context);
				}
			} else {
				this.registerThemeRow(context);
			}
		} else if (intent.getAction() == "android.intent.action.PACKAGE_REMOVED") {
			// A removed pack with no "res" row was never registered, so nothing else happens for
			// it.
			Cursor resCursor = this.database.query("res", null, "themepack=?", new String[]{this.packName},
					null, null, null);
			if (resCursor.moveToFirst()) {
				Cursor prefsCursor = this.database.query("prefs", null, "themebg=? OR themeholder=?",
						new String[]{this.packName, this.packName}, null, null, null);
				if (prefsCursor.moveToFirst()) {
					AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
					do {
						boolean usesPackBg = prefsCursor.getString(prefsCursor.getColumnIndex("themebg"))
								.equals(this.packName);
						boolean usesPackHolder = prefsCursor.getString(prefsCursor.getColumnIndex("themeholder"))
								.equals(this.packName);
						ContentValues values = new ContentValues();
						// Affected settings fall back to the app's own pack and its first item.
						// values is shared, so when both flags hold, the holder update also writes
						// the background columns; each update covers every row still using the
						// pack, not only the current one.
						if (usesPackBg) {
							values.put("themebg", context.getPackageName());
							values.put("checkedbg", "bg_1");
							this.database.update("prefs", values, "themebg=?", new String[]{this.packName});
						}
						if (usesPackHolder) {
							values.put("themeholder", context.getPackageName());
							values.put("checkedholder", "holder_1");
							this.database.update("prefs", values, "themeholder=?", new String[]{this.packName});
						}
						int widgetId = prefsCursor.getInt(prefsCursor.getColumnIndex("widgetid"));
						if (widgetId != 0) {
							String layoutSuffix = prefsCursor.getString(prefsCursor.getColumnIndex("layoutsufix"));
							if (layoutSuffix == null || layoutSuffix.isEmpty()) {
								layoutSuffix = "_2x2";
							}
							Cursor widgetCursor = this.database.query("prefs", null, "widgetid=" + widgetId, null,
									null, null, null);
							widgetManager.updateAppWidget(widgetId,
									MyWidgetProvider.createViews(context.getApplicationContext(), widgetId,
											widgetCursor, layoutSuffix));
						}
						// Unlike the update path, the refresh broadcast is sent once for each
						// matching row.
						LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_refresh_grid"));
					} while (prefsCursor.moveToNext());
				}
				prefsCursor.close();
				Intent removedIntent = new Intent("theme_removed");
				removedIntent.putExtra("pack", this.packName);
				// The removed pack's ranges go onto the intent first, because the shift loop below
				// reuses and overwrites these locals.
				int holderFrom = resCursor.getInt(resCursor.getColumnIndex("holderfrom"));
				int holderTo = resCursor.getInt(resCursor.getColumnIndex("holderto"));
				int bgFrom = resCursor.getInt(resCursor.getColumnIndex("bgfrom"));
				int bgTo = resCursor.getInt(resCursor.getColumnIndex("bgto"));
				removedIntent.putExtra("holderfrom", holderFrom);
				removedIntent.putExtra("holderto", holderTo);
				removedIntent.putExtra("bgfrom", bgFrom);
				removedIntent.putExtra("bgto", bgTo);
				resCursor.close();
				resCursor = this.database.query("res", null, null, null, null, null, null);
				// Every pack after the removed one takes over the ranges of the pack before it
				int position = 0;
				while (position < resCursor.getCount()) {
					resCursor.moveToPosition(position);
					// Rows before the removed pack keep their ranges; the inner loop shifts every
					// row after it.
					if (resCursor.getString(resCursor.getColumnIndex("themepack")).equals(this.packName)) {
						// Each later row starts where the row before it now starts and keeps its
						// own size; for example, if packs A 5-9 and B 10-12 follow the removed
						// pack at 0-4, A becomes 0-4 and B becomes 5-7. This works only if rows
						// are returned in range order.
						while (resCursor.moveToNext()) {
							ContentValues shiftedValues = new ContentValues();
							shiftedValues.put("holderfrom", holderFrom);
							holderTo = holderFrom + resCursor.getInt(resCursor.getColumnIndex("holderto"))
									- resCursor.getInt(resCursor.getColumnIndex("holderfrom"));
							shiftedValues.put("holderto", holderTo);
							shiftedValues.put("bgfrom", bgFrom);
							bgTo = bgFrom + resCursor.getInt(resCursor.getColumnIndex("bgto"))
									- resCursor.getInt(resCursor.getColumnIndex("bgfrom"));
							shiftedValues.put("bgto", bgTo);
							// The next row starts right after this row's new end, which is how B
							// in the example lands at 5.
							holderFrom = holderTo + 1;
							bgFrom = bgTo + 1;
							this.database.update("res", shiftedValues, "themepack=?",
									new String[]{resCursor.getString(resCursor.getColumnIndex("themepack"))});
						}
					}
					++position;
				}
				// The removed row is deleted only after the later rows have taken over its range.
				this.database.delete("res", "themepack = ?", new String[]{this.packName});
				// Carries the old ranges, which ConfigEventReceiver uses to remove those
				// thumbnails from its scroll layouts.
				LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(removedIntent);
			}
			resCursor.close();
		}
	}

	private void handlePenEvent(String action, Context context) {
		// A pen extension counts only when the Play Store installed it; it then adds a row to the
		// "pen" table and announces the change.
		if (action.equals("android.intent.action.PACKAGE_ADDED")) {
			String installerPackageName = context.getPackageManager().getInstallerPackageName(this.packName);
			if (installerPackageName != null && installerPackageName.equals("com.android.vending")) {
				ContentValues values = new ContentValues();
				values.put("pen", Integer.valueOf(1));
				this.database.insert("pen", null, values);
				LocalBroadcastManager.getInstance(context.getApplicationContext())
						.sendBroadcast(new Intent("pen_extension_added"));
			}
		} else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
			// The "pen" table is cleared only when "res" has at least one row; the pen setting
			// reset below runs either way.
			Cursor resCursor = this.database.query("res", null, null, null, null, null, null);
			if (resCursor.moveToFirst()) {
				this.database.delete("pen", null, null);
				LocalBroadcastManager.getInstance(context.getApplicationContext())
						.sendBroadcast(new Intent("pen_extension_removed"));
			}
			resCursor.close();
			Cursor prefsCursor = this.database.query("prefs", null, null, null, null, null, null);
			// If any prefs rows exist, every one gets pen colour 1 and thickness 4, and the same
			// values become the stored defaults.
			if (prefsCursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put("pencolor", Integer.valueOf(1));
				values.put("penthikness", Integer.valueOf(4));
				this.database.update("prefs", values, null, null);
			}
			prefsCursor.close();
			SharedPreferences.Editor editor = context.getSharedPreferences("defaults_pref", 0).edit();
			editor.putInt("def_pen_size", 4);
			editor.putInt("def_pen_color", 1);
			editor.commit();
		}
	}

	private void registerThemeRow(Context context) {
		// Sorting by holderto descending puts the row with the highest holder end first, and its
		// bgto is taken as the last background index too.
		Cursor cursor = this.database.query("res", new String[]{"holderto", "bgto"}, null, null, null, null,
				"holderto DESC");
		ContentValues values = new ContentValues();
		if (cursor.moveToFirst()) {
			int holdersCount = this.packInfo.getHoldersCount();
			int backgroundsCount = this.packInfo.getBackgroundsCount();
			int lastHolder = cursor.getInt(cursor.getColumnIndex("holderto"));
			int lastBg = cursor.getInt(cursor.getColumnIndex("bgto"));
			cursor.close();
			values.put("themepack", this.packName);
			// The new range starts just after the last one. With last holder 11, last background
			// 7, 3 holders and 4 backgrounds, the pack gets holders 12-14 and backgrounds 8-11.
			values.put("holderfrom", lastHolder + 1);
			values.put("holderto", lastHolder + holdersCount);
			values.put("bgfrom", lastBg + 1);
			values.put("bgto", lastBg + backgroundsCount);
			this.database.insert("res", null, values);
			Intent addedIntent = new Intent("theme_added");
			addedIntent.putExtra("pack", this.packName);
			LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(addedIntent);
		} else {
			// No rows yet: register the app's own built-in theme first, then retry
			values.put("themepack", context.getPackageName());
			// The built-in row spans 0 to its count minus one, with the counts read from two
			// integer resources; the recursive call then finds this row and appends the pack after
			// it.
			values.put("holderfrom", 0);
			values.put("holderto", context.getResources().getInteger(R.dimen.abc_button_padding_horizontal_material) - 1);
			values.put("bgfrom", 0);
			values.put("bgto", context.getResources().getInteger(R.dimen.abc_button_inset_horizontal_material) - 1);
			this.database.insert("res", null, values);
			this.registerThemeRow(context);
		}
	}
}
