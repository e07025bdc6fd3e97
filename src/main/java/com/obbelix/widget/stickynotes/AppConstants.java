package com.obbelix.widget.stickynotes;

public final class AppConstants {

    // Database constants
    public static final String DB_NAME = "myDB";
    /**
     * Raising this calls onUpgrade; each step there checks the old version.
     */
    public static final int DB_VERSION = 3;

    // Default holder of the app's own theme, drawn as no holder
    public static final String CHECKED_HOLDER_NULL = "holder_1";

    // Theme constants
    public static final String UPDATE_DB = "update_db";

    // Pref constants
    public static final String PREFS_SELECT = "selection_pref";
    /**
     * Followed by the grid position to form the key of a selection pref.
     */
    public static final String POSITION_TAG = "selected_position_";


}
