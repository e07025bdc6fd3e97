/*
 * Starts multi-selection on a long press. It marks the pressed position as selected in
 * selectionPrefs, sets the count to 1 and swaps the header's normal icons for the selection
 * controls. A long press while already in selection mode changes nothing. Returning true consumes
 * the event, so no item click follows the long press.
 */
package com.obbelix.widget.stickynotes;

import android.view.View;
import android.widget.AdapterView;

/**
 * Handles item long clicks in grid mode - starts multi-selection.
 */
class ItemLongClickSelectListener implements AdapterView.OnItemLongClickListener {
    final ActivityLauncher launcher;

    ItemLongClickSelectListener(ActivityLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (!launcher.selectionMode) {
            launcher.selectionMode = true;
            launcher.adapter.setSelectionMode(true);
            launcher.selectionPrefs.edit().putInt("selected_position_" + position, position).commit();
            // The count is set to 1 rather than incremented, because selection starts from this
            // single item.
            launcher.selectedCount = 1;
            launcher.adapter.notifyDataSetChanged();
            launcher.countText.setVisibility(View.VISIBLE);
            launcher.countText.setText(String.valueOf(launcher.selectedCount));
            launcher.infoIcon.setVisibility(View.GONE);
            launcher.deleteIcon.setVisibility(View.VISIBLE);
            launcher.hintText.setVisibility(View.GONE);
            launcher.columnsIcon.setVisibility(View.GONE);
            launcher.selectAllIcon.setVisibility(View.VISIBLE);
            launcher.shareLayout.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
