/*
 * Binds rows of the notes cursor to grid cells. A row with is_dummy 1 becomes a hidden cell of the
 * item size. Any other row becomes a note cell: its rotation, theme drawables, pen bitmap and text
 * style are read from its columns. In selection mode a position counts as selected when the
 * "selection_pref" preferences hold that position under "selected_position_" plus the position;
 * selected cells show a check mark at full opacity, and the others are dimmed to half. setItemSize
 * has to run before the first getView, because View.setLayoutParams rejects the null params the
 * field holds until then.
 */
package com.obbelix.widget.stickynotes;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SimpleCursorAdapter;

import com.tek.stickynotes.R;

public class NoteCursorAdapter extends SimpleCursorAdapter {

    /**
     * These are the ids that getItemViewType returns, so they must stay within 0 to
     * getViewTypeCount() - 1.
     */
    private final int typeDummy = 0;
    private final int typeNote = 1;

    private Context context;
    /**
     * Kept beside the superclass's cursor so getItemViewType and getView can position it directly;
     * changeCursor keeps the two in step.
     */
    private Cursor cursor;

    private int layoutResId;
    private ViewGroup.LayoutParams itemLayoutParams;
    private int itemSize;
    private ThemeResources holderResources;
    private ThemeResources bgResources;

    /**
     * -1 means no animation is pending. getView plays the animation once for this position and
     * then resets the field.
     */
    private int animatedPosition;
    private boolean selectionMode;
    private SharedPreferences selectionPrefs;

    public NoteCursorAdapter(Context context, int layout, Cursor c, String[] from,
                          int[] to, int flags, int size) {
        super(context, layout, c, from, to, flags);
        this.cursor = c;
        this.context = context;
        this.layoutResId = layout;
        this.animatedPosition = -1;
        this.selectionMode = false;
        selectionPrefs = context.getSharedPreferences(AppConstants.PREFS_SELECT, Context.MODE_PRIVATE);
    }

    /**
     * Cells are square. One LayoutParams object is shared by every cell bound after this call.
     */
    public void setItemSize(int size) {
        itemSize = size;
        itemLayoutParams = new ViewGroup.LayoutParams(itemSize, itemSize);
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // super.changeCursor closes the old cursor, so the field is switched too; otherwise
        // getView would keep reading the closed one.
        this.cursor = cursor;
        super.changeCursor(cursor);
    }

    public void setAnimatedPosition(int position) {
        // Passing -1 is ignored, so a pending animation can only be cleared by getView after it
        // has played.
        if (position != -1) {
            animatedPosition = position;
        }
    }

    public void setSelectionMode(boolean mode) {
        selectionMode = mode;
    }

    public void setLayoutResId(int layout) {
        layoutResId = layout;
    }

