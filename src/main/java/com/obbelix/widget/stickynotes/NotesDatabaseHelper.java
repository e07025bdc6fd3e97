package com.obbelix.widget.stickynotes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Single shared helper handed out by getInstance; openCount tracks callers that have not yet
 * called release so the last one can close the database.
 */
public class NotesDatabaseHelper extends SQLiteOpenHelper {

    private static NotesDatabaseHelper instance = null;
    private static int openCount = 0;

    /**
     * Shared by onCreate and the version 3 upgrade so both build the same themes table. The id
     * column is the real key; _id is a separate position value.
     */
    private final String prefsTableSql = "create table IF NOT EXISTS prefs ("
            + "id integer primary key autoincrement,"
            + "_id integer,"
            + "is_dummy integer,"
            + "widgetid integer,"
            + "notetext text,"
            + "textlines integer,"
            + "textsize integer,"
            + "textcolor integer,"
            + "textalign integer,"
            + "themeholder text,"
            + "themebg text,"
            + "checkedbg text,"
            + "checkedholder text,"
            + "noteangle integer,"
            + "penpath blob,"
            + "penthikness integer,"
            + "pencolor integer,"
            + "layoutsufix text,"
            + "lastusedtool integer);";

    private final String themesTableSql = "create table IF NOT EXISTS themes ("
            + "_id integer primary key autoincrement,"
            + "drawablename text,"
            + "themepack text);";


    private NotesDatabaseHelper(Context context) {
        // constructor
        super(context, AppConstants.DB_NAME, null, AppConstants.DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create table for prefs storage
        db.execSQL(prefsTableSql);
        // ... Create other tables
        db.execSQL("create table res ("
                + "_id integer primary key autoincrement,"
                + "themepack text,"
                + "holderfrom integer,"
                + "holderto integer,"
                + "bgfrom integer,"
                + "bgto integer);");

        db.execSQL("create table pen ("
                + "_id integer primary key autoincrement,"
                + "pen integer);");

        db.execSQL(themesTableSql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Code for upgrading from v1 to v2
        if (oldVersion < 2) {
            // Version 1 prefs had no _id or is_dummy. Old rows get is_dummy 0 from the default,
            // while _id stays null until the loop below fills it.
            db.execSQL("ALTER TABLE prefs ADD COLUMN _id integer;");
            db.execSQL("ALTER TABLE prefs ADD COLUMN is_dummy integer default 0;");
            // Create _id for existent notes
            ContentValues cv = new ContentValues();
            Cursor c = db.query("prefs", null, null, null, null, null, null);
            if (c.moveToFirst()) {
                // Gives each existing row its cursor position as _id, so three rows get 0, 1 and 2
                // in query order.
                for (int w = 0; w < c.getCount(); w++) {
                    c.moveToPosition(w);
                    int fieldIndex = c.getInt(c.getColumnIndex("id"));
                    cv.put("_id", w);
                    db.update("prefs", cv, "id = " + fieldIndex, null);
                }
            }
            c.close();
        }

        // Code for additional themes db table
        if (oldVersion < 3) {
            // IF NOT EXISTS lets this run safely when the table is already there.
            db.execSQL(themesTableSql);
        }
    }

    /**
     * Every call counts as one open, even when the instance already exists, so each call needs a
     * matching release. The application context is kept so no activity is held by the static
     * field. The three counting methods lock on the class, so the widget factory's binder thread
     * and the main thread see one count.
     */
    public static synchronized NotesDatabaseHelper getInstance(Context ctx) {
        if (instance == null) {
            instance = new NotesDatabaseHelper(ctx.getApplicationContext());
        }
        openCount++;
        return instance;
    }


    public void release() {
        // Never drops below zero, so extra release calls have no effect.
        synchronized (NotesDatabaseHelper.class) {
            if (openCount>0) {
                openCount--;
            }
        }
    }

    public int getOpenCount() {
        synchronized (NotesDatabaseHelper.class) {
            return openCount;
        }
    }

}
