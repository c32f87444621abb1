/*
 * Reads the app's own package information through PackageManager. A setting is taken from a JVM
 * system property of the same name first, then from the application's manifest meta-data. A
 * missing package or key gives null instead of throwing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's own package facts and settings. A setting is the manifest meta-data of that name; a
 * system property of the same name overrides it.
 */
public final class PackageUtils {

    public static String getSetting(Context context, String name) {
        String value = System.getProperty(name);
        // Any non-null property wins, even an empty string, and the manifest is then not read.
        if (value != null) {
            return value;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Meta-data of any type becomes a string; for example, an integer 100 becomes "100". A
            // missing bundle gives null.
            Object metaValue = metaData != null ? metaData.get(name) : null;
            return metaValue != null ? String.valueOf(metaValue) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannel(Context context) {
        return getSetting(context, "CHANNEL");
    }

    /**
     * Returns the versionName from the package info, or null if the package can't be found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
