/*
 * Keeps the signed-in session on the device. A token, a user token, a member value and a user
 * level all live in one private SharedPreferences file, written synchronously with commit(). Each
 * key has its own setter and getter, and clearAuth wipes the whole file. isLogined looks only at
 * whether the token is non-empty, so a login must call setToken before isLogined reports true.
 */
package com.example.huilingquanapp.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Auth {

    /**
     * Name of the preferences file that every method opens; the other constants are keys inside
     * it.
     */
    private static final String KEY_AUTH = "KEY_AUTH";
    private static final String KEY_AUTH_TOKEN = "KEY_AUTH_TOKEN";
    private static final String KEY_AUTH_TOKEN_USER = "KEY_AUTH_TOKEN_USER";
    private static final String KEY_XC_MEMBER = "KEY_XC_MEMBER";
    private static final String KEY_USER_LEVEL = "KEY_USER_LEVEL";

    /**
     * Unlike the other readers, this one does not check for a null context; with no stored level
     * it returns 1.
     */
    public static int getUser_level(Context context) {
        SharedPreferences sp = context.getSharedPreferences(KEY_AUTH, Context.MODE_PRIVATE);
        return sp.getInt(KEY_USER_LEVEL, 1);
    }

    public static void setUser_level(Context context, int user_level) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(KEY_AUTH, Context.MODE_PRIVATE);
            if (sp != null) {
                // commit() writes to disk before returning, so a read made right after sees the
                // new value.
                sp.edit().putInt(KEY_USER_LEVEL, user_level).commit();
            }
        }
    }

    public static void setXcMember(Context context, String xcMember){
        if(context != null)
        {
            SharedPreferences sp = context.getSharedPreferences(KEY_AUTH, Context.MODE_PRIVATE);
            if(sp != null)
            {
                sp.edit().putString(KEY_XC_MEMBER,xcMember).commit();
            }
        }
    }

    public static String xcMember(Context context){
        if (context != null)
        {
            SharedPreferences sp = context.getSharedPreferences(KEY_AUTH, Context.MODE_PRIVATE);
            if (sp != null)
            {
                // A missing key gives "", the same result as a null context.
                return sp.getString(KEY_XC_MEMBER, "");
            }
        }
        return "";
    }

    public static String token(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(KEY_AUTH, Context.MODE_PRIVATE);
            if (sp != null) {
                return sp.getString(KEY_AUTH_TOKEN, "");
            }
        }
        return "";
    }

    public static void setToken(Context context, String token) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(KEY_AUTH, Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                // Storing null here removes the key, after which token() returns "" and
                // isLogined() reports false.
                editor.putString(KEY_AUTH_TOKEN, token);
                editor.commit();
            }
        }
    }

    /**
     * Removes every key in the file, so afterwards the user level falls back to 1 and every string
     * falls back to "".
     */
    public static void clearAuth(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(KEY_AUTH, Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
            }
        }
    }

    public static String tokenUser(Context context){
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(KEY_AUTH, Context.MODE_PRIVATE);
            if (sp != null) {
                return sp.getString(KEY_AUTH_TOKEN_USER, "");
            }
        }
        return "";
    }


    public static void setTokenUser(Context context, String token) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(KEY_AUTH, Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(KEY_AUTH_TOKEN_USER, token);
                editor.commit();
            }
        }
    }

    /**
     * Only the main token counts; the user token, member value and level are not consulted, and
     * both null and "" count as signed out.
     */
    public static boolean isLogined(Context context) {
        String token = token(context);
        if (TextUtils.isEmpty(token)) {
            return false;
        } else {
            return true;
        }
    }

}
