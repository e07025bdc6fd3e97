/*
 * Runs the main screen: a grid of note rows read from the prefs table, newest _id first, with a
 * selection mode for sharing or deleting notes. onCreate reads the stored column choice, opens the
 * database through the shared helper and records screen metrics in static fields that other
 * classes read through the getters. It then binds views, builds the grid and attaches listeners,
 * each of which receives this activity. Selected positions live in the selection_pref preferences
 * as selected_position_N mapped to N, and each action that ends a selection calls clearSelection.
 * Placeholder rows with is_dummy=1 are written into the table itself so the row count fills whole
 * rows of the grid. After a requery, the adapter sees the new rows only once changeCursor is
 * called.
 */
package com.obbelix.widget.stickynotes;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.facebook.ads.R;

import inside.android.sdk.InsideAppEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ActivityLauncher extends Activity {
	/**
	 * Static, so these hold the values from the latest initScreenMetrics call and can be read
	 * without an instance; only this class sets density.
	 */
	public static float density;
	public static int screenWidth, screenHeight, statusBarHeight = 0;
	public static int gridColumns;

	/**
	 * selectionMode and selectedCount are reset by clearSelection and setupListeners; busy is
	 * reset by onResume and setupListeners.
	 */
	boolean selectionMode = false, busy = false;
	int selectedCount = 0;
	private Point screenSize;
	private NotesDatabaseHelper dbHelper;
	private SQLiteDatabase database;
	/**
	 * The grid's current cursor. requeryCursor replaces it and closes the old one unless the
	 * adapter holds it.
	 */
	Cursor cursor;
	/**
	 * Holds one key per selected grid position; clearSelection and onDestroy wipe it whole.
	 */
	SharedPreferences selectionPrefs;
	private SharedPreferences activityPrefs;
	private RelativeLayout newNoteLayout, columnsLayout, infoLayout;
	RelativeLayout shareLayout;
	TextView countText, hintText;
	ImageView infoIcon, deleteIcon, selectAllIcon, columnsIcon;
	private ImageView emptyIcon;
	LinearLayout titleLayout;
	private MyGridView gridView;

	NoteCursorAdapter adapter;

	public static int getScreenWidth() {
		return screenWidth;
	}

	public static int getScreenHeight() {
		return screenHeight;
	}

	public static int getStatusBarHeight() {
		return statusBarHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InsideAppEvent.onCreateMainActivity(this);

		selectionPrefs = getSharedPreferences("selection_pref", Context.MODE_PRIVATE);
		activityPrefs = getSharedPreferences("activity_pref", Context.MODE_PRIVATE);
		// Stored values 0, 1 and 2 each pick an integer resource for the column count; any other
		// value leaves gridColumns as it was.
		switch(activityPrefs.getInt("column_count", 0)){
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

		dbHelper = NotesDatabaseHelper.getInstance(this);
		database = dbHelper.getWritableDatabase();
		// Must come before setupGrid, which divides screenHeight by gridColumns to get the cell
		// size.
		initScreenMetrics();
		registerRefreshReceiver();

		// bindViews must follow setContentView, and setupGrid needs the bound grid and empty icon.
		setContentView(com.tek.stickynotes.R.layout.activity_launcher);
		bindViews();
		setupGrid();

		setupListeners();
	}

	private void setupListeners() {
		selectionMode = false;
		selectedCount = 0;
		busy = false;

		columnsLayout.setOnClickListener(new SelectAllClickListener(this));
		infoLayout.setOnClickListener(new InfoClickListener(this));
		newNoteLayout.setOnClickListener(new ActionClickListener(this));
		shareLayout.setOnClickListener(new ShareClickListener(this));
		gridView.setOnItemLongClickListener(new ItemLongClickSelectListener(this));
		gridView.setOnItemClickListener(new ItemClickSelectListener(this));
		gridView.setOnScrollListener(new GridScrollFadeListener(this));
	}

	/**
	 * Cycles the stored choice 0 to 2, 2 to 1 and 1 to 0, changing the column resource and the
	 * cell layout together so they stay paired as in setupGrid. For example, a stored 0 becomes 2
	 * with grid_item_holder_max.
	 */
	final void toggleColumnCount(){
		switch(activityPrefs.getInt("column_count", 0)){
		case 0:
			gridColumns = getResources().getInteger(R.dimen.abc_alert_dialog_button_bar_height);
			activityPrefs.edit().putInt("column_count", 2).commit();
			adapter.setLayoutResId(com.tek.stickynotes.R.layout.grid_item_holder_max);
			break;
		case 1:
			gridColumns = getResources().getInteger(R.dimen.abc_action_bar_progress_bar_size);
			activityPrefs.edit().putInt("column_count", 0).commit();
			adapter.setLayoutResId(com.tek.stickynotes.R.layout.grid_item_holder);
			break;
		case 2:
			gridColumns = getResources().getInteger(R.dimen.abc_action_bar_default_height_material);
			activityPrefs.edit().putInt("column_count", 1).commit();
			adapter.setLayoutResId(com.tek.stickynotes.R.layout.grid_item_holder_min);
			break;
		}

		// Cell size follows the new count; a 1920 pixel tall screen with 3 columns gives 640.
		// Placeholders are recomputed for the new count, and if the table changed, changeCursor
		// swaps in the fresh cursor and closes the adapter's old one. Setting the adapter again
		// makes the grid rebuild its cells with the new layout.
		gridView.setNumColumns(gridColumns);
		adapter.setItemSize(getScreenHeight() / gridColumns);
		if (fillDummyItems()) {
			adapter.changeCursor(cursor);
		}
		gridView.setAdapter(adapter);
	}

	/**
	 * With fastShare, the selected notes go out as one plain-text message; otherwise each selected
	 * cell on screen is captured as a PNG. In both cases the selection is cleared afterwards, even
	 * when nothing was shared.
	 */
	final void shareNotes(boolean fastShare){
		if(fastShare){
			String shareText = null;
			for(int position=0;position<cursor.getCount();position++){
				// A position counts as selected only when its key stores that same position; the
				// default -1 never matches.
				if (selectionPrefs.getInt("selected_position_" + position, -1)
						== position) {
					cursor.moveToPosition(position);
					String stickyNote = cursor.getString(cursor.getColumnIndex("notetext"));
					// Each non-empty note becomes a line that starts with "# ", so notes A and B
					// give "# A\n# B". Null or empty text is skipped.
					if(stickyNote!= null && !stickyNote.isEmpty()){
						if(shareText==null)
							shareText = "# "+stickyNote;
						else
							shareText = shareText + "\n# "+ stickyNote;
					}
				}
			}
			// If no selected note had text, no share intent is started.
			if(shareText!=null){
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				shareIntent.setType("text/plain");
				startActivity(shareIntent);
			}
		}
		else{
			// Sized by selectedCount. index advances only when a bitmap was captured, so unused
			// slots stay null and are filtered out below.
			String[] shareImages = new String[selectedCount];
			int index = 0;
			for(int position=0;position<cursor.getCount();position++){
				if (selectionPrefs.getInt("selected_position_" + position, -1) == position) {
					cursor.moveToPosition(position);
					// getChildAt counts from the first visible cell, so any selected note scrolled
					// off screen gives null and is left out of the share.
					View noteItem = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
					if(noteItem!=null){
						// That child image is cleared before the capture so it is not drawn into
						// the PNG.
						ImageView searchView = (ImageView) noteItem.findViewById(R.id.search_edit_frame);
						searchView.setImageResource(0);
						noteItem.setDrawingCacheEnabled(true);
						Bitmap bitmap = noteItem.getDrawingCache();
						if(bitmap!=null){
							try{ 
								// Files go in cache/notes and are named by grid position, so
								// sharing the same position again overwrites the earlier file.
								File path = new File(getCacheDir(), "notes");
								path.mkdirs();
								shareImages[index] = path +"/note"+position+".png";
								index++;
								FileOutputStream out = new FileOutputStream(path +"/note"+position+".png");
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
								out.close();
								bitmap.recycle();
							} 
							catch (FileNotFoundException e) { 
								e.printStackTrace(); 
							} 
							catch (IOException e) { 
								e.printStackTrace(); 
							}
						}
						noteItem.destroyDrawingCache();
					}
				}
			}
			ArrayList<Uri> shareUris = new ArrayList<Uri>();
			for (String shareImage : shareImages) {
				if (shareImage != null) {
					// The authority must match the FileProvider the app declares, or getUriForFile
					// fails.
					shareUris.add(FileProvider.getUriForFile(this, "com.obbelix.widget.stickynotes.fileprovider", new File(shareImage)));
				}
			}

			if (shareUris.size() > 0) {
				Intent shareIntent = new Intent();
				// Lets the app that receives the intent read these content URIs.
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				shareIntent.setType("image/png");
				// One image uses ACTION_SEND with a single stream; two or more use
				// ACTION_SEND_MULTIPLE with the list.
				if (shareUris.size() == 1) {
					Uri shareUri = shareUris.get(0);
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
				} else {
					shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
					shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,shareUris);
				}
				startActivity(Intent.createChooser(shareIntent, getString(R.string.abc_search_hint)));
			}
		}
		clearSelection();
	}

	final void deleteSelected(){
		// The cursor is not requeried inside this loop, so positions keep matching the selection
		// keys while rows are deleted from the table.
		for(int position=0;position<cursor.getCount();position++){
			if (selectionPrefs.getInt("selected_position_" + position, -1)
					== position) {
				cursor.moveToPosition(position);
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				database.delete("prefs", "_id="
						+ id, null);

				// For a note with a non-zero widgetid, the widget's views are rebuilt from a query
				// run after the delete, so the removed note is no longer among its rows, and the
				// result is pushed to that widget.
				int widgetID = cursor.getInt(cursor.getColumnIndex("widgetid"));
				if (widgetID != 0) {
					AppWidgetManager appWidgetManager =	AppWidgetManager.getInstance(this);

					Cursor widgetCursor = database.query(
							"prefs",
							null,
							"widgetid=" + widgetID,
							null, null, null, null);

					RemoteViews widgetview =MyWidgetProvider.createViews(
							getApplicationContext(), widgetID, widgetCursor, "");

					appWidgetManager.updateAppWidget(widgetID, widgetview);
				}
			}
		}
		// Afterwards the grid is requeried and re-padded, and changeCursor hands the final cursor
		// to the adapter.
		clearSelection();
		requeryCursor();
		fillDummyItems();
		adapter.changeCursor(cursor);
	}

	/**
	 * Resets the selection state, erases every key in selection_pref and returns the toolbar to
	 * normal: counter, delete, select-all and share hidden; info, hint and columns shown.
	 */
	final void clearSelection(){
		selectionMode = false;
		selectedCount = 0;
		adapter.setSelectionMode(false);
		selectionPrefs.edit().clear().commit();
		adapter.notifyDataSetChanged();
		countText.setText(String.valueOf(0));
		countText.setVisibility(View.GONE);
		infoIcon.setVisibility(View.VISIBLE);
		deleteIcon.setVisibility(View.GONE);
		hintText.setVisibility(View.VISIBLE);
		columnsIcon.setVisibility(View.VISIBLE);
		selectAllIcon.setVisibility(View.GONE);
		shareLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		busy = false;
		InsideAppEvent.onResumeMainActivity(this);
		super.onResume();
	}

	private void setupGrid() {
		// Uses the same column_count mapping as toggleColumnCount; 0 and unknown values keep the
		// default holder.
		int cellLayoutId = com.tek.stickynotes.R.layout.grid_item_holder;
		switch(activityPrefs.getInt("column_count", 0)){
		case 1:
			cellLayoutId = com.tek.stickynotes.R.layout.grid_item_holder_min;
			break;
		case 2:
			cellLayoutId = com.tek.stickynotes.R.layout.grid_item_holder_max;
			break; 
		}

		String[] from = { "_id" };
		int[] to = { 0 };

		// Runs while adapter is still null, so any earlier cursor is closed. Placeholders are
		// added only when there is at least one row, and the adapter created afterwards takes the
		// padded cursor directly.
		requeryCursor();
		if (cursor.moveToFirst()) {
			fillDummyItems();
		}
		gridView.setNumColumns(gridColumns);
		adapter = new NoteCursorAdapter(this, cellLayoutId, cursor, from, to, 0, gridColumns);
		adapter.setItemSize(getScreenHeight() / gridColumns);
		gridView.setAdapter(adapter);
	}

	final void requeryCursor() {
		// A cursor the adapter does not hold is closed here; changeCursor closes the adapter's.
		if (cursor != null && (adapter == null || cursor != adapter.getCursor())) {
			cursor.close();
		}
		cursor = database.query("prefs", null, null, null, null,
				null, "_id DESC");
		// An empty table shows the empty icon and starts its background animation, which must be
		// an AnimationDrawable for the cast. A non-empty result leaves the cursor on its first
		// row.
		if(cursor.moveToFirst()){
			emptyIcon.setVisibility(View.GONE);
		}
		else{
			emptyIcon.setVisibility(View.VISIBLE);
			AnimationDrawable emptyIconAnimatable = (AnimationDrawable) emptyIcon.getBackground();
			emptyIconAnimatable.start();
		}
	}

	// Pads the last grid row with placeholder rows; returns true if the table changed.
	private boolean fillDummyItems() {
		boolean itemsInserted = false;
		// Old placeholders are removed first so the count below covers real rows only.
		int removedItems = database.delete("prefs", "is_dummy=1", null);
		if (removedItems > 0) {
			requeryCursor();
			itemsInserted = true;
		}

		// With 7 rows and 3 columns, 7 % 3 = 1, so 2 placeholders are needed; 6 rows need 0. An
		// empty cursor also gives 0, so moveToFirst below is reached only when there are rows.
		int placeholderCount = cursor.getCount() % gridColumns == 0 ? 0 : gridColumns- (cursor.getCount() % gridColumns);
		if (placeholderCount > 0) {
			// The first row holds the largest _id because the query orders by _id DESC. With a top
			// id of 40 the placeholders become 41 and 42, so they sort ahead of the real notes.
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
			itemsInserted = true;
		}
		return itemsInserted;
	}

	private void bindViews() {
		newNoteLayout = (RelativeLayout) findViewById(R.id.src_in);
		infoLayout = (RelativeLayout) findViewById(R.id.useLogo);
		columnsLayout = (RelativeLayout) findViewById(R.id.beginning);
		shareLayout = (RelativeLayout) findViewById(R.id.screen);

		hintText = (TextView) findViewById(R.id.wrap_content);
		countText = (TextView) findViewById(R.id.multiply);

		deleteIcon = (ImageView) findViewById(R.id.src_over);
		infoIcon = (ImageView) findViewById(com.tek.stickynotes.R.id.ivInfo);
		selectAllIcon=(ImageView) findViewById(R.id.middle);
		columnsIcon=(ImageView) findViewById(R.id.end);
		emptyIcon = (ImageView) findViewById(com.appnext.R.id.adjust_height);

		titleLayout = (LinearLayout) findViewById(R.id.showTitle);
		gridView = (MyGridView) findViewById(R.id.showHome);
	}

	private void registerRefreshReceiver() {
		// Listens for local action_refresh_grid broadcasts; onDestroy unregisters this same
		// receiver.
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,	new IntentFilter("action_refresh_grid"));
	}

	/**
	 * Created at construction, so it exists before onCreate registers it.
	 */
	private BroadcastReceiver refreshReceiver = new GridRefreshReceiver(this);

	/**
	 * Writes the shared static metrics. statusBarHeight stays 0 when the platform has no
	 * status_bar_height dimension.
	 */
	private void initScreenMetrics() {
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		screenSize = new Point();
		display.getSize(screenSize);
		density = getResources().getDisplayMetrics().density;
		screenWidth = screenSize.x;
		screenHeight = screenSize.y;

		statusBarHeight = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
	}

	@Override
	protected void onDestroy() {
		// Closes this activity's cursor, then closes the database only if the helper reports no
		// opens left after this release. Selection keys are wiped so the next launch starts with
		// nothing selected.
		cursor.close();
		dbHelper.release();
		if(dbHelper.getOpenCount()==0)
			database.close();
		selectionPrefs.edit().clear().commit();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// In selection mode, Back only leaves the selection and the activity stays open.
		if(selectionMode){
			clearSelection();
		}
		else{
			InsideAppEvent.onBackPressedMainActivity(this);
			super.onBackPressed();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1: on success the grid is refreshed, then the note whose _id matches
        // extra_order_id is looked for among the first gridColumns rows, scrolled to and marked
        // for animation. If it is not found there, -1 is passed.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                requeryCursor();
                adapter.changeCursor(cursor);

                // smoothly scroll to the newly added note
                int newItemPosition = -1;
                int orderId = data.getIntExtra("extra_order_id", -1);
                if (orderId != -1) {
                    for (int i = 0; i < gridColumns; i++) {
                        cursor.moveToPosition(i);
                        if (cursor.getInt(cursor.getColumnIndex("_id"))
                                == orderId) {
                            gridView.smoothScrollToPosition(i);
                            newItemPosition = i;
                            break;
                        }
                    }
                }

                adapter.setAnimatedPosition(newItemPosition);
            }
        }
        else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                requeryCursor();
                adapter.changeCursor(cursor);
            }
        }
		else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
				finish();
			} else {
				finish();
			}
		}
    }

	public static int getGridColumns() {
		return gridColumns;
	}
}
