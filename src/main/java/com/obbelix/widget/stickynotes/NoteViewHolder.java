/*
 * Holds the views of one grid cell. They are looked up once when the cell is inflated and stored
 * as the view's tag, so NoteCursorAdapter reuses them when the cell is recycled. findViewById
 * returns null for any id absent from the inflated layout. The adapter reference is stored but not
 * read by this class.
 */
package com.obbelix.widget.stickynotes;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.R;

class NoteViewHolder {
        FrameLayout container;
        RelativeLayout background;
        ImageView penView;
        TextView noteText;
        ImageView holderView;
        ImageView selectedView;
        final NoteCursorAdapter adapter;

        NoteViewHolder(NoteCursorAdapter noteCursorAdapter, View v) {
            adapter = noteCursorAdapter;
            container = (FrameLayout) v.findViewById(R.id.search_badge);
            background = (RelativeLayout) v.findViewById(R.id.ifRoom);
            penView = (ImageView) v.findViewById(R.id.never);
            noteText = (TextView) v.findViewById(R.id.search_button);
            holderView = (ImageView) v.findViewById(R.id.search_mag_icon);
            selectedView = (ImageView) v.findViewById(R.id.search_edit_frame);
        }
    }
