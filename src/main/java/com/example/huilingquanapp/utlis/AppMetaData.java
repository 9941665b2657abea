/*
 * Reads values from the meta-data block the app declares in its own manifest. It falls back to the
 * caller's default when the key is absent or the package lookup fails, and it logs each value
 * read.
 */
package com.example.huilingquanapp.utlis;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppMetaData {


    /**  获取Manifest中的boolean值
     */
    public static boolean getAppMetaDataBoolean(Context context, String name,boolean isDebug) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The third parameter doubles as the default: for example, a missing key with isDebug
            // false yields false.
            isDebug = applicationInfo.metaData.getBoolean(name, isDebug);
            Log.e("AppMetaData", ""+isDebug);
            return isDebug;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup throws, and returns the untouched default.
        return isDebug;
    }


    /**
     * 获取Manifest中的String值
     */
    public static String getAppMetaDataString(Context context, String name, String appAuthToken) {

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // As with the boolean reader, the passed appAuthToken is returned unchanged when the
            // key is absent.
            appAuthToken = ai.metaData.getString(name, appAuthToken);
            Log.e("AppMetaData", "" + appAuthToken);
            return appAuthToken;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appAuthToken;
    }



}
