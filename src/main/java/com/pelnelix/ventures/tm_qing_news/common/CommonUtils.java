/*
 * Converts a dp length to whole pixels by the display density, adding 0.5 before truncating, so
 * 3dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;

public class CommonUtils {
    /**
     * dp to px with the context's display density.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
