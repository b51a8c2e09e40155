package com.jalrinia.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * Looks up the host application's own resources and package data.
 */
public class AndroidUtil {

    /**
     * The host string resource of that name, formatted with args when there are any.
     */
    public static String buildStringByResourceName(Context context, String name, List<String> args) {
        int id = getResourceIdByName(context, name, "string");
        return args == null ? context.getString(id) : context.getString(id, args.toArray());
    }

    public static int getResourceIdByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getApplicationIconResId(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).icon;
    }

    public static String getApplicationLabel(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The host's versionName, or null when the package can't be read.
     */
    public static String getApplicationVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
