/*
 * Exercises how the app reacts when theme packs and the pen extension are installed, replaced or
 * removed, and how it upgrades older database schemas. Each test starts from fresh singletons and
 * drives the manifest package receivers with system-style broadcasts. It then checks the res,
 * prefs and pen tables, the local broadcasts the app sends, and any editor or launcher already
 * open. Every pack here is a copy of the built-in theme, so each holds three holders and three
 * backgrounds, and the ranges below move in steps of three. Upgrade tests write an old schema at a
 * chosen version before the helper first opens the file.
 */
package com.obbelix.widget.stickynotes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import com.facebook.ads.R;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
public class ThemesAndDatabaseTest {

	private static final String PACK_A = "com.obbelix.widget.stickynotes.theme.autumn";
	private static final String PACK_B = "com.obbelix.widget.stickynotes.theme.beach";
	/**
	 * Installed with nothing but a package name, so the receivers can only recognise it by that
	 * name.
	 */
	private static final String PEN = "com.obbelix.widget.stickynotes.pentoolextension";

	private Context context;
	/**
	 * Every local broadcast the app sends during a test, in arrival order; tests clear it when
	 * they want only what follows.
	 */
	private final List<Intent> local = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		// Must run before the application is fetched, so the helper and broadcast manager used
		// below belong to this test's application and not to one left over from an earlier test.
		TestSupport.resetSingletons();
		context = RuntimeEnvironment.getApplication();
		// Stored as false before any activity is built, so each test starts with this flag already
		// cleared.
		context.getSharedPreferences("activity_pref", 0).edit().putBoolean("is_first_launch_pen_2", false).commit();
		// One recorder collects all five actions; it is registered once per action, with a filter
		// for each.
		BroadcastReceiver recorder = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				local.add(intent);
			}
		};
		for (String action : new String[]{"theme_added", "theme_removed", "pen_extension_added",
				"pen_extension_removed", "action_refresh_grid"}) {
			LocalBroadcastManager.getInstance(context).registerReceiver(recorder, new IntentFilter(action));
		}
	}

	/**
	 * The package: data URI lets the receivers' scheme filters match. The replacing flag is what
	 * separates a fresh install from an update. The uid is a fixed value that no test checks.
	 */
	private static Intent packageIntent(String action, String pack, boolean replacing) {
		return new Intent(action, Uri.parse("package:" + pack)).putExtra(Intent.EXTRA_UID, 10200)
				.putExtra(Intent.EXTRA_REPLACING, replacing);
	}

	/**
	 * The installer name is set before broadcasting because the receiver's decision depends on it;
	 * a null installer leaves it unset. Exactly one manifest receiver must match.
	 */
	private void added(String pack, String installer) throws Exception {
		if (installer != null) {
			context.getPackageManager().setInstallerPackageName(pack, installer);
		}
		assertEquals(1, TestSupport.broadcastToManifestReceivers(packageIntent(Intent.ACTION_PACKAGE_ADDED, pack, false)));
	}

	/**
	 * Deletes the package first, as the system does, so the receiver finds it already gone. Unlike
	 * added, it does not check how many receivers matched.
	 */
	private void removed(String pack) throws Exception {
		shadowOf(context.getPackageManager()).deletePackage(pack);
		TestSupport.broadcastToManifestReceivers(packageIntent(Intent.ACTION_PACKAGE_REMOVED, pack, false));
	}

	/**
	 * Returns holderfrom, holderto, bgfrom and bgto of the pack's res row, in that order, or null
	 * when the pack has no row.
	 */
	private static int[] ranges(String pack) {
		Cursor cursor = TestSupport.database().query("res", null, "themepack=?", new String[]{pack}, null, null, null);
		if (!cursor.moveToFirst()) {
			return null;
		}
		return new int[]{cursor.getInt(cursor.getColumnIndex("holderfrom")), cursor.getInt(cursor.getColumnIndex("holderto")),
				cursor.getInt(cursor.getColumnIndex("bgfrom")), cursor.getInt(cursor.getColumnIndex("bgto"))};
	}

	/** A placed widget whose note takes the given theme values; returns its id. */
	private int themedWidget(ContentValues theme) {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		// Fresh views on every update make getViewFor show the latest RemoteViews rather than ones
		// reapplied onto an old view.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		int widgetId = widgets.createWidget(MyWidgetProvider.class, com.tek.stickynotes.R.layout.wl_deleted);
		TestSupport.insertNote(0, "themed", widgetId);
		// A null where clause updates every prefs row; here that is only the note just inserted.
		TestSupport.database().update("prefs", theme, null, null);
		return widgetId;
	}

	private String lastLocalAction() {
		return local.isEmpty() ? null : local.get(local.size() - 1).getAction();
	}

	@Test
	public void installedPackGetsRangesAfterTheLastAndAnOpenEditorAddsItsItems() throws Exception {
		// Opened before the pack arrives, so its thumbnail strip has to grow live from the
		// theme_added broadcast.
		ConfigActivity editor = Robolectric.buildActivity(ConfigActivity.class, new Intent()).setup().get();
		ShadowLooper.idleMainLooper();
		LinearLayout bgs = (LinearLayout) editor.findViewById(R.id.llBgScroll);
		// Three built-in backgrounds plus the extra slot.
		assertEquals(4, bgs.getChildCount());

		TestSupport.installThemePack(PACK_A, "2.1", false);
		// A sideload installer is accepted here because this pack does not ask for update_db.
		added(PACK_A, "com.example.sideload");
		assertEquals("theme_added", lastLocalAction());
		assertEquals(PACK_A, local.get(local.size() - 1).getStringExtra("pack"));
		// The built-in theme holds 0 to 2, so the new pack starts at 3 and its three backgrounds
		// end at 5.
		assertEquals(3, ranges(PACK_A)[0]);
		assertEquals(5, ranges(PACK_A)[3]);
		// its three backgrounds come before the extra slot, which stays last
		assertEquals(7, bgs.getChildCount());
		// Child 3 is the pack's bg_1, so child 4 is its bg_2.
		bgs.getChildAt(4).performClick();
		assertEquals(PACK_A, editor.bgPack);
		assertEquals("bg_2", editor.checkedBg);
	}

	@Test
	public void firstPackOnAnEmptyTableRegistersTheBuiltInThemeFirst() throws Exception {
		TestSupport.installThemePack(PACK_A, "2.0", false);
		added(PACK_A, null);
		// On an empty res table the built-in theme gets its own row, 0 to 2, before the pack's, so
		// the pack still starts at 3.
		assertEquals(0, ranges(context.getPackageName())[0]);
		assertEquals(2, ranges(context.getPackageName())[1]);
		assertEquals(3, ranges(PACK_A)[0]);
		assertEquals(5, ranges(PACK_A)[1]);
	}

	@Test
	public void packAskingForUpdateDbIsTakenOnlyFromTheStore() throws Exception {
		TestSupport.installThemePack(PACK_A, "2.0", true);
		added(PACK_A, "com.example.sideload");
		// Because update_db is requested, a sideloaded install writes no row and sends no
		// broadcast. The same pack announced again with the store installer name does get a row.
		assertEquals(null, ranges(PACK_A));
		assertTrue(local.isEmpty());
		added(PACK_A, "com.android.vending");
		assertNotNull(ranges(PACK_A));
	}

	@Test
	public void removedPackResetsItsUsersShiftsLaterPacksAndDropsEditorThumbnails() throws Exception {
		TestSupport.installThemePack(PACK_A, "2.0", false);
		added(PACK_A, null);
		TestSupport.installThemePack(PACK_B, "2.0", false);
		added(PACK_B, null);
		// The note uses pack A for both background and holder, so removing A must reset all four
		// columns.
		ContentValues values = new ContentValues();
		values.put("themebg", PACK_A);
		values.put("checkedbg", "bg_3");
		values.put("themeholder", PACK_A);
		values.put("checkedholder", "holder_2");
		int widgetId = themedWidget(values);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

		ConfigActivity editor = Robolectric.buildActivity(ConfigActivity.class, new Intent()).setup().get();
		ShadowLooper.idleMainLooper();
		LinearLayout bgs = (LinearLayout) editor.findViewById(R.id.llBgScroll);
		// Three built-in, three from A, three from B, and the extra slot.
		assertEquals(10, bgs.getChildCount());
		// Cleared so that the last recorded action comes from the removal.
		local.clear();

		removed(PACK_A);
		Cursor note = TestSupport.row("_id=0");
		assertEquals(context.getPackageName(), note.getString(note.getColumnIndex("themebg")));
		assertEquals("bg_1", note.getString(note.getColumnIndex("checkedbg")));
		assertEquals("holder_1", note.getString(note.getColumnIndex("checkedholder")));
		// After the reset the widget is redrawn with the full note layout.
		assertNotNull(widgets.getViewFor(widgetId).findViewById(R.id.ifRoom));
		assertEquals(null, ranges(PACK_A));
		// B moves from 6 to 8 into A's old slots, 3 to 5.
		assertEquals(3, ranges(PACK_B)[0]);
		assertEquals(5, ranges(PACK_B)[3]);
		Intent gone = local.get(local.size() - 1);
		assertEquals("theme_removed", gone.getAction());
		// The broadcast carries the removed pack's background range, 3 to 5. The editor drops
		// those three thumbnails: 10 minus 3 leaves 7.
		assertEquals(3, gone.getIntExtra("bgfrom", 0));
		assertEquals(5, gone.getIntExtra("bgto", 0));
		assertEquals(7, bgs.getChildCount());

		// a pack with no row changes nothing
		local.clear();
		removed("com.obbelix.widget.stickynotes.theme.never");
		assertTrue(local.isEmpty());
		assertEquals(3, ranges(PACK_B)[0]);
	}

	@Test
	public void removedPackMovesEachLaterPackUpByItsOwnSize() throws Exception {
		TestSupport.installThemePack(PACK_A, "2.0", false);
		added(PACK_A, null);
		TestSupport.installThemePack(PACK_B, "2.0", false);
		added(PACK_B, null);
		// as if pack A held five holders and five backgrounds: A 3-7, B 8-10
		TestSupport.database().execSQL("update res set holderto=7, bgto=7 where themepack=?", new Object[]{PACK_A});
		TestSupport.database().execSQL("update res set holderfrom=8, holderto=10, bgfrom=8, bgto=10 where themepack=?",
				new Object[]{PACK_B});
		removed(PACK_A);
		// B's 8 to 10 moves up by A's size, 7 minus 3 plus 1 equals 5, and lands on 3 to 5. A
		// shift by B's own size of three would have given 5 to 7.
		assertArrayEquals(new int[]{3, 5, 3, 5}, ranges(PACK_B));
	}

	@Test
	public void replacedPackRedrawsItsWidgetsAndRefreshesTheGrid() throws Exception {
		ContentValues values = new ContentValues();
		values.put("themebg", PACK_A);
		// The widget uses pack A before A is even installed.
		int widgetId = themedWidget(values);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
		// The launcher is opened before the broadcast, so its grid cursor only changes if the
		// refresh requeries it.
		ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
		// Added after the launcher's first query, so the count includes it only if the grid was
		// refreshed.
		TestSupport.insertNote(1, "arrived meanwhile", 0);

		TestSupport.installThemePack(PACK_A, "2.0", false);
		// replacing is true, so this is an update rather than a new install.
		TestSupport.broadcastToManifestReceivers(packageIntent(Intent.ACTION_PACKAGE_ADDED, PACK_A, true));
		assertNotNull(widgets.getViewFor(widgetId).findViewById(R.id.ifRoom));
		assertEquals("action_refresh_grid", lastLocalAction());
		// An update redraws widgets and refreshes the grid but registers no res row.
		assertEquals(null, ranges(PACK_A));
		// The adapter must hold the launcher's current cursor, the one requeried by the refresh.
		assertEquals(launcher.cursor, launcher.adapter.getCursor());
		// the note and its two placeholders, and the note that arrived
		assertEquals(4, launcher.cursor.getCount());
	}

	@Test
	public void penExtensionFromTheStoreUnlocksAndItsRemovalResetsPens() throws Exception {
		// Opened first so that hasPenStrokes has to flip in response to the broadcasts.
		ConfigActivity editor = Robolectric.buildActivity(ConfigActivity.class, new Intent()).setup().get();
		PackageInfo info = new PackageInfo();
		info.packageName = PEN;
		shadowOf(context.getPackageManager()).installPackage(info);
		// Neither a missing installer nor a sideload installer unlocks the extension, so the pen
		// table stays empty.
		added(PEN, null);
		added(PEN, "com.example.sideload");
		assertEquals(0, TestSupport.database().query("pen", null, null, null, null, null, null).getCount());
		assertFalse(editor.hasPenStrokes);

		// Only the store installer name writes the pen row.
		added(PEN, "com.android.vending");
		assertEquals(1, TestSupport.database().query("pen", null, null, null, null, null, null).getCount());
		assertEquals("pen_extension_added", lastLocalAction());
		assertTrue(editor.hasPenStrokes);

		TestSupport.insertNote(0, "drawn", 0);
		ContentValues values = new ContentValues();
		values.put("pencolor", 5);
		values.put("penthikness", 22);
		TestSupport.database().update("prefs", values, null, null);
		// The note and the saved defaults are moved away from colour 1 and size 4, so the reset on
		// removal shows in every place.
		context.getSharedPreferences("defaults_pref", 0).edit().putInt("def_pen_size", 22).putInt("def_pen_color", 5).commit();
		removed(PEN);
		assertEquals(0, TestSupport.database().query("pen", null, null, null, null, null, null).getCount());
		Cursor note = TestSupport.row(null);
		// Removal restores colour 1 and thickness 4 in the note row, in the saved default size and
		// in the open editor.
		assertEquals(1, note.getInt(note.getColumnIndex("pencolor")));
		assertEquals(4, note.getInt(note.getColumnIndex("penthikness")));
		assertEquals(4, context.getSharedPreferences("defaults_pref", 0).getInt("def_pen_size", 0));
		assertEquals("pen_extension_removed", lastLocalAction());
		assertFalse(editor.hasPenStrokes);
		assertEquals(4, editor.penThickness);
	}

	/**
	 * The name filters leave out android_metadata and sqlite_sequence, so only the app's own
	 * tables are listed, in alphabetical order.
	 */
	private static List<String> tables(SQLiteDatabase db) {
		List<String> names = new ArrayList<String>();
		Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name not like 'android%' and name not like 'sqlite%' order by name", null);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}

	/**
	 * Builds an older schema directly in the helper's database file, with no themes table.
	 * withPositions adds the _id and is_dummy columns that the version-one prefs table lacks.
	 * Setting the version makes the helper's next open run its upgrade from that point.
	 */
	private SQLiteDatabase oldDatabase(int version, boolean withPositions) {
		// The databases folder may not exist yet in a fresh sandbox.
		context.getDatabasePath(AppConstants.DB_NAME).getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(AppConstants.DB_NAME), null);
		db.execSQL("create table prefs (id integer primary key autoincrement," + (withPositions ? "_id integer, is_dummy integer," : "")
				+ " widgetid integer, notetext text, textlines integer, textsize integer, textcolor integer, textalign integer,"
				+ " themeholder text, themebg text, checkedbg text, checkedholder text, noteangle integer, penpath blob,"
				+ " penthikness integer, pencolor integer, layoutsufix text, lastusedtool integer)");
		db.execSQL("create table res (_id integer primary key autoincrement, themepack text, holderfrom integer, holderto integer, bgfrom integer, bgto integer)");
		db.execSQL("create table pen (_id integer primary key autoincrement, pen integer)");
		db.setVersion(version);
		return db;
	}

	@Test
	public void freshInstallCreatesAllTables() {
		// This first open through the helper creates every table from scratch.
		List<String> names = tables(TestSupport.database());
		assertTrue(names.containsAll(java.util.Arrays.asList("pen", "prefs", "res", "themes")));
	}

	@Test
	public void versionOneUpgradeNumbersNotesAndAddsThemes() throws Exception {
		SQLiteDatabase old = oldDatabase(1, false);
		for (String text : new String[]{"one", "two", "three"}) {
			ContentValues values = new ContentValues();
			values.put("notetext", text);
			old.insert("prefs", null, values);
		}
		// Closed before the helper opens the same file.
		old.close();
		SQLiteDatabase db = TestSupport.database();
		// The upgrade ends at version 3.
		assertEquals(3, db.getVersion());
		assertTrue(tables(db).contains("themes"));
		// Ordered by the old autoincrement id, so the upgrade has to number the notes 0, 1, 2 in
		// insertion order and mark none as a dummy.
		Cursor notes = db.query("prefs", null, null, null, null, null, "id ASC");
		for (int position = 0; position < 3; position++) {
			notes.moveToPosition(position);
			assertEquals(position, notes.getInt(notes.getColumnIndex("_id")));
			assertEquals(0, notes.getInt(notes.getColumnIndex("is_dummy")));
		}
		notes.moveToLast();
		assertEquals("three", notes.getString(notes.getColumnIndex("notetext")));
	}

	@Test
	public void versionTwoUpgradeAddsThemes() {
		// A version-two file already has _id and is_dummy, so only the themes table has to be
		// added.
		SQLiteDatabase old = oldDatabase(2, true);
		old.close();
		SQLiteDatabase db = TestSupport.database();
		assertEquals(3, db.getVersion());
		assertTrue(tables(db).contains("themes"));
	}
}
