/*
 * Replacement for the host app's shared utilities module, which is not part of this library:
 * reads the theme color that the app stores in its SharedPreferences.
 */
package com.pelnelix.ventures.bean.utils;

import android.content.Context;

public class TMSharedPUtil {
    /**
     * The stored theme color ("#RRGGBB"), or "#FF0000" when none is stored.
     */
    public static String getTMThemeColor(Context context) {
        return context.getSharedPreferences("tm_shared", Context.MODE_PRIVATE)
                .getString("theme_color", "#FF0000");
    }
}
