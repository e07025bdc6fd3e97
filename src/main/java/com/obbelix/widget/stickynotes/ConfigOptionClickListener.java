/*
 * Handles clicks on the note editor's option buttons by switching on the clicked view's id, with
 * seven handled ids. Text size, alignment, text color, pen thickness and pen color each advance
 * one step through a fixed cycle. Each stores its new step in a ConfigActivity field so the next
 * click continues from there, and updates both the target view and the button icon. The pen cases
 * first test activity.hasPenStrokes; when it is false they call onPenChanged or
 * confirmDeleteDrawing instead of touching the drawing view. Clicks from any other id fall through
 * the switch and do nothing.
 */
package com.obbelix.widget.stickynotes;

import android.view.Gravity;
import android.view.View;

import com.facebook.ads.R;

/**
 * Click listener for the ConfigActivity sub-menu option buttons (font, align, color, pen tools).
 */
class ConfigOptionClickListener implements View.OnClickListener {
    final ConfigActivity activity;

    ConfigOptionClickListener(ConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.expand_activities_button:
                // Size cycle in sp, the unit TextView.setTextSize(float) uses: 10 → 14 → 18 → 26 →
                // 30 → 10. Any other stored value, such as 12, lands in default and moves to 18,
                // the same as stepping from 14.
                switch (activity.textSize) {
                    case 10:
                        activity.noteEdit.setTextSize(14);
                        activity.fontSizeButton.setImageResource(com.tek.stickynotes.R.drawable.font_size_s);
                        // The field must change together with the view; if it did not, every click
                        // would repeat the same step.
                        activity.textSize = 14;
                        break;
                    case 14:
                        activity.noteEdit.setTextSize(18);
                        activity.fontSizeButton.setImageResource(com.tek.stickynotes.R.drawable.font_size_m);
                        activity.textSize = 18;
                        break;
                    case 18:
                        activity.noteEdit.setTextSize(26);
                        activity.fontSizeButton.setImageResource(com.tek.stickynotes.R.drawable.font_size_l);
                        activity.textSize = 26;
                        break;
                    case 26:
                        activity.noteEdit.setTextSize(30);
                        activity.fontSizeButton.setImageResource(com.tek.stickynotes.R.drawable.font_size_lt);
                        activity.textSize = 30;
                        break;
                    case 30:
                        activity.noteEdit.setTextSize(10);
                        activity.fontSizeButton.setImageResource(com.tek.stickynotes.R.drawable.font_size_st);
                        activity.textSize = 10;
                        break;
                    default:
                        activity.noteEdit.setTextSize(18);
                        activity.fontSizeButton.setImageResource(com.tek.stickynotes.R.drawable.font_size_m);
                        activity.textSize = 18;
                        break;
                }
                break;
            case R.id.image:
                // The cycle runs left, center, right. TOP|START moves to center like left does.
                // Other values leave the alignment unchanged.
                switch (activity.textAlign) {
                    case Gravity.TOP | Gravity.RIGHT:
                        activity.noteEdit.setGravity(Gravity.TOP | Gravity.LEFT);
                        activity.alignButton.setImageResource(R.drawable.abc_textfield_search_default_mtrl_alpha);
                        // textAlign keeps the exact combined int passed to setGravity, so the next
                        // click matches one of these cases again.
                        activity.textAlign = Gravity.TOP | Gravity.LEFT;
                        break;
                    case Gravity.TOP | Gravity.LEFT:
                        activity.noteEdit.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        activity.alignButton.setImageResource(R.drawable.abc_textfield_search_activated_mtrl_alpha);
                        activity.textAlign = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        break;
                    case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
                        activity.noteEdit.setGravity(Gravity.TOP | Gravity.RIGHT);
                        activity.alignButton.setImageResource(R.drawable.abc_textfield_search_material);
                        activity.textAlign = Gravity.TOP | Gravity.RIGHT;
                        break;
                    // Gravity.START carries the relative-direction flag, so TOP|START is a
                    // different int from TOP|LEFT and needs its own case.
                    case Gravity.TOP | Gravity.START:
                        activity.noteEdit.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        activity.alignButton.setImageResource(R.drawable.abc_textfield_search_activated_mtrl_alpha);
                        activity.textAlign = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        break;
                    default:
                        break;
                }
                break;
            case R.id.default_activity_button:
                // iconRes and textColor start at the step-1 values. Only cases 1–5 overwrite them,
                // so case 6 and any unknown value restore this icon and color.
                int iconRes = R.drawable.abc_scrubber_primary_mtrl_alpha;
                int newColorValue;
                int textColor = activity.getResources().getColor(R.bool.abc_action_bar_embed_tabs);
                // Color steps run 1→2→3→4→5→6→1, and newColorValue is the step shown after this
                // click. For example, a stored 3 loads the step-4 icon and color and stores 4.
                switch (activity.textColor) {
                    case 1: iconRes = R.drawable.abc_scrubber_track_mtrl_alpha; textColor = activity.getResources().getColor(R.bool.abc_allow_stacked_button_bar); newColorValue = 2; break;
                    case 2: iconRes = R.drawable.abc_seekbar_thumb_material; textColor = activity.getResources().getColor(R.bool.abc_config_actionMenuItemAllCaps); newColorValue = 3; break;
                    case 3: iconRes = com.tek.stickynotes.R.drawable.color_4; textColor = activity.getResources().getColor(R.bool.abc_config_closeDialogWhenTouchOutside); newColorValue = 4; break;
                    case 4: iconRes = R.drawable.abc_seekbar_track_material; textColor = activity.getResources().getColor(R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent); newColorValue = 5; break;
                    case 5: iconRes = R.drawable.abc_spinner_mtrl_am_alpha; textColor = activity.getResources().getColor(com.tek.stickynotes.R.color.color_6); newColorValue = 6; break;
                    case 6: newColorValue = 1; break;
                    default: newColorValue = 1; break;
                }
                activity.textColorButton.setImageResource(iconRes);
                activity.noteEdit.setTextColor(textColor);
                activity.textColor = newColorValue;
                break;
            // Pen/eraser toggle. When hasPenStrokes is false nothing is toggled; the click goes to
            // confirmDeleteDrawing instead.
            case R.id.scrollIndicatorUp:
                if (!activity.hasPenStrokes) {
                    activity.confirmDeleteDrawing();
                } else {
                    // Switches mode and swaps the icons of the two tool buttons. The pen color
                    // button is enabled only in pen mode.
                    if (activity.drawingView.getEraser()) {
                        activity.drawingToolButton.setImageResource(com.tek.stickynotes.R.drawable.pen);
                        activity.penEraserButton.setImageResource(com.tek.stickynotes.R.drawable.pen_eraser);
                        activity.penColorButton.setEnabled(true);
                        activity.drawingView.setEraser(false);
                    } else {
                        activity.drawingToolButton.setImageResource(com.tek.stickynotes.R.drawable.pen_eraser);
                        activity.penEraserButton.setImageResource(com.tek.stickynotes.R.drawable.pen);
                        activity.penColorButton.setEnabled(false);
                        activity.drawingView.setEraser(true);
                    }
                    // After either toggle the open panel is collapsed.
                    activity.animatePanelOut(activity.getSelectedButton());
                }
                break;
            // Undo removes a stroke only when the drawing view reports it has any; an empty
            // drawing makes this a no-op.
            case R.id.contentPanel:
                if (!activity.hasPenStrokes) {
                    activity.onPenChanged();
                } else if (activity.drawingView.hasStrokes()) {
                    activity.drawingView.undo();
                }
                break;
            case R.id.parentPanel:
                if (!activity.hasPenStrokes) {
                    activity.onPenChanged();
                } else {
                    int penIcon = com.tek.stickynotes.R.drawable.pen_size_s;
                    // Thickness cycle 4 → 12 → 22 → 4. An unknown value resets to 4 but keeps the
                    // penIcon default set just above.
                    switch (activity.penThickness) {
                        case 4: activity.penThickness = 12; penIcon = inside.android.sdk.R.drawable.iic_notification; break;
                        case 12: activity.penThickness = 22; penIcon = com.tek.stickynotes.R.drawable.pen_size_l; break;
                        case 22: activity.penThickness = 4; penIcon = com.tek.stickynotes.R.drawable.pen_size_s; break;
                        default: activity.penThickness = 4; break;
                    }
                    activity.penSizeButton.setImageResource(penIcon);
                    // The drawing view gets the value just stored, so the field and the view stay
                    // in agreement.
                    activity.drawingView.setPenThickness(activity.penThickness);
                }
                break;
            case R.id.title_template:
                if (!activity.hasPenStrokes) {
                    activity.onPenChanged();
                } else {
                    iconRes = R.drawable.abc_scrubber_primary_mtrl_alpha;
                    int colorRes;
                    // Steps and icon/color pairs match the text color cycle, with 6 wrapping to 1.
                    // Unlike the text case, an unknown value leaves penColor unchanged, yet still
                    // applies the default color and icon.
                    switch (activity.penColor) {
                        case 1: colorRes = R.bool.abc_allow_stacked_button_bar; activity.penColor = 2; iconRes = R.drawable.abc_scrubber_track_mtrl_alpha; break;
                        case 2: colorRes = R.bool.abc_config_actionMenuItemAllCaps; activity.penColor = 3; iconRes = R.drawable.abc_seekbar_thumb_material; break;
                        case 3: colorRes = R.bool.abc_config_closeDialogWhenTouchOutside; activity.penColor = 4; iconRes = com.tek.stickynotes.R.drawable.color_4; break;
                        case 4: colorRes = R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent; iconRes = R.drawable.abc_seekbar_track_material; activity.penColor = 5; break;
                        case 5: colorRes = com.tek.stickynotes.R.color.color_6; activity.penColor = 6; iconRes = R.drawable.abc_spinner_mtrl_am_alpha; break;
                        case 6: colorRes = R.bool.abc_action_bar_embed_tabs; activity.penColor = 1; break;
                        default: colorRes = R.bool.abc_action_bar_embed_tabs; break;
                    }
                    activity.penColorButton.setImageResource(iconRes);
                    // The resource id is resolved to a color only here, at click time.
                    activity.drawingView.setPenColor(activity.getResources().getColor(colorRes));
                }
                break;
        }
    }
}
