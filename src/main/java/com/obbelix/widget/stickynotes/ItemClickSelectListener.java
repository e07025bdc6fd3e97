/*
 * Handles taps on the launcher grid in two modes. In selection mode each position's state lives in
 * selectionPrefs under selected_position_<position>: the position itself when selected, -1
 * otherwise. A tap toggles that entry and keeps selectedCount and its label in step. Outside
 * selection mode, when busy is not set, the tapped row's widgetid and _id go to ConfigActivity
 * with request code 2, and busy blocks further taps.
 */
package com.obbelix.widget.stickynotes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Handles item click in selection mode (toggle) or normal clicks (open config).
 */
class ItemClickSelectListener implements AdapterView.OnItemClickListener {
    final ActivityLauncher launcher;

    ItemClickSelectListener(ActivityLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (launcher.selectionMode) {
            // A missing key reads as -1, so a position never touched counts as unselected.
            int selected = launcher.selectionPrefs.getInt("selected_position_" + position, -1);
            if (selected == -1) {
                launcher.selectionPrefs.edit().putInt("selected_position_" + position, position).commit();
                launcher.selectedCount++;
                launcher.countText.setText(String.valueOf(launcher.selectedCount));
            } else {
                launcher.selectionPrefs.edit().putInt("selected_position_" + position, -1).commit();
                launcher.selectedCount--;
                launcher.countText.setText(String.valueOf(launcher.selectedCount));
                // Deselecting the last item leaves selection mode through clearSelection and
                // returns before the adapter refresh below.
                if (launcher.selectedCount < 1) {
                    launcher.clearSelection();
                    return;
                }
            }
            launcher.adapter.notifyDataSetChanged();
        } else if (!launcher.busy) {
            // The grid position is used directly as the cursor row, so the adapter's item order
            // must match the cursor's.
            launcher.cursor.moveToPosition(position);
            // Rows with is_dummy equal to 1 open nothing and leave busy unset.
            if (launcher.cursor.getInt(launcher.cursor.getColumnIndex("is_dummy")) != 1) {
                launcher.busy = true;
                int currentWidgetId = launcher.cursor.getInt(launcher.cursor.getColumnIndex("widgetid"));
                int orderId = launcher.cursor.getInt(launcher.cursor.getColumnIndex("_id"));
                Intent intent = new Intent(launcher, ConfigActivity.class);
                intent.putExtra("extra_order_id", orderId);
                intent.putExtra("appWidgetId", currentWidgetId);
                launcher.startActivityForResult(intent, 2);
            }
        }
    }
}
