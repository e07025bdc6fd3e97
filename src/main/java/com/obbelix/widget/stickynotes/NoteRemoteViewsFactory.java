/*
 * Supplies the collection view of one home-screen widget with a single item: the note text of that
 * widget. The constructor seeds the text, color, alignment and size from intent extras.
 * onDataSetChanged then overwrites them from the prefs row whose widgetid matches. getViewAt
 * chooses a layout from the alignment, then applies the text, size and color. Database access is
 * counted through NotesDatabaseHelper: each getInstance is paired with a release, and the database
 * is closed only when the count drops to zero.
 */
package com.obbelix.widget.stickynotes;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.tek.stickynotes.R;

class NoteRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private Context context;
    private int appWidgetId;
    private String packageName;
    private String noteText;
    private int textColor;
    private int textAlign;
    private int textSize;

    public NoteRemoteViewsFactory(Context context, Intent intent) {
        this.context = context;
        // When the extra is missing, the id is AppWidgetManager.INVALID_APPWIDGET_ID, and
        // onDataSetChanged queries for that value.
        this.appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        this.packageName = context.getPackageName();
        this.noteText = intent.getStringExtra("text");
        // Defaults are color code 1, top-start alignment and size 18. They stay in use until
        // onDataSetChanged finds a row.
        this.textColor = intent.getIntExtra("color", 1);
        this.textAlign = intent.getIntExtra("align", Gravity.TOP | Gravity.START);
        this.textSize = intent.getIntExtra("size", 18);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // The list always holds exactly one item, the note.
        return 1;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews noteView;
        // Cases compare the whole gravity value. Gravity.START and Gravity.LEFT are distinct
        // constants, so TOP|LEFT and TOP|START are separate cases. Any other combination, such as
        // one with CENTER_VERTICAL, falls to the start layout.
        switch (textAlign) {
            case (Gravity.TOP | Gravity.CENTER_HORIZONTAL):
                noteView = new RemoteViews(packageName, R.layout.widget_text_center);
                break;
            case (Gravity.TOP | Gravity.LEFT):
                noteView = new RemoteViews(packageName, R.layout.widget_text_left);
                break;
            case (Gravity.TOP | Gravity.RIGHT):
                noteView = new RemoteViews(packageName, R.layout.widget_text_right);
                break;
            case (Gravity.TOP | Gravity.START):
                noteView = new RemoteViews(packageName, R.layout.widget_text_start);
                break;
            default:
                noteView = new RemoteViews(packageName, R.layout.widget_text_start);
                break;
        }
        // With null or empty text, the text, size and color are all left as the chosen layout
        // defines them.
        if (noteText != null && !noteText.isEmpty()) {
            noteView.setTextViewText(com.facebook.ads.R.id.search_button, noteText);
            // setFloat calls TextView.setTextSize(float) by reflection, so the int size is widened
            // and read as sp.
            noteView.setFloat(com.facebook.ads.R.id.search_button, "setTextSize", textSize);
            // Text color
            switch (textColor) {
                case 1:
                    noteView.setTextColor(com.facebook.ads.R.id.search_button, context.getResources().getColor(com.facebook.ads.R.bool.abc_action_bar_embed_tabs));
                    break;
                case 2:
                    noteView.setTextColor(com.facebook.ads.R.id.search_button, context.getResources().getColor(com.facebook.ads.R.bool.abc_allow_stacked_button_bar));
                    break;
                case 3:
                    noteView.setTextColor(com.facebook.ads.R.id.search_button, context.getResources().getColor(com.facebook.ads.R.bool.abc_config_actionMenuItemAllCaps));
                    break;
                case 4:
                    noteView.setTextColor(com.facebook.ads.R.id.search_button, context.getResources().getColor(com.facebook.ads.R.bool.abc_config_closeDialogWhenTouchOutside));
                    break;
                case 5:
                    noteView.setTextColor(com.facebook.ads.R.id.search_button, context.getResources().getColor(com.facebook.ads.R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent));
                    break;
                case 6:
                    noteView.setTextColor(com.facebook.ads.R.id.search_button, context.getResources().getColor(R.color.color_6));
                    break;
                default:
                    noteView.setTextColor(com.facebook.ads.R.id.search_button, context.getResources().getColor(com.facebook.ads.R.bool.abc_action_bar_embed_tabs));
                    break;
            }
        }
        // An empty fill-in intent still makes the text clickable; the click fires the collection's
        // pending intent template with nothing added.
        Intent fillInIntent = new Intent();
        noteView.setOnClickFillInIntent(com.facebook.ads.R.id.search_button, fillInIntent);
        return noteView;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null makes the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Four matches the four layouts getViewAt can choose from.
        return 4;
    }

    @Override
    public long getItemId(int position) {
        // With one item the id is always 0, which fits the stable ids declared below.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDataSetChanged() {

        // Get NotesDatabaseHelper instance
        NotesDatabaseHelper dbHelper = NotesDatabaseHelper.getInstance(context);
        // Get writable db
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Query db
        Cursor dbCursor = db.query("prefs",
                new String[]{"notetext", "textcolor", "textalign", "textsize"},
                "widgetid=" + appWidgetId,
                null,
                null,
                null,
                null);
        // Get data from cursor
        if (dbCursor.moveToFirst()) {
            noteText = dbCursor.getString(dbCursor.getColumnIndex("notetext"));
            textColor = dbCursor.getInt(dbCursor.getColumnIndex("textcolor"));
            textAlign = dbCursor.getInt(dbCursor.getColumnIndex("textalign"));
            textSize = dbCursor.getInt(dbCursor.getColumnIndex("textsize"));
        }
        // Close the cursor
        dbCursor.close();
        // Release and close instance
        dbHelper.release();
        // The database is closed only when no other counted user of the helper remains; otherwise
        // it stays open for them.
        if (dbHelper.getOpenCount() == 0) {
            db.close();
        }
    }

}
