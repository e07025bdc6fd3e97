/*
 * Robolectric tests for ActivityLauncher, the notes grid. They start it from the manifest's launch
 * intent and drive its grid by calling item click and long-click handlers with positions.
 * Assertions read the launcher's cursor, adapter, views, started intents and dialogs. When the
 * launcher starts the editor for a result, runEditor plays the system's part: it pauses the
 * launcher, runs ConfigActivity with the started intent, feeds its result code and intent back,
 * then resumes the launcher. Some buttons act differently in selection mode: the new-note button
 * deletes and the column button selects all.
 */
package com.obbelix.widget.stickynotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.facebook.ads.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public class NotesGridTest {

	private Context context;
	private ActivityController<ActivityLauncher> launcherController;

	@Before
	public void setUp() throws Exception {
		// Resets shared singletons, so notes inserted by an earlier test do not appear in this
		// one.
		TestSupport.resetSingletons();
		context = RuntimeEnvironment.getApplication();
	}

	private ActivityLauncher launch() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Checks that the manifest's launcher entry is ActivityLauncher before building it from
		// that same intent.
		assertEquals(ActivityLauncher.class.getName(), launch.getComponent().getClassName());
		launcherController = Robolectric.buildActivity(ActivityLauncher.class, launch).setup();
		ShadowLooper.idleMainLooper();
		return launcherController.get();
	}

	private GridView grid(Activity activity) {
		return (GridView) activity.findViewById(R.id.showHome);
	}

	/**
	 * Scans the launcher's cursor from the top and returns the first row whose notetext equals
	 * text, or -1. A null text finds a placeholder row, whose text is null.
	 */
	private int positionOf(ActivityLauncher launcher, String text) {
		for (int position = 0; position < launcher.cursor.getCount(); position++) {
			launcher.cursor.moveToPosition(position);
			if (Objects.equals(text, launcher.cursor.getString(launcher.cursor.getColumnIndex("notetext")))) {
				return position;
			}
		}
		return -1;
	}

	private void click(ActivityLauncher launcher, int position) {
		GridView grid = grid(launcher);
		// A null view is enough, because the grid's listener only gets the position and an id
		// equal to it.
		grid.performItemClick(null, position, position);
	}

	private void longPress(ActivityLauncher launcher, int position) {
		GridView grid = grid(launcher);
		// Calls the long-click listener directly, so no cell view or touch handling is needed.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
	}

	/** Runs the editor that the launcher started, as the system would, and hands its result back. */
	private void runEditor(ActivityLauncher launcher, String newText, boolean back) {
		// Takes and consumes the launcher's most recent start-for-result, so each tap needs
		// exactly one runEditor call.
		ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(ConfigActivity.class.getName(), started.intent.getComponent().getClassName());
		// Pausing before the editor starts and resuming after the result arrives follows the
		// lifecycle order the launcher would see on a device.
		launcherController.pause();
		ActivityController<ConfigActivity> editor = Robolectric.buildActivity(ConfigActivity.class, started.intent).setup();
		((TextView) editor.get().findViewById(R.id.scrollIndicatorDown)).setText(newText);
		if (back) {
			editor.get().onBackPressed();
		} else {
			editor.get().findViewById(com.tek.stickynotes.R.id.btnOk).performClick();
		}
		assertTrue(editor.get().isFinishing());
		ShadowActivity shadowEditor = shadowOf(editor.get());
		// Delivers the editor's result to the launcher's onActivityResult under the same intent
		// that started it.
		shadowOf(launcher).receiveResult(started.intent, shadowEditor.getResultCode(), shadowEditor.getResultIntent());
		launcherController.resume();
		editor.pause().stop().destroy();
	}

	@Test
	public void launcherShowsGridWithEmptyIconUntilANoteExists() {
		ActivityLauncher launcher = launch();
		View emptyIcon = launcher.findViewById(com.appnext.R.id.adjust_height);
		assertNotNull(grid(launcher).getAdapter());
		assertEquals(View.VISIBLE, emptyIcon.getVisibility());

		TestSupport.insertNote(0, "first", 0);
		launcher.requeryCursor();
		assertEquals(View.GONE, emptyIcon.getVisibility());
	}

	@Test
	public void newNoteFromTopButtonLandsAnimatedInFirstRowWithPlaceholders() {
		ActivityLauncher launcher = launch();
		launcher.findViewById(R.id.src_in).performClick();
		runEditor(launcher, "buy milk", false);

		int position = positionOf(launcher, "buy milk");
		// The new note sits in the first row, and the row is filled with placeholders up to the
		// column count.
		assertTrue(position >= 0 && position < ActivityLauncher.getGridColumns());
		// the editor pads the row: one note and columns-1 placeholders
		assertEquals(ActivityLauncher.getGridColumns(), launcher.cursor.getCount());
		// the new note's cell is animated once, when the grid next binds it
		View cell = launcher.adapter.getView(position, null, grid(launcher));
		assertEquals("buy milk", ((TextView) cell.findViewById(R.id.search_button)).getText().toString());
		// The first bind returns a cell with an animation; a second bind of the same position
		// returns none, so the animation plays once.
		assertNotNull(cell.getAnimation());
		assertNull(launcher.adapter.getView(position, null, grid(launcher)).getAnimation());
	}

	@Test
	public void tapOpensNoteAndSavedChangeShows_placeholderTapKeepsGridWorking() {
		TestSupport.insertNote(0, "old", 0);
		ActivityLauncher launcher = launch();
		// 1 note in 3 columns: two placeholders sort ahead of it
		assertEquals(3, launcher.cursor.getCount());
		int placeholder = positionOf(launcher, null);
		click(launcher, placeholder);
		assertNull(shadowOf(launcher).getNextStartedActivity());

		click(launcher, positionOf(launcher, "old"));
		runEditor(launcher, "new", true);
		assertEquals(-1, positionOf(launcher, "old"));
		assertTrue(positionOf(launcher, "new") >= 0);

		// after the editor returns, another tap opens the editor again
		click(launcher, positionOf(launcher, "new"));
		runEditor(launcher, "newer", false);
		assertTrue(positionOf(launcher, "newer") >= 0);
	}

	@Test
	public void selectionModeCountsTogglesSelectsAllAndLeavesOnBack() {
		TestSupport.insertNote(0, "a", 0);
		TestSupport.insertNote(1, "b", 0);
		TestSupport.insertNote(2, "c", 0);
		ActivityLauncher launcher = launch();
		TextView count = (TextView) launcher.findViewById(R.id.multiply);

		longPress(launcher, 0);
		assertTrue(launcher.selectionMode);
		assertEquals("1", count.getText().toString());
		assertEquals(View.VISIBLE, count.getVisibility());
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.screen).getVisibility());
		assertEquals(View.GONE, launcher.findViewById(R.id.wrap_content).getVisibility());
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.src_over).getVisibility());

		click(launcher, 1);
		assertEquals("2", count.getText().toString());
		click(launcher, 1);
		click(launcher, 0);
		assertFalse(launcher.selectionMode);
		assertEquals(View.GONE, launcher.findViewById(R.id.screen).getVisibility());

		longPress(launcher, 2);
		launcher.findViewById(R.id.beginning).performClick();
		// the long-pressed note is not counted twice
		assertEquals("3", count.getText().toString());
		launcher.onBackPressed();
		assertFalse(launcher.selectionMode);
		assertFalse(launcher.isFinishing());
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.wrap_content).getVisibility());
	}

	@Test
	public void deleteAsksThenRemovesSelectedNotesAndMarksTheirWidgetsDeleted() {
		AppWidgetManager widgets = AppWidgetManager.getInstance(context);
		ShadowAppWidgetManager shadowWidgets = shadowOf(widgets);
		int widgetId = shadowWidgets.createWidget(MyWidgetProvider.class, com.tek.stickynotes.R.layout.wl);
		TestSupport.insertNote(0, "keep", 0);
		TestSupport.insertNote(1, "drop", widgetId);
		ActivityLauncher launcher = launch();

		longPress(launcher, positionOf(launcher, "drop"));
		launcher.findViewById(R.id.src_in).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.action_mode_bar).performClick();
		assertTrue(positionOf(launcher, "drop") >= 0);

		launcher.findViewById(R.id.src_in).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_mode_bar_stub).performClick();
		assertEquals(-1, positionOf(launcher, "drop"));
		assertTrue(positionOf(launcher, "keep") >= 0);
		assertFalse(launcher.selectionMode);
		TextView widgetView = (TextView) shadowWidgets.getViewFor(widgetId);
		assertEquals(context.getString(com.tek.stickynotes.R.string.note_deleted), widgetView.getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareAsPicturesOnAScrolledGridSendsTheSelectedNotesThroughTheFileProvider() throws Exception {
		// With 9 notes in 3 columns there are no placeholders, so grid positions equal note
		// positions and picture names follow them.
		for (int id = 0; id < 9; id++) {
			TestSupport.insertNote(id, "note " + id, 0);
		}
		ActivityLauncher launcher = launch();
		GridView grid = grid(launcher);
		grid.setSelection(8);
		ShadowLooper.idleMainLooper();
		// The grid must be scrolled, so the shared positions cannot match visible child indexes.
		assertTrue(grid.getFirstVisiblePosition() > 0);
		int last = grid.getLastVisiblePosition();
		int beforeLast = last - 1;
		longPress(launcher, last);
		click(launcher, beforeLast);

		launcher.findViewById(R.id.screen).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_query).performClick();
		Intent chooser = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
		ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, uris.size());
		assertEquals("com.obbelix.widget.stickynotes.fileprovider", uris.get(0).getAuthority());
		// The test expects the picture of the before-last note to come first, even though the last
		// note was selected first.
		assertTrue(uris.get(0).getPath().endsWith("/notes/note" + beforeLast + ".png"));
		File picture = new File(new File(context.getCacheDir(), "notes"), "note" + last + ".png");
		assertTrue(picture.length() > 0);
		InputStream served = context.getContentResolver().openInputStream(uris.get(1));
		// The buffer is one byte larger than the file, so reading exactly the file's length shows
		// the provider served the whole file and nothing more.
		byte[] bytes = new byte[(int) picture.length() + 1];
		int read = 0;
		for (int n; (n = served.read(bytes, read, bytes.length - read)) > 0; ) {
			read += n;
		}
		served.close();
		assertEquals(picture.length(), read);
	}

	@Test
	public void shareAsTextSendsHashLinesOfSelectedNotes() {
		TestSupport.insertNote(0, "eggs", 0);
		TestSupport.insertNote(1, "", 0);
		TestSupport.insertNote(2, "bread", 0);
		ActivityLauncher launcher = launch();
		longPress(launcher, positionOf(launcher, "eggs"));
		click(launcher, positionOf(launcher, "bread"));
		click(launcher, positionOf(launcher, ""));

		launcher.findViewById(R.id.screen).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.action_bar).performClick();
		Intent sent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// newest first, and an empty note adds no line
		assertEquals("# bread\n# eggs", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(launcher.selectionMode);
	}

	@Test
	public void columnButtonStepsModesStoresThemAndRestartKeepsThem() {
		ActivityLauncher launcher = launch();
		GridView grid = grid(launcher);
		int[] modes = {2, 1, 0};
		int[] columns = {2, 4, 3};
		for (int i = 0; i < modes.length; i++) {
			launcher.findViewById(R.id.beginning).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(modes[i], context.getSharedPreferences("activity_pref", 0).getInt("column_count", -1));
			assertEquals(columns[i], grid.getNumColumns());
		}
		launcher.findViewById(R.id.beginning).performClick();
		launcher.finish();
		ActivityLauncher restarted = launch();
		assertEquals(2, grid(restarted).getNumColumns());
	}

	@Test
	public void infoScreenTogglesMenuAndTextsAndOpensStoreLinks() {
		ActivityLauncher launcher = launch();
		launcher.findViewById(R.id.useLogo).performClick();
		Intent started = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActivityInfo.class.getName(), started.getComponent().getClassName());
		ActivityInfo info = Robolectric.buildActivity(ActivityInfo.class, started).setup().get();

		View menu = info.findViewById(R.id.action_menu_presenter);
		info.findViewById(R.id.home).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());
		info.findViewById(R.id.progress_circular).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.item_touch_helper_previous_elevation).getVisibility());
		info.findViewById(R.id.action_menu_divider).performClick();
		assertEquals(View.VISIBLE, info.findViewById(R.id.progress_horizontal).getVisibility());
		info.findViewById(R.id.home).performClick();
		assertEquals(View.GONE, menu.getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.progress_horizontal).getVisibility());

		info.findViewById(R.id.tabMode).performClick();
		Intent link = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse("market://details?id=" + context.getPackageName()), link.getData());
		info.findViewById(R.id.disableHome).performClick();
		assertEquals(Uri.parse("market://search?q=" + context.getPackageName() + ".theme"), shadowOf(info).getNextStartedActivity().getData());
		info.findViewById(R.id.homeAsUp).performClick();
		assertEquals(Uri.parse("market://details?id=" + context.getPackageName() + ".pentoolextension"), shadowOf(info).getNextStartedActivity().getData());

		// checkActivities(true) makes a start with no matching activity fail, which is the case
		// that brings up the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		info.findViewById(R.id.split_action_bar).performClick();
		assertEquals("No application found to open this link.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshBroadcastRereadsTheGrid() {
		ActivityLauncher launcher = launch();
		TestSupport.insertNote(0, "from a widget", 0);
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_refresh_grid"));
		ShadowLooper.idleMainLooper();
		assertTrue(positionOf(launcher, "from a widget") >= 0);
		assertEquals(launcher.cursor, launcher.adapter.getCursor());
	}

	@Test
	public void placeholdersPadTheLastRowForTheColumnCount() {
		for (int id = 0; id < 4; id++) {
			TestSupport.insertNote(id, "n" + id, 0);
		}
		ActivityLauncher launcher = launch();
		// 4 notes in 3 columns: 2 placeholders, with the next _ids, sorted first
		assertEquals(6, launcher.cursor.getCount());
		launcher.cursor.moveToFirst();
		// The first row is the placeholder with id 5, the highest new _id.
		assertEquals(5, launcher.cursor.getInt(launcher.cursor.getColumnIndex("_id")));
		assertEquals(1, launcher.cursor.getInt(launcher.cursor.getColumnIndex("is_dummy")));
		// switching to 2 columns rebuilds them: 4 notes fill two rows
		launcher.findViewById(R.id.beginning).performClick();
		// In 2 columns, 4 notes fill two rows exactly, so no placeholders remain.
		assertEquals(4, launcher.cursor.getCount());
	}
}
