/*
 * Lets the user pick a note for the home-screen widget whose id arrives in the launch intent.
 * onCreate first sets RESULT_CANCELED with that id, so leaving before a choice reports the widget
 * setup as cancelled. With a valid id it records screen metrics, inflates the grid and opens the
 * database through the shared helper. The grid lists rows whose widgetid is 0, padded with
 * placeholders to fill whole rows, and taps go to a listener that carries the widget id. When no
 * such rows exist, ConfigActivity is opened for the widget with request code 3, and its result is
 * passed straight back.
 */
package com.obbelix.widget.stickynotes;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import com.tek.stickynotes.R;

public class ActivityWidgetPick extends Activity {

	/**
	 * Separate from the same-named fields in ActivityLauncher; initScreenMetrics and setupGrid set
	 * them here.
	 */
	public static int screenWidth, screenHeight, statusBarHeight = 0;
	public static int gridColumns;

	private NotesDatabaseHelper dbHelper;
	SQLiteDatabase database;
	Cursor cursor;
	Intent resultIntent;
	private SharedPreferences prefs;

	private MyGridViewPick gridView;
	private NoteCursorAdapter adapter;
	private Point screenSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resultIntent = new Intent();

		boolean valid = false;
		final Intent launchIntent = getIntent();
		if (launchIntent != null) {
			Bundle extras = launchIntent.getExtras();
			if (extras != null) {
				final int appWidgetId = extras.getInt(
						AppWidgetManager.EXTRA_APPWIDGET_ID,
						AppWidgetManager.INVALID_APPWIDGET_ID);
				if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
					resultIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
							appWidgetId);
					// Cancelled stays the result unless something later sets RESULT_OK.
					setResult(RESULT_CANCELED, resultIntent);
					valid = true;

					initScreenMetrics();

					setContentView(R.layout.activity_widget_pick);
					bindViews();
					dbHelper = NotesDatabaseHelper.getInstance(this);
					database = dbHelper.getWritableDatabase();
					setupGrid(appWidgetId);
				}
			}
		}
		// Without a valid widget id there is no UI or database; onDestroy then has nothing to
		// close.
		if (!valid) {
			finish();
		}
	}

	private void setupGrid(int appWidgetId) {
		int cellLayoutId = R.layout.grid_item_holder;
		requeryCursor();

		prefs = getSharedPreferences("activity_pref", MODE_PRIVATE);
		// Same column_count mapping as the main screen. It has to be set before fillDummyItems,
		// which divides by gridColumns.
		switch(prefs.getInt("column_count", 0)){
        case 0:
            gridColumns = getResources().getInteger(R.dimen.abc_action_bar_progress_bar_size);
            break;
        case 1:
            gridColumns = getResources().getInteger(R.dimen.abc_action_bar_default_height_material);
            break;
        case 2:
            gridColumns = getResources().getInteger(R.dimen.abc_alert_dialog_button_bar_height);
            break;
		}

		// Padding happens before the emptiness check. With no matching rows it adds nothing, so
		// moveToFirst fails and the configuration screen opens instead.
		fillDummyItems();
		if (cursor.moveToFirst()) {

			//execute only on cursor not empty -> cursor.moveToFirst returns true

			switch(prefs.getInt("column_count", 0)){
		        case 1:
		            cellLayoutId = R.layout.grid_item_holder_min;
		            break;
		        case 2:
		            cellLayoutId = R.layout.grid_item_holder_max;
		            break; 
			}
		    String[] from = { "_id" };
	        int[] to = { 0 };
	        gridView.setNumColumns(gridColumns);
	        adapter = new NoteCursorAdapter(this, cellLayoutId, cursor, from, to, 0, gridColumns);
	        adapter.setItemSize(getScreenHeight() / gridColumns);
	        gridView.setAdapter(adapter);
	        gridView.setOnItemClickListener(new WidgetPickItemClickListener(this, appWidgetId));
		} else {
			System.out.println("cursor empty");
			final Intent newWidgetIntent = new Intent(this, ConfigActivity.class);
			newWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetId);
			// Request code 3 routes the reply to onActivityResult, which forwards it and finishes.
			startActivityForResult(newWidgetIntent, 3);
		}
	}

	private void requeryCursor() {
        // Placeholder rows are matched as well, so they pad the grid here just as they do on the
        // main screen. The cursor it replaces is closed.
        if (cursor != null) {
            cursor.close();
        }
        cursor = database.query("prefs", null, "widgetid=0 OR is_dummy=1", null, null, null,
                "_id DESC"
        );
    }

	// Pads the last grid row with placeholder rows.
	private void fillDummyItems() {
        // The delete is not filtered by widgetid, so it removes every placeholder in the table,
        // including those the main screen added. The count then comes from the filtered cursor: 5
        // unlinked notes in 2 columns give 1 placeholder, whose id is one above the largest
        // listed.
        int removedItems = database.delete("prefs", "is_dummy=1",	null);
        if (removedItems > 0) {
            requeryCursor();
        }

        int placeholderCount = cursor.getCount() % gridColumns == 0 ? 0	: gridColumns - (cursor.getCount() % gridColumns);
        if (placeholderCount > 0) {
            cursor.moveToFirst();
            int lastId = cursor.getInt(cursor.getColumnIndex("_id"));
            ContentValues values;
            for (int i = 0; i < placeholderCount; i++) {
                lastId++;
                values = new ContentValues();
                values.put("is_dummy", 1);
                values.put("_id", lastId);
                database.insert("prefs", null, values);
            }
            requeryCursor();
        }
    }

	private void bindViews() {
		gridView = (MyGridViewPick) findViewById(R.id.showHome);
	}

	@Override
	protected void onDestroy() {
		// dbHelper is null when no valid widget id was given, because nothing was opened in that
		// case.
		if (dbHelper == null) {
			super.onDestroy();
			return;
		}
		cursor.close();
		dbHelper.release();
		// The database is closed only when the helper reports no opens left after this release.
		if (dbHelper.getOpenCount() == 0) {
			database.close();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			} else {
				finish();
			}
		}
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getStatusBarHeight() {
		return statusBarHeight;
	}

	/**
	 * Unlike the main screen's version, this does not record density.
	 */
	private void initScreenMetrics() {
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);
		screenWidth = screenSize.x;
		screenHeight = screenSize.y;

		statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
	}
}
