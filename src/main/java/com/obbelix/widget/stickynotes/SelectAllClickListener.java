/*
 * Outside selection mode the button toggles the launcher's grid column count. In selection mode it
 * marks every non-dummy row as selected, storing each row's position under "selected_position_"
 * plus that position, then updates the count label and rebinds the grid.
 */
package com.obbelix.widget.stickynotes;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {

    final ActivityLauncher activity;

    SelectAllClickListener(ActivityLauncher activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.selectionMode) {
            activity.toggleColumnCount();
        } else {
            for (int c = 0; c < activity.cursor.getCount(); c++) {
                activity.cursor.moveToPosition(c);
                if (activity.cursor.getInt(activity.cursor.getColumnIndex("is_dummy")) != 1) {
                    int selectedPosition = activity.selectionPrefs.getInt(AppConstants.POSITION_TAG + c, -1);
                    // Rows that are already selected are skipped, so selectedCount grows only by
                    // the newly marked rows.
                    if (selectedPosition == -1) {
                        // commit writes synchronously, one write for each newly selected row.
                        activity.selectionPrefs.edit().putInt(AppConstants.POSITION_TAG + c, c).commit();
                        activity.selectedCount++;
                    }
                }
            }
            activity.countText.setText(String.valueOf(activity.selectedCount));
            activity.adapter.notifyDataSetChanged();

        }
    }

}
