package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's ContextCompat, which no served package holds: only the
 * drawable lookup that the app calls.
 */
public class ContextCompat {

    /**
     * Calls Context.getDrawable directly, unlike the library, which falls back below API 21.
     */
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
