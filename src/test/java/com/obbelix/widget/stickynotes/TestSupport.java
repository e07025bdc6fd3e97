package com.obbelix.widget.stickynotes;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: a fresh shared database helper for each test, and note rows written as the editor
 * writes them.
 */
final class TestSupport {

	/**
	 * Static helpers only, so the class is never instantiated.
	 */
	private TestSupport() {
	}

	/**
	 * Drops the database helper and the local broadcast manager that an earlier test's application
	 * opened: both are process-wide singletons that hold that application.
	 */
	static void resetSingletons() throws Exception {
		// LocalBroadcastManager keeps its instance in a static field. Clearing it makes the next
		// getInstance bind to this test's application, so receivers an earlier test registered
		// never see this test's broadcasts.
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		Field instance = NotesDatabaseHelper.class.getDeclaredField("instance");
		Field openCount = NotesDatabaseHelper.class.getDeclaredField("openCount");
		instance.setAccessible(true);
		openCount.setAccessible(true);
		NotesDatabaseHelper helper = (NotesDatabaseHelper) instance.get(null);
		if (helper != null) {
			// Closed before the reference is dropped, so the earlier test's connection is not left
			// open on the same database file.
			helper.close();
		}
		instance.set(null, null);
		// The count is reset together with the instance, so a count left over from an earlier test
		// does not carry over.
		openCount.set(null, 0);
	}

	/** A database handle for the test's own reads and writes; it is not counted as an open. */
	static SQLiteDatabase database() {
		NotesDatabaseHelper helper = NotesDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
		// release balances the open that getInstance just counted, so the test's own handle leaves
		// the count as the app code left it.
		helper.release();
		return helper.getWritableDatabase();
	}

	/**
	 * Delivers a system broadcast as the system does: to each receiver whose manifest filter,
	 * data scheme included, matches it.
	 */
	static int broadcastToManifestReceivers(Intent intent) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		for (ResolveInfo receiver : receivers) {
			// Each receiver is built with its no-argument constructor, as the system does for
			// manifest receivers.
			BroadcastReceiver instance = (BroadcastReceiver) Class.forName(receiver.activityInfo.name)
					.getDeclaredConstructor().newInstance();
			instance.onReceive(context, intent);
		}
		// Runs whatever the receivers posted to the main looper, so callers can assert on the
		// effects straight away.
		ShadowLooper.idleMainLooper();
		// Callers check this count to prove the intent's data scheme and action matched a
		// receiver, not just that nothing failed.
		return receivers.size();
	}

	/**
	 * Installs a theme pack: another app whose resources are this app's built-in theme under the
	 * pack's name, without widget layouts (widgets then fall back to this app's), and which asks
	 * for update_db when told to.
	 */
	static void installThemePack(final String pack, String versionName, final boolean updateDb) {
		final Context context = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = pack;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pack;
		shadowOf(context.getPackageManager()).installPackage(info);
		Resources own = context.getResources();
		ShadowPackageManager.resources.put(pack, new Resources(own.getAssets(), own.getDisplayMetrics(), own.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String packageName) {
				// The update_db lookup is answered directly: id 1 when asked for, 0 (not found)
				// otherwise. getBoolean below turns id 1 into true.
				if (AppConstants.UPDATE_DB.equals(name)) {
					return updateDb ? 1 : 0;
				}
				if ("layout".equals(type)) {
					return 0;
				}
				// Names asked for under the pack's package are resolved in this app's package, so
				// the pack offers the built-in theme's resources.
				return super.getIdentifier(name, type, pack.equals(packageName) ? context.getPackageName() : packageName);
			}

			@Override
			public boolean getBoolean(int id) {
				return id == 1 || super.getBoolean(id);
			}
		});
	}

	/** The prefs rows that match, lowest _id first, on the first of them. */
	static Cursor row(String where) {
		Cursor cursor = database().query("prefs", null, where, null, null, null, "_id ASC");
		// Left open and on the first row, because callers read columns at once; it is not moved
		// when no row matches.
		cursor.moveToFirst();
		return cursor;
	}

	/**
	 * Writes a note row the way the editor does, themed with this app's built-in theme, bg_1,
	 * holder_1, pen size 4 and pen colour 1.
	 */
	static void insertNote(int id, String text, int widgetId) {
		ContentValues values = new ContentValues();
		String pack = RuntimeEnvironment.getApplication().getPackageName();
		values.put("_id", id);
		values.put("is_dummy", 0);
		values.put("widgetid", widgetId);
		values.put("notetext", text);
		values.put("textlines", 1);
		values.put("textsize", 18);
		values.put("textcolor", 1);
		values.put("textalign", 51);
		values.put("themeholder", pack);
		values.put("themebg", pack);
		values.put("checkedbg", "bg_1");
		values.put("checkedholder", "holder_1");
		values.put("noteangle", 0);
		values.put("penthikness", 4);
		values.put("pencolor", 1);
		values.put("lastusedtool", 0);
		database().insert("prefs", null, values);
	}
}
