/*
 * Reads drawables, booleans and integers by name from another installed package's resources, used
 * as a theme. When that package can't be loaded, both the resources and packageName switch to this
 * app's own, so every later lookup searches the package the resources came from. getDrawableByName
 * also tries this app when the theme lacks the name. Every lookup returns null, false or 0 instead
 * of throwing when a resource is missing.
 */
package com.obbelix.widget.stickynotes;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public class ThemeResources {
    private Resources resources;
    private Context context;
    private String packageName;


    /**
     * Resources are loaded right away; afterwards packageName names the package whose resources
     * are held.
     */
    public ThemeResources(Context context, String packageName) {
        this.packageName = packageName;
        this.context = context;
        try {
            resources = loadResources();
        } catch (PackageManager.NameNotFoundException e) {
            resources = this.context.getResources();
            this.packageName = context.getPackageName();
        }
    }

    /**
     * This constructor leaves resources and packageName null, so setPackage must be called before
     * any lookup.
     */
    public ThemeResources(Context context) {
        this.context = context;
    }

    public void setPackage(String packageName) {
        this.packageName = packageName;
        try {
            resources = loadResources();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            resources = context.getResources();
            this.packageName = context.getPackageName();
        }
    }

    /**
     * If the theme has no bool named update_db, getIdentifier returns 0, getBoolean(0) throws
     * NotFoundException, and the result stays false.
     */
    public boolean shouldUpdateDb() {
        boolean shouldUpdate = false;
        try {
            shouldUpdate = resources.getBoolean(getResourceId(AppConstants.UPDATE_DB, "bool"));
        } catch (Resources.NotFoundException e) {
        }
        return shouldUpdate;
    }

    public Drawable getDrawableByName(String drawableName) {
        Drawable image = null;
        try {
            if (drawableName != null) {
                int drawableId = resources.getIdentifier(drawableName, "drawable", packageName);
                if (drawableId!=0) {
                    // A context for the theme package resolves the drawable against that package's
                    // own resources.
                    image = ContextCompat.getDrawable(getPackageContext(), drawableId);
                } else {
                    // Falls back to this app's drawable of the same name. If it is missing here
                    // too, the id is 0, getDrawable throws NotFoundException, and null is
                    // returned.
                    int resourceId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
                    image = ContextCompat.getDrawable(context, resourceId);
                }
            }
        } catch (Resources.NotFoundException e) {
        }
        return image;
    }

    public int getHoldersCount() {
        int hc = 0;
        try {
            // Returns 0 when the theme defines no holders_count integer.
            hc = resources.getInteger(getResourceId("holders_count", "integer"));
        } catch (Resources.NotFoundException e) {
        }

        return hc;
    }

    public int getBackgroundsCount() {
        int bc = 0;
        try {
            // Returns 0 when bgs_count is missing, through the same NotFoundException path.
            int idBgc = resources.getIdentifier("bgs_count", "integer", packageName);
            bc = resources.getInteger(idBgc);
        } catch (Resources.NotFoundException e) {
        }

        return bc;
    }

    public Drawable getThumbDrawable(String drawableName) {
        Drawable d = null;
        int drawableResId;

        try {
            drawableResId = getResourceId(drawableName, "drawable");
            if (drawableResId != 0) {
                d = ContextCompat.getDrawable(getPackageContext(), drawableResId);
            } else {
                // The fallback drops everything up to and including "thumb_". Example:
                // "my_thumb_bg" gives indexOf 3, plus 6 equals 9, leaving "bg".
                drawableResId = getResourceId(drawableName.substring(drawableName.indexOf("thumb_") + 6), "drawable");
                d = ContextCompat.getDrawable(getPackageContext(), drawableResId);
            }
        } catch (Resources.NotFoundException e) {
        }
        return d;
    }

    public Drawable getPreviewDrawable(String drawableName) {
        Drawable d = null;
        int drawableResId;

        try {
            drawableResId = getResourceId(drawableName, "drawable");
            if (drawableResId != 0) {
                d = ContextCompat.getDrawable(getPackageContext(), drawableResId);
            } else {
                // Uses the same two-step lookup as getThumbDrawable.
                drawableResId = getResourceId(drawableName.substring(drawableName.indexOf("thumb_") + 6), "drawable");
                d = ContextCompat.getDrawable(getPackageContext(), drawableResId);
            }
        } catch (Resources.NotFoundException e) {
        }
        return d;
    }

    public int getResourceId(String name, String fieldType) {
        // Returns 0 when the package has no resource of that name and type.
        return resources.getIdentifier(name, fieldType, packageName);
    }

    public Resources loadResources() throws PackageManager.NameNotFoundException {
        Resources resourcesLoader;
        try {
            PackageManager pm = context.getPackageManager();
            resourcesLoader = pm.getResourcesForApplication(packageName);
        } catch (Exception e) {
            resourcesLoader = context.getResources();
            packageName = context.getPackageName();
        }
        return resourcesLoader;
    }

    public Context getPackageContext() {
        Context pc;
        try {
            pc = context.getApplicationContext().createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package can't be found, drawables are resolved through the given context
            // instead.
            pc = context;
            e.printStackTrace();
        }
        return pc;
    }


}
