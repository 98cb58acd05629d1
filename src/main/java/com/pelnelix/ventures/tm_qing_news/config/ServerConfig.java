/*
 * Turns the theme color string read through TMSharedPUtil into a color int, and Color.parseColor
 * throws IllegalArgumentException if that string cannot be parsed.
 */
package com.pelnelix.ventures.tm_qing_news.config;

import android.content.Context;
import android.graphics.Color;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

public class ServerConfig {
    /**
     * The stored theme color as a color int.
     */
    public static int getThemeColor(Context context) {
        return Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
    }
}
