/*
 * Binds the note tapped in the picker to the widget being configured. It writes widgetId into that
 * note's prefs row and rebuilds the widget's views from a fresh query of rows bound to it. It then
 * pushes those views through AppWidgetManager, returns RESULT_OK with the picker's result intent
 * and finishes. Tapping a row whose is_dummy is 1 does nothing and leaves the picker open.
 */
package com.obbelix.widget.stickynotes;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;

/**
 * Assigns the picked note to this specific widget and updates the widget.
 */
class WidgetPickItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityWidgetPick pick;
    final int widgetId;

    WidgetPickItemClickListener(ActivityWidgetPick pick, int widgetId) {
        this.pick = pick;
        this.widgetId = widgetId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        pick.cursor.moveToPosition(position);
        if (pick.cursor.getInt(pick.cursor.getColumnIndex("is_dummy")) != 1) {
            int orderId = pick.cursor.getInt(pick.cursor.getColumnIndex("_id"));
            ContentValues values = new ContentValues();
            values.put("widgetid", widgetId);
            // Only the row with this _id is changed; other rows that already hold this widgetid
            // keep it, so the query below can return more than one.
            pick.database.update("prefs", values, "_id=" + orderId, null);
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(pick);
            widgetManager.updateAppWidget(widgetId, MyWidgetProviderExisting.createViews(
                    pick.getApplicationContext(), widgetId,
                    pick.database.query("prefs", null, "widgetid=" + widgetId, null, null, null, null),
                    "_2x2"));
            pick.setResult(Activity.RESULT_OK, pick.resultIntent);
            pick.finish();
        }
    }
}
