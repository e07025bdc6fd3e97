package com.obbelix.widget.stickynotes;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Test helper: a fresh shared database helper for each test, and note rows written as the editor
 * writes them.
 */
final class TestSupport {

	private TestSupport() {
	}

	/**
	 * Drops the database helper and the local broadcast manager that an earlier test's application
	 * opened: both are process-wide singletons that hold that application.
	 */
	static void resetSingletons() throws Exception {
		Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
		broadcasts.setAccessible(true);
		broadcasts.set(null, null);
		Field instance = NotesDatabaseHelper.class.getDeclaredField("instance");
		Field openCount = NotesDatabaseHelper.class.getDeclaredField("openCount");
		instance.setAccessible(true);
		openCount.setAccessible(true);
		NotesDatabaseHelper helper = (NotesDatabaseHelper) instance.get(null);
		if (helper != null) {
			helper.close();
		}
		instance.set(null, null);
		openCount.set(null, 0);
	}

	/** A database handle for the test's own reads and writes; it is not counted as an open. */
	static SQLiteDatabase database() {
		NotesDatabaseHelper helper = NotesDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
		helper.release();
		return helper.getWritableDatabase();
	}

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
