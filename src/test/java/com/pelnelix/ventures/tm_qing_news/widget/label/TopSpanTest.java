/*
 * Checks TopSpan's measured width and its drawing, with Robolectric's application context at
 * density 1, so 10dp is 10 pixels.
 */
package com.pelnelix.ventures.tm_qing_news.widget.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopSpanTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private int size(String text) {
        // Only characters 0 to 6 are measured, because the end index 7 is exclusive.
        return new TopSpan(context, Color.BLUE, Color.WHITE).getSize(new Paint(), text, 0, 7, null);
    }

    /** The sample's width at 10dp (density 1 here). */
    private static int width(String sample) {
        Paint paint = new Paint();
        paint.setTextSize(10);
        return (int) paint.measureText(sample);
    }

    @Test
    public void sizesTimeLiveAndTopLabelsByTheirOwnSample() {
        // Width is a fixed sample's width at 10dp plus padding: day-time labels share the 今天18:50
        // sample plus 40, and the live and top labels use their own sample plus 30.
        assertEquals(width("今天18:50") + 40, size("明天20:30标题"));
        assertEquals(width("今天18:50") + 40, size("后天20:30标题"));
        assertEquals(width("·直播中") + 30, size("·直播中标题"));
        assertEquals(width("置顶") + 30, size("置顶标题"));
        // A day-time text with no title after it is asserted to get the 置顶 width plus 30.
        assertEquals(width("置顶") + 30, size("后天20:30"));
    }

    @Test
    public void drawsItsBackgroundInBgColorAndItsTextAt10dpInTextColor() {
        String text = "今天18:50标题";
        TopSpan span = new TopSpan(context, Color.BLUE, Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(false);
        paint.setTextSize(30);
        span.getSize(paint, text, 0, 7, null);
        Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);
        span.draw(new Canvas(bitmap), text, 0, 7, 0, 0, 30, 40, paint);
        // Anti-aliasing is off, so this background pixel must equal BLUE exactly and text pixels
        // equal WHITE.
        assertEquals(Color.BLUE, bitmap.getPixel(3, 20));
        int top = 40;
        int bottom = 0;
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 200; x++) {
                if (bitmap.getPixel(x, y) == Color.WHITE) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        assertTrue("text drawn", bottom >= top);
        // The paint is set to size 30, yet the text spans fewer than 12 rows, so the span draws at
        // its own 10dp size.
        assertTrue("text 10dp high", bottom - top < 12);
    }
}