    @Override
    public int getViewTypeCount() {
        // Dummy and note cells use different layouts, so they get separate recycling pools and a
        // note row is never handed a dummy view.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Moving the shared cursor here is a side effect that leaves it on this position.
        cursor.moveToPosition(position);
        // Any value other than 1 makes the row a note, including 0, which SQLite cursors return
        // for a null column.
        return (cursor.getInt(cursor.getColumnIndex("is_dummy")) == 1) ? typeDummy : typeNote;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteViewHolder holder;
        // Because view types are separated, a recycled convertView comes from the same layout and
        // its tag is a NoteViewHolder built for it.
        if (getItemViewType(position) == typeDummy) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_dummy, null);
                holder = new NoteViewHolder(this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (NoteViewHolder) convertView.getTag();
            }
        } else {
            if (convertView == null) {
                // Views inflated before a setLayoutResId call keep the old layout when they are
                // recycled.
                convertView = LayoutInflater.from(context).inflate(layoutResId, null);
                holder = new NoteViewHolder(this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (NoteViewHolder) convertView.getTag();
            }
        }

        if (getItemViewType(position) != typeDummy) {
            cursor.moveToPosition(position);
            // Set item size
            holder.container.setLayoutParams(itemLayoutParams);
            // Example: noteangle -5 gives a container rotation of 90 + (-5) = 85 degrees.
            int angle = cursor.getInt(cursor.getColumnIndex("noteangle"));
            // Rotate the note in container
            holder.container.setRotation(90 + angle);
            // Background
            String checkedBg = cursor.getString(cursor.getColumnIndex("checkedbg"));
            // Built fresh for each row from the package named in themebg. ThemeResources falls
            // back to this app's own resources when that package can't be loaded.
            bgResources = new ThemeResources(context, cursor.getString(cursor.getColumnIndex("themebg")));
            Drawable squareBg = bgResources.getDrawableByName(checkedBg);
            holder.background.setBackground(squareBg);



            // Try to get blob as bitmap
            Bitmap penBitmap;
            // When penpath is null, or decodeByteArray can't decode the bytes, the bitmap is null.
            // Setting null clears a drawing left on a recycled view.
            byte[] penByteArray = cursor.getBlob(cursor.getColumnIndex("penpath"));
            if (penByteArray != null) {
                penBitmap = BitmapFactory.decodeByteArray(penByteArray, 0, penByteArray.length);
            } else {
                penBitmap = null;
            }
            // Draw pen bitmap
            holder.penView.setImageBitmap(penBitmap);

            // Holder
            String checkedHolder = cursor.getString(cursor.getColumnIndex("checkedholder"));
            String holderPack = cursor.getString(cursor.getColumnIndex("themeholder"));
            holderResources = new ThemeResources(context, cursor.getString(cursor.getColumnIndex("themeholder")));
            Drawable holderDrawable;
            // Only the pair of this app's own package and the default holder name gives no
            // drawable. The same name taken from another theme package is still looked up.
            if (holderPack.equals(context.getPackageName()) && checkedHolder.equals(AppConstants.CHECKED_HOLDER_NULL)) {
                holderDrawable = null;
            } else {
                holderDrawable = holderResources.getDrawableByName(checkedHolder);
            }
            // A null drawable clears the holder image left from a recycled cell.
            holder.holderView.setImageDrawable(holderDrawable);
            // Set text
            holder.noteText.setText(cursor.getString(cursor.getColumnIndex("notetext")));

            // Set text properties
            // Get properties
            int textColor = cursor.getInt(cursor.getColumnIndex("textcolor"));
            // The one-argument setTextSize reads this value as scaled pixels (sp).
            int textSize = cursor.getInt(cursor.getColumnIndex("textsize"));
            // textalign is stored as Gravity flags and is applied to the text unchanged.
            int textAlign = cursor.getInt(cursor.getColumnIndex("textalign"));
            // Set color
            switch (textColor) {
                case 1:
                    holder.noteText.setTextColor(context.getResources().getColor(com.facebook.ads.R.bool.abc_action_bar_embed_tabs));
                    break;
                case 2:
                    holder.noteText.setTextColor(context.getResources().getColor(com.facebook.ads.R.bool.abc_allow_stacked_button_bar));
                    break;
                case 3:
                    holder.noteText.setTextColor(context.getResources().getColor(com.facebook.ads.R.bool.abc_config_actionMenuItemAllCaps));
                    break;
                case 4:
                    holder.noteText.setTextColor(context.getResources().getColor(com.facebook.ads.R.bool.abc_config_closeDialogWhenTouchOutside));
                    break;
                case 5:
                    holder.noteText.setTextColor(context.getResources().getColor(com.facebook.ads.R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent));
                    break;
                case 6:
                    holder.noteText.setTextColor(context.getResources().getColor(R.color.color_6));
                    break;
                default:
                    holder.noteText.setTextColor(context.getResources().getColor(com.facebook.ads.R.bool.abc_action_bar_embed_tabs));
                    break;

            }
            // Set text size
            holder.noteText.setTextSize(textSize);
            // Set gravity
            holder.noteText.setGravity(textAlign);

            // Selection states
            if (selectionMode) {
                // Get selection state
                int selectionStatus = selectionPrefs.getInt("selected_position_" + position, -1);

                // If item selected - set its check mark
                if (selectionStatus == position) {
                    // Show selected
                    holder.selectedView.setImageResource(R.drawable.selected);
                    // Un-dim the item
                    holder.container.setAlpha(1f);
                } else {
                    // Show unselected
                    holder.selectedView.setImageResource(0);
                    // Dim the item
                    holder.container.setAlpha(0.5f);
                }
            } else {
                // Exit selection: hide all selection icons and dimming
                holder.selectedView.setImageResource(android.R.color.transparent);
                // Un-dim the whole grid
                holder.container.setAlpha(1f);
            }

            // Play animation for item if its position equals to animatedPosition
            if (animatedPosition == position) {
                // The animation plays once; resetting animatedPosition afterwards keeps later
                // rebinds of this position from replaying it.
                Animation scaleAnim = AnimationUtils.loadAnimation(context, com.facebook.ads.R.layout.abc_action_mode_close_item_material);
                holder.container.startAnimation(scaleAnim);
                // Reset animatedPosition
                animatedPosition = -1;
            }

        } else {
            // As we are reusing the view, set the size of the dummy item too
            holder.container.setLayoutParams(itemLayoutParams);
            // The container gets the item size before being hidden, just as note cells do, because
            // the view may be recycled.
            holder.container.setVisibility(View.GONE);
        }
        return convertView;
    }
}
